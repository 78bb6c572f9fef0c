/*
 * Holds one parsed card eligibility JSON response as a mutable bean with no logic of its own. Gson
 * fills each private field by reflection from the JSON key named in its @SerializedName, so the
 * getters and setters take no part in parsing. Keys absent from the JSON leave their fields null.
 * Every flag and number uses a wrapper type, so callers must check for null before unboxing.
 */
package com.cyrator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson creates instances through the implicit public no-argument constructor. If a constructor
 * with parameters is added without a no-argument one, Gson allocates the object without running
 * any constructor or field initializer.
 */
public class CardEligibilityResponse {

    @SerializedName("feeWaived")
    @Expose
    private Boolean feeWaived;
    /**
     * Kept as text with no numeric parsing. Gson also accepts a bare JSON number here, so 4.5 is
     * stored as the string "4.5".
     */
    @SerializedName("replacementFee")
    @Expose
    private String replacementFee;
    @SerializedName("feeWaivedStar")
    @Expose
    private String feeWaivedStar;
    @SerializedName("feeWaivedInstruction")
    @Expose
    private String feeWaivedInstruction;
    @SerializedName("addressInstruction")
    @Expose
    private String addressInstruction;
    @SerializedName("cardReplacementReason")
    @Expose
    private String cardReplacementReason;
    @SerializedName("successRemainders")
    @Expose
    private String successRemainders;
    /**
     * Bound to ChAddress by its declared type, so the JSON value must be an object or null. Any
     * other kind of value makes the whole parse fail.
     */
    @SerializedName("chAddress")
    @Expose
    private ChAddress chAddress;
    /**
     * Gson reads 250 and the quoted "250" alike. A fractional value such as 12.5, or one outside
     * the int range, makes the whole parse fail with JsonSyntaxException instead of being rounded
     * or clipped.
     */
    @SerializedName("cardBalance")
    @Expose
    private Integer cardBalance;
    @SerializedName("responseStatus")
    @Expose
    private String responseStatus;
    @SerializedName("authStatus")
    @Expose
    private String authStatus;
    /**
     * A missing key leaves null, so unboxing this in a condition throws NullPointerException. Gson
     * also accepts the strings "true" and "false" here, and any other string reads as false.
     */
    @SerializedName("enrolledInSaving")
    @Expose
    private Boolean enrolledInSaving;
    @SerializedName("cardID")
    @Expose
    private String cardID;
    @SerializedName("messageId")
    @Expose
    private String messageId;
    @SerializedName("sessionkey")
    @Expose
    private String sessionkey;
    @SerializedName("jSessionId")
    @Expose
    private String jSessionId;
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    @SerializedName("appActive")
    @Expose
    private Boolean appActive;
    /**
     * Follows the same Integer parsing rules as cardBalance, so a fractional or out-of-range value
     * fails the entire response, not just this field.
     */
    @SerializedName("savingBalance")
    @Expose
    private Integer savingBalance;
    @SerializedName("mobAppId")
    @Expose
    private String mobAppId;
    @SerializedName("messageString")
    @Expose
    private String messageString;
    @SerializedName("exceptionMessage")
    @Expose
    private String exceptionMessage;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("companySavingEligibility")
    @Expose
    private Boolean companySavingEligibility;
    @SerializedName("messageStringSpanish")
    @Expose
    private String messageStringSpanish;
    @SerializedName("errorCode")
    @Expose
    private String errorCode;

    /**
     * Accessors apply no defaults: each getter returns the stored value as is, which is null for
     * any key the response lacked.
     */
    public Boolean getFeeWaived() {
        return feeWaived;
    }

    /**
     * Setters store the argument as given, null included. When the object is written back with a
     * default Gson, null fields are left out of the output rather than written as null.
     */
    public void setFeeWaived(Boolean feeWaived) {
        this.feeWaived = feeWaived;
    }

    public String getReplacementFee() {
        return replacementFee;
    }

    public void setReplacementFee(String replacementFee) {
        this.replacementFee = replacementFee;
    }

    public String getFeeWaivedStar() {
        return feeWaivedStar;
    }

    public void setFeeWaivedStar(String feeWaivedStar) {
        this.feeWaivedStar = feeWaivedStar;
    }

    public String getFeeWaivedInstruction() {
        return feeWaivedInstruction;
    }

    public void setFeeWaivedInstruction(String feeWaivedInstruction) {
        this.feeWaivedInstruction = feeWaivedInstruction;
    }

    public String getAddressInstruction() {
        return addressInstruction;
    }

    public void setAddressInstruction(String addressInstruction) {
        this.addressInstruction = addressInstruction;
    }

    public String getCardReplacementReason() {
        return cardReplacementReason;
    }

    public void setCardReplacementReason(String cardReplacementReason) {
        this.cardReplacementReason = cardReplacementReason;
    }

    public String getSuccessRemainders() {
        return successRemainders;
    }

    public void setSuccessRemainders(String successRemainders) {
        this.successRemainders = successRemainders;
    }

    public ChAddress getChAddress() {
        return chAddress;
    }

    public void setChAddress(ChAddress chAddress) {
        this.chAddress = chAddress;
    }

    public Integer getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(Integer cardBalance) {
        this.cardBalance = cardBalance;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public Boolean getEnrolledInSaving() {
        return enrolledInSaving;
    }

    public void setEnrolledInSaving(Boolean enrolledInSaving) {
        this.enrolledInSaving = enrolledInSaving;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSessionkey() {
        return sessionkey;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    public String getJSessionId() {
        return jSessionId;
    }

    public void setJSessionId(String jSessionId) {
        this.jSessionId = jSessionId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Boolean getAppActive() {
        return appActive;
    }

    public void setAppActive(Boolean appActive) {
        this.appActive = appActive;
    }

    public Integer getSavingBalance() {
        return savingBalance;
    }

    public void setSavingBalance(Integer savingBalance) {
        this.savingBalance = savingBalance;
    }

    public String getMobAppId() {
        return mobAppId;
    }

    public void setMobAppId(String mobAppId) {
        this.mobAppId = mobAppId;
    }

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

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public Boolean getCompanySavingEligibility() {
        return companySavingEligibility;
    }

    public void setCompanySavingEligibility(Boolean companySavingEligibility) {
        this.companySavingEligibility = companySavingEligibility;
    }

    public String getMessageStringSpanish() {
        return messageStringSpanish;
    }

    public void setMessageStringSpanish(String messageStringSpanish) {
        this.messageStringSpanish = messageStringSpanish;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

}
