/*
 * Keeps card-replacement screen data in an AndroidViewModel so it survives configuration changes:
 * a card-eligibility result, a replacement-order status and a cardType string. Neither LiveData
 * holder is created here. Callers must inject each one through its setter before using its getter
 * or setCardEligibilityLiveDataValue, or those calls throw NullPointerException.
 */
package com.cyrator.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.cyrator.model.CardEligibilityResponse;
import com.cyrator.model.ReplacementOrderStatusResponse;

/**
 * Card Replacement View Model class
 */

public class CardReplacementViewModel extends AndroidViewModel {

    private MutableLiveData<CardEligibilityResponse> cardEligibilityResponseLiveData;
    public String cardType = "";
    private MutableLiveData<ReplacementOrderStatusResponse> replacementOrderLiveData;

    public CardReplacementViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Returns the current value rather than the LiveData, so observers cannot be attached through
     * it. It is null until a value is set.
     */
    public CardEligibilityResponse getCardEligibilityResponseLiveData() {
        return cardEligibilityResponseLiveData.getValue();
    }

    public void setCardEligibilityResponseLiveData(MutableLiveData<CardEligibilityResponse> cardEligibilityResponseLiveData) {
        this.cardEligibilityResponseLiveData = cardEligibilityResponseLiveData;
    }

    public void setCardEligibilityLiveDataValue(CardEligibilityResponse cardEligibilityResponse) {
        // LiveData.setValue must run on the main thread and throws IllegalStateException
        // otherwise.
        this.cardEligibilityResponseLiveData.setValue(cardEligibilityResponse);
    }


    public ReplacementOrderStatusResponse getReplacementOrderLiveData() {
        return replacementOrderLiveData.getValue();
    }

    public void setReplacementOrderLiveData(MutableLiveData<ReplacementOrderStatusResponse> replacementOrderLiveData) {
        this.replacementOrderLiveData = replacementOrderLiveData;
    }
}
