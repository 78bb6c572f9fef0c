/*
 * Shows the source, destination and amount for a card and savings transfer and sends it when the
 * user confirms. The click starts the postData task, which posts a URL-encoded form to the URL
 * constant for the chosen direction. The JSON reply is parsed into a RestResponse. Back on the
 * main thread, transferFund branches on authStatus and then responseStatus to show an error, go
 * back, or record the new balances and open the success screen. The request reads the card id and
 * session values held in Utils, and an authenticated reply writes a new sessionKey back there.
 */
package com.mobile.fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.RestResponse;
import com.lanvovik.portal.model.RestResponseCardTransaction;
import com.lanvovik.portal.util.SecurityOverride;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mobile.CardConnect.R;
import com.mobile.activity.SubTabFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SavingsTransferConfirmation extends Fragment {

    static Calendar calendarcurrent;
    static List<RestResponseCardTransaction> Transactions;
    TextView cardId_textview;
    TextView lastName_textview;
    TextView amoutTransfer_textview;
    String screenName;
    @Nullable
    String amoutTransfer;
    SharedPreferences settings;
    String SessionKey;
    Tracker mTracker;
    String screenNameConfirmation;
    Button sendMoney;
    boolean transferType;
    String transferTo;
    String transferFrom;


    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getActivity() != null) {
            UrlConstant application = (UrlConstant) getActivity().getApplicationContext();
            Tracker mTracker = application.getDefaultTracker();
            this.mTracker = mTracker;
        }
        View view = inflater.inflate(R.layout.cardtosavingstransferconfirm, container, false);
        Utils.setBodyHeight(view, false, false);

        Bundle b = this.getArguments();
        // Both the main tab bar and the sub tab are hidden while this screen is shown.
        Utils.hideTabBar();
        SubTabFragment.subTab.setVisibility(View.GONE);
        // This is the formatted text passed by SavingsTransfer. It is shown as is and only
        // unformatted just before posting.
        this.amoutTransfer = b.getString("amoutTransfer");
        this.transferType = b.getBoolean(Constant.CARD_TO_SAVINGS_TRANSFER);
        // The direction flag decides which side is labelled with the card's last digits, which
        // page title is set and which analytics screen names are used.
        if (this.transferType == true) {
            this.screenNameConfirmation = "Card To Saving Confirmation Screen";
            this.screenName = "Card To Saving Successful Screen";
            this.transferTo = FundTransfer.SAVINGS;
            this.transferFrom = getText(R.string.CARD_ENDING) + Utils.lastDigit;
            Utils.mainTabActivity.setTitleForFeatures(getActivity().getText(R.string.CARD_TO_SAVING_TRANSFER_PAGE_TITLE).toString());
        } else {
            this.screenNameConfirmation = "Saving To Card Confirmation Screen";
            this.screenName = "Saving To Card Successful Screen";
            this.transferTo = getText(R.string.CARD_ENDING) + Utils.lastDigit;
            this.transferFrom = FundTransfer.SAVINGS;
            Utils.mainTabActivity.setTitleForFeatures(getActivity().getText(R.string.SAVING_TO_CARD_TRANSFER_PAGE_TITLE).toString());

        }

        // The confirmation screen view is sent here. The screenName field is kept for the success
        // screen in transferFund.
        this.mTracker.setScreenName(screenNameConfirmation);
        this.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // By what the code sets, cardId_textview shows the destination and lastName_textview shows
        // the source.
        this.cardId_textview = view.findViewById(R.id.input_transfer_to);
        this.lastName_textview = view.findViewById(R.id.input_from);
        this.amoutTransfer_textview = view.findViewById(R.id.amount);
        this.cardId_textview.setText(this.transferTo);
        this.lastName_textview.setText(this.transferFrom);
        this.amoutTransfer_textview.setText(this.amoutTransfer);
        sendMoney = (Button) view.findViewById(R.id.submit);
        InstrumentationCallbacks.setOnClickListenerCalled(sendMoney, new View.OnClickListener() {
            public void onClick(View v) {
                SavingsTransferConfirmation.this.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UI_BUTTON_CLICKS")
                        .setAction("BUTTON_PRESS")
                        .setLabel("CONTINUE_BUTTON").build());
                // The wait dialog stays up until the reply is handled in transferFund.
                Utils.showWaitDialog(SavingsTransferConfirmation.this.getActivity());
                if (SavingsTransferConfirmation.this.transferType == true) {
                    // The argument is the request URL and becomes the HttpPost target in the
                    // perform method chosen by the same flag.
                    new postData().execute(Constant.CARD_TO_SAVINGS);
                } else {
                    new postData().execute(Constant.SAVINGS_TO_TRANSFER);
                }
            }
        });

        return view;

    }

    /**
     * Runs the blocking HTTP call off the main thread. A null result, whether from an exception or
     * an empty reply, reaches transferFund as a network failure.
     */
    private class postData extends AsyncTask<String, Integer, RestResponse> {
        @Nullable
        @Override
        protected RestResponse doInBackground(String... SavingsCardTransfer) {
            try {

                if (SavingsTransferConfirmation.this.transferType == true) {
                    return perform_C_2_S_Transfer(SavingsCardTransfer[0]);
                } else {
                    return perform_S_2_C_Transfer(SavingsCardTransfer[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is reported and swallowed, and the null result is handled in
                // onPostExecute.
                AppDynamicsManager.reportNetworkError(e,1);
                return null;
            }
        }

        @Override
        protected void onPostExecute(RestResponse result) {
            try {
                // A reply without authStatus or responseStatus, or any other exception while
                // handling it, shows the network error while the screen is still attached.
                transferFund(result);
            } catch (Exception e) {
                if (getActivity() != null)
                    Utils.showErrorDialog(getActivity(), getText(R.string.NETWORK_ERROR).toString());
            }
        }
    }

    /**
     * Posts the card to savings request with the card as fromCardId. It overwrites amoutTransfer
     * with the plain amount so the form carries no formatting.
     */
    @Nullable
    public RestResponse perform_C_2_S_Transfer(String whichTransfer)
            throws IllegalStateException, IOException {

        if (this.amoutTransfer.length() == 0) {
            this.amoutTransfer = "";
        } else {
            this.amoutTransfer = Utils.UnformatAmount(this.amoutTransfer.toString());
        }

        DefaultHttpClient httpClient;
        // The HTTP client comes from SecurityOverride for the current activity.
        httpClient = SecurityOverride.getHttpClient(getActivity());
        HttpPost httpPost = new HttpPost(whichTransfer);
        List<NameValuePair> nameValuePairs;

        // The four form fields are the card id, the amount and the two session values held in
        // Utils.
        nameValuePairs = new ArrayList<NameValuePair>(4);
        nameValuePairs.add(new BasicNameValuePair("fromCardId", Utils.CONST_CARD_ID));
        nameValuePairs.add(new BasicNameValuePair("fundAmt", this.amoutTransfer));
        nameValuePairs.add(new BasicNameValuePair("sessionKey", Utils.sessionKey));
        nameValuePairs.add(new BasicNameValuePair("JSESSIONID", Utils.jsessionId));
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        // set time out for socket
        httpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(Constant.serverTimeout));

        HttpResponse response;
        // Executes through InstrumentationCallbacks so the AppDynamics agent sees the call, and
        // this blocks until the reply or the socket timeout.
        response = InstrumentationCallbacks.execute(httpClient, httpPost);
        InputStream in = response.getEntity().getContent();
        // Gson returns null for an empty body, which transferFund treats as a network error.
        RestResponse obj = new Gson().fromJson(new InputStreamReader(in), RestResponse.class);
        return obj;
    }

    /**
     * Same request as the card to savings method, but sent to the savings to card URL with the
     * card as toCardId.
     */
    @Nullable
    public RestResponse perform_S_2_C_Transfer(String whichTransfer)
            throws IllegalStateException, IOException {
        if (this.transferTo.length() == 0) {
            this.transferTo = "";
        }
        if (this.transferFrom.length() == 0) {
            this.transferFrom = "";
        }
        if (this.amoutTransfer.length() == 0) {
            this.amoutTransfer = "";
        } else {
            this.amoutTransfer = Utils.UnformatAmount(this.amoutTransfer.toString());
        }

        DefaultHttpClient httpClient;
        httpClient = SecurityOverride.getHttpClient(getActivity());
        HttpPost httpPost = new HttpPost(whichTransfer);
        List<NameValuePair> nameValuePairs;

        nameValuePairs = new ArrayList<NameValuePair>(7);
        nameValuePairs.add(new BasicNameValuePair("toCardId", Utils.CONST_CARD_ID));
        nameValuePairs.add(new BasicNameValuePair("fundAmt", this.amoutTransfer));
        nameValuePairs.add(new BasicNameValuePair("sessionKey", Utils.sessionKey));
        nameValuePairs.add(new BasicNameValuePair("JSESSIONID", Utils.jsessionId));
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        // set time out for socket
        httpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(Constant.serverTimeout));

        HttpResponse response;
        response = InstrumentationCallbacks.execute(httpClient, httpPost);
        InputStream in = response.getEntity().getContent();
        RestResponse obj = new Gson().fromJson(new InputStreamReader(in), RestResponse.class);
        return obj;
    }

    /**
     * Handles a reply on the main thread. A null reply counts as a network failure. An authStatus
     * of "false" shows the server message and reports it. An authStatus of "true" stores the new
     * session key and then checks responseStatus. For any other authStatus value, only the dialog
     * removal happens.
     */
    public void transferFund(@Nullable RestResponse responceFTMobile) {
        if (getActivity() != null) {
            getActivity().removeDialog(0);
        }

        if (responceFTMobile == null) {

            if (this.transferType == true) {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToSavingsTransferNetFail,1L);
            } else {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.SavingsToCardTransferNetFail,1L);
            }
            Utils.showErrorDialog(getActivity(), getText(R.string.NETWORK_ERROR).toString());
        } else if (responceFTMobile.getAuthStatus().equalsIgnoreCase("false")) {
            // The server's own message is shown, and the same fields go to AppDynamics as an error
            // report with a failure metric for the direction.
            Utils.showErrorDialog(getActivity(), responceFTMobile.getMessageString());

            //data for app-dynamics
            HashMap<String, Object> data = new HashMap<>();
            data.put("messageString", responceFTMobile.getMessageString());
            data.put("authStatus", responceFTMobile.getAuthStatus());
            data.put("responseStatus", responceFTMobile.getResponseStatus());
            // Records whether the app was in the foreground when the rejection arrived.
            data.put("appForeground", !UrlConstant.isInBackground);

            if (this.transferType == true) {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToSavingsTransferFail,1L);
                // The request URL is added so the report shows which direction failed.
                data.put("requestUrl", Constant.CARD_TO_SAVINGS);
            } else {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.SavingsToCardTransferFail,1L);
                data.put("requestUrl", Constant.SAVINGS_TO_TRANSFER);
            }
            //report error
            AppDynamicsManager.reportError(data, responceFTMobile.getMessageString(),1);

        } else if (responceFTMobile.getAuthStatus().equalsIgnoreCase("true")) {
            // The session key is replaced before responseStatus is checked, so later requests use
            // the new key even after a failed transfer.
            Utils.sessionKey = responceFTMobile.getSessionkey();
            if (responceFTMobile.getResponseStatus().equalsIgnoreCase("false")) {
                Utils.showErrorDialog(getActivity(),
                        responceFTMobile.getMessageString());
                // After the message, the activity goes back from this confirmation screen.
                Utils.mainTabActivity.onBackPressed();
            } else if (responceFTMobile.getResponseStatus().equalsIgnoreCase("true")) {
                if (this.transferType == true) {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToSavingsTransferSuccess,1L);

                } else {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.SavingsToCardTransferSuccess,1L);
                }
                // The balances are kept before the success screen opens, as in card to card, so a
                // screen that is gone by now still leaves them updated.
                Utils.savingsBalance = responceFTMobile.getSavingBalance();
                Utils.cardBalance = responceFTMobile.getCardBalance();
                // The success screen view uses the name chosen for the direction in onCreateView.
                this.mTracker.setScreenName(this.screenName);
                this.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                // The success screen gets an empty argument bundle and takes this screen's place
                // in fund_parent, with a back stack entry.
                Fragment fragment = new CardtoCardTransferSuccess();
                Bundle data = new Bundle();
                fragment.setArguments(data);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fund_parent, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    }
}
