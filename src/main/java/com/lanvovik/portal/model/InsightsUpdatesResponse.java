/*
 * Holds an insights update reply: a list of InsightsList entries plus the session, card, balance,
 * app and message fields that the other replies also carry. Each accessor reads or writes one
 * field with no checks. Field types differ from BiometricEnrollmentResponse and
 * ChallengeIDResponse: authStatus and responseStatus are strings, enrolledInSaving, appActive and
 * companySavingEligibility are booleans, and both balances are ints, so values cannot pass between
 * these classes unconverted.
 */
package com.lanvovik.portal.model;

import java.util.List;

public class InsightsUpdatesResponse {
    /**
     * No field has an initializer, so unset object fields read null, ints 0 and booleans false,
     * unlike the empty-string defaults of the other responses.
     */
    private List<InsightsList> insightsList;

    private String errorCode;

    /**
     * authStatus is text here; callers compare strings instead of testing a flag.
     */
    private String authStatus;

    private boolean enrolledInSaving;

    private String cardID;

    private String responseStatus;

    private String messageId;

    private String appVersion;

    /**
     * Here the accessors are getSessionkey and setSessionkey, matching the field's case, unlike
     * the SessionKey accessors in the other responses.
     */
    private String sessionkey;

    private String jSessionId;

    /**
     * An int holds whole numbers only, and an unset balance reads 0, the same as a real zero
     * balance.
     */
    private int cardBalance;

    private boolean appActive;

    private int savingBalance;

    private String mobAppId;

    private String messageString;

    private String exceptionMessage;

    private String contactNumber;

    private boolean companySavingEligibility;

    private String messageStringSpanish;

    public void setInsightsList(List<InsightsList> insightsList) {
        this.insightsList = insightsList;
    }

    /**
     * Returns the stored list reference itself, or null if none was set.
     */
    public List<InsightsList> getInsightsList() {
        return this.insightsList;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getAuthStatus() {
        return this.authStatus;
    }

    public void setEnrolledInSaving(boolean enrolledInSaving) {
        this.enrolledInSaving = enrolledInSaving;
    }

    /**
     * Boolean getters use the get prefix, not is.
     */
    public boolean getEnrolledInSaving() {
        return this.enrolledInSaving;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getCardID() {
        return this.cardID;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getResponseStatus() {
        return this.responseStatus;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    public String getSessionkey() {
        return this.sessionkey;
    }

    /**
     * This accessor capitalises the J, so it is named JSessionId while the other responses use
     * getjSessionId for the same field.
     */
    public void setJSessionId(String jSessionId) {
        this.jSessionId = jSessionId;
    }

    public String getJSessionId() {
        return this.jSessionId;
    }

    public void setCardBalance(int cardBalance) {
        this.cardBalance = cardBalance;
    }

    public int getCardBalance() {
        return this.cardBalance;
    }

    public void setAppActive(boolean appActive) {
        this.appActive = appActive;
    }

    public boolean getAppActive() {
        return this.appActive;
    }

    public void setSavingBalance(int savingBalance) {
        this.savingBalance = savingBalance;
    }

    public int getSavingBalance() {
        return this.savingBalance;
    }

    public void setMobAppId(String mobAppId) {
        this.mobAppId = mobAppId;
    }

    public String getMobAppId() {
        return this.mobAppId;
    }

    public void setMessageString(String messageString) {
        this.messageString = messageString;
    }

    public String getMessageString() {
        return this.messageString;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getExceptionMessage() {
        return this.exceptionMessage;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactNumber() {
        return this.contactNumber;
    }

    public void setCompanySavingEligibility(boolean companySavingEligibility) {
        this.companySavingEligibility = companySavingEligibility;
    }

    public boolean getCompanySavingEligibility() {
        return this.companySavingEligibility;
    }

    public void setMessageStringSpanish(String messageStringSpanish) {
        this.messageStringSpanish = messageStringSpanish;
    }

    public String getMessageStringSpanish() {
        return this.messageStringSpanish;
    }
}
