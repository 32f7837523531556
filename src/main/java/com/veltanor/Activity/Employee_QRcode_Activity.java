/*
 * Looks up users for one event, either by a typed name handed to SearchName or by scanning QR
 * codes with the camera. event_id comes from the launching Intent and is sent with every lookup.
 * QrScanner replaces the layout with a ZXingScannerView. Each decoded code goes through
 * handleResult to qrCodeScanApi, which queries the scan endpoint and resumes the preview once a
 * reply or a retry arrives. onResume and onPause start and stop the camera only after the scanner
 * exists.
 */
package com.veltanor.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.veltanor.R;
import com.veltanor.parser.CarShowApis;
import com.veltanor.util.GetAsyncGet;
import com.veltanor.util.Parameters;
import com.veltanor.util.SavePref;
import com.veltanor.util.Util;

import java.net.URLEncoder;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Employee_QRcode_Activity extends AppCompatActivity implements View.OnClickListener,ZXingScannerView.ResultHandler{

    private Context context;
    private ZXingScannerView mScannerView;
    EditText search_text;
    String qrCode, name;
    /**
     * event_id starts empty, but onCreate replaces it with the Intent extra, which is null when
     * the extra is missing.
     */
    String user_id,event_id="";
    SavePref savePref;

    ImageView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_qrcode);
        event_id = getIntent().getStringExtra("event_id");

        initialize();

    }

    public void QrScanner(View view){
        // Replaces the whole layout, so the search field and button leave the screen. mScannerView
        // is null until this runs.
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        // The handler is set before the camera starts so the first decoded code reaches
        // handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner is null until QrScanner runs, so resuming before any scan does nothing.
        if (mScannerView != null) {
            mScannerView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    private void initialize() {
        context=this;
        savePref=new SavePref(context);

        search_text = findViewById(R.id.search_text);
        search = findViewById(R.id.search);
        search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.search:
                name = search_text.getText().toString();
                // Only an exactly empty string is rejected; a name made of spaces passes.
                if(name.equals("")){
                    Util.showSnackBar(v, "please fill the name to be searched", context);
                }else {
                    Intent intent = new Intent(this, SearchName.class);
                    // The raw field text and the event id are passed on to SearchName.
                    intent.putExtra("search_data", search_text.getText().toString());
                    intent.putExtra("event_id", event_id);
                    startActivity(intent);
                }
        }
    }

    @Override
    public void handleResult(Result rawResult) {

        Log.d("handler","======"+rawResult.getText());
        Log.d("handler","======"+rawResult.getBarcodeFormat().toString());
        // Stored in the field because qrCodeScanApi reads qrCode rather than its parameter.
        qrCode = rawResult.getText();
        // The scanner holds the preview after a result; it restarts only when the callbacks of
        // qrCodeScanApi call resumeCameraPreview.
        qrCodeScanApi(qrCode);
    }

    private void qrCodeScanApi(String qrcode_result) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        RequestBody formBody;
        FormBody.Builder formBuilder = new FormBody.Builder();
        // The code and event id go both in this form body and in the URL query built below.
        formBuilder.add(Parameters.QRCODE, qrCode);
        formBuilder.add(Parameters.EVENT_ID, event_id);
        formBody = formBuilder.build();
        String url = "";
        try {
            // The scanned text is URL-encoded because it can hold spaces or '&', while event_id is
            // appended as it is. If encoding throws, url stays empty.
            url = CarShowApis.SCAN_URL+"?qr_id="+URLEncoder.encode(qrCode, "UTF-8")+"&event_id="+event_id;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.e("urlll", url);
        GetAsyncGet mAsync = new GetAsyncGet(this, url, formBody) {

            @Override
            public void getValueParse(String result) {
                progressDialog.dismiss();
                // An empty or null reply shows nothing, but the preview is still resumed below.
                if (result == null || result.equalsIgnoreCase("")) {
                } else{
                    Log.d("resultttt","========="+result.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // A "message" key carries the server's own text; without it, the scan
                        // counts as a success.
                        if(jsonObject.has("message")) {
                            Toast.makeText(Employee_QRcode_Activity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Employee_QRcode_Activity.this, "User added to event Successfully!!", Toast.LENGTH_SHORT).show();
                            String names = jsonObject.getString("first_name");
                            String image_path = jsonObject.getString("profile_pic");
                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs on every path, including parse errors, so the next code can be scanned.
                mScannerView.resumeCameraPreview(Employee_QRcode_Activity.this);
            }

            @Override
            public void retry() {
                // On retry the dialog is closed and the connection error is shown before scanning
                // resumes.
                progressDialog.dismiss();
                Toast.makeText(Employee_QRcode_Activity.this, Util.internet_Connection_Error, Toast.LENGTH_SHORT).show();
                mScannerView.resumeCameraPreview(Employee_QRcode_Activity.this);
            }
        };
        mAsync.execute();
    }

    private void searchUserApi() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        RequestBody formBody;
        FormBody.Builder formBuilder = new FormBody.Builder();
        // The name is sent in this body and is also appended to the URL without encoding.
        formBuilder.add(Parameters.NAME, name);
        formBuilder.add(Parameters.EVENT_ID, event_id);
        formBody = formBuilder.build();
        GetAsyncGet mAsync = new GetAsyncGet(this, CarShowApis.SEARCH_USER_URL+"?name="+name, formBody) {

            @Override
            public void getValueParse(String result) {
                progressDialog.dismiss();
                if (result == null || result.equalsIgnoreCase("")) {
                } else{
                    Log.d("resultttt","========="+result.toString());
                    try {
                        JSONArray jsonArray = new JSONArray(result);

                        // One SearchName screen is started per array entry, so a reply with three
                        // matches stacks three screens.
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("first_name");
                            String image_path = jsonObject.getString("profile_pic");
                            Log.d("names are","====="+name);
                            Intent intent = new Intent(Employee_QRcode_Activity.this, SearchName.class);
                            intent.putExtra("name", name);
                            intent.putExtra("image_path", image_path);
                            startActivity(intent);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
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
