/*
 * Signs up a user from nine text fields held in parallel arrays of view ids, form names and
 * empty-field messages. A click on signup checks the connection, then the first eight fields for
 * emptiness in order, then the email format. signUpApi then posts all nine fields with user type
 * "3" and the stored device token. On success the returned id is stored and Signup2Activity opens;
 * on failure the server's message is toasted.
 */
package com.veltanor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veltanor.R;
import com.veltanor.parser.CarShowApis;
import com.veltanor.util.ConnectivityReceiver;
import com.veltanor.util.GetAsyncPost;
import com.veltanor.util.Parameters;
import com.veltanor.util.SavePref;
import com.veltanor.util.Util;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First signup step: creates the user from the personal fields, stores its id and opens
 * Signup2Activity for the vehicles.
 */
public class SignupActivity extends AppCompatActivity {

    /**
     * Index-aligned with FIELD_NAMES and EMPTY_MESSAGES: the view at index i is posted under
     * FIELD_NAMES[i], and index 2 must stay the email field that the format check reads.
     */
    private static final int[] FIELD_IDS = {R.id.first_name, R.id.last_name, R.id.email, R.id.password,
            R.id.state, R.id.city, R.id.phone, R.id.street, R.id.street2};
    /**
     * Must be as long as FIELD_IDS; signUpApi walks both with FIELD_IDS' bounds, so a shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] FIELD_NAMES = {Parameters.FIRSTNAME, Parameters.LASTNAME, Parameters.EMAIL,
            Parameters.PASSWORD, Parameters.STATE, Parameters.CITY, Parameters.PHONE, Parameters.STREET,
            Parameters.STREET2};
    /**
     * The message for each empty field, in FIELD_IDS' order; street2 may stay empty.
     */
    private static final String[] EMPTY_MESSAGES = {"Please enter first name", "Please enter last name",
            "Please enter email", "Please enter password", "Please enter state", "Please enter city",
            "Please enter phone number", "Please enter street address"};
    /**
     * Filled in onCreate in FIELD_IDS' order before any click can read it.
     */
    private final EditText[] fields = new EditText[FIELD_IDS.length];
    private SavePref savePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        savePref = new SavePref(this);
        for (int i = 0; i < FIELD_IDS.length; i++) {
            fields[i] = findViewById(FIELD_IDS[i]);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectivityReceiver.isConnected()) {
                    Toast.makeText(SignupActivity.this, Util.internet_Connection_Error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bound is EMPTY_MESSAGES' eight entries, not the nine fields; that is what
                // leaves index 8, street2, unchecked.
                for (int i = 0; i < EMPTY_MESSAGES.length; i++) {
                    // Only exactly empty text is refused, and the first hit stops the loop; with
                    // last name and city both empty, only "Please enter last name" appears.
                    if (fields[i].getText().toString().equals("")) {
                        Util.showSnackBar(v, EMPTY_MESSAGES[i], SignupActivity.this);
                        return;
                    }
                }
                // fields[2] is the email view, by FIELD_IDS' order.
                if (!Util.isValidEmail(fields[2].getText().toString())) {
                    Util.showSnackBar(v, "Please enter valid email", SignupActivity.this);
                } else {
                    signUpApi();
                }
            }
        });
    }

    private void signUpApi() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (int i = 0; i < FIELD_IDS.length; i++) {
            formBuilder.add(FIELD_NAMES[i], fields[i].getText().toString());
        }
        // The same user type "3" that UserFragment sends at sign-in.
        formBuilder.add(Parameters.User_Type, "3");
        formBuilder.add(Parameters.DEVICE_TOKEN, savePref.getDeviceToken());
        GetAsyncPost mAsync = new GetAsyncPost(this, CarShowApis.SIGNUP_URL, formBuilder.build()) {
            @Override
            public void getValueParse(Response result) {
                progressDialog.dismiss();
                try {
                    // Parsed before the status check, so a failure answer's "message" can be
                    // shown.
                    JSONObject jsonObject = new JSONObject(result.body().string());
                    if (result.isSuccessful()) {
                        savePref.setUserId(jsonObject.getString("id"));
                        // This screen is not finished, so Back from Signup2Activity returns to the
                        // filled form.
                        startActivity(new Intent(SignupActivity.this, Signup2Activity.class));
                    } else {
                        Util.showToast(SignupActivity.this, jsonObject.getString("message"));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void retry() {
                progressDialog.dismiss();
                Util.showToast(SignupActivity.this, Util.internet_Connection_Error);
            }
        };
        mAsync.execute();
    }
}
