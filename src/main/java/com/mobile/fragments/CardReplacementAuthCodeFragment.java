/*
 * Collects the one-time code for a card replacement, checks it with the server and, once it is
 * accepted, places the replacement order and moves to the status screen. onCreateView reads the
 * eligibility reply from the activity-scoped CardReplacementViewModel and starts the SMS
 * user-consent listener. The Continue button runs authCodeSubmitCall, whose success path calls
 * orderCardReplacement, which posts the order reply into the same view model before
 * CardReplacementStatus replaces this screen. Both calls read and update the static session values
 * in Utils, so each request carries the ids the previous reply returned. onStart and onStop pair
 * the SMS receiver's registration, and onActivityResult copies a code found in a consented SMS
 * into the input field.
 */
package com.mobile.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.cyrator.activity.CardReplacementActivity;
import com.cyrator.fragment.CardReplacementStatus;
import com.cyrator.model.CardEligibilityResponse;
import com.cyrator.model.ReplacementOrderStatusResponse;
import com.cyrator.viewmodel.CardReplacementViewModel;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.ReplacementMFAResponse;
import com.lanvovik.portal.network.NetworkClient;
import com.lanvovik.portal.util.SmsBroadcastReceiver;
import com.lanvovik.portal.util.Utils;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mobile.CardConnect.R;

import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardReplacementAuthCodeFragment extends Fragment {
    RelativeLayout tabBar;
    CheckBox save_autkey;
    EditText auth_Key;
    TextView textView;
    /**
     * Request code that ties the consent screen launched by the receiver listener to the matching
     * branch in onActivityResult; any other request code is ignored there.
     */
    private static final int REQ_USER_CONSENT = 1244;
    /**
     * Holds only the latest progress dialog: showProgressDialog overwrites the reference, and the
     * result and error paths cancel whichever one it holds at that moment.
     */
    private ProgressDialog dialog;
    Button Continue;
    private CardReplacementViewModel cardReplacementViewModel;
    /**
     * Eligibility reply read once, when the view is created; its replacement reason picks the
     * metric names and is sent with the order.
     */
    private CardEligibilityResponse cardEligibilityResponse;
    /**
     * Replaced in each onStart, so the instance onStop unregisters is the one most recently
     * registered.
     */
    SmsBroadcastReceiver smsBroadcastReceiver;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.multifactorauthentication, container, false);
        save_autkey = (CheckBox) rootView.findViewById(R.id.save_autkey);
        // The shared MFA layout carries a save checkbox, a tab bar and a header text that this
        // flow hides.
        save_autkey.setVisibility(View.GONE);
        tabBar = (RelativeLayout) rootView.findViewById(R.id.tabBar);
        tabBar.setVisibility(View.GONE);
        textView = (TextView)rootView.findViewById(R.id.textView1);
        textView.setVisibility(View.GONE);
        auth_Key = (EditText) rootView.findViewById(R.id.authentication_key);
        // Scoped to the activity, so this screen gets the same view model instance that earlier
        // screens of the flow filled; requireNonNull fails at once if the fragment has no
        // activity.
        cardReplacementViewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(CardReplacementViewModel.class);
        cardEligibilityResponse = cardReplacementViewModel.getCardEligibilityResponseLiveData();
        TextView tv_contact =rootView.findViewById(R.id.tv_contact);
        // The arguments must hold FROM_EMAIL, which CardReplacementMFAFragment sets from its OTP
        // reply; the value fills the placeholder in the header string.
        String from_email = getArguments().getString(Constant.FROM_EMAIL);
        String contactValues =  String.format(getText(R.string.MFA_HEADER_CARD_REPLACE).toString(),from_email);
        tv_contact.setText(contactValues);
        // Listening starts as soon as the view is built, before the user taps Continue, so a code
        // that arrives in the meantime can be offered for consent.
        startSmsUserConsent();

        Continue = (Button) rootView.findViewById(R.id.start_login);
        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, records the tap, then validates and submits the typed
                // code.
                dismissKeyboard();
                AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementAuthCodeContinueClicked, 1);
                authCodeSubmitCall();
            }
        });
        return rootView;
    }
    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(auth_Key.getWindowToken(), 0);
    }
    private void authCodeSubmitCall() {
        // Only an empty field is rejected here; the length and format of the code are left to the
        // server.
        if (auth_Key.getText().toString().length() == 0) {
            showErrorDialog(getText(R.string.EMPTY_AUTH_KEY_ERROR_MESSAGE).toString());
        } else {
            AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementAuthCodeRequested, 1);
            showProgressDialog();
            // Sends the typed code with the current session key and session id from Utils; the
            // reply may replace both.
            NetworkClient.getInstance().getService().getOTP(Utils.CONST_CARD_ID, Utils.getCurrentLanguage(getActivity()), Utils.sessionKey,
                    Utils.jsessionId, auth_Key.getText().toString())
                    .enqueue(new Callback<ReplacementMFAResponse>() {
                        @Override
                        public void onResponse(Call<ReplacementMFAResponse> call, Response<ReplacementMFAResponse> response) {
                            // Success needs both authStatus and responseStatus to equal "true",
                            // ignoring case; a null body or either flag not "true" goes to the
                            // error branch.
                            if(response.body()!=null && response.body().getAuthStatus().equalsIgnoreCase("true") &&
                                    response.body().getResponseStatus().equalsIgnoreCase("true")) {
                                AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementAuthCodeRequestSuccess,0);
                                // jsessionId is always taken from the reply, while sessionKey
                                // changes only when the reply carries a non-empty one, so an empty
                                // key keeps the previous value.
                                Utils.jsessionId = response.body().getJSessionId();
                                if (response.body().getSessionkey().length() > 0) {
                                    Utils.sessionKey = response.body().getSessionkey();
                                }
                                // A reply that comes after the screen was destroyed has no screen
                                // to show on; the session ids above are kept.
                                if (!isAdded()) return;
                                if (dialog!=null){
                                    dialog.cancel();
                                }
                                // The order is placed only after the code is accepted, and it uses
                                // the session values stored just above.
                                orderCardReplacement();
                            } else {
                                // Gathers the failure report: the message, the error code (empty
                                // when there is no body) and whether the app was in the
                                // foreground.
                                HashMap<String,Object> error = new HashMap<>();
                                if (response.body()!=null) {
                                    showErrorDialog(response.body().getMessageString());
                                    // A reply that is authenticated but has a failed response
                                    // status still refreshes the session values, so a retry sends
                                    // the current ones.
                                    if(response.body().getAuthStatus().equalsIgnoreCase("true")) {
                                        Utils.jsessionId = response.body().getJSessionId();
                                        if (response.body().getSessionkey().length() > 0) {
                                            Utils.sessionKey = response.body().getSessionkey();
                                        }
                                    }
                                    error.put("messageString",response.body().getMessageString());
                                }else {
                                    // A missing body is shown as a network error; attachment is
                                    // checked first because getString needs an attached fragment.
                                    if (!isAdded()) return;
                                    showErrorDialog(getString(R.string.NETWORK_ERROR));
                                    error.put("messageString",getString(R.string.NETWORK_ERROR));
                                }
                                error.put("errorCode", response.body()!=null?response.body().getErrorCode():"");
                                error.put("appForeground", !UrlConstant.isInBackground);
                                AppDynamicsManager.reportError(error, AppDynamicsConstants.CardReplacementAuthCodeRequestFailed,0);
                            }
                        }
                        @Override
                        public void onFailure(Call<ReplacementMFAResponse> call, Throwable t) {
                            // Transport failures, such as no connection, a timeout or an
                            // unreadable reply, land here rather than in onResponse.
                            if (!isAdded()) return;
                            showErrorDialog(getString(R.string.NETWORK_FAILED));
                            AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementAuthCodeRequestFailedFromNet, 1);
                            AppDynamicsManager.reportNetworkError(t,1);

                        }
                    });
        }
    }
    private void orderCardReplacement() {
        // Called only from the accepted-code path; opens a fresh progress dialog for the order
        // call.
        showProgressDialog();
        // A reply without a reason counts as damaged, as on the address screen.
        String replacementReason = Objects.toString(cardEligibilityResponse.getCardReplacementReason(), "");
        // The metric family follows the reason: "LOST" in any letter case picks the lost-card
        // names, and every other value, including the empty default, picks the damaged-card ones;
        // "lost" counts as lost, "STOLEN" as damaged.
        if(replacementReason.equalsIgnoreCase("LOST")){
            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardOrderRequested,0);
        }else{
            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardOrderRequested,0);
        }
        // The order sends the raw reason from the eligibility reply, the session values from Utils
        // and whether the address was changed in this flow, as the string "true" or "false".
        NetworkClient.getInstance().getService()
                .orderCardReplacement(Utils.CONST_CARD_ID,getText(R.string.appKey).toString(),Utils.
                        getCurrentLanguage(getActivity()),getText(R.string.mobileCode).toString(),
                        cardEligibilityResponse.getCardReplacementReason(),Utils.jsessionId,Utils.sessionKey,
                        String.valueOf(CardReplacementActivity.isAddressChangedNow))
                .enqueue(new Callback<ReplacementOrderStatusResponse>() {
                    @Override
                    public void onResponse(Call<ReplacementOrderStatusResponse> call, Response<ReplacementOrderStatusResponse> response) {
                        if (!isAdded()) return;
                        // Any reply with a body leads to the status screen, whatever its
                        // responseStatus, and only the metric differs; a null body keeps the user
                        // here with an error.
                        if(response.body()!=null) {
                            if (response.body().getResponseStatus().equals("true")) {
                                if(replacementReason.equalsIgnoreCase("LOST")){
                                    AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardOrderSuccess,0);
                                }else{
                                    AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardOrderSuccess,0);
                                }
                            } else {
                                // Report building is wrapped, so an exception while reading the
                                // failed reply cannot stop the navigation below.
                                try {
                                    HashMap<String,Object> error = new HashMap<>();
                                    error.put("messageString",response.body().getMessageString());
                                    error.put("errorCode", response.body().getErrorCode());
                                    error.put("appForeground", !UrlConstant.isInBackground);
                                    if(replacementReason.equalsIgnoreCase("LOST")){
                                        AppDynamicsManager.reportError(error,AppDynamicsConstants.ReplaceLostCardOrderFailed,0);
                                    }else{
                                        AppDynamicsManager.reportError(error,AppDynamicsConstants.ReplaceDamagedCardOrderFailed,0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            ReplacementOrderStatusResponse replacementOrderStatusResponse = response.body();
                            CardReplacementViewModel cardReplacementViewModel = ViewModelProviders.
                                    of(Objects.requireNonNull(getActivity())).get(CardReplacementViewModel.class);
                            // The body reaches the status screen through a new MutableLiveData
                            // stored in the activity-scoped view model; postValue hands the value
                            // to the main thread rather than setting it at once.
                            MutableLiveData<ReplacementOrderStatusResponse> replacementOrderStatusResponseLiveData = new MutableLiveData<>();
                            replacementOrderStatusResponseLiveData.postValue(replacementOrderStatusResponse);
                            cardReplacementViewModel.setReplacementOrderLiveData(replacementOrderStatusResponseLiveData);
                            // cardType gets the raw reason from the eligibility reply, which may
                            // be null, unlike the local replacementReason.
                            cardReplacementViewModel.cardType = cardEligibilityResponse.getCardReplacementReason();
                            CardReplacementStatus cardReplacementStatus = new CardReplacementStatus();
                            // commitAllowingStateLoss lets the switch run even after the activity
                            // state has been saved, and addToBackStack lets Back return to this
                            // screen.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, cardReplacementStatus, "findThisFragment") .addToBackStack(null) .commitAllowingStateLoss();
                        }else{
                            showErrorDialog(getString(R.string.NETWORK_ERROR));
                            if(replacementReason.equalsIgnoreCase("LOST")){
                                AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardOrderNetFailed,0);
                            }else{
                                AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardOrderNetFailed,0);
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ReplacementOrderStatusResponse> call, Throwable t) {
                        // The same reason rule as the other paths picks the network-failure
                        // metric.
                        if (!isAdded()) return;
                        showErrorDialog(getString(R.string.NETWORK_FAILED));
                        if(replacementReason.equalsIgnoreCase("LOST")){
                            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardOrderNetFailed,0);
                        }else{
                            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardOrderNetFailed,0);
                        }
                        AppDynamicsManager.reportNetworkError(t,1);
                    }
                });
    }
    /**
     * Cancels any progress dialog, then shows a non-cancelable error dialog that closes only
     * through its button; any exception while building it is caught and printed, so the caller
     * goes on.
     */
    private void showErrorDialog(String message) {
        try {
            if (dialog != null) {
                dialog.cancel();
            }
            final Dialog myDialog = new Dialog(getActivity());
            myDialog.setContentView(R.layout.error_dialog);
            myDialog.setCancelable(false);
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titleTV = (TextView) myDialog.findViewById(R.id.title);
            titleTV.setText(getString(R.string.ERROR));
            TextView bodyTV = (TextView) myDialog.findViewById(R.id.body);
            bodyTV.setText(message);
            Button Btn = (Button) myDialog.findViewById(R.id.button4);
            Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                }
            });
            myDialog.cancel();
            myDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates an indeterminate, non-cancelable dialog that the back key cannot close, so the
     * result paths must cancel it.
     */
    private void showProgressDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
    private void startSmsUserConsent() {
        // Passing null as the sender lets an SMS from any number trigger the consent prompt; the
        // success and failure listeners take no action.
        SmsRetriever.getClient(getActivity())
                .startSmsUserConsent(null /* or phone number for verification*/)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    private void getOtpFromMessage(String message) {
        // Takes the first run of eight consecutive digits anywhere in the message: "Code 12345678
        // expires" fills in 12345678, a ten-digit run yields its first eight, and a message with
        // no such run leaves the field unchanged.
        Pattern otpPattern = Pattern.compile("\\d{8}");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            auth_Key.setText(matcher.group(0));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keep the receiver active only while the
        // screen is started.
        registerBroadcastReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        Objects.requireNonNull(getActivity()).unregisterReceiver(smsBroadcastReceiver);
    }

    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadcastReceiver();

        // The listener turns the receiver's consent intent into a system prompt; the user's answer
        // comes back to onActivityResult under REQ_USER_CONSENT.
        smsBroadcastReceiver.smsBroadcastReceiverListener =
                new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, REQ_USER_CONSENT);
                    }

                    @Override
                    public void onFailure() {
                    }
                };

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // SEND_PERMISSION limits delivery to broadcasters that hold the SMS Retriever permission.
        Objects.requireNonNull(getActivity()).registerReceiver(smsBroadcastReceiver, intentFilter,
                SmsRetriever.SEND_PERMISSION, null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted consent with data goes on to parsing; a denial, a null intent or another
        // request code does nothing.
        if (requestCode == REQ_USER_CONSENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                //  Get SMS message content
                 String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                //  Extract one-time code from the message into the input field
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                getOtpFromMessage(message);
            }
        }
    }
}
