/*
 * Queues title/description insight cards and inflates them into a LinearLayout. Callers run the
 * isShown checks first, and each check appends its card when its condition holds. addViews then
 * renders whatever is queued, and getListSize reports how many cards there are. The
 * transfer-education card depends on a login counter in shared preferences that
 * incrementLoginCount raises and that is reset to 0 when the card is shown. The fee card depends
 * on a static flag in Utils that is cleared on its first show.
 */
package com.lanvovik.portal.managers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;

import java.util.ArrayList;
import java.util.List;

public class InsightsUpdateManager {

    public static final String TRANSFER_EDUCATION_LOGIN_COUNT = "transfer_education_login_count";
    private List<InsightsUpdates> insightsUpdatesList;
    private Context context;

    public InsightsUpdateManager(Context context) {
        this.context = context;
        insightsUpdatesList = new ArrayList<InsightsUpdates>();
    }

    private void setData() {
        insightsUpdatesList.add(new InsightsUpdates(context.getString(R.string.transfer_fund),
                context.getString(R.string.funds_will_be_deducted)));
    }

    /**
     * Views are inflated with attachToRoot false, so parentView only supplies layout params. The
     * list is never cleared, so a second call adds duplicate rows.
     */
    public void addViews(LayoutInflater layoutInflater, View parentView, LinearLayout parent) {
        for (InsightsUpdates updates : insightsUpdatesList) {
            View insightsView = layoutInflater.inflate(R.layout.insights_layout_item, (ViewGroup) parentView, false);
            TextView titleTextview = insightsView.findViewById(R.id.title);
            TextView descTextview = insightsView.findViewById(R.id.description);
            titleTextview.setText(updates.getTitle());
            descTextview.setText(updates.getDescription());
            parent.addView(insightsView);
        }
    }

    public boolean isShownTransferEducation() {
        // Shown when count ≥ limit: with a limit of 3 and a count of 3 the card is added and the
        // counter drops to 0, so three more logins are needed before it qualifies again. Each
        // passing call appends another card.
        if (getLoginCount() >= BuildManager.getTransferEducationLimit() && Utils.isEligibleForC_2_B && context.getText(R.string.appKey).toString().equalsIgnoreCase(Constant.RELIA_CARD_ORG)) {
            new SharedPreferenceHelper(context).saveValues(TRANSFER_EDUCATION_LOGIN_COUNT, 0);
            insightsUpdatesList.add(new InsightsUpdates(context.getString(R.string.transfer_fund),
                    context.getString(R.string.funds_will_be_deducted)));
            return true;
        }

        return false;
    }


    public int getListSize(){
        return insightsUpdatesList.size();
    }

    public boolean isShownCard2BankFee() {
        // The flag is a static in Utils and is cleared here, so within one process the card
        // appears once unless something sets the flag back to true.
        if (Utils.is_C_2_B_FEE_SHOW_INFO && Utils.isEligibleForC_2_B && context.getText(R.string.appKey).toString().equalsIgnoreCase(Constant.RELIA_CARD_ORG)) {
            Utils.is_C_2_B_FEE_SHOW_INFO = false;
            insightsUpdatesList.add(new InsightsUpdates(context.getString(R.string.did_you_know_title),
                    context.getString(R.string.your_program_offers_2_free)));
            return true;
        }

        return false;
    }

    private int getLoginCount() {
        SharedPreferenceHelper helper = new SharedPreferenceHelper(context);

        return helper.getIntValue(TRANSFER_EDUCATION_LOGIN_COUNT);
    }

    /**
     * Static so that it can run without an instance, for example at login. The value is a
     * read-add-save sequence on the same key that getLoginCount reads.
     */
    public static void incrementLoginCount(Context context) {
        SharedPreferenceHelper helper = new SharedPreferenceHelper(context);
        int count = helper.getIntValue(TRANSFER_EDUCATION_LOGIN_COUNT) + 1;

        helper.saveValues(TRANSFER_EDUCATION_LOGIN_COUNT, count);
    }

    private static class InsightsUpdates {
        private String title;
        private String description;

        InsightsUpdates(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }


}
