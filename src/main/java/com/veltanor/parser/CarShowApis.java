package com.veltanor.parser;

/**
 * The server's calls. The base URL is a setting: the system property carshow.base_url, by
 * default the server on this machine.
 */
public class CarShowApis {

    public static final String BASE_URL = System.getProperty("carshow.base_url", "http://localhost:8080/");

    public static final String USER_LOGIN_URL = BASE_URL + "login";

    public static final String FORGOT_PASSWORD = BASE_URL + "forgot_password";

    public static final String RESET_PASSWORD_URL = BASE_URL + "reset_password";

    public static final String SIGNUP_URL = BASE_URL + "signup";

    public static final String EDIT_PROFILE_URL = BASE_URL + "edit_profile";

    public static final String UPDATECAR_URL = BASE_URL + "update_car";

    public static final String EVENTS_URL = BASE_URL + "events";

    public static final String SCAN_URL = BASE_URL + "scan";

    public static final String SEARCH_USER_URL = BASE_URL + "search_user";
}
