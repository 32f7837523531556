/*
 * Stand-in for the PayPal SDK, a billing service that can't be had here (see README): only the members
 * that Deposit_fragment calls.
 */
package com.paypal.android.sdk.payments;

import java.io.Serializable;

public class PayPalConfiguration implements Serializable {

    public PayPalConfiguration environment(String environment) {
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        return this;
    }
}
