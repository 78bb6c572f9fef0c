/*
 * Constants for the UAT profile: the pieces of the REST and web base addresses, app-rating counter
 * limits, login and timer values, fee program ids and migration key names.
 */
package com.lanvovik.portal.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Constants for the UAT profile and flavor.
 */

public class UATHandler {
    public static final String APP_DYNAMICS_KEY = "YOUR_APP_DYNAMICS_KEY";

    //Rest Constants
    //Rest base urls
    public static final String BASE_REST_URL_SCHEME = "https://";
    /**
     * The REST base is split into scheme, host and trailing part, with a second host and trailing
     * pair marked OLD.
     */
    public static final String BASE_REST_URL_HOST = "api-uat.example";
    public static final String BASE_REST_URL_HOST_OLD = "legacy-api.example:9443";
    public static final String BASE_REST_URL_PORT = "/";
    public static final String BASE_REST_URL_PORT_OLD = ":9443/";

    //web base urls
    public static final String BASE_WEB_URL_HOST = "mobile-uat.example";
    /**
     * Counter limits for the rating prompt: 3 before the first time, 10 after it.
     */
    public static final int APP_RATING_COUNTER_LIMIT_FIRST_TIME = 3;
    public static final int APP_RATING_COUNTER_LIMIT_AFTER_FIRST_TIME = 10;
    public static final String CERT = "UAT";

    //QUANTUM CONSTANTS
    public static final String QUANTUM_SUBSCRIPTION = "YOUR_QUANTUM_SUBSCRIPTION";
    public static final String QUANTUM_UID = "YOUR_QUANTUM_UID";
    public static final int TRANSFER_EDUCATION_LOGIN_COUNTER = 3;
    public static final int TRANSFER_EDUCATION_DISMISS_TIMER = 8000;


    //array that contain program ids that have a card to bank transfer fee
    public static final ArrayList<String> CARD_TO_BANK__FEE_PROGRAMS_ID = new ArrayList<>(Arrays.asList("1339773120", "1339895135", "1339895136", "1340479876"));
    /**
     * Not final, so it can be reassigned at run time; its value is also the first entry of the fee
     * list above.
     */
    public static String LOUSIANA_PROGRAM = "1339773120";

    public static final String FORCE_MIGRATION_KEY="uat_force_migration_arrived";
    public static final String ALREADY_MIGRATION_KEY="uat_already_migrated";


}
