/*
 * Stand-in for the PayPal SDK, a billing service that can't be had here (see README): only the members
 * that Deposit_fragment calls.
 */
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {

    public PayPalPayment(BigDecimal amount, String currency, String description, String intent) {
    }
}
