/*
 * Builds the app's per-tab feature lists from a login response and keeps them in static fields. It
 * also merges a customer's saved home-tab selection from SharedPreferences, and builds the rows
 * for the alert settings screen. populateList must run before the lookup methods, because they all
 * read those static lists through getListByTab. Each lookup replaces its tab argument with
 * Utils.tabSelectedVirtual while Utils.homeIconSelected is set. populateAlerts builds four type-1
 * profile rows followed by one type-2 row per alert offering, and stores them in alertList; it
 * also rebuilds the carrier maps in Utils.mylist.
 */
package com.lanvovik.portal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.model.AlertClient;
import com.lanvovik.portal.model.KeyValuePair;
import com.lanvovik.portal.model.MobileFeaturesDesc;
import com.lanvovik.portal.model.RestResponseAlertOffering;
import com.lanvovik.portal.model.RestResponseCardLoginDetails;
import com.lanvovik.portal.model.RestResponseTextAlert;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.CardConnect.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PopulateFeatureList {

    /**
     * Starts empty and is replaced, not appended to, by each populateAlerts call.
     */
    @NotNull
    public static List<AlertClient> alertList = new ArrayList<>();
    /**
     * Holds either the saved selections that survived filtering or the server's default home list;
     * stays null until populateList runs.
     */
    public static List<MobileFeaturesDesc> homeTabFeatureList;
    public static List<MobileFeaturesDesc> accountsTabFeatureList;
    public static List<MobileFeaturesDesc> featureTabFeatureList;
    public static List<MobileFeaturesDesc> settingsTabFeatureList;
    /**
     * The server's home list, kept as received whether or not a saved selection replaces
     * homeTabFeatureList.
     */
    public static List<MobileFeaturesDesc> homeTabFeatureListDefault;
    /**
     * Union of the accounts, features and settings lists, sorted by display name; an item's
     * selected flag marks that it also appears on the home tab.
     */
    @NotNull
    public static List<MobileFeaturesDesc> customizefeatureList = new ArrayList<>();

    public static void populateList(@NotNull RestResponseCardLoginDetails restResponseCardLoginDetails, @NotNull Context context) {

        // A fresh list per call keeps items from an earlier login from piling up; the three tab
        // lists in the response must be non-null, since addAll throws NullPointerException on
        // null.
        customizefeatureList = new ArrayList<>();
        settingsTabFeatureList = restResponseCardLoginDetails.getSettingsTabFeatureList();
        accountsTabFeatureList = restResponseCardLoginDetails.getAccountsTabFeatureList();
        featureTabFeatureList = restResponseCardLoginDetails.getFeatureTabFeatureList();
        customizefeatureList.addAll(accountsTabFeatureList);
        customizefeatureList.addAll(featureTabFeatureList);
        customizefeatureList.addAll(settingsTabFeatureList);
        homeTabFeatureListDefault = restResponseCardLoginDetails.getHomeTabFeatureList();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        Gson gson = new Gson();
        // The saved list is restored only when this flag, stored under the customer-id key with
        // the suffix "key", is true.
        boolean userselected = sp.getBoolean(Utils.CONST_CUSTOMER_ID + "key", false);

        String json = sp.getString(Utils.CONST_CUSTOMER_ID, null);
        if (json != null && json.length() != 0 && userselected) {
            ArrayList<MobileFeaturesDesc> homeTabFeatureListSaved = gson.fromJson(json, new TypeToken<ArrayList<MobileFeaturesDesc>>() {
            }.getType());

            // Keep only saved selections that are still offered by the server
            ArrayList<MobileFeaturesDesc> listtoSet = new ArrayList<>();
            // Keeps a saved item only if it is marked selected and its id equals,
            // case-sensitively, some id in customizefeatureList; the break adds it at most once.
            // Example: saved [A selected, B unselected, C selected] with server features A and B
            // gives [A]. The saved object is kept, not the server's copy.
            for (MobileFeaturesDesc mobileFeaturesDesc : homeTabFeatureListSaved) {
                for (MobileFeaturesDesc mobileFeaturesDesc1 : customizefeatureList) {
                    if (mobileFeaturesDesc.isSelected() && mobileFeaturesDesc.getFeatureId().equals(mobileFeaturesDesc1.getFeatureId())) {
                        listtoSet.add(mobileFeaturesDesc);
                        break;
                    }
                }
            }
            homeTabFeatureList = listtoSet;
            // When nothing survives the filter, the server default is used and the stored JSON is
            // left as it was.
            if (homeTabFeatureList.size() == 0) {
                homeTabFeatureList = restResponseCardLoginDetails.getHomeTabFeatureList();
            } else {
                // Otherwise the filtered list overwrites the stored JSON, so features the server
                // has dropped are not restored next time; commit writes synchronously.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                SharedPreferences.Editor editHomeFragment = pref.edit();
                Gson gson1 = new Gson();
                String listjson = gson1.toJson(listtoSet);
                editHomeFragment.putString(Utils.CONST_CUSTOMER_ID, listjson);
                editHomeFragment.commit();
            }

        } else {
            // With no usable saved selection, the server default is used and saved under the
            // customer-id key. The "key" flag is not set here, so later logins keep taking this
            // branch until something else sets it.
            homeTabFeatureList = restResponseCardLoginDetails.getHomeTabFeatureList();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editHomeFragment = pref.edit();
            Gson gson1 = new Gson();
            String listjson = gson1.toJson(homeTabFeatureList);
            editHomeFragment.putString(Utils.CONST_CUSTOMER_ID, listjson);
            editHomeFragment.commit();
            List<MobileFeaturesDesc> toRemove = new ArrayList<>();
            for (MobileFeaturesDesc item : customizefeatureList) {
                if (item.isSelected()) {
                    toRemove.add(item);
                }
            }

        }
        // Marks each customize item whose id matches a home-tab id, ignoring case. Flags that are
        // already true are never cleared here. Example: home ids [a1] with customize ids [A1, B2]
        // marks only A1.
        for (MobileFeaturesDesc item : customizefeatureList) {
            for (MobileFeaturesDesc item1 : homeTabFeatureList) {
                if (item.getFeatureId().equalsIgnoreCase(item1.getFeatureId())) {
                    item.setSelected(true);
                }
            }
        }
        // Sorting runs after marking, so the order follows
        // MobileFeaturesDesc.displayNameComparator and does not depend on the source tab.
        Collections.sort(customizefeatureList, MobileFeaturesDesc.displayNameComparator);
    }


    /**
     * Returns one of the shared static lists, not a copy, so callers that edit it change the
     * stored state. An unknown tab gives a new empty list, while a known tab returns null if
     * populateList has not run.
     */
    @Nullable
    public static List<MobileFeaturesDesc> getListByTab(int position) {
        int realposition = position;
        if (Utils.homeIconSelected) {
            realposition = Utils.tabSelectedVirtual;
        }

        if (realposition == Constant.TAB_HOME) {
            return homeTabFeatureList;
        } else if (realposition == Constant.TAB_ACCOUNTS) {
            return accountsTabFeatureList;
        } else if (realposition == Constant.TAB_FEATURES) {
            return featureTabFeatureList;
        } else if (realposition == Constant.TAB_SETTINGS) {
            return settingsTabFeatureList;
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * Returns the zero-based index of the first feature whose id matches ignoring case, or -1 when
     * none does. Example: ids [X, Y, Z] and featureid "y" give 1.
     */
    public static int getPositionfromfeature(String featureid, int tabPosition) {
        int realtabPosition = tabPosition;
        if (Utils.homeIconSelected) {
            realtabPosition = Utils.tabSelectedVirtual;
        }
        int position = 0;
        List<MobileFeaturesDesc> list = getListByTab(realtabPosition);
        for (MobileFeaturesDesc mobileFeaturesDesc : list) {
            if (mobileFeaturesDesc.getFeatureId().equalsIgnoreCase(featureid)) {
                return position;
            }
            position++;
        }
        return -1;
    }


    /**
     * Returns the first matching feature's URL. An empty string becomes null, a null URL stays
     * null, and no match also gives null, so callers cannot tell these cases apart.
     */
    @Nullable
    public static String getfeatureUrlFormId(String featureid, int tabPosition) {
        int realtabPosition = tabPosition;
        if (Utils.homeIconSelected) {
            realtabPosition = Utils.tabSelectedVirtual;
        }
        List<MobileFeaturesDesc> list = getListByTab(realtabPosition);
        for (MobileFeaturesDesc mobileFeaturesDesc : list) {

            if (mobileFeaturesDesc.getFeatureId().equalsIgnoreCase(featureid)) {
                String urlFormXYZ = mobileFeaturesDesc.getUrlToAccessFunctionality();
                if (urlFormXYZ != null && urlFormXYZ.length() == 0) {
                    return null;
                } else {
                    return mobileFeaturesDesc.getUrlToAccessFunctionality();
                }
            }
        }
        return null;
    }


    /**
     * Walks the list with a counter and returns the feature name at that index; a negative or too
     * large position gives null instead of throwing.
     */
    @Nullable
    public static String getFaetureNamefromPosition(int position, int tabPosition) {
        int realtabPosition = tabPosition;
        if (Utils.homeIconSelected) {
            realtabPosition = Utils.tabSelectedVirtual;
        }
        int counter = 0;
        List<MobileFeaturesDesc> list = getListByTab(realtabPosition);
        for (MobileFeaturesDesc mobileFeaturesDesc : list) {
            if (counter == position) {

                return mobileFeaturesDesc.getFeatureName();
            }
            counter++;
        }
        return null;
    }

    /**
     * Returns the tab id stored on the first feature whose id matches ignoring case, and 0 when
     * nothing matches.
     */
    public static int getTabPositionfromfeature(String featureid, int tabPosition) {
        int realtabPosition = tabPosition;
        if (Utils.homeIconSelected) {
            realtabPosition = Utils.tabSelectedVirtual;
        }
        List<MobileFeaturesDesc> list = getListByTab(realtabPosition);
        for (MobileFeaturesDesc mobileFeaturesDesc : list) {

            if (mobileFeaturesDesc.getFeatureId().equalsIgnoreCase(featureid)) {
                return mobileFeaturesDesc.getTabId();

            }
        }
        return 0;
    }

    /**
     * Compares ids case-sensitively and resolves a drawable name through Utils.getId; unmatched
     * ids give 0. Card replacement shares the card_activity image, and pre-auth balance uses
     * settings_home_page.
     */
    public static int getImageResource(@NotNull String id) throws Exception {
        if (id.equals(Constant.ID_ALERTS)) {
            return Utils.getId("alerts");
        } else if (id.equals(Constant.ID_CARD_ACTIVITY)) {
            return Utils.getId("card_activity");
        } else if (id.equals(Constant.ID_CASH_BACK_REWARD)) {
            return Utils.getId("cash_back_rewards");
        } else if (id.equals(Constant.ID_DIRECT_DEPOSIT)) {
            return Utils.getId("direct_deposit");
        } else if (id.equals(Constant.ID_HELP)) {
            return Utils.getId("help");
        } else if (id.equals(Constant.ID_LOAD_CHECKING)) {
            return Utils.getId("load_a_check");
        } else if (id.equals(Constant.ID_LOCATORS)) {
            return Utils.getId("locators");
        } else if (id.equals(Constant.ID_TRANSFER_MONEY)) {
            return Utils.getId("transfer_money");
        } else if (id.equals(Constant.ID_UPDATE_CHALLENGE_QUESTION)) {
            return Utils.getId("update_challenge_questions");
        } else if (id.equals(Constant.ID_CUSTOMIZE_HOME_SCREEN)) {
            return Utils.getId("home_screen");
        } else if (id.equals(Constant.ID_PAY_PERKS)) {
            return Utils.getId("payperks");
        } else if (id.equals(Constant.ID_UPDATE_PASSWORD)) {
            return Utils.getId("update_password");
        } else if (id.equals(Constant.ID_UPDATE_PERSONAL_INFO)) {
            return Utils.getId("update_personal_info");
        } else if (id.equals(Constant.ID_UPDATE_PIN)) {
            return Utils.getId("update_pin");
        } else if (id.equals(Constant.ID_UPDATE_USER_ID)) {
            return Utils.getId("update_user_id");
        }else if (id.equals(Constant.ID_SAVINGS)) {
            return Utils.getId("savings");
        }else if (id.equals(Constant.ID_FAQ)) {
            return Utils.getId("faq");
        } else if (id.equals(Constant.ID_EPAY_STUB3)) {
            return Utils.getId("epaystub");
        } else if (id.equals(Constant.ID_EPAY_STUB_PLUS)) {
            return Utils.getId("epaystubplus");
        }else if (id.equals(Constant.ID_SELECT_LANGUAGE)) {
            return Utils.getId("selectlanguage");
        }else if (id.equals(Constant.ID_PRE_AUTH_BALANCE)) {
            return Utils.getId("settings_home_page");
        }else if (id.equals(Constant.ID_CARD_REPLACEMENT)) {
            return Utils.getId("card_activity");
        } else if (id.equals(Constant.ID_BIOMETRICS)) {
            return Utils.getId("biometric");
        }
        return 0;
    }

    /**
     * Builds the phone, carrier, email and language rows in that fixed order, then one row per
     * alert offering in the order the server sent them.
     */
    @NotNull
    public static List<AlertClient> populateAlerts(@NotNull Context context, @NotNull RestResponseTextAlert t1s) {

        AlertClient pageType = new AlertClient();
        pageType.setType(1);
        pageType.setLable(context.getText(R.string.PHONE_NUMBER).toString());

        // Format as XXX-XXX-XXXX when at least ten digits are present
        if (t1s.getMobileNumber() != null && t1s.getMobileNumber().length() >= 10) {
            // Characters after the tenth are dropped. Example: "5551234567" becomes
            // "555-123-4567", and a 12-character number keeps only its first ten characters.
            String s1 = t1s.getMobileNumber().subSequence(0, 3) + "-" + t1s.getMobileNumber().subSequence(3, 6) + "-" + t1s.getMobileNumber().subSequence(6, 10);
            pageType.setValue(s1);
        } else {
            pageType.setValue(t1s.getMobileNumber());
        }

        AlertClient CARRIER = new AlertClient();
        CARRIER.setType(1);
        CARRIER.setLable(context.getText(R.string.CARRIER).toString());
        // Rebuilt on each call, with every carrier stored as a map with "Key" and "Value". The
        // carrier row takes the value of the pair whose key matches getCarrierType ignoring case;
        // with no match it stays unset, and with several matches the last one wins.
        Utils.mylist = new ArrayList<HashMap<String, String>>();
        for (KeyValuePair keyValuePair : t1s.getMobileCarrier()) {

            HashMap<String, String> temp = new HashMap<String, String>();
            temp.put("Key", keyValuePair.getKey());
            temp.put("Value", keyValuePair.getValue());
            Utils.mylist.add(temp);

            if (keyValuePair.getKey().equalsIgnoreCase(t1s.getCarrierType())) {
                CARRIER.setValue(keyValuePair.getValue());
            }
        }

        AlertClient EMAIL = new AlertClient();
        EMAIL.setType(1);
        EMAIL.setLable(context.getText(R.string.EMAIL).toString());
        EMAIL.setValue(t1s.getEmailId());

        AlertClient LANGUAGE = new AlertClient();
        LANGUAGE.setType(1);
        LANGUAGE.setLable(context.getText(R.string.LANGUAGE).toString());
        // getLanguageCode must be non-null. Code "1" shows the SPANISH string, "0" the ENGLISH
        // string, and any other code leaves the value unset.
        if (t1s.getLanguageCode().equalsIgnoreCase("1")) {
            LANGUAGE.setValue(context.getText(R.string.SPANISH).toString());
        } else if (t1s.getLanguageCode().equalsIgnoreCase("0")) {
            LANGUAGE.setValue(context.getText(R.string.ENGLISH).toString());
        }
        alertList = new ArrayList<>();
        alertList.add(pageType);
        alertList.add(CARRIER);
        alertList.add(EMAIL);
        alertList.add(LANGUAGE);

        for (RestResponseAlertOffering alertOffering : t1s.getAlertOffering()) {

            AlertClient alertClient = new AlertClient();
            alertClient.setType(2);
            // Alert code 1021 uses the server-supplied custom description as its label
            if (alertOffering.getAlertCode().toString().equalsIgnoreCase("1021")) {
                alertClient.setLable(t1s.getCustomAlertDesc());
            } else {
                // Other codes take their label from the string resource id that
                // Utils.getIdForString returns for the code.
                alertClient.setLable(context.getText(Utils.getIdForString(alertOffering.getAlertCode())).toString());
            }
            // The row's value is the alert code itself; the email and text enrolment flags come
            // straight from the offering's email-offered and offered fields.
            alertClient.setValue(alertOffering.getAlertCode());
            alertClient.setEnrolledForEmail(alertOffering.getEmailAlertOffered());

            alertClient.setEnrolledForText(alertOffering.getOffered());

            // Only code "1001" carries a balance, formatted by Utils.formatAmountWithoytDollor
            // when getMinBalance is present and null otherwise.
            if (alertOffering.getAlertCode().equalsIgnoreCase("1001")) {
                String text;
                if (t1s.getMinBalance() != null) {
                    text = Utils.formatAmountWithoytDollor(t1s.getMinBalance());
                } else {
                    text = null;
                }
                alertClient.setBalance(text);

            } else {

                alertClient.setBalance(null);
            }
            alertList.add(alertClient);
        }

        return alertList;
    }
}
