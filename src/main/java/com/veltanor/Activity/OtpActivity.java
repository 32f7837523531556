/*
 * Resets a password in two checks and one call. The typed code must equal the "otp" extra and the
 * new password must be non-empty; then the "user_id" extra and the password are posted to the
 * reset endpoint. The server's "message" is shown for any status, and the screen closes only on a
 * successful status.
 */
package com.veltanor.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.veltanor.R;
import com.veltanor.parser.CarShowApis;
import com.veltanor.util.GetAsyncPost;
import com.veltanor.util.Parameters;
import com.veltanor.util.Util;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password reset: the code typed must equal the "otp" extra; then the new password is posted for
 * the "user_id" extra and the screen returns to sign-in.
 */
public class OtpActivity extends AppCompatActivity {

    EditText otp, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        otp = findViewById(R.id.otp);
        password = findViewById(R.id.password);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equals is called on the typed text, so a missing "otp" extra (null) never
                // matches and every code, even an empty one, is refused.
                if (!otp.getText().toString().equals(getIntent().getStringExtra("otp"))) {
                    Util.showToast(OtpActivity.this, "Please enter the correct code");
                } else if (password.getText().toString().equals("")) {
                    Util.showToast(OtpActivity.this, "Please enter password");
                } else {
                    resetPasswordApi();
                }
            }
        });
    }

    private void resetPasswordApi() {
        // The dialog stays up until one of the two callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Parameters.USER_ID, getIntent().getStringExtra("user_id"));
        formBuilder.add(Parameters.PASSWORD, password.getText().toString());
        GetAsyncPost mAsync = new GetAsyncPost(this, CarShowApis.RESET_PASSWORD_URL, formBuilder.build()) {
            @Override
            public void getValueParse(Response result) {
                progressDialog.dismiss();
                try {
                    // The body is read before the status is checked, so error answers show their
                    // "message" too. A body that is not JSON with "message" lands in the catch,
                    // and nothing is shown.
                    Util.showToast(OtpActivity.this, new JSONObject(result.body().string()).getString("message"));
                    if (result.isSuccessful()) {
                        // The toast is raised first, so it stays visible after the screen closes.
                        finish();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void retry() {
                progressDialog.dismiss();
                Util.showToast(OtpActivity.this, Util.internet_Connection_Error);
            }
        };
        mAsync.execute();
    }
}
