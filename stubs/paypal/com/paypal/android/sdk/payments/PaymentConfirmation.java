/*
 * Stand-in for the PayPal SDK, a billing service that can't be had here (see README): only the members
 * that Deposit_fragment calls.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcelable;

import org.json.JSONObject;

/**
 * What a paid payment hands back; this stand-in never makes one.
 */
public abstract class PaymentConfirmation implements Parcelable {

    public abstract JSONObject toJSONObject();
}
