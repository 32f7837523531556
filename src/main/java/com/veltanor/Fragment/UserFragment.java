/*
 * Signs in a user. A click on signin checks the connection, then email presence, email format and
 * password presence. signinApi then posts the credentials with user type "3" and the stored device
 * token. On a successful answer it copies the profile, QR code and two vehicles into SavePref,
 * records the user type, and opens MainActivity as a new task. On a failed answer it toasts the
 * server's message. Sign-up opens SignupActivity on top.
 */
package com.veltanor.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanor.Activity.MainActivity;
import com.veltanor.Activity.SignupActivity;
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
 * Sign-in for users (user type "3"), with a link to sign-up.
 */
public class UserFragment extends Fragment {
    /**
     * Kept so snackbars can anchor on the fragment's root view.
     */
    View view;
    EditText email, password;
    Button signin;
    TextView signup;
    /**
     * Captured on each click; signinApi reads these fields, so it only works after the click
     * handler has set them.
     */
    String email_text, password_text;
    private Context context;
    SavePref savePref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user, container, false);
        // The hosting activity, taken when the view is created and used by the callbacks after the
        // network answer.
        context = getActivity();
        savePref = new SavePref(context);
        email = view.findViewById(R.id.email);
        password = view.findViewById(R.id.password);
        signin = view.findViewById(R.id.signin);
        signup = view.findViewById(R.id.signup);
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email_text = email.getText().toString();
                password_text = password.getText().toString();

                // The connection is checked first; when offline, none of the field checks run.
                if (ConnectivityReceiver.isConnected()) {
                    if (email_text.equals("")) {
                        Util.showSnackBar(view, "Please enter email", context);
                    } else if (!Util.isValidEmail(email_text)) {
                        Util.showToast(context, "Please enter valid email");
                    } else if (password_text.equals("")) {
                        Util.showSnackBar(view, "Please enter password", context);
                    } else {
                        signinApi();
                    }
                } else {
                    Toast.makeText(context, Util.internet_Connection_Error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SignupActivity.class));
            }
        });
        return view;
    }

    private void signinApi() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Parameters.EMAIL, email_text);
        formBuilder.add(Parameters.PASSWORD, password_text);
        formBuilder.add(Parameters.User_Type, "3");
        formBuilder.add(Parameters.DEVICE_TOKEN, savePref.getDeviceToken());
        GetAsyncPost mAsync = new GetAsyncPost(getActivity(), CarShowApis.USER_LOGIN_URL, formBuilder.build()) {
            @Override
            public void getValueParse(Response result) {
                progressDialog.dismiss();
                try {
                    // Parsing comes before the status check, so an error answer must also be JSON
                    // with "message"; otherwise the catch swallows it and the user sees nothing.
                    JSONObject jsonObject = new JSONObject(result.body().string());
                    if (!result.isSuccessful()) {
                        Util.showToast(context, jsonObject.getString("message"));
                        return;
                    }
                    // Each getString throws when its key is missing. If "year_two" is absent, the
                    // fields written before it stay stored, no user type is set and MainActivity
                    // is not opened.
                    savePref.setFirstName(jsonObject.getString("first_name"));
                    savePref.setLastName(jsonObject.getString("last_name"));
                    savePref.setUserId(jsonObject.getString("id"));
                    savePref.setEmail(jsonObject.getString("email"));
                    savePref.setState(jsonObject.getString("state"));
                    savePref.setCity(jsonObject.getString("city"));
                    savePref.setPhone(jsonObject.getString("phone"));
                    savePref.setStreet(jsonObject.getString("street1"));
                    savePref.setStreet2(jsonObject.getString("street2"));
                    savePref.setProfile_pic(jsonObject.getString("profile_pic"));
                    savePref.setQRCode(jsonObject.getString("Qr_code"));
                    savePref.setyear(jsonObject.getString("year_one"));
                    savePref.setmake(jsonObject.getString("make_one"));
                    savePref.setmodel(jsonObject.getString("model_one"));
                    savePref.setyear2(jsonObject.getString("year_two"));
                    savePref.setmake2(jsonObject.getString("make_two"));
                    savePref.setmodel2(jsonObject.getString("model_two"));
                    // Written last, only after every profile field was read without error.
                    savePref.setUserType("3");
                    Intent intent = new Intent(context, MainActivity.class);
                    // Clearing the task removes the login activity and this fragment, so Back from
                    // MainActivity leaves the app rather than returning to sign-in.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void retry() {
                // Dismissed here too, so a failed call does not leave the dialog showing.
                progressDialog.dismiss();
                Util.showToast(context, Util.internet_Connection_Error);
            }
        };
        mAsync.execute();
    }
}
