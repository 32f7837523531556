package com.veltanor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the default SharedPreferences file. Every getter falls back to "", so an absent value
 * reads as empty, never null, and callers test for empty. A null passed to a setter removes the
 * key, so it also reads back as "".
 */
public class SavePref {

    public static final String TAG = "SavePref";
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public SavePref(Context c) {
        context = c;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This single editor is reused by every setter. Each setter commits at once, so no put is
        // left waiting for a later call.
        editor = preferences.edit();
    }

    public void setEmail(String email) {
        editor.putString("email", email);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    public String getEmail() {
        String email = preferences.getString("email", "");
        return email;
    }

    public void setUserId(String user_id) {
        editor.putString("user_id", user_id);
        editor.commit();
    }

    public String getUserId() {
        String id = preferences.getString("user_id", "");
        return id;
    }

    public void setUserType(String user_type) {
        editor.putString("user_type", user_type);
        editor.commit();
    }

    public String getUserType() {
        String user_type = preferences.getString("user_type", "");
        return user_type;
    }

    public void setProfile_pic(String profile_pic) {
        editor.putString("profile_pic", profile_pic);
        editor.commit();
    }

    public String getProfile_pic() {
        String profile_pic = preferences.getString("profile_pic", "");
        return profile_pic;
    }

    public void setState(String state) {
        editor.putString("state", state);
        editor.commit();
    }

    public String getState() {
        String state = preferences.getString("state", "");
        return state;
    }

    public void setCity(String city) {
        editor.putString("city", city);
        editor.commit();
    }

    public String getCity() {
        String city = preferences.getString("city", "");
        return city;
    }

    public void setPhone(String phone) {
        editor.putString("phone", phone);
        editor.commit();
    }

    public String getPhone() {
        String phone = preferences.getString("phone", "");
        return phone;
    }

    public void setStreet(String street) {
        // Keys here are this class's own names and differ from Parameters in places: "street"
        // rather than "street1", and "deviceToken" rather than "device_token". Each setter and its
        // getter must keep the same key, or saved values read back as "".
        editor.putString("street", street);
        editor.commit();
    }

    public String getStreet() {
        String street = preferences.getString("street", "");
        return street;
    }

    public void setStreet2(String street2) {
        editor.putString("street2", street2);
        editor.commit();
    }

    public String getStreet2() {
        String street2 = preferences.getString("street2", "");
        return street2;
    }

    public void setDeviceToken(String deviceToken) {
        editor.putString("deviceToken", deviceToken);
        editor.commit();
    }

    public String getDeviceToken() {
        String deviceToken = preferences.getString("deviceToken", "");
        return deviceToken;
    }

    public void setFirstName(String first_name) {
        editor.putString("first_name", first_name);
        editor.commit();
    }

    public String getFirstName() {
        String first_name = preferences.getString("first_name", "");
        return first_name;
    }

    public void setLastName(String last_name) {
        editor.putString("last_name", last_name);
        editor.commit();
    }

    public String getLastName() {
        String last_name = preferences.getString("last_name", "");
        return last_name;
    }

    public void setPath(String path) {
        editor.putString("path", path);
        editor.commit();
    }

    public String getPath() {
        String path = preferences.getString("path", "");
        return path;
    }

    public void setQRCode(String qrcode) {
        editor.putString("qrcode", qrcode);
        editor.commit();
    }

    public String getQRCode() {
        String qrcode = preferences.getString("qrcode", "");
        return qrcode;
    }


    /**
     * Unsuffixed vehicle keys hold the first vehicle and "2" keys the second. No license value is
     * stored for either.
     */
    public void setmodel2(String model2) {
        editor.putString("model2", model2);
        editor.commit();
    }

    public String getmodel2() {
        String model2 = preferences.getString("model2", "");
        return model2;
    }


    public void setmake2(String make2) {
        editor.putString("make2", make2);
        editor.commit();
    }

    public String getmake2() {
        String make2 = preferences.getString("make2", "");
        return make2;
    }


    public void setyear2(String year2) {
        editor.putString("year2", year2);
        editor.commit();
    }

    public String getyear2() {
        String year2 = preferences.getString("year2", "");
        return year2;
    }


    public void setmodel(String model) {
        editor.putString("model", model);
        editor.commit();
    }

    public String getmodel() {
        String model = preferences.getString("model", "");
        return model;
    }


    public void setmake(String make) {
        editor.putString("make", make);
        editor.commit();
    }

    public String getmake() {
        String make = preferences.getString("make", "");
        return make;
    }

    /**
     * Year is kept as a String, so nothing here checks that it is numeric.
     */
    public void setyear(String year) {
        editor.putString("year", year);
        editor.commit();
    }

    public String getyear() {
        String year = preferences.getString("year", "");
        return year;
    }


    public void setUnder_org(String under_org) {
        editor.putString("under_org", under_org);
        editor.commit();
    }

    public String getUnder_org() {
        String under_org = preferences.getString("under_org", "");
        return under_org;
    }


    public void clearPreferences() {
        // Uses a fresh editor and removes every key in the default preferences file, not only the
        // keys this class writes.
        preferences.edit().clear().commit();
    }
}
