/*
 * Shows a confirmation screen for a card-to-bank transfer and, when the user confirms, sends the
 * transfer to the server and reacts to the reply. onCreateView reads the transfer details from the
 * fragment arguments into fields and shows them. The confirm button starts postData, which calls
 * Card_to_Bank_Transfer on a background thread to post those fields as a form and parse the JSON
 * reply into a RestResponse. transferFund then handles that reply on the UI thread. Shared static
 * state in Utils supplies the card id and session values and receives the new session key and
 * balances, so onCreateView must run before the button can start a request.
 */
package com.mobile.fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.lanvovik.portal.model.RestResponseNickName;
import com.lanvovik.portal.util.SecurityOverride;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

public class CardtoBankConfirmation extends Fragment {
    String cardNumber;
    String lastName;
    /**
     * Copied from the arguments; when false and a nick name is given, updateNickName adds a new
     * nick name record.
     */
    boolean isNickNameinDB;
    String memoFrom;
    String memoTo;
    /**
     * Holds the formatted amount for display until Card_to_Bank_Transfer replaces it with the
     * unformatted value it sends.
     */
    @Nullable
    String amoutTransfer;
    Button sendMoney;
    TextView cardId_textview,routing_tv;
    TextView lastName_textview, amoutTransfer_textview, memo_textview,remembr_lable;
    static Calendar calendarcurrent;
    static List<RestResponseCardTransaction> Transactions;
    String routingNumber;
    String SessionKey;
    SharedPreferences settings;
    /**
     * Null when no nick name was passed; the remember row is then hidden and the null value is
     * still posted as the nickName form field.
     */
    String nickName= null;
    RelativeLayout remem_parent;
    Tracker mTracker;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Assumes the application object is a UrlConstant, which supplies the analytics tracker;
        // any other application class throws ClassCastException here.
        UrlConstant application = (UrlConstant) getActivity().getApplicationContext();

        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Card To Bank Confirmation Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        View v = inflater.inflate(R.layout.cardtobanktransferconfirm, container, false);

        TextView descLbl =(TextView)v.findViewById(R.id.fee_lable1);
        TextView feeTV =(TextView)v.findViewById(R.id.fee);
        // The fee description text is picked by the app's language setting: English unless Spanish
        // is selected.
        if(!Utils.isSpanishSelected(getActivity())){
            descLbl.setText(Utils.c2bTransferDesc);
        }else{
            descLbl.setText(Utils.c2bTransferDescSpanish);
        }

        // The fee row is filled only when a fee has been loaded; a formatting exception is printed
        // and leaves the layout's default text in place.
        if(Utils.c2bTransferFee != null) {
            try {
                feeTV.setText(Utils.formatAmountSigned(Utils.c2bTransferFee));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Utils.setBodyHeight(v, false,false);
        Utils.mainTabActivity.setTitleForFeatures(getActivity().getText(R.string.CARD_TO_BANK_TRANSFER_PAGE_HEADER).toString());
        SubTabFragment.subTab.setVisibility(View.GONE);
        Utils.hideTabBar();

        // Assumes the arguments bundle is present and holds every key below; a missing "memo"
        // leaves memoFrom null and the length check below throws.
        Bundle bundle = getArguments();
        cardNumber = bundle.getString("cardNumber");
        lastName = bundle.getString("lastName");
        amoutTransfer = bundle.getString("amoutTransfer");
        memoFrom = bundle.getString("memo");
        routingNumber = bundle.getString("routing");
        nickName =bundle.getString("nickName");
        isNickNameinDB = bundle.getBoolean("isNickNameinDB");

        // memoFrom is what the screen shows, while memoTo is what gets posted. When
        // Utils.defaultMemoInserted is set, memoTo becomes the TRANSFER_FROM text followed by the
        // user's first and last name instead of the typed memo. The flag is then cleared so the
        // next transfer starts without it.
        if(!Utils.defaultMemoInserted){
            memoTo = bundle.getString("memo");
        }else
            memoTo = (getText(R.string.TRANSFER_FROM))+" "+Utils.CONST_USER_FIRST_NAME+" "+Utils.LASTNAME;
        Utils.defaultMemoInserted=false;

        if(memoFrom.length() == 0)
            memoFrom = "";

        cardId_textview = (TextView) v.findViewById(R.id.card_number);
        routing_tv = (TextView) v.findViewById(R.id.routing_number);
        lastName_textview = (TextView) v.findViewById(R.id.last_name);
        amoutTransfer_textview = (TextView) v.findViewById(R.id.amount);
        memo_textview = (TextView) v.findViewById(R.id.lable);
        remembr_lable =  (TextView) v.findViewById(R.id.remembr_lable);
        remem_parent =  (RelativeLayout) v.findViewById(R.id.remem_parent);

        cardId_textview.setText(cardNumber);
        routing_tv.setText(routingNumber);
        lastName_textview.setText(lastName);
        amoutTransfer_textview.setText(amoutTransfer);
        memo_textview.setText(memoFrom);
        // With no nick name the whole remember row is hidden; otherwise only its label shows the
        // nick name.
        if(nickName == null){
            remem_parent.setVisibility(View.GONE);
        }else
            remembr_lable.setText(nickName);
        boolean isNickNameinDb = isNickNameinDB;
        sendMoney = (Button) v.findViewById(R.id.submit);

        sendMoney.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("UI_BUTTON_CLICKS").setAction("BUTTON_PRESS").setLabel("CONFIRM_BUTTON").build());
                // The wait dialog stays up until transferFund removes managed dialog 0 when the
                // reply arrives.
                Utils.showWaitDialog(getActivity());
                String urls[] = { Constant.CARD_TO_BANK_TRANSFER_URL};
                // Runs the request off the UI thread; only the first URL in the array is used by
                // doInBackground.
                new postData().execute(urls);

            }});
        return v;
    }



    /**
     * Builds the form body from the fields set in onCreateView, plus the card id and session
     * values from Utils. It posts the form synchronously and returns the reply parsed by Gson. It
     * must not run on the UI thread. IOException, IllegalStateException and Gson's
     * JsonParseException pass to the caller.
     */
    @Nullable
    public RestResponse Card_to_Bank_Transfer( String url) throws IllegalStateException, IOException {

        if(cardNumber.length() == 0)
            cardNumber = "";
        if(lastName.length() == 0)
            lastName = "";
        // An empty amount is sent as is; otherwise the field is overwritten with the unformatted
        // amount, so after this call it no longer holds the display text.
        if(amoutTransfer.length() == 0)
            amoutTransfer = "";
        else
            amoutTransfer = Utils.UnformatAmount(amoutTransfer);

        DefaultHttpClient client_two = SecurityOverride.getHttpClient(getActivity());
        HttpPost getrequest = new HttpPost(url);
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(9);
        nameValuePair.add(new BasicNameValuePair("fromCardId",Utils.CONST_CARD_ID));
        nameValuePair.add(new BasicNameValuePair("fundAmt", amoutTransfer));
        nameValuePair.add(new BasicNameValuePair("accountName", lastName));
        nameValuePair.add(new BasicNameValuePair("accountNumber",cardNumber));
        nameValuePair.add(new BasicNameValuePair("nickName",nickName));
        nameValuePair.add(new BasicNameValuePair("routingNumber",routingNumber));
        nameValuePair.add(new BasicNameValuePair("bankAccountTypeCode", "C"));
        nameValuePair.add(new BasicNameValuePair("memo",memoTo));
        nameValuePair.add(new BasicNameValuePair(Constant.SESSION_KEY, Utils.sessionKey));
        nameValuePair.add(new BasicNameValuePair(Constant.JSESSIONID, Utils.jsessionId));
        getrequest.setEntity(new UrlEncodedFormEntity(nameValuePair));
        // Sets the socket read timeout in milliseconds, so a server that stops answering ends in
        // an IOException instead of blocking the task.
        getrequest.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(Constant.serverTimeout));
        HttpResponse response = InstrumentationCallbacks.
                execute(client_two, getrequest);
        // The finally block closes the response stream whether parsing returns normally or throws.
        InputStream is = response.getEntity().getContent();
        try {
            Gson g = new Gson();
            RestResponse objRestResponse = g.fromJson(new InputStreamReader(is),
                    RestResponse.class);

            return objRestResponse;
        } finally {
            is.close();
        }

    }
    /**
     * Carries one transfer request from a worker thread back to the UI thread; the result is null
     * on any caught failure.
     */
    private class postData extends AsyncTask<String, Integer, RestResponse> {

        @Nullable
        @Override
        protected RestResponse doInBackground(String... urls) {


            // IllegalStateException, IOException and a reply that isn't JSON are reported and
            // turned into a null result, which transferFund shows as a network error.
            try {
                return Card_to_Bank_Transfer(urls[0]);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                AppDynamicsManager.reportNetworkError(e, 1);
            } catch (IOException e) {
                e.printStackTrace();
                AppDynamicsManager.reportNetworkError(e, 1);
            } catch (JsonParseException e) {
                e.printStackTrace();
                AppDynamicsManager.reportNetworkError(e, 1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(RestResponse result) {
            // Any exception while updating the UI is printed, so a failure here does not end the
            // activity, and shows the network error while the screen is still attached.
            try {
                transferFund(result);
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null)
                    Utils.showErrorDialog(getActivity(), getText(R.string.NETWORK_ERROR).toString());
            }
        }
    }
    /**
     * Chooses the outcome from the reply, comparing the authStatus and responseStatus strings
     * without regard to case. A null reply means a network error. When authStatus is "false", the
     * server message is shown and reported. When it is "true", responseStatus decides between
     * failure and success. Any other authStatus only removes the dialog. A null authStatus throws
     * a NullPointerException, which onPostExecute turns into the network error dialog.
     */
    public void transferFund(@Nullable RestResponse restResponse) {


        // The wait dialog is removed only while the fragment is still attached to an activity.
        if(getActivity()!=null)
            getActivity().removeDialog(0);
        if (restResponse == null) {
            AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToBankTransferNetFail,1L);

            Utils.showErrorDialog(getActivity(),getText(R.string.NETWORK_ERROR).toString());
        } else if (restResponse.getAuthStatus()
                .equalsIgnoreCase("false")) {
            AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToBankTransferFail,1L);

            Utils.showErrorDialog(getActivity(), restResponse.getMessageString());
            try {
                HashMap<String, Object> eventData = new HashMap<String, Object>();
                eventData.put("messageString", restResponse.getMessageString());
                eventData.put("authStatus", restResponse.getAuthStatus());
                eventData.put("responseStatus", restResponse.getResponseStatus());
                eventData.put("appForeground", !UrlConstant.isInBackground);
                eventData.put("requestUrl", Constant.CARD_TO_BANK_TRANSFER_URL);
                AppDynamicsManager.reportError(eventData, restResponse.getMessageString(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (restResponse.getAuthStatus()
                .equalsIgnoreCase("true")) {
            // The new session key is stored before responseStatus is checked, so a rejected
            // transfer still updates Utils.sessionKey.
            Utils.sessionKey = restResponse.getSessionkey();
            if (restResponse.getResponseStatus().equalsIgnoreCase("false")) {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToBankTransferFail, 1L);

                try {
                    HashMap<String, Object> eventData = new HashMap<String, Object>();
                    eventData.put("messageString", restResponse.getMessageString());
                    eventData.put("authStatus", restResponse.getAuthStatus());
                    eventData.put("responseStatus", restResponse.getResponseStatus());
                    eventData.put("appForeground", !UrlConstant.isInBackground);
                    eventData.put("requestUrl", Constant.CARD_TO_BANK_TRANSFER_URL);
                    AppDynamicsManager.reportError(eventData, restResponse.getMessageString(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After the error dialog the screen goes back, returning the user to the previous
                // step.
                Utils.showErrorDialog(getActivity(), restResponse.getMessageString());
                Utils.mainTabActivity.onBackPressed();
            } else if (restResponse.getResponseStatus().equalsIgnoreCase("true")) {
                AppDynamicsManager.reportMetric(AppDynamicsConstants.CardToBankTransferSuccess, 1L);

                boolean isLoggerenable=Constant.LOGGER_ENABLED;
                // Stores the balances from the reply in Utils so that later screens can read them.
                Utils.cardBalance = restResponse.getCardBalance();

                Utils.savingsBalance = restResponse.getSavingBalance();

                mTracker.setScreenName("Card To Bank Successful Screen");
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                // The success screen gets an empty bundle and takes its place in the fund_parent
                // container. It is added to the back stack, so Back returns to this confirmation.
                final Fragment cardB = new CardtoCardTransferSuccess();
                Bundle bundle = new Bundle();
                cardB.setArguments(bundle);
                final FragmentTransaction transaction =
                        getActivity().getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.fund_parent, cardB);
                transaction.addToBackStack(null);
                transaction.commit();



            }
        }
    }
    /**
     * Appends a new nick name entry to the shared FundTransfer.toList list only when a nick name
     * was given and isNickNameinDB is false. The entry uses the C2B type, the account number and
     * name, and the routing number.
     */
    private void updateNickName(){
        if(nickName!=null){
            if(!isNickNameinDB){
                RestResponseNickName restResponseNickName = new RestResponseNickName();
                restResponseNickName.setNickNameType(getText(R.string.C2B).toString());
                restResponseNickName.setAcctNumInBank(cardNumber);
                restResponseNickName.setAcctNameInBank(lastName);
                restResponseNickName.setNickName(nickName);
                restResponseNickName.setNickName(true);
                restResponseNickName.setNickNameSavd(true);
                restResponseNickName.setRoutingNumber(routingNumber);
                FundTransfer.toList.getRestResponseNickNameList().add(restResponseNickName);
            }
        }
    }
}
