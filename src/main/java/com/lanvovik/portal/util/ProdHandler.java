/*
 * Holds fixed production settings as constants: the scheme, hosts and path pieces for the REST and
 * web endpoints, monitoring keys, thresholds for rating and transfer-education prompts, migration
 * preference keys and program ids.
 */
package com.lanvovik.portal.util;

import java.util.ArrayList;
import java.util.Arrays;

public class ProdHandler {

    public static final String BASE_REST_URL_SCHEME = "https://";
    public static final String BASE_REST_URL_HOST = "api.host.example";
    public static final String BASE_REST_URL_HOST_OLD = "portal.host.example:9443";

    public static final String BASE_REST_URL_PORT = "/";
    public static final String BASE_REST_URL_PORT_OLD = ":9443/";

    public static final String QUANTUM_SUBSCRIPTION = "YOUR_QUANTUM_SUBSCRIPTION";
    public static final String QUANTUM_UID = "YOUR_QUANTUM_UID";

    public static final String CERT = "PROD";

    public static final String BASE_WEB_URL_HOST = "mobile.host.example";

    /**
     * The first limit applies to the first prompt and the second to each later one.
     */
    public static final int APP_RATING_COUNTER_LIMIT_FIRST_TIME = 3;
    public static final int APP_RATING_COUNTER_LIMIT_AFTER_FIRST_TIME = 10;

    /**
     * LOUSIANA_PROGRAM holds the same id as the last entry here, but it is a separate field that
     * is not final, so it can be reassigned at runtime.
     */
    public static final ArrayList<String> CARD_TO_BANK__FEE_PROGRAMS_ID = new ArrayList<>(Arrays.asList("123756167", "135700203", "116444348"));
    public static String LOUSIANA_PROGRAM = "116444348";
    public static final String FORCE_MIGRATION_KEY = "pvt_force_migration_arrived";
    public static final String ALREADY_MIGRATION_KEY = "pvt_already_migrated";

    public static final String APP_DYNAMICS_KEY = "YOUR_APP_DYNAMICS_KEY";

    public static final int TRANSFER_EDUCATION_LOGIN_COUNTER = 10;
    public static final int TRANSFER_EDUCATION_DISMISS_TIMER = 8000;
}
