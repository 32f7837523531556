/*
 * Signs in a user of type "2" and handles the forgot-password flow. A sign-in click copies the two
 * inputs into fields, checks them and calls signinApi. signinApi posts them with the device token,
 * stores the returned profile in SavePref and restarts the app at MainActivity. The
 * forgot-password dialog validates an email and sends it to forgotPasswordApi, which opens
 * OtpActivity with the returned id and otp. initialize must run before either listener fires,
 * because both rely on context and savePref.
 */
package com.veltanor.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanor.Activity.MainActivity;
import com.veltanor.Activity.OtpActivity;
import com.veltanor.R;
import com.veltanor.parser.CarShowApis;
import com.veltanor.util.ConnectivityReceiver;
import com.veltanor.util.GetAsyncGetHeader;
import com.veltanor.util.GetAsyncPost;
import com.veltanor.util.Parameters;
import com.veltanor.util.SavePref;
import com.veltanor.util.Util;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeFragment extends Fragment {
    View view;
    EditText email, password;
    Button signin;
    TextView forgot_password;
    /**
     * Filled on each sign-in click and read later by signinApi, so the request carries what was
     * typed at click time.
     */
    String email_text, password_text;
    ProgressDialog mDialog;
    private Context context;
    SavePref savePref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_employee, container, false);
        initialize();
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email_text = email.getText().toString();
                password_text = password.getText().toString();

                // Connectivity is checked first, so offline users see only the connection toast,
                // even when fields are empty. Online checks run in order: empty email, email
                // format, then empty password.
                if (ConnectivityReceiver.isConnected()) {
                    if (email_text.equals("")) {
                        Util.showSnackBar(view, "Please enter email", context);
                    } else if (!Util.isValidEmail(email.getText().toString())) {
                        Util.showToast(context, "Please enter valid email");
                    } else if (password_text.equals("")) {
                        Util.showSnackBar(view, "Please enter password", context);
                    }
                    else {
                        signinApi();
                    }
                } else {
                    Toast.makeText(context, Util.internet_Connection_Error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOpen();
            }
        });
        return view;
    }

    private void initialize() {
        // Cached here because the validation messages, SavePref and the listeners all use this
        // activity context.
        context = getActivity();
        savePref = new SavePref(context);
        email = view.findViewById(R.id.email);
        password = view.findViewById(R.id.password);
        signin = view.findViewById(R.id.signin);
        forgot_password = view.findViewById(R.id.forgot_password);
    }

    //this function open forgot password dialog
    private void dialogOpen() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(R.layout.forgot_dialog_layout);
        // Not cancelable, so back or an outside touch won't close it. Only the cross button or a
        // valid send dismisses it.
        dialog.setCancelable(false);
        final EditText emailEditText = dialog.findViewById(R.id.email);
        Button sendButton = dialog.findViewById(R.id.send);
        ImageButton closeButton = dialog.findViewById(R.id.cross);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emailEditText.getText().toString().equals("")) {
                    Util.showToast(getActivity(), "Please enter email");
                } else if (!Util.isValidEmail(emailEditText.getText().toString())) {
                    Util.showToast(getActivity(), "Please enter valid email");
                } else {
                    // The dialog is closed before the request starts, so a failed request leaves
                    // no dialog to retry from.
                    dialog.dismiss();
                    forgotPasswordApi(emailEditText.getText().toString());
                }

            }
        });
        dialog.show();
    }


    private void signinApi() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add(Parameters.EMAIL, email_text);
        formBuilder.add(Parameters.PASSWORD, password_text);
        // Sends user type "2"; the same value is stored after success and checked in
        // ProfileFragment to hide vehicle rows.
        formBuilder.add(Parameters.User_Type, "2");
        formBuilder.add(Parameters.DEVICE_TOKEN, savePref.getDeviceToken());
        RequestBody formBody = formBuilder.build();
        GetAsyncPost mAsync = new GetAsyncPost(getActivity(), CarShowApis.USER_LOGIN_URL, formBody) {
            @Override
            public void getValueParse(Response result) {
                progressDialog.dismiss();
                String response = "";
                try {
                    // The body can be read only once. If reading fails, response stays "" and the
                    // JSON parse below fails too.
                    response = result.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Starts as an empty object, so a body that won't parse leaves no keys. The
                // success branch then stops at its first getString, and the error branch falls
                // back to result.message().
                JSONObject jsonObject = new JSONObject();
                try {
                    Log.e("response", "response " + response);
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result.isSuccessful()) {
                    try {
                        // Keys are saved in order, and a missing key throws. Fields saved before
                        // that key are kept, while later fields and the navigation to MainActivity
                        // are skipped.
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
                        savePref.setUnder_org(jsonObject.getString("under_org"));
                        savePref.setUserType("2");
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // Clearing the task removes this sign-in screen from the back stack, so
                        // back from MainActivity won't return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("user_id", jsonObject.getString("id"));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Prefers the server's "message" field; otherwise it shows the HTTP status
                        // text, e.g. "Unauthorized" for a 401.
                        Util.showToast(getActivity(), jsonObject.has("message") ? jsonObject.getString("message") : result.message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void retry() {

            }
        };
        mAsync.execute();
    }

    private void forgotPasswordApi(String email) {
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setCancelable(false);
        mDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // An empty form body is passed because the request takes it, while the email travels in
        // the query string.
        RequestBody formBody = formBuilder.build();
        GetAsyncGetHeader mAsync = new GetAsyncGetHeader(getActivity(), CarShowApis.FORGOT_PASSWORD + "?email=" + Uri.encode(email), formBody) {
            @Override
            public void getValueParse(Response result) {
                mDialog.dismiss();
                String response = "";
                try {
                    response = result.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both "id" and "otp" must be present. If either is missing, getString throws and
                // OtpActivity is not opened.
                if (result.isSuccessful()) {
                    try {
                        Intent intent = new Intent(getActivity(), OtpActivity.class);
                        intent.putExtra("user_id", jsonObject.getString("id"));
                        intent.putExtra("otp", jsonObject.getString("otp"));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Util.showToast(getActivity(), jsonObject.has("message") ? jsonObject.getString("message") : result.message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void retry() {

            }
        };
        mAsync.execute();
    }
}
