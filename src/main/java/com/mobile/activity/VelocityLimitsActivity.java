/*
 * Shows the card's transaction limits, fetched from the server. onCreate binds the views and calls
 * getVelocityLimitsProgramDetails. That shows a blocking progress dialog and queues a Retrofit
 * request keyed by Utils.CONST_CARD_ID and the current language. When the body's status is "true",
 * the callback fills each limit with formatted counts and amounts, and shows the bill-pay block
 * only when the response allows it. An unsuccessful response or a transport failure goes to
 * showErrorDialog, which closes the progress dialog and shows an error whose button leaves the
 * screen.
 */
package com.mobile.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.VelocityLimitsResponseList;
import com.lanvovik.portal.network.NetworkClient;
import com.lanvovik.portal.util.TopUtilityFragmentIcon;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VelocityLimitsActivity extends TopUtilityFragmentIcon {
    TextView maximumCardBalance, effectiveDate, maxDailyDebits, purchasesTransactionDetails, tellerCashWithdrawals, maximumDailyCredits, billPayTransactionLimit, atmWithDrawals;
    LinearLayout transactionLimitLayout, billPayLayout;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // back and btnSlide are inherited from TopUtilityFragmentIcon; they are used only after
        // initializeMenu runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insights_velocity_limits);
        initializeMenu(getString(R.string.transaction_limits_title));
        btnSlide.setVisibility(View.GONE);
        maximumCardBalance = findViewById(R.id.maximum_card_balance);
        effectiveDate = findViewById(R.id.effective_date);
        maxDailyDebits = findViewById(R.id.max_daily_debits);
        purchasesTransactionDetails = findViewById(R.id.purchases_transaction_details);
        tellerCashWithdrawals = findViewById(R.id.teller_cash_withdrawals);
        maximumDailyCredits = findViewById(R.id.maximum_daily_credits);
        billPayTransactionLimit = findViewById(R.id.bill_pay_transaction_limit);
        billPayLayout = findViewById(R.id.bill_pay_transaction_layout);
        atmWithDrawals = findViewById(R.id.atm_withdrawals);
        transactionLimitLayout = findViewById(R.id.velocity_layout);
        // The request starts before the back listener is attached. Retrofit on Android delivers
        // the callbacks on the main thread, so they can touch the views directly.
        getVelocityLimitsProgramDetails();

        //On Click of Back button
        InstrumentationCallbacks.setOnClickListenerCalled(back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void getVelocityLimitsProgramDetails() {
        // The progress dialog must exist before the call is queued, because both callback paths
        // cancel the dialog field.
        showProgressDialog();
        AppDynamicsManager.reportMetric(AppDynamicsConstants.TRANSACTION_REQUESTED, 1L);
        Call<VelocityLimitsResponseList> dynamicInsightCall = NetworkClient.getInstance().getService().getVelocityLimitsRules(Utils.CONST_CARD_ID, Utils.getCurrentLanguage(this));
        dynamicInsightCall.enqueue(new Callback<VelocityLimitsResponseList>() {

            @Override
            public void onResponse(Call<VelocityLimitsResponseList> call, Response<VelocityLimitsResponseList> response) {
                // Success needs a non-null body and a status exactly equal to "true",
                // case-sensitive. An HTTP error code gives a null body and falls to the error
                // branch.
                if (response.body() != null && (response.body().getResponseStatus().equals("true"))) {
                    transactionLimitLayout.setVisibility(View.VISIBLE);
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.TRANSACTION_SUCCESS, 1L);
                    // The progress dialog closes before the fields are filled; from here on only
                    // view updates remain.
                    dialog.cancel();
                    // Amounts arrive as ints and are turned into strings for Utils.formatAmount.
                    maximumCardBalance.setText(Utils.formatAmount(Integer.toString(response.body().getVelocityRules().getMaxCardBalance())));
                    SimpleDateFormat mdyFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Calendar mSmallCalendar = Calendar.getInstance();
                    // The calendar is set to today's year, month and day through the Utils
                    // helpers, so the label reads "as of" followed by today in MM/dd/yyyy form.
                    mSmallCalendar.set(Utils.getCurrentYear(mSmallCalendar), Utils.getCurrentMonth(mSmallCalendar), Utils.getCurrentDate(mSmallCalendar));
                    effectiveDate.setText(getString(R.string.as_of) + " " + mdyFormat.format(mSmallCalendar.getTime()));
                    // Each format string takes a count and a formatted amount. The daily-credits
                    // string below also takes the point-of-sale credit count as a third argument.
                    maxDailyDebits.setText(getString(R.string.maximum_daily_debits_value, response.body().getVelocityRules().getMaxDailyDebitCount(), Utils.formatAmount(Integer.toString(response.body().getVelocityRules().getMaxDailyDebitAmount()))));
                    purchasesTransactionDetails.setText(getString(R.string.purchases_transaction_details, response.body().getVelocityRules().getMaxPosDebitCountPerDay(), Utils.formatAmount(Integer.toString(response.body().getVelocityRules().getMaxPosDebitAmountPerTransaction()))));
                    tellerCashWithdrawals.setText(getString(R.string.teller_cash_withdrawals_amount, response.body().getVelocityRules().getMaxDailyCashAdvanceCount(), Utils.formatAmount(Integer.toString(response.body().getVelocityRules().getMaxDailyCashAdvanceAmount()))));
                    maximumDailyCredits.setText(getString(R.string.maximum_daily_credits_value, response.body().getVelocityRules().getMaxDailyCreditCount(), Utils.formatAmount(Integer.toString(response.body().getVelocityRules().getMaxDailyCreditAmount())), response.body().getVelocityRules().getMaxPosCreditCountPerDay()));
                    atmWithDrawals.setText(getString(R.string.atm_withdrawals, response.body().getVelocityRules().getMaxDailyAtmCoinstarDebitCount(), Utils.formatAmount(Integer.toString(response.body().getVelocityRules().getMaxAtmCoinstarDebitAmountPerDay()))));
                    // The bill-pay values come from the top level of the body, not from
                    // getVelocityRules. The layout is changed only when getShowBillPay is true;
                    // otherwise it keeps the visibility the layout gives it.
                    if (response.body().getShowBillPay()) {
                        billPayLayout.setVisibility(View.VISIBLE);
                        billPayTransactionLimit.setText(getString(R.string.bill_pay_trasanction_values, response.body().getMaxBillPayPerDayCount(), Utils.formatAmount(Integer.toString(response.body().getMaxBillPayPerDayAmount())), response.body().getMaxBillPayPerWeekCount(), Utils.formatAmount(Integer.toString(response.body().getMaxBillPayPerWeekAmount())), response.body().getMaxBillPayPerMonthCount(), Utils.formatAmount(Integer.toString(response.body().getMaxBillPayPerMonthAmount()))));
                    }
                } else {
                    // This branch sends no success metric. It reports the failure with the body's
                    // error code, or "" when there is no body.
                    showErrorDialog(getString(R.string.NETWORK_ERROR));
                    HashMap<String, Object> info = new HashMap<>();
                    info.put("messageString", AppDynamicsConstants.DYNAMIC_INSIGHTS_FAILED);
                    info.put("errorCode", response.body() != null ? response.body().getErrorCode() : "");
                    info.put("appForeground", !UrlConstant.isInBackground);
                    AppDynamicsManager.reportError(info, AppDynamicsConstants.TRANSACTION__FAILED, 1);
                }
            }

            @Override
            public void onFailure(Call<VelocityLimitsResponseList> call, Throwable t) {
                // A transport failure shows NETWORK_FAILED rather than NETWORK_ERROR and reports
                // the throwable itself.
                showErrorDialog(getString(R.string.NETWORK_FAILED));
                AppDynamicsManager.reportMetric(AppDynamicsConstants.TRANSACTION__FAILED, 1L);
                AppDynamicsManager.reportNetworkError(t, 1);
            }
        });
    }

    private void showProgressDialog() {
        // A new dialog is created on each call and replaces the field that showErrorDialog and
        // onResponse cancel.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The progress dialog is cancelled first. The error dialog is non-cancelable, so only its
     * button closes it, and that button also calls onBackPressed to leave the screen. Any
     * exception while building or showing the dialog is caught and printed.
     */
    private void showErrorDialog(String errorMessage) {
        try {
            dialog.cancel();
            final Dialog showDialog = new Dialog(this);
            showDialog.setContentView(R.layout.error_dialog);
            showDialog.setCancelable(false);
            showDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            ((TextView) showDialog.findViewById(R.id.title))
                    .setText(getString(R.string.ERROR));
            ((TextView) showDialog.findViewById(R.id.body))
                    .setText(errorMessage);
            InstrumentationCallbacks.setOnClickListenerCalled((Button) showDialog.findViewById(R.id.button4), new View.OnClickListener() {

                public void onClick(View v) {
                    showDialog.dismiss();
                    onBackPressed();
                }
            });
            showDialog.cancel();
            showDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
