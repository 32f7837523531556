/*
 * Stand-in for the PayPal SDK, a billing service that can't be had here (see README): only the members
 * that Deposit_fragment calls.
 */
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
