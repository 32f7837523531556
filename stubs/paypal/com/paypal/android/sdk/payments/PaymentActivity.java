/*
 * Stand-in for the PayPal SDK, a billing service that can't be had here (see README): only the members
 * that Deposit_fragment calls.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/**
 * The payment screen; this stand-in takes no payment and always answers unpaid (RESULT_CANCELED).
 */
public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
