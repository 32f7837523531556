/*
 * Fills an edit form with the profile held in SavePref, lets the user replace the photo from the
 * camera or the library, and posts the form as a multipart request to the edit-profile endpoint.
 * onCreate binds every view, then setData copies the stored values into them and setClickListener
 * wires save, photo and back. A photo pick comes back through onActivityResult, which sets
 * image_path. editProfileApi later reads image_path and attaches the file only when it is
 * non-empty. On a successful reply the returned fields are written back into SavePref and the
 * screen closes.
 */
package com.veltanor.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.veltanor.R;
import com.veltanor.parser.CarShowApis;
import com.veltanor.util.ConnectivityReceiver;
import com.veltanor.util.GetAsyncPost;
import com.veltanor.util.Parameters;
import com.veltanor.util.SavePref;
import com.veltanor.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {
    private Context context;
    private ImageView menu;
    private TextView title;
    private Toolbar toolbar;
    /**
     * Form fields. setData hides the vehicle ones for user type "2", but editProfileApi still
     * reads and sends them.
     */
    EditText first_name,last_name,email,state,city,phone,street,street2,make1,model1,make2,year1,model2,year2;
    ImageView profile_pic;
    Button save;
    /**
     * Request codes for the photo picker. 1 is the camera and 2 is the library. onActivityResult
     * treats any code other than CAMERA_REQUEST_CODE as a library result.
     */
    int CAMERA_REQUEST_CODE=1;
    TextView vehicle_1,vehicle_2;
    int LIBRARY_REQUEST_CODE=2;
    SavePref savePref;
    /**
     * Stays empty until a photo is picked. onActivityResult sets it, and editProfileApi treats
     * empty as no new image to upload.
     */
    String image_path="";
    String user_id;
    Uri selectedImageUri;
    /**
     * Holds the string MediaStore returns in getImageUri for the last camera shot.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        context=this;
        // Created before setData, which reads every stored value from it.
        savePref=new SavePref(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The built-in title is turned off so the custom title TextView filled in setData is the
        // only heading shown.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar()
                .setDisplayShowTitleEnabled(false);

        menu = findViewById(R.id.menu);
        title = findViewById(R.id.title);


        first_name = findViewById(R.id.first_name);
        last_name = findViewById(R.id.last_name);
        email = findViewById(R.id.email);
        // Email is shown but cannot be edited; its stored value is still validated and sent on
        // save.
        email.setEnabled(false);
        state = findViewById(R.id.state);
        city = findViewById(R.id.city);
        phone = findViewById(R.id.phone);
        street = findViewById(R.id.street);
        street2 = findViewById(R.id.street2);
        make1 = findViewById(R.id.make1);
        model1 = findViewById(R.id.model1);
        year1 = findViewById(R.id.year1);
        make2 = findViewById(R.id.make2);
        year2 = findViewById(R.id.year2);
        model2 = findViewById(R.id.model2);
        profile_pic = findViewById(R.id.profile_pic);

        save = findViewById(R.id.save);
        vehicle_1 = findViewById(R.id.vehicle_1);
        vehicle_2 = findViewById(R.id.vehicle_2);

        // Runs after all findViewById calls, since setData writes into every bound view.
        setData();
        setClickListener();

    }

    private void setData() {
        // With no stored picture URL, the layout's default image stays.
        if(!savePref.getProfile_pic().equals("")) {
            // Both caches are skipped and a time-based signature gives a new cache key on each
            // open, so the picture is fetched again instead of an older cached copy being shown.
            Glide.with(this).load(savePref.getProfile_pic()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(profile_pic);
        }
        first_name.setText(savePref.getFirstName());
        last_name.setText(savePref.getLastName());
        email.setText(savePref.getEmail());
        state.setText(savePref.getState());
        city.setText(savePref.getCity());
        phone.setText(savePref.getPhone());
        street.setText(savePref.getStreet());
        street2.setText(savePref.getStreet2());
        title.setText("Edit Profile");

        // For this stored user type the vehicle fields and their headings are hidden and not
        // filled, so on save they are sent with whatever text they hold.
        if(savePref.getUserType().equals("2")){
            make1.setVisibility(View.GONE);
            model1.setVisibility(View.GONE);
            year1.setVisibility(View.GONE);
            make2.setVisibility(View.GONE);
            year2.setVisibility(View.GONE);
            model2.setVisibility(View.GONE);
            vehicle_1.setVisibility(View.GONE);
            vehicle_2.setVisibility(View.GONE);

        } else {
            make1.setText(savePref.getmake());
            model1.setText(savePref.getmodel());
            year1.setText(savePref.getyear());
            make2.setText(savePref.getmake2());
            year2.setText(savePref.getyear2());
            model2.setText(savePref.getmodel2());

            vehicle_1.setVisibility(View.VISIBLE);
            vehicle_2.setVisibility(View.VISIBLE);
        }

    }

    private void setClickListener() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so offline the user sees only the
                // connection error.
                if (ConnectivityReceiver.isConnected()) {
                    // Checks run in order and stop at the first empty field with a single toast.
                    // For example, with both names and the email filled and state empty, the user
                    // sees "Please enter state" and no request is sent. The second street line and
                    // the vehicle fields may be left empty.
                    if (first_name.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter first name");
                    } else if (last_name.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter last name");
                    } else if (email.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter email");
                    }else if (state.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter state");
                    } else if (city.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter city");
                    } else if (phone.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter phone number");
                    } else if (street.getText().toString().length() == 0) {
                        Util.showToast(context, "Please enter street address");
                    } else {
                        editProfileApi();
                    }
                } else {
                    Toast.makeText(EditProfileActivity.this, Util.internet_Connection_Error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dispatch below compares these labels by text, so renaming an item means
                // changing its matching check too.
                final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (items[item].equals("Take Photo")) {
                            // With no output URI, the camera app returns a small bitmap in the
                            // "data" extra, which onActivityResult reads.
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
                        } else if (items[item].equals("Choose from Library")) {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // The result returns with LIBRARY_REQUEST_CODE and is handled in the
                            // else branch of onActivityResult.
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), LIBRARY_REQUEST_CODE);
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }

        });


        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving, so edits in the form are dropped.
                EditProfileActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so image_path keeps any earlier choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_CODE) {

                // A camera result carries only the bitmap. It is stored through getImageUri to get
                // a URI, which Util.getPath turns into the string kept in image_path for upload.
                Bitmap bp = (Bitmap) data.getExtras().get("data");
                profile_pic.setImageBitmap(bp);
                selectedImageUri = getImageUri(getApplicationContext(), bp);
                image_path = Util.getPath(getApplicationContext(), selectedImageUri);
                Glide.with(this).load(image_path).into(profile_pic);
                Log.d("image path is", " ======" + image_path);
            } else {

                // This local shadows the field, so the field selectedImageUri holds only camera
                // results.
                Uri selectedImageUri = data.getData();
                profile_pic.setImageURI(selectedImageUri);
                // Uses the same mapping as the camera branch, so both sources leave image_path in
                // the form editProfileApi opens as a File.
                image_path = Util.getPath(getApplicationContext(), selectedImageUri);
                Glide.with(this).load(image_path).into(profile_pic);
                Log.d("image path is", " ======" + image_path);
            }
        }
    }
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Inserts the bitmap into the shared image store; the returned content URI string is kept
        // in path and parsed into a Uri.
        path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);

    }

    private void editProfileApi() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the form cannot be resubmitted while the request is
        // pending. It is dismissed at the start of getValueParse.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("loading...");
        progressDialog.show();

        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        // The image part is added only when a new photo was picked; otherwise the server receives
        // the text fields only.
        if(!image_path.equalsIgnoreCase(""))
        {
            // The type follows the path ending: ".../img.png" gives image/png, and anything else
            // gives image/jpeg. The part's filename is "profile.png" either way.
            MediaType MEDIA_TYPE = image_path.endsWith("png") ? MediaType.parse("image/png") : MediaType.parse("image/jpeg");
            File image_file = new File(image_path);
            formBuilder.addFormDataPart(Parameters.USER_IMAGE, "profile.png",
                    RequestBody.create(MEDIA_TYPE, image_file));
        }
        // The stored user id tells the server whose profile these fields update.
        formBuilder.addFormDataPart(Parameters.USER_ID, savePref.getUserId());

        formBuilder.addFormDataPart(Parameters.FIRSTNAME, first_name.getText().toString());
        formBuilder.addFormDataPart(Parameters.LASTNAME, last_name.getText().toString());
        formBuilder.addFormDataPart(Parameters.EMAIL, email.getText().toString());
        formBuilder.addFormDataPart(Parameters.STATE, state.getText().toString());
        formBuilder.addFormDataPart(Parameters.CITY, city.getText().toString());
        formBuilder.addFormDataPart(Parameters.PHONE, phone.getText().toString());
        formBuilder.addFormDataPart(Parameters.STREET, street.getText().toString());
        formBuilder.addFormDataPart(Parameters.STREET2, street2.getText().toString());
        // Vehicle fields are sent for every user type, including when they are hidden.
        formBuilder.addFormDataPart(Parameters.MAKE_ONE,make1.getText().toString());
        formBuilder.addFormDataPart(Parameters.YEAR_ONE, year1.getText().toString());
        formBuilder.addFormDataPart(Parameters.MODEL_ONE,model1.getText().toString());
        formBuilder.addFormDataPart(Parameters.MAKE_TWO, make2.getText().toString());
        formBuilder.addFormDataPart(Parameters.YEAR_TWO, year2.getText().toString());
        formBuilder.addFormDataPart(Parameters.MODEL_TWO, model2.getText().toString());

        RequestBody requestBody = formBuilder.build();

        // getValueParse receives the raw okhttp Response rather than a string.
        GetAsyncPost mAsync = new GetAsyncPost(this, CarShowApis.EDIT_PROFILE_URL, requestBody) {
            @Override
            public void getValueParse(Response result) {
                progressDialog.dismiss();
                String response = "";
                try {
                    // The body can be read once. On IOException, response stays empty, the parse
                    // below fails and jsonObject stays empty.
                    response = result.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Starts as an empty object so has and getString below work even when the body is
                // not JSON.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success depends on the HTTP status, not on the body, so a JSON error body sent
                // with a 2xx status still comes here.
                if (result.isSuccessful()) {

                    // Each getString throws when its key is missing. That skips the remaining
                    // setters and finish, so earlier fields stay saved and the screen stays open.
                    try {
                        savePref.setFirstName(jsonObject.getString("first_name"));
                        savePref.setLastName(jsonObject.getString("last_name"));
                        savePref.setProfile_pic(jsonObject.getString("profile_pic"));
                        savePref.setEmail(jsonObject.getString("email"));
                        savePref.setState(jsonObject.getString("state"));
                        savePref.setCity(jsonObject.getString("city"));
                        savePref.setPhone(jsonObject.getString("phone"));
                        // The server's "street1" key maps to the stored street value.
                        savePref.setStreet(jsonObject.getString("street1"));
                        savePref.setStreet2(jsonObject.getString("street2"));
                        savePref.setyear(jsonObject.getString("year_one"));
                        savePref.setmake(jsonObject.getString("make_one"));
                        savePref.setmodel(jsonObject.getString("model_one"));
                        savePref.setyear2(jsonObject.getString("year_two"));
                        savePref.setmake2(jsonObject.getString("make_two"));
                        savePref.setmodel2(jsonObject.getString("model_two"));
                        // The screen closes only after every field was stored, so the caller sees
                        // the updated values on return.
                        EditProfileActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        // On a failed status, the server's "message" text is shown, or the status
                        // text when the body holds none.
                        Util.showToast(context, jsonObject.has("message") ? jsonObject.getString("message") : result.message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void retry() {
            }
        };
        // Runs the request asynchronously; the dialog stays up until getValueParse dismisses it.
        mAsync.execute();
    }
}
