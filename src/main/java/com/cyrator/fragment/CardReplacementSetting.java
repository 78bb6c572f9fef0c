/*
 * Lets the user say whether a card is lost or damaged, asks the server whether the card may be
 * replaced for that reason, and opens the next screen based on the answer. A button tap goes
 * through onClick to getCardEligibility, which shows a blocking progress dialog and enqueues a
 * Retrofit call. Its callback cancels the dialog and stores the reply and reason in the
 * activity-scoped CardReplacementViewModel. It then swaps in CardReplacementProcess on a "true"
 * status or CardReplacementSettingFail otherwise. The dialog field is the state shared by the
 * request and its callbacks, and each outcome reports a metric or error to AppDynamicsManager.
 */
package com.cyrator.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.cyrator.activity.CardReplacementActivity;
import com.cyrator.model.CardEligibilityResponse;
import com.cyrator.viewmodel.CardReplacementViewModel;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.network.NetworkClient;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardReplacementSetting extends Fragment implements View.OnClickListener {
    
    /**
     * Progress dialog opened by showProgressDialog; the callbacks and showErrorDialog close it
     * through this field, so it is set before the call is enqueued.
     */
    private ProgressDialog dialog;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.card_replacement_setting_screen, container, false);
    
        Button lostBtn = view.findViewById(R.id.lost_button);
        Button damageBtn = view.findViewById(R.id.damage_button);

        // The fragment itself listens to both buttons, and onClick tells them apart by view id.
        InstrumentationCallbacks.setOnClickListenerCalled(lostBtn, this);
        InstrumentationCallbacks.setOnClickListenerCalled(damageBtn, this);
        
        return view;
    }
    
    @Override
    public void onClick(View v) {
        // Ids other than the two buttons do nothing. The reason string chosen here is sent to the
        // server and becomes the view model's cardType. It also picks which metric names every
        // later report uses.
        switch (v.getId()) {
            case R.id.lost_button:
                AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardClicked, 0L);
                getCardEligibility("LOST");
                break;
            case R.id.damage_button:
                AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardClicked, 0L);
                getCardEligibility("DAMAGED");
                break;
        }
    }
    
    private void getCardEligibility(String replacementReason) {
        showProgressDialog();
        // Any reason other than "LOST" (ignoring case) counts as damaged for metrics, here and in
        // the callbacks.
        if (replacementReason.equalsIgnoreCase("LOST")) {
            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardEligibleRequested, 0L);
        } else {
            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardEligibleRequested, 0L);
        }
        // Session values come from static Utils fields, and String.valueOf sends the
        // address-changed flag as the text "true" or "false".
        Call<CardEligibilityResponse> cardEligibilityCall = NetworkClient.getInstance().getService().getCardEligibility(Utils.CONST_CARD_ID, getText(R.string.appKey).toString(), Utils.getCurrentLanguage(getActivity()),
                getText(R.string.mobileCode).toString(), replacementReason, Utils.jsessionId, Utils.sessionKey, String.valueOf(CardReplacementActivity.isAddressChangedNow));
        // enqueue runs the request off the main thread and calls onResponse or onFailure later, so
        // this method returns while the progress dialog is still showing.
        cardEligibilityCall.enqueue(new Callback<CardEligibilityResponse>() {
            @Override
            public void onResponse(Call<CardEligibilityResponse> call, Response<CardEligibilityResponse> response) {
                // A reply that comes after the screen was destroyed has no screen to show on.
                if (!isAdded()) return;
                // Retrofit leaves the body null for a non-2xx HTTP status. Such replies fall into
                // the else branch below and are shown as a network error; they do not reach
                // onFailure.
                CardEligibilityResponse cardEligibilityResponse = response.body();
                // Eligibility needs an exact, case-sensitive match of the status text with "true";
                // any other value, such as "TRUE" or "false", takes the failure path.
                if (cardEligibilityResponse != null && cardEligibilityResponse.getResponseStatus().equals("true")) {
                    if (replacementReason.equalsIgnoreCase("LOST")) {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardEligibleSuccess, 0L);
                    } else {
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardEligibleSuccess, 0L);
                    }
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    // The view model is scoped to the activity, so CardReplacementProcess gets
                    // this same instance and can read the stored reply and cardType after the
                    // swap.
                    CardReplacementViewModel cardReplacementViewModel =
                            ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(CardReplacementViewModel.class);
                    final MutableLiveData<CardEligibilityResponse> cardEligibilityResponseLiveData =
                            new MutableLiveData<>();
                    cardEligibilityResponseLiveData.postValue(cardEligibilityResponse);
                    cardReplacementViewModel.setCardEligibilityResponseLiveData(cardEligibilityResponseLiveData);
                    cardReplacementViewModel.cardType = replacementReason;
                    
                    CardReplacementProcess cardReplacementProcess = new CardReplacementProcess();
                    // addToBackStack lets Back return to this choice screen.
                    // commitAllowingStateLoss lets the swap go ahead, instead of throwing, even if
                    // the activity state was saved while the call was in flight.
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.frameLayout, cardReplacementProcess, "findThisFragment")
                            .addToBackStack(null).commitAllowingStateLoss();
                } else {
                    // Collects the fields of the error report: whichever branch runs below fills
                    // messageString, and errorCode and appForeground are added after.
                    HashMap<String, Object> errorHash = new HashMap<>();
                    if (cardEligibilityResponse != null) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        // A refusal that has a body is stored the same way as a success, so
                        // CardReplacementSettingFail can show the server's message under the right
                        // title.
                        CardReplacementViewModel cardReplacementViewModel =
                                ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(CardReplacementViewModel.class);
                        final MutableLiveData<CardEligibilityResponse> cardEligibilityResponseLiveData =
                                new MutableLiveData<>();
                        cardEligibilityResponseLiveData.postValue(cardEligibilityResponse);
                        cardReplacementViewModel.setCardEligibilityResponseLiveData(cardEligibilityResponseLiveData);
                        cardReplacementViewModel.cardType = replacementReason;
                        
                        CardReplacementSettingFail cardReplacementSettingFail = new CardReplacementSettingFail();
                        Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().
                                replace(R.id.frameLayout, cardReplacementSettingFail, "findThisFragment")
                                .addToBackStack(null).commitAllowingStateLoss();
                        
                        errorHash.put("messageString", cardEligibilityResponse.getMessageString());
                    } else {
                        showErrorDialog(getString(R.string.NETWORK_ERROR));
                        errorHash.put("messageString", getString(R.string.NETWORK_ERROR));
                    }
                    // Report App Dynamics Error
                    errorHash.put("errorCode", cardEligibilityResponse != null ? cardEligibilityResponse.getErrorCode() : "");
                    // appForeground is the inverse of the shared UrlConstant.isInBackground flag
                    // when the reply arrives; errorCode above is an empty string when there was no
                    // body.
                    errorHash.put("appForeground", !UrlConstant.isInBackground);
                    if (replacementReason.equalsIgnoreCase("LOST")) {
                        AppDynamicsManager.reportError(errorHash, AppDynamicsConstants.ReplaceLostCardEligibleFailed,0);
                    } else {
                        AppDynamicsManager.reportError(errorHash, AppDynamicsConstants.ReplaceDamagedCardEligibleFailed,0);
                    }
                }
            }

            @Override
            public void onFailure(Call<CardEligibilityResponse> call, Throwable t) {
                // onFailure covers requests that got no HTTP reply at all, such as no connection
                // or a timeout, so the user sees the NETWORK_FAILED text rather than
                // NETWORK_ERROR.
                if (!isAdded()) return;
                showErrorDialog(getString(R.string.NETWORK_FAILED));
    
                if (replacementReason.equalsIgnoreCase("LOST")) {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardEligibleNetFailed, 0L);
                } else {
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardEligibleNetFailed, 0L);
                }
                // Report App Dynamics Error
                AppDynamicsManager.reportNetworkError(t, 1);
            }
        });
    }
    
    private void showProgressDialog() {
        // Each call builds a new dialog and overwrites the field. setCancelable(false) keeps the
        // user from dismissing it, so only the callbacks close it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }
    
    /**
     * Closes the progress dialog, then shows a non-cancelable error dialog that only its OK button
     * can close.
     */
    private void showErrorDialog(String error) {
        try {
            // This check still reads the progress dialog field, because the local Dialog with the
            // same name is declared only on the next line.
            if (dialog != null) {
                dialog.cancel();
            }

            Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
            dialog.setContentView(R.layout.error_dialog);
            dialog.setCancelable(false);
            // A transparent window background lets the error_dialog layout draw its own background
            // instead of the default dialog frame.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textView = dialog.findViewById(R.id.title);
            textView.setText(getString(R.string.ERROR));
            TextView body = dialog.findViewById(R.id.body);
            body.setText(error);
            Button dialogButton = dialog.findViewById(R.id.button4);
            dialogButton.setText(getString(R.string.ok));
            InstrumentationCallbacks.setOnClickListenerCalled(dialogButton, view -> dialog.dismiss());

            dialog.cancel();
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
