/*
 * Central source of per-environment settings: each getter calls isProdBuild and returns either a
 * production or a UAT value. The settings cover REST and web hosts, third-party keys, rating and
 * education limits, program IDs and migration flag keys. isProdBuild reads the build_variant
 * string resource through the application context held in UrlConstant.applicationContext. If that
 * field is unset or the lookup throws, every getter falls back to production values.
 */
package com.lanvovik.portal.managers;

import android.content.Context;

import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.util.ProdHandler;
import com.lanvovik.portal.util.UATHandler;
import com.mobile.CardConnect.R;

import java.util.ArrayList;

public class BuildManager {

    public static String getCert() {

        if (isProdBuild()) {
            return "PROD";
        } else {
            return "UAT";
        }
    }

    public static String getBaseRestUrlScheme() {

        if (isProdBuild()) {
            return "https://";
        } else {
            return "https://";
        }
    }

    public static String getBaseRestUrlHost() {

        if (isProdBuild()) {
            return "apim.prepaid-portal.example";
        } else {
            return "uat1-apim.prepaid-portal.example";
        }
    }
    /**
     * Legacy host, which includes its explicit port 9443 in both environments.
     */
    public static String getBaseRestUrlHostOld() {

        if (isProdBuild()) {
            return "legacy.payroll-host.example:9443";
        } else {
            return "legacystage.payroll-host.example:9443";
        }
    }

    public static String getBaseWebUrlHost() {

        if (isProdBuild()) {
            return "mobile.prepaid-portal.example";
        } else {
            return "uat1-mobile.prepaid-portal.example";
        }
    }

    public static String getBaseRestUrlPort() {


        if (isProdBuild()) {
            return "/";
        } else {
            return "/";
        }
    }
    /**
     * AppDynamicsManager.setupAppDynamics uses this as the agent's app key.
     */
    public static String getAppDynamicsKey() {

        if (isProdBuild()) {
            return "YOUR_APPDYNAMICS_PROD_APP_KEY";
        } else {
            return "YOUR_APPDYNAMICS_UAT_APP_KEY";
        }
    }
    public static String getQuantumSubscription() {

        if (isProdBuild()) {
            return "YOUR_QUANTUM_PROD_SUBSCRIPTION";
        } else {
            return "YOUR_QUANTUM_UAT_SUBSCRIPTION";
        }
    }
    public static String getQuantumUid() {

        if (isProdBuild()) {
            return "YOUR_QUANTUM_PROD_UID";
        } else {
            return "YOUR_QUANTUM_UAT_UID";
        }
    }

    /**
     * Returns 3 in both builds; SharedPreferenceHelper.saveLastVersionStored stores it as the
     * initial rating threshold.
     */
    public static int getAppRatingCounterLimitFirstTime(){
        if (isProdBuild()) {
            return 3;
        } else {
            return 3;
        }
    }

    /**
     * Differs by build: 10 in production and 3 in UAT.
     */
    public static int getTransferEducationLimit() {

        if (isProdBuild()) {
            return 10;
        } else {
            return 3;
        }
    }

    public static int getTransferEducationDismissTimer() {

        if (isProdBuild()) {
            return 8000;//8sec
        } else {
            return 8000;//8sec
        }
    }

    /**
     * Returns the handler's own list object rather than a copy, so any change a caller makes is
     * seen by every later caller in the process.
     */
    public static ArrayList<String> getCard2BankFeeProgramIDs() {

        ArrayList<String> fee_ids = new ArrayList<>();

        if (isProdBuild()) {
            fee_ids = ProdHandler.CARD_TO_BANK__FEE_PROGRAMS_ID;
        } else {
            fee_ids = UATHandler.CARD_TO_BANK__FEE_PROGRAMS_ID;
        }

        return fee_ids;
    }

    public static String getProgramID() {

        String progID;

        if (isProdBuild()) {
            progID =  ProdHandler.LOUSIANA_PROGRAM;
        } else {
            progID = UATHandler.LOUSIANA_PROGRAM;
        }

        return progID;
    }

    /**
     * Production and UAT yield different key names, so a flag saved under one build's key is not
     * read by the other build.
     */
    public static String alreadyMigratedKey() {

        String alreadyMigratedKey;

        if (isProdBuild()) {
            alreadyMigratedKey =  "pvt_already_migrated";
        } else {
            alreadyMigratedKey = "uat_already_migrated";
        }

        return alreadyMigratedKey ;
    }

    public static String forceMigrationKey() {

        String forceMigrationKey;

        if (isProdBuild()) {
            forceMigrationKey =  "pvt_force_migration_arrived";
        } else {
            forceMigrationKey = "uat_force_migration_arrived";
        }

        return forceMigrationKey ;
    }

    /**
     * AppRating sets this threshold after each prompt, so the next prompt needs 10 calls of
     * initialize().
     */
    public static int getAppRatingCounterLimitAfterFirst(){
        if (isProdBuild()) {
            return 10; //times
        } else {
            return 10;
        }
    }


    /**
     * Compares the resource text to "PROD" with equals; any other text means UAT. A null
     * application context or a missing resource throws, and the exception is caught and answered
     * with true, so lookups in that state get production values.
     */
    public static boolean isProdBuild(){
        try {
            Context context = UrlConstant.applicationContext;
            CharSequence value = context.getText(R.string.build_variant);
            return value.equals("PROD");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
