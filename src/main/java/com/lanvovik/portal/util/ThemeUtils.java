/*
 * Supplies per-organization branding: a portal URL for a given organization name, and text colours
 * for tab titles, credit values and debit values. The URL lookup matches the name it is given
 * exactly. The colour setters each read the app's own key from R.string.appKey and compare it,
 * ignoring case, against the same organization constants. When nothing matches, the URL lookup
 * returns null and a colour setter leaves the view's colour unchanged.
 */
package com.lanvovik.portal.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvovik.portal.constants.Constant;
import com.mobile.CardConnect.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * a util class to set various themes in the app
 */
public class ThemeUtils {

    public static void setThemeForActivity(String orgName, Activity activity) {
    }

    public static void setIconForLogin(EditText userNameEdit, EditText passwordEdit, Activity mActivity) {
    }

    /**
     * Compares exactly and with case against eight organization constants, and the first equal one
     * wins; for example RAPID_ORG yields ORG_URL_RAPID and any other text yields null. orgName is
     * dereferenced directly, so a null argument throws a NullPointerException despite the
     * annotation.
     */
    @Nullable
    public static String getOrganizationUrl(@NotNull String orgName) {
        String url = null;
        // Two pairs do not share a name: CARD_CONNECT_ORG maps to ORG_URL_PAYCHEK_PLUS and
        // US_BANK_ORG maps to ORG_URL_FOCUS, so edit the mapping here rather than going by name.
        if(orgName.equals(Constant.RAPID_ORG))
            url = Constant.ORG_URL_RAPID;
        else if(orgName.equals(Constant.CARD_CONNECT_ORG))
            url = Constant.ORG_URL_PAYCHEK_PLUS;
        else if(orgName.equals(Constant.EXCELLA_ORG))
            url = Constant.ORG_URL_EXCELLA;
        else if(orgName.equals(Constant.US_BANK_ORG))
            url = Constant.ORG_URL_FOCUS;
        else if (orgName.equals(Constant.ACCELA_PAY_ORG))
            url = Constant.ORG_URL_ACCELA_PAY;
        else if (orgName.equals(Constant.RELIA_CARD_ORG))
            url = Constant.ORG_URL_RELIA;
        else if (orgName.equals(Constant.TURBO_PAY_ORG))
            url = Constant.ORG_URL_TURBO_PAY;
        else if (orgName.equals(Constant.PAY_SUPREME_ORG))
            url = Constant.ORG_URL_PAY_SUPREME;
        return url;
    }

    /**
     * Covers all eight organizations that getOrganizationUrl knows, and RAPID_ORG and
     * TURBO_PAY_ORG share one colour value. The resource string is fetched again for each branch
     * tested, so a key matching the last branch costs eight lookups.
     */
    public static void setTextColorOfTab(@NotNull TextView txtView, @NotNull Context context) {
        // equalsIgnoreCase lets the app key match a constant even when their case differs.
        if (context.getText(R.string.appKey).toString().equalsIgnoreCase(Constant.CARD_CONNECT_ORG))
            txtView.setTextColor(Color.parseColor("#0682CB"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.RAPID_ORG))
            txtView.setTextColor(Color.parseColor("#E51937"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.US_BANK_ORG))
            txtView.setTextColor(Color.parseColor("#2B85BB"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.EXCELLA_ORG))
            txtView.setTextColor(Color.parseColor("#33517D"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.RELIA_CARD_ORG))
            txtView.setTextColor(Color.parseColor("#0C2074"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.ACCELA_PAY_ORG))
            txtView.setTextColor(Color.parseColor("#0d6826"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.TURBO_PAY_ORG))
            txtView.setTextColor(Color.parseColor("#E51937"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.PAY_SUPREME_ORG))
            txtView.setTextColor(Color.parseColor("#081640"));
    }

    /**
     * Handles seven organizations. PAY_SUPREME_ORG has no branch, so its credit text keeps the
     * colour it already had. CARD_CONNECT_ORG, RAPID_ORG, EXCELLA_ORG and TURBO_PAY_ORG share one
     * value, and US_BANK_ORG and RELIA_CARD_ORG share another.
     */
    public static void setTextColorForCredit(@NotNull TextView txtView, @NotNull Context context) {
        if (context.getText(R.string.appKey).toString().equalsIgnoreCase(Constant.CARD_CONNECT_ORG))
            txtView.setTextColor(Color.parseColor("#44B317"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.RAPID_ORG))
            txtView.setTextColor(Color.parseColor("#44B317"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.US_BANK_ORG))
            txtView.setTextColor(Color.parseColor("#008000"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.EXCELLA_ORG))
            txtView.setTextColor(Color.parseColor("#44B317"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.RELIA_CARD_ORG))
            txtView.setTextColor(Color.parseColor("#008000"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.ACCELA_PAY_ORG))
            txtView.setTextColor(Color.parseColor("#0d6826"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.TURBO_PAY_ORG))
            txtView.setTextColor(Color.parseColor("#44B317"));
    }

    /**
     * Covers the same seven organizations as the credit setter, again with no PAY_SUPREME_ORG
     * branch. Each organization's debit value differs from its credit value. US_BANK_ORG and
     * RELIA_CARD_ORG reuse their tab-title values, and ACCELA_PAY_ORG takes RELIA_CARD_ORG's
     * value.
     */
    public static void setTextColorForDebit(@NotNull TextView txtView, @NotNull Context context) {
        // Color.parseColor takes the "#RRGGBB" form used throughout and throws
        // IllegalArgumentException for a malformed string.
        if (context.getText(R.string.appKey).toString().equalsIgnoreCase(Constant.CARD_CONNECT_ORG))
            txtView.setTextColor(Color.parseColor("#2187D8"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.RAPID_ORG))
            txtView.setTextColor(Color.parseColor("#2187D8"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.US_BANK_ORG))
            txtView.setTextColor(Color.parseColor("#2B85BB"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.EXCELLA_ORG))
            txtView.setTextColor(Color.parseColor("#FF0000"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.RELIA_CARD_ORG))
            txtView.setTextColor(Color.parseColor("#0C2074"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.ACCELA_PAY_ORG))
            txtView.setTextColor(Color.parseColor("#0C2074"));
        else if (context.getText(R.string.appKey).toString().equalsIgnoreCase
                (Constant.TURBO_PAY_ORG))
            txtView.setTextColor(Color.parseColor("#2187D8"));
    }
}
