/*
 * Holds the reply to a card validation request as Gson reads it: message text in English and
 * Spanish, an exception message, a response status, the card id and a list of validation form
 * entries. Accessors read or write single fields without any checks.
 */
package com.lanvovik.portal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardValidation {

    @SerializedName("messageId")
    @Expose
    private String messageId;
    @SerializedName("messageString")
    @Expose
    private String messageString;
    @SerializedName("messageStringSpanish")
    @Expose
    private String messageStringSpanish;
    @SerializedName("exceptionMessage")
    @Expose
    private String exceptionMessage;
    /**
     * Kept as a String, so success is judged by comparing its text.
     */
    @SerializedName("responseStatus")
    @Expose
    private String responseStatus;
    /**
     * Gson matches the JSON key cardId exactly, so a reply that spells it cardID, as the other
     * replies name their field, leaves this null.
     */
    @SerializedName("cardId")
    @Expose
    private String cardId;

    public String getMessageString() {
        return messageString;
    }

    public void setMessageString(String messageString) {
        this.messageString = messageString;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getMessageStringSpanish() {
        return messageStringSpanish;
    }

    public void setMessageStringSpanish(String messageStringSpanish) {
        this.messageStringSpanish = messageStringSpanish;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }




    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Stays null when the reply has no validationForm key, so callers must check before iterating.
     */
    @SerializedName("validationForm")
    @Expose
    private List<ValidationForm> validationForm = null;

    public List<ValidationForm> getValidationForm() {
        return validationForm;
    }

    public void setValidationForm(List<ValidationForm> validationForm) {
        this.validationForm = validationForm;
    }

}
