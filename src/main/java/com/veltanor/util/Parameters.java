/*
 * Holds the string keys for user, address, device, QR-code and two-vehicle fields as public static
 * fields. At runtime only the string values count: renaming a field changes nothing, but editing a
 * value changes that key everywhere it is read.
 */
package com.veltanor.util;

public class Parameters {

    public static String EVENT_ID = "event_id";

    public static String DEVICE_TYPE = "device_type";

    public static String FIRSTNAME = "first_name";

    public static String LASTNAME = "last_name";

    public static String NAME = "name";

    public static String EMAIL = "email";

    public static String DEVICE_TOKEN = "device_token";

    public static String USER_ID = "user_id";

    public static String USER_IMAGE = "profile_pic";

    public static String PASSWORD = "password";

    /**
     * The value keeps its capital Q, and string keys match case-sensitively, so "qr_code" would be
     * a different key.
     */
    public static String QRCODE = "Qr_code";

    public static String CITY = "city";

    public static String STATE = "state";

    public static String ZIP = "zip";

    public static String PHONE = "phone";

    /**
     * The value is "street1", while SavePref stores its own street under "street", so these two
     * key sets do not line up.
     */
    public static String STREET = "street1";

    public static String STREET2 = "street2";

    public static String USERNAME = "username";

    public static String User_Type = "user_type";

    /**
     * Each vehicle has four keys, marked by the _one or _two suffix; SavePref uses make/model/year
     * and make2/model2/year2 instead and stores no license.
     */
    public static String MAKE_ONE = "make_one";

    public static String MODEL_ONE = "model_one";

    public static String YEAR_ONE = "year_one";

    public static String LICENSE_ONE = "license_one";

    public static String MAKE_TWO = "make_two";

    public static String MODEL_TWO = "model_two";

    public static String YEAR_TWO = "year_two";

    public static String LICENSE_TWO = "license_two";
}
