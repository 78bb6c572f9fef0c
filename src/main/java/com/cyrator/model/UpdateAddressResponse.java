/*
 * Holds the decoded reply to an address-update request as a Gson-mapped object. Each field pairs a
 * Java property with the exact JSON key in its @SerializedName, and @Expose marks it for a Gson
 * instance that filters on that annotation. Decoding fills the fields reflectively, so no
 * constructor or setter runs during parsing. The getters and setters only read or replace the
 * stored value, with no checks. Besides the address data (the nested ChAddress, lookup lists and a
 * change flag), it carries the status, message, session and balance fields of the reply.
 */
package com.cyrator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field uses a boxed or reference type, so a key missing from the JSON leaves null rather
 * than a default such as false or 0. Callers must null-check before unboxing: for example, if
 * (r.getAppActive()) throws NullPointerException when appActive was absent.
 */
public class UpdateAddressResponse {
    /**
     * Declared as Object, so Gson picks the shape from the JSON itself: an array becomes a List,
     * an object a LinkedTreeMap, and any number a Double. For example, [1] reads as a list holding
     * 1.0.
     */
    @Expose
    @SerializedName("countries")
    private Object countries;
    /**
     * Decoded by the same Object rules as countries, so callers have to cast to whatever runtime
     * shape arrives.
     */
    @Expose
    @SerializedName("states")
    private Object states;
    @Expose
    @SerializedName("checkAddressChange")
    private Boolean checkAddressChange;
    @Expose
    @SerializedName("chAddress")
    private ChAddress chAddress;

    @Expose
    @SerializedName("responseStatus")
    private String responseStatus;
    @Expose
    @SerializedName("messageId")
    private String messageId;
    @Expose
    @SerializedName("appActive")
    private Boolean appActive;
    /**
     * Gson rejects a fractional or out-of-int-range JSON number here with a JsonSyntaxException,
     * so a value such as 12.5 makes the whole reply fail to parse rather than being truncated.
     */
    @Expose
    @SerializedName("savingBalance")
    private Integer savingBalance;
    @Expose
    @SerializedName("mobAppId")
    private String mobAppId;
    @Expose
    @SerializedName("messageString")
    private String messageString;
    @Expose
    @SerializedName("exceptionMessage")
    private String exceptionMessage;
    @Expose
    @SerializedName("contactNumber")
    private String contactNumber;
    @Expose
    @SerializedName("companySavingEligibility")
    private Boolean companySavingEligibility;
    @Expose
    @SerializedName("messageStringSpanish")
    private String messageStringSpanish;
    @Expose
    @SerializedName("enrolledInSaving")
    private Boolean enrolledInSaving;
    @Expose
    @SerializedName("authStatus")
    private String authStatus;
    @Expose
    @SerializedName("appVersion")
    private String appVersion;
    @Expose
    @SerializedName("errorCode")
    private String errorCode;
    @Expose
    @SerializedName("cardID")
    private String cardID;
    /**
     * Gson matches keys case-sensitively, so the JSON must spell exactly jSessionId. The
     * annotation, not the getJSessionId/setJSessionId accessor names, decides the wire key.
     */
    @Expose
    @SerializedName("jSessionId")
    private String jSessionId;
    /**
     * The key is all lower-case sessionkey, so a reply sending sessionKey would leave this null.
     */
    @Expose
    @SerializedName("sessionkey")
    private String sessionkey;
    /**
     * Subject to the same Integer parsing limits as savingBalance.
     */
    @Expose
    @SerializedName("cardBalance")
    private Integer cardBalance;

    public Object getCountries() {
        return countries;
    }

    public void setCountries(Object countries) {
        this.countries = countries;
    }

    public Object getStates() {
        return states;
    }

    public void setStates(Object states) {
        this.states = states;
    }

    public Boolean getCheckAddressChange() {
        return checkAddressChange;
    }

    public void setCheckAddressChange(Boolean checkAddressChange) {
        this.checkAddressChange = checkAddressChange;
    }

    public ChAddress getChAddress() {
        return chAddress;
    }

    public void setChAddress(ChAddress chAddress) {
        this.chAddress = chAddress;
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

    public Integer getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(Integer cardBalance) {
        this.cardBalance = cardBalance;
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

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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
}
