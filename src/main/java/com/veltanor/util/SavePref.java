/*
 * Stores and reads user, address, device-token, QR-code and vehicle strings in the app's default
 * SharedPreferences, each under a fixed literal key. The constructor fetches the preferences and
 * one Editor. Every setter writes through that shared editor and commits synchronously, so the
 * value is on disk when the setter returns. Getters return "" for keys never set, so callers
 * cannot tell an unset key from a stored empty string. clearPreferences empties the whole default
 * file, not only the keys written here.
 */
package com.veltanor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SavePref {

    public static final String TAG = "SavePref";
    Context context;
    SharedPreferences preferences;
    /**
     * Created once and reused by every setter; each setter commits straight away, so no edit stays
     * pending between calls.
     */
    SharedPreferences.Editor editor;

    public SavePref(Context c) {
        context = c;
        // The default preferences file is shared app-wide, so other code that reads it sees, and
        // can overwrite, these same keys.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public void setEmail(String email) {
        editor.putString("email", email);
        // commit() blocks the calling thread until the write finishes and returns its outcome,
        // which this setter ignores.
        editor.commit();
    }

    public String getEmail() {
        // Yields "" when nothing was stored, including after clearPreferences.
        return preferences.getString("email", "");
    }

    public void setUserId(String user_id) {
        editor.putString("user_id", user_id);
        editor.commit();
    }

    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    public void setUserType(String user_type) {
        editor.putString("user_type", user_type);
        editor.commit();
    }

    public String getUserType() {
        return preferences.getString("user_type", "");
    }

    public void setProfile_pic(String profile_pic) {
        editor.putString("profile_pic", profile_pic);
        editor.commit();
    }

    public String getProfile_pic() {
        return preferences.getString("profile_pic", "");
    }

    public void setState(String state) {
        editor.putString("state", state);
        editor.commit();
    }

    public String getState() {
        return preferences.getString("state", "");
    }

    public void setCity(String city) {
        editor.putString("city", city);
        editor.commit();
    }

    public String getCity() {
        return preferences.getString("city", "");
    }

    public void setPhone(String phone) {
        editor.putString("phone", phone);
        editor.commit();
    }

    public String getPhone() {
        return preferences.getString("phone", "");
    }

    public void setStreet(String street) {
        // Stored under "street", not under the "street1" value held in Parameters.STREET.
        editor.putString("street", street);
        editor.commit();
    }

    public String getStreet() {
        return preferences.getString("street", "");
    }

    public void setStreet2(String street2) {
        editor.putString("street2", street2);
        editor.commit();
    }

    public String getStreet2() {
        return preferences.getString("street2", "");
    }

    public void setDeviceToken(String deviceToken) {
        // The key is camel-case "deviceToken", unlike the "device_token" value in
        // Parameters.DEVICE_TOKEN.
        editor.putString("deviceToken", deviceToken);
        editor.commit();
    }

    public String getDeviceToken() {
        return preferences.getString("deviceToken", "");
    }

    public void setFirstName(String first_name) {
        editor.putString("first_name", first_name);
        editor.commit();
    }

    public String getFirstName() {
        return preferences.getString("first_name", "");
    }

    public void setLastName(String last_name) {
        editor.putString("last_name", last_name);
        editor.commit();
    }

    public String getLastName() {
        return preferences.getString("last_name", "");
    }

    public void setPath(String path) {
        editor.putString("path", path);
        editor.commit();
    }

    public String getPath() {
        return preferences.getString("path", "");
    }

    public void setQRCode(String qrcode) {
        // Stored under lowercase "qrcode"; Parameters.QRCODE holds "Qr_code", which is a different
        // key.
        editor.putString("qrcode", qrcode);
        editor.commit();
    }

    public String getQRCode() {
        return preferences.getString("qrcode", "");
    }


    public void setmodel2(String model2) {
        // Second-vehicle keys end in 2, so "model2" and the first vehicle's "model" are separate
        // entries.
        editor.putString("model2", model2);
        editor.commit();
    }

    public String getmodel2() {
        return preferences.getString("model2", "");
    }


    public void setmake2(String make2) {
        editor.putString("make2", make2);
        editor.commit();
    }

    public String getmake2() {
        return preferences.getString("make2", "");
    }


    public void setyear2(String year2) {
        editor.putString("year2", year2);
        editor.commit();
    }

    public String getyear2() {
        return preferences.getString("year2", "");
    }


    /**
     * First-vehicle keys carry no suffix; calling this instead of setmodel2 overwrites the first
     * vehicle's model, not the second's.
     */
    public void setmodel(String model) {
        editor.putString("model", model);
        editor.commit();
    }

    public String getmodel() {
        return preferences.getString("model", "");
    }


    public void setmake(String make) {
        editor.putString("make", make);
        editor.commit();
    }

    public String getmake() {
        return preferences.getString("make", "");
    }

    public void setyear(String year) {
        editor.putString("year", year);
        editor.commit();
    }

    public String getyear() {
        return preferences.getString("year", "");
    }


    /**
     * Like every other value here, this is kept as a plain string; no parsing or validation
     * happens on write or read.
     */
    public void setUnder_org(String under_org) {
        editor.putString("under_org", under_org);
        editor.commit();
    }

    public String getUnder_org() {
        return preferences.getString("under_org", "");
    }


    public void clearPreferences() {
        // Uses a fresh editor; clear() with no puts leaves the default file empty, so afterwards
        // every getter returns "".
        preferences.edit().clear().commit();
    }
}
