/*
 * Models the result of an account unlock request as seven strings, each mapped to a JSON key with
 * Gson annotations. It does not extend RestResponse, so it carries its own message, exception and
 * status fields. All fields start null and are filled by Gson or by the setters.
 */
package com.lanvovik.portal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UnlockAccount {
    @Expose
    @SerializedName("messageString")
    private String messageString;
    @Expose
    @SerializedName("messageStringSpanish")
    private String messageStringSpanish;
    @Expose
    @SerializedName("exceptionMessage")
    private String exceptionMessage;
    @Expose
    @SerializedName("messageId")
    private String messageId;
    @Expose
    @SerializedName("cardId")
    private String cardId;
    /**
     * Kept as raw text; nothing in this class checks or converts the unlock or response status
     * values.
     */
    @Expose
    @SerializedName("unlockStatus")
    private String unlockStatus;
    @Expose
    @SerializedName("responseStatus")
    private String responseStatus;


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

    public String getUnlockStatus() {
        return unlockStatus;
    }

    public void setUnlockStatus(String unlockStatus) {
        this.unlockStatus = unlockStatus;
    }
}
