/*
 * Shows the card replacement confirmation screen. It takes the card eligibility response from the
 * activity-scoped CardReplacementViewModel, or fetches it when none is stored yet, and fills in
 * the title, instructions, fee and mailing address from it. The edit button leads to the address
 * edit screen or an informational dialog. The confirm button requests alert details, stores the
 * returned session ids in the static Utils fields, and moves on to CardReplacementMFAFragment.
 * orderCardReplacement places the order and hands the reply to CardReplacementStatus through the
 * same view model. Most steps report a LOST-card or damaged-card metric through
 * AppDynamicsManager, with the choice based on the replacement reason.
 */
package com.cyrator.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.cyrator.activity.CardReplacementActivity;
import com.cyrator.model.CardEligibilityResponse;
import com.cyrator.model.ReplacementOrderStatusResponse;
import com.cyrator.viewmodel.CardReplacementViewModel;
import com.lanvovik.portal.constants.AppDynamicsConstants;
import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.AppDynamicsManager;
import com.lanvovik.portal.model.ReplacementMFAResponse;
import com.lanvovik.portal.network.NetworkClient;
import com.lanvovik.portal.util.Utils;
import com.mobile.CardConnect.R;
import com.mobile.fragments.CardReplacementMFAFragment;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that shows replacement details and handles the edit and confirm clicks itself. It
 * shares eligibility and order results with the other fragments of the same activity through
 * CardReplacementViewModel.
 */
public class CardReplacementProcess extends Fragment implements View.OnClickListener {

    private TextView screenTitle, instructionText, addressText, address, replacementFee, feeInstruction;
    /**
     * The single progress dialog of this screen. It is replaced on each showProgressDialog call
     * and cancelled when a reply arrives or an error dialog is shown.
     */
    private ProgressDialog dialog;
    /**
     * Replacement reason used by onClick. setData sets it from the eligibility response, and turns
     * a null reason into "". Any value other than LOST, case-insensitive, counts as a damaged
     * card.
     */
    private String reason;

    private LinearLayout linearLayout;
    private CardReplacementViewModel cardReplacementViewModel;
    /**
     * Current eligibility data. It is null until it is read from the view model or delivered by
     * getCardEligibility, and setData and getAddress read it.
     */
    private CardEligibilityResponse cardEligibilityResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View binding = inflater.inflate(R.layout.card_replacement_process_screen, container, false);

        // The view model is scoped to the activity, so every fragment of CardReplacementActivity
        // sees the same instance. requireNonNull throws if the fragment is not attached.
        cardReplacementViewModel = ViewModelProviders.of(Objects.requireNonNull(this.getActivity()))
                .get(CardReplacementViewModel.class);

        // The getter returns the response object itself, and a null result is treated here as
        // eligibility not loaded yet.
        cardEligibilityResponse = cardReplacementViewModel.getCardEligibilityResponseLiveData();

        screenTitle = (TextView) binding.findViewById(R.id.screen_title);
        TextView edit = (TextView) binding.findViewById(R.id.edit);
        instructionText = (TextView) binding.findViewById(R.id.instruction_text);
        addressText = (TextView) binding.findViewById(R.id.address_text);
        address = (TextView) binding.findViewById(R.id.address);
        replacementFee = (TextView) binding.findViewById(R.id.replacement_fee);
        feeInstruction = (TextView) binding.findViewById(R.id.fee_instruction);
        Button confirm = (Button) binding.findViewById(R.id.confirm_button);
        linearLayout = (LinearLayout) binding.findViewById(R.id.linear_layout);

        // Both buttons share this fragment as listener, and onClick tells them apart by view id.
        InstrumentationCallbacks.setOnClickListenerCalled(edit, this);
        InstrumentationCallbacks.setOnClickListenerCalled(confirm, this);

        if (cardEligibilityResponse == null) {
            // reason is set only by setData, so on a first creation it is null and the view
            // model's cardType is sent as the reason instead.
            getCardEligibility(reason != null ? reason : cardReplacementViewModel.cardType);
            // Content stays hidden until the eligibility reply arrives; setData makes it visible
            // again.
            linearLayout.setVisibility(View.GONE);
        } else {
            setData();
        }
        return binding;
    }


    /**
     * Fills every visible field from cardEligibilityResponse, so that field must be non-null
     * before this runs.
     */
    private void setData() {
        // The constant is the receiver, so a null reason falls to the damaged-card texts instead
        // of throwing.
        if ("LOST".equalsIgnoreCase(cardEligibilityResponse.getCardReplacementReason())) {
            instructionText.setText(R.string.for_your_card_protection);
            screenTitle.setText(getString(R.string.replace_a_lost_card));
        } else {
            instructionText.setText(R.string.make_sure_we_have_all);
            screenTitle.setText(getString(R.string.replace_a_damaged_card));
        }

        addressText.setText(cardEligibilityResponse.getAddressInstruction());
        feeInstruction.setText(cardEligibilityResponse.getFeeWaivedInstruction());

        // A waived fee shows the waived marker text in place of the fee amount.
        if (cardEligibilityResponse.getFeeWaived()) {
            replacementFee.setText(cardEligibilityResponse.getFeeWaivedStar());
        } else {
            replacementFee.setText(cardEligibilityResponse.getReplacementFee());
        }

        address.setText(getAddress().toString());

        // Kept for onClick, which compares it without a null check; hence the empty-string
        // fallback below.
        reason = cardEligibilityResponse.getCardReplacementReason();

        if (reason == null) {
            reason = "";
        }

        // Makes visible the content that onCreateView hid while eligibility was loading.
        linearLayout.setVisibility(View.VISIBLE);
    }

    private StringBuilder getAddress() {
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(cardEligibilityResponse.getChAddress().getAddressLine1());
        if (cardEligibilityResponse.getChAddress().getAddressLine2() != null && !cardEligibilityResponse.getChAddress().getAddressLine2().equals("")) {
            addressBuilder.append("\n");
            addressBuilder.append(cardEligibilityResponse.getChAddress().getAddressLine2());
        }
        if (cardEligibilityResponse.getChAddress().getAddressLine3() != null && !cardEligibilityResponse.getChAddress().getAddressLine3().equals("")) {
            addressBuilder.append(" ");
            addressBuilder.append(cardEligibilityResponse.getChAddress().getAddressLine3());
        }
        addressBuilder.append("\n");
        addressBuilder.append(cardEligibilityResponse.getChAddress().getCity()).append("\n");
        addressBuilder.append(cardEligibilityResponse.getChAddress().getState()).append(" ");
        addressBuilder.append(cardEligibilityResponse.getChAddress().getCountry()).append(" ");
        addressBuilder.append(cardEligibilityResponse.getChAddress().getPostalCode());
        return addressBuilder;
    }

    /**
     * Sends the replacement order for the reason in cardEligibilityResponse. It also sends whether
     * the address was changed in this session, as "true" or "false".
     */
    private void orderCardReplacement() {
        showProgressDialog();
        // Captured as final so the callback can pick the LOST or damaged-card metrics with the
        // reason that was sent.
        final String replacementReason = cardEligibilityResponse.getCardReplacementReason();
        if (replacementReason.equalsIgnoreCase("LOST"))
            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardOrderRequested, 0);
        else
            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardOrderRequested, 0);
        NetworkClient.getInstance().getService().orderCardReplacement(Utils.CONST_CARD_ID, getText(R.string.appKey).toString(), Utils.getCurrentLanguage(getActivity()),
                getText(R.string.mobileCode).toString(), cardEligibilityResponse.getCardReplacementReason(),
                Utils.jsessionId, Utils.sessionKey, String.valueOf(CardReplacementActivity.isAddressChangedNow)).enqueue(new Callback<ReplacementOrderStatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReplacementOrderStatusResponse> call, @NonNull Response<ReplacementOrderStatusResponse> response) {
                // A reply that comes after the screen was destroyed has no screen to show on.
                if (!isAdded()) return;
                // Retrofit gives a null body for a non-success HTTP status or an empty reply, and
                // that case shows the network error dialog.
                if (response.body() != null) {
                    // The server reports success as the string "true". Any other value is logged
                    // as a failed order, but the reply still goes to the status screen below.
                    if (response.body().getResponseStatus().equals("true")) {
                        if (replacementReason.equalsIgnoreCase("LOST"))
                            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardOrderSuccess, 0);
                        else
                            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardOrderSuccess, 0);
                    } else {
                        // Error reporting is wrapped so a failure while building or sending the
                        // report cannot stop the navigation that follows.
                        try {
                            HashMap<String, Object> errorParams = new HashMap<>();
                            errorParams.put("messageString", response.body().getMessageString());
                            errorParams.put("errorCode", response.body().getErrorCode());
                            errorParams.put("appForeground", !UrlConstant.isInBackground);
                            if (replacementReason.equalsIgnoreCase("LOST"))
                                AppDynamicsManager.reportError(errorParams, AppDynamicsConstants.ReplaceLostCardOrderFailed, 0);
                            else
                                AppDynamicsManager.reportError(errorParams, AppDynamicsConstants.ReplaceDamagedCardOrderFailed, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached for both success and failure status, so CardReplacementStatus is
                    // expected to present either outcome from the stored reply.
                    if (dialog != null) dialog.cancel();
                    ReplacementOrderStatusResponse replacementOrderStatusResponse = response.body();
                    CardReplacementViewModel cardReplacementViewModel =
                            ViewModelProviders.of(Objects.requireNonNull(CardReplacementProcess.this.getActivity())).get(CardReplacementViewModel.class);
                    // postValue sets the value asynchronously on the main thread, so it is not
                    // readable from the LiveData until that post has run.
                    MutableLiveData<ReplacementOrderStatusResponse> orderLiveData = new MutableLiveData<>();
                    orderLiveData.postValue(replacementOrderStatusResponse);
                    cardReplacementViewModel.setReplacementOrderLiveData(orderLiveData);
                    // Stores the reason in the view model so later screens can reach it after this
                    // fragment is gone.
                    cardReplacementViewModel.cardType = cardEligibilityResponse.getCardReplacementReason();
                    CardReplacementStatus cardReplacementStatus = new CardReplacementStatus();
                    // commitAllowingStateLoss avoids an exception if the reply arrives after the
                    // activity saved its state; the transaction may then be lost on restore.
                    getActivity().getSupportFragmentManager().beginTransaction().
                            replace(R.id.frameLayout, cardReplacementStatus, "findThisFragment")
                            .addToBackStack(null).commitAllowingStateLoss();
                } else {
                    showErrorDialog(getString(R.string.NETWORK_ERROR));
                    if (replacementReason.equalsIgnoreCase("LOST"))
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardOrderNetFailed, 0);
                    else
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardOrderNetFailed, 0);
                }
            }

            @Override
            public void onFailure(Call<ReplacementOrderStatusResponse> call, Throwable t) {
                // The isAdded check comes first because showErrorDialog and getString need an
                // attached fragment.
                if (!isAdded()) return;
                showErrorDialog(getString(R.string.NETWORK_FAILED));
                if (replacementReason.equalsIgnoreCase("LOST"))
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardOrderNetFailed, 0);
                else
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardOrderNetFailed, 0);
                // The throwable goes to the network error report in addition to the LOST or
                // damaged-card metric.
                AppDynamicsManager.reportNetworkError(t, 1);
            }
        });
    }

    /**
     * The dialog is indeterminate and not cancelable, so the user cannot dismiss it while a
     * request runs. Callers close it by calling dialog.cancel() or showErrorDialog.
     */
    private void showProgressDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getText(R.string.PLEASE_WAIT).toString());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Shows error in a modal dialog whose OK button closes it, after first cancelling any progress
     * dialog.
     */
    private void showErrorDialog(String error) {
        try {
            if (dialog != null) dialog.cancel();
            Dialog errorDialog = new Dialog(Objects.requireNonNull(getActivity()));
            errorDialog.setContentView(R.layout.error_dialog);
            errorDialog.setCancelable(false);
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background
            // shows.
            Objects.requireNonNull(errorDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
            TextView title = (TextView) errorDialog.findViewById(R.id.title);
            TextView body = (TextView) errorDialog.findViewById(R.id.body);
            title.setText(getString(R.string.ERROR));
            body.setText(error);
            Button ok = (Button) errorDialog.findViewById(R.id.button4);
            InstrumentationCallbacks.setOnClickListenerCalled(ok, (v) -> {
                errorDialog.dismiss();
            });
            errorDialog.cancel();
            errorDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a fixed message, louisiana_dialog_text, with an animated window and an OK button that
     * closes it. onClick shows it in place of the address edit screen when
     * Utils.is_lousiana_program is set.
     */
    private void showDialog() {
        try {
            Dialog successDialog = new Dialog(Objects.requireNonNull(getActivity()));
            successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            successDialog.setContentView(R.layout.dialog_success);
            successDialog.setCancelable(false);
            successDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            TextView errorMessage = (TextView) successDialog.findViewById(R.id.body);
            errorMessage.setText(R.string.louisiana_dialog_text);
            Button ok = successDialog.findViewById(R.id.button4);
            InstrumentationCallbacks.setOnClickListenerCalled(ok, (v) -> {
                successDialog.cancel();
            });
            successDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Edit first reports a LOST or damaged-card metric based on reason, then opens the address
        // editor or the fixed dialog.
        if (view.getId() == R.id.edit) {
            if (reason.equalsIgnoreCase("LOST"))
                AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardEditClicked, 0);
            else
                AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardEditClicked, 0);
            if (Utils.is_lousiana_program) {
                showDialog();
            } else {
                // The editor replaces this screen in frameLayout and is added to the back stack,
                // so Back returns here.
                CardReplacementAddressEdit nextFrag = new CardReplacementAddressEdit();
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameLayout, nextFrag, "findThisFragment")
                        .addToBackStack(null)
                        .commit();
            }
        } else if (view.getId() == R.id.confirm_button) {
            // Confirm reports its metric and then requests the alert details that the MFA step
            // needs.
            if (reason.equalsIgnoreCase("LOST"))
                AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardConfirmClicked, 0);
            else
                AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardConfirmClicked, 0);
            getAlertsCall();
        }
    }

    /**
     * Requests the cardholder's alert contact details. On success it updates the static session
     * values in Utils and opens CardReplacementMFAFragment with the mobile number and email as
     * arguments.
     */
    private void getAlertsCall() {
        showProgressDialog();
        AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementGetOTPOptionRequested, 0);
        NetworkClient.getInstance().getService().getAlertDetails(Utils.CONST_CARD_ID, Utils.getCurrentLanguage(getActivity()),
                 Utils.sessionKey, Utils.jsessionId)
                .enqueue(new Callback<ReplacementMFAResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<ReplacementMFAResponse> call,
                                                   @NonNull Response<ReplacementMFAResponse> response) {
                                if (response.body() != null) {
                                    if (response.body().getResponseStatus().equals("true")) {
                                        AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementGetOTPOptionRequestSuccess, 1);
                                        // jsessionId is replaced on every successful reply.
                                        // sessionKey is replaced only when the reply carries a
                                        // non-empty key, so an empty key keeps the previous one.
                                        Utils.jsessionId = response.body().getJSessionId();
                                        if (response.body().getSessionkey().length() > 0) {
                                            Utils.sessionKey = response.body().getSessionkey();
                                        }
                                        // A reply that comes after the screen was destroyed has no
                                        // screen to show on; the session ids above are kept.
                                        if (!isAdded()) return;
                                        // The progress dialog is closed here on success; on the
                                        // error paths showErrorDialog closes it.
                                        if (dialog != null) dialog.cancel();
                                        CardReplacementMFAFragment cardReplacementMFAFragment = new CardReplacementMFAFragment();
                                        Bundle bundle = new Bundle();
                                        // The mobile number and the email are optional and left
                                        // out of the arguments when absent.
                                        if(response.body().getCardholderMobileNo()!=null){
                                            bundle.putString(Constant.MOBILE_NUMBER, response.body().getCardholderMobileNo().toString());
                                        }
                                        if(response.body().getCardholderEmail()!=null)
                                        bundle.putString(Constant.EMAILID, response.body().getCardholderEmail().toString());
                                        cardReplacementMFAFragment.setArguments(bundle);
                                        getActivity().getSupportFragmentManager().beginTransaction().
                                                replace(R.id.frameLayout, cardReplacementMFAFragment, "findThisFragment")
                                                .addToBackStack(null).commitAllowingStateLoss();
                                    } else {
                                        // The server answered but did not report "true". Its
                                        // messageString is shown and reported with the error code
                                        // and whether the app was in the foreground.
                                        HashMap<String, Object> errorParams = new HashMap<>();
                                        if (response.body() != null){
                                            showErrorDialog(response.body().getMessageString());
                                            errorParams.put("messageString", response.body().getMessageString());
                                        }
                                        else{
                                            showErrorDialog(getString(R.string.NETWORK_ERROR));
                                            errorParams.put("messageString", getString(R.string.NETWORK_ERROR));
                                        }
                                        // The error code falls back to "" when there is no body,
                                        // so the report map always has this key.
                                        errorParams.put("errorCode", response.body() !=null ? response.body().getErrorCode() : "");
                                        errorParams.put("appForeground", !UrlConstant.isInBackground);
                                        AppDynamicsManager.reportError(errorParams, AppDynamicsConstants.CardReplacementGetOTPOptionRequestFailed, 0);
                                    }
                                } else {
                                    // A null body here means an HTTP error or an empty reply,
                                    // which is shown as a generic network error.
                                    if (!isAdded()) return;
                                    showErrorDialog(getString(R.string.NETWORK_ERROR));
                                    AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementGetOTPOptionRequestFailedFromNet, 1);
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ReplacementMFAResponse> call, @NonNull Throwable t) {
                                if (!isAdded()) return;
                                // Transport failures such as no connection show NETWORK_FAILED,
                                // which is a different message from the NETWORK_ERROR used for
                                // empty replies.
                                showErrorDialog(getString(R.string.NETWORK_FAILED));
                                AppDynamicsManager.reportMetric(AppDynamicsConstants.CardReplacementGetOTPOptionRequestFailedFromNet, 1);
                                AppDynamicsManager.reportNetworkError(t, 1);
                            }
                        }
                );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads eligibility for replacementReason. On success it stores the result both in the shared
     * view model and in this fragment, then fills the screen.
     */
    private void getCardEligibility(final String replacementReason) {
        showProgressDialog();
        if (replacementReason.equalsIgnoreCase("LOST"))
            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardEligibleRequested, 0);
        else
            AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardEligibleRequested, 0);
        NetworkClient.getInstance().getService().getCardEligibility(Utils.CONST_CARD_ID, getText(R.string.appKey).toString(),
                Utils.getCurrentLanguage(getActivity()), getText(R.string.mobileCode).toString(), replacementReason,
                Utils.jsessionId, Utils.sessionKey, String.valueOf(CardReplacementActivity.isAddressChangedNow)).enqueue(new Callback<CardEligibilityResponse>() {
            @Override
            public void onResponse(@NonNull Call<CardEligibilityResponse> call, @NonNull Response<CardEligibilityResponse> response) {
                if (!isAdded()) return;
                CardEligibilityResponse cardEligibilityResponse1 = response.body();
                // A null body and a status other than "true" are both treated as ineligible. The
                // server's message is shown when there is a body, and NETWORK_ERROR otherwise; the
                // content stays hidden in both cases.
                if (cardEligibilityResponse1 == null || !cardEligibilityResponse1.getResponseStatus().equals("true")) {
                    HashMap<String, Object> errorParams = new HashMap<>();
                    if (cardEligibilityResponse1 != null){
                        showErrorDialog(cardEligibilityResponse1.getMessageString());
                        errorParams.put("messageString", cardEligibilityResponse1.getMessageString());
                    }else{
                        showErrorDialog(getString(R.string.NETWORK_ERROR));
                        errorParams.put("messageString", getString(R.string.NETWORK_ERROR));
                    }
                    errorParams.put("errorCode", cardEligibilityResponse1 != null ? cardEligibilityResponse1.getErrorCode() : "");
                    errorParams.put("appForeground", !UrlConstant.isInBackground);
                    if (replacementReason.equalsIgnoreCase("LOST"))
                        AppDynamicsManager.reportError(errorParams, AppDynamicsConstants.ReplaceLostCardEligibleFailed, 0);
                    else
                        AppDynamicsManager.reportError(errorParams, AppDynamicsConstants.ReplaceDamagedCardEligibleFailed, 0);
                } else {
                    if (replacementReason.equalsIgnoreCase("LOST"))
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardEligibleSuccess, 0);
                    else
                        AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardEligibleSuccess, 0);
                    // The progress dialog is cancelled only on success; the failure branch relies
                    // on showErrorDialog to close it.
                    if (dialog != null) dialog.cancel();
                    CardReplacementViewModel cardReplacementViewModel =
                            ViewModelProviders.of(Objects.requireNonNull(CardReplacementProcess.this.getActivity())).get(CardReplacementViewModel.class);
                    // Storing the result in the view model lets a recreated view reuse it in
                    // onCreateView without another request.
                    MutableLiveData<CardEligibilityResponse> cardEligibilityResponseLiveData = new MutableLiveData<>();
                    cardEligibilityResponseLiveData.postValue(cardEligibilityResponse1);
                    cardReplacementViewModel.setCardEligibilityResponseLiveData(cardEligibilityResponseLiveData);
                    // Assigned before setData because setData and getAddress read this field, not
                    // the local reply.
                    cardEligibilityResponse = cardEligibilityResponse1;
                    setData();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CardEligibilityResponse> call, @NonNull Throwable t) {
                // Same guard as in onResponse, since the error dialog needs an attached activity.
                if (!isAdded()) return;
                showErrorDialog(getString(R.string.NETWORK_FAILED));
                if (replacementReason.equalsIgnoreCase("LOST"))
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceLostCardEligibleNetFailed, 0);
                else
                    AppDynamicsManager.reportMetric(AppDynamicsConstants.ReplaceDamagedCardEligibleNetFailed, 0);
                // The throwable is reported as a network error in addition to the LOST or
                // damaged-card metric.
                AppDynamicsManager.reportNetworkError(t, 1);
            }
        });
    }
}
