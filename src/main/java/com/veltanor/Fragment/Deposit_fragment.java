/*
 * Lets the user enter an amount and pay it through the PayPal Android SDK. onCreateView starts
 * PayPalService with the shared config, then wires the button, so the service is running before
 * any payment is launched. A click with non-empty text builds a USD sale and opens PaymentActivity
 * for a result. onActivityResult then reads the confirmation for that request code only.
 */
package com.veltanor.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.veltanor.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class Deposit_fragment extends Fragment {

    private static final String CONFIG_ENVIRONMENT = "sandbox";
    public static final String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    public static final int PAYPAL_REQUEST_CODE = 123;
    /**
     * One static configuration is built once and handed to both the service start and every
     * payment intent, so both see the same environment and client id.
     */
    private static PayPalConfiguration config = new PayPalConfiguration().environment(CONFIG_ENVIRONMENT).clientId(PAYPAL_CLIENT_ID);
    View view;
    Button deposit;
    EditText amount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_deposit, container, false);
        // Runs on every view creation, so recreating the fragment starts the service again with
        // the same config.
        startPaypalService();
        initialize();
        return view;
    }

    public void initialize() {
        deposit = view.findViewById(R.id.deposit);
        amount = view.findViewById(R.id.amount);
        deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The only check is for empty text; any other content, numeric or not, goes
                // straight to the BigDecimal constructor in makePayment.
                if (amount.getText().toString().equals("")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle("Wait");
                    alertDialog.setMessage("Please fill amount to donate");
                    // The listener does nothing, and an AlertDialog button dismisses the dialog on
                    // its own, so OK just closes the warning.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else {
                    makePayment(amount.getText().toString());
                }
            }
        });
    }

    private void startPaypalService() {
        Intent intent = new Intent(getActivity(), PayPalService.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
        getActivity().startService(intent);
    }

    private void makePayment(String my_amount) {

        // The typed text becomes the exact decimal amount. For example, "12.50" gives a 12.50 USD
        // payment labelled "Entry Fee" with intent "sale".
        PayPalPayment payment = new PayPalPayment(new BigDecimal(my_amount), "USD", "Entry Fee",
                "sale");

        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
        intent.putExtra("com.paypal.android.sdk.payment", payment);
        startActivityForResult(intent, PAYPAL_REQUEST_CODE);
        // The field is cleared as soon as the payment screen is launched, so the amount is gone
        // whether the payment later succeeds or is cancelled.
        amount.setText("");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests, and results other than RESULT_OK, fall through with no
        // action.
        if (requestCode == PAYPAL_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        String paymentDetails = confirm.toJSONObject().toString(4);

                        // The confirmation JSON is serialised and reparsed, and the payment id is
                        // read from its nested "response" object.
                        JSONObject jsonDetails = new JSONObject(confirm.toJSONObject().toString());
                        JSONObject responseObj = jsonDetails.getJSONObject("response");
                        String paymentId = responseObj.getString("id");
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

}
