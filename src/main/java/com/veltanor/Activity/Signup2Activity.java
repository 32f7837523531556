/*
 * Collects details of up to two vehicles plus the answer to a sum of two random numbers, checks
 * them and posts them as a multipart form to the car update endpoint. onCreate reads the stored
 * user id, binds the views and shows the two numbers. Each tap on signup first runs getData to
 * copy every field into the *_text strings, which the checks and signUpApi then read, so getData
 * must run before either. On a successful response the returned profile and car fields are written
 * to SavePref, the user type is set to "3", and MainActivity is opened on a cleared task.
 */
package com.veltanor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanor.R;
import com.veltanor.parser.CarShowApis;
import com.veltanor.util.ConnectivityReceiver;
import com.veltanor.util.GetAsyncPost;
import com.veltanor.util.Parameters;
import com.veltanor.util.SavePref;
import com.veltanor.util.Util;

import java.io.IOException;
import java.util.Random;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup2Activity extends AppCompatActivity {

    EditText make1,make2,model1,model2
           ,year1,year2,license1,license2,answer;
    Button signup;
    String user_id;

    ImageView back;
    private TextView number1,number2;
    /**
     * Set by generateRandom and shown in number1/number2; their sum is the answer the user must
     * type.
     */
    private int number_1_value,number_2_value;
    private SavePref savePref ;
    String make1_text,model1_text,year1_text,license1_text,make2_text,model2_text,
            year2_text,license2_text,answer_text;
    /**
     * Inclusive bounds for both random numbers, so the expected sum ranges from 2 to 200.
     */
    int min = 1;
    int max = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup2);

        savePref = new SavePref(this);
        // Read once when the screen is created and sent unchanged as the USER_ID form part.
        user_id = savePref.getUserId();
        make1 = findViewById(R.id.make1);
        make2 = findViewById(R.id.make2);
        model1 = findViewById(R.id.model1);
        model2 = findViewById(R.id.model2);

        number1 = findViewById(R.id.number1);
        number2 = findViewById(R.id.number2);

        year1 = findViewById(R.id.year1);
        year2 = findViewById(R.id.year2);
        license1 = findViewById(R.id.license1);
        license2 = findViewById(R.id.license2);
        answer = findViewById(R.id.answer);
        signup = findViewById(R.id.signup);
        // Must come after number1 and number2 are bound, because generateRandom writes the numbers
        // into those views.
        generateRandom();

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refreshes the snapshot on every tap, so edits made after an earlier failed check
                // are picked up.
                getData();
        // Offline taps only show a toast; no field is checked and nothing is sent.
        if (ConnectivityReceiver.isConnected()) {
            // Only the first vehicle and the answer are required, and the chain stops at the first
            // empty field, so one snackbar shows per tap; a field holding only spaces is not empty
            // and passes.
            if(make1_text.equals("")){

                Util.showSnackBar(v, "Please enter make of your vehicle", Signup2Activity.this);
             }

            else if(model1_text.equals("")){

                Util.showSnackBar(v, "Please enter model of your vehicle", Signup2Activity.this);
                }

            else if(year1_text.equals("")){

                Util.showSnackBar(v, "Please enter validate year of your vehicle", Signup2Activity.this);
             }

            else if(license1_text.equals("")){

                Util.showSnackBar(v, "Please enter your license number", Signup2Activity.this);
            }

            else if(answer_text.equals("")){

                Util.showSnackBar(v, "Please enter answer", Signup2Activity.this);
             }

            else if(!String.valueOf(number_1_value+number_2_value).equals(answer.getText().toString())){

                Util.showSnackBar(v, "Please enter correct answer", Signup2Activity.this);
            } else {
                 signUpApi();
            }
        }
        else
        {
            Toast.makeText(Signup2Activity.this,Util.internet_Connection_Error,Toast.LENGTH_SHORT).show();
        }
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void generateRandom()
    {
        Random r = new Random();
        /**
         * r.nextInt((max - min) + 1) + min
         * gives you a range of values from min (inclusive) to max (inclusive)
         */
         number_1_value = r.nextInt((max - min) + 1) + min;
         number_2_value = r.nextInt((max - min) + 1) + min;
        number1.setText(String.valueOf(number_1_value));
        number2.setText(String.valueOf(number_2_value));
    }


    private void getData() {
        make1_text = make1.getText().toString();
        model1_text = model1.getText().toString();
        year1_text = year1.getText().toString();
        license1_text =  license1.getText().toString();
        make2_text = make2.getText().toString();
        model2_text = model2.getText().toString();
        year2_text = year2.getText().toString();
        license2_text =  license2.getText().toString();
        answer_text = answer.getText().toString();

    }

    /**
     * The second vehicle's fields are sent even when empty. The progress dialog opens before the
     * request and is dismissed first thing in the callback, so every response closes it.
     */
    private void signUpApi()
     {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        formBuilder.addFormDataPart(Parameters.USER_ID,user_id);
        formBuilder.addFormDataPart(Parameters.MAKE_ONE, make1_text);
        formBuilder.addFormDataPart(Parameters.MODEL_ONE, model1_text);
        formBuilder.addFormDataPart(Parameters.YEAR_ONE, year1_text);
        formBuilder.addFormDataPart(Parameters.LICENSE_ONE, license1_text);
        formBuilder.addFormDataPart(Parameters.MAKE_TWO, make2_text);
        formBuilder.addFormDataPart(Parameters.MODEL_TWO, model2_text);
        formBuilder.addFormDataPart(Parameters.YEAR_TWO, year2_text);
        formBuilder.addFormDataPart(Parameters.LICENSE_TWO, license2_text);

        RequestBody requestBody = formBuilder.build();
        GetAsyncPost mAsync = new GetAsyncPost(Signup2Activity.this, CarShowApis.UPDATECAR_URL, requestBody) {
            @Override
            public void getValueParse(Response result) {
                progressDialog.dismiss();
                String response = "";
                try {
                    // If the body cannot be read, response stays "" and the parse below fails,
                    // leaving an empty JSONObject.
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

                // With an empty or partial object, the first getString for a missing key throws
                // JSONException. The catch below then skips navigation, and any fields already
                // written to SavePref stay written.
                if (result.isSuccessful()) {
                    try {
                        savePref.setUserId(jsonObject.getString("id"));
                        savePref.setFirstName(jsonObject.getString("first_name"));
                        savePref.setLastName(jsonObject.getString("last_name"));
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
                        // Stored as a fixed value rather than read from the response; EventAdapter
                        // compares the stored user type with "2" to choose the screen it opens.
                        savePref.setUserType("3");

                        Util.showToast(Signup2Activity.this, "Car details uploaded successfully");
                        Intent intent = new Intent(Signup2Activity.this, MainActivity.class);
                        // set the new task and clear flags
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Signup2Activity.this.startActivity(intent);
                        Signup2Activity.this.finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On an unsuccessful response, the server's "message" field is shown, or the
                    // status text when the body holds none.
                    try {
                        Util.showToast(Signup2Activity.this,jsonObject.has("message") ? jsonObject.getString("message") : result.message());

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
