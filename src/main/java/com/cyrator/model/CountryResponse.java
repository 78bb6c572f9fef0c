/*
 * Holds one parsed country list JSON response as a mutable bean that Gson fills by reflection from
 * the keys named in each @SerializedName. Only countries has a concrete element type,
 * List<Country>. chAddress and states are declared as Object, so Gson keeps whatever JSON they
 * carry in generic form. Absent keys leave fields null, and the flags and numbers use wrapper
 * types that callers must null-check before unboxing.
 */
package com.cyrator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson builds instances with the implicit no-argument constructor, which is what runs the
 * countries initializer. With only parameterized constructors, Gson would skip constructors and
 * initializers entirely.
 */
public class CountryResponse {
    /**
     * Null when the key is absent, so unboxing it in a condition throws NullPointerException. Any
     * string other than "true" read here becomes false.
     */
    @SerializedName("mailingAddressUpdated")
    @Expose
    private Boolean mailingAddressUpdated;
    /**
     * Declared as Object, so Gson builds generic values: a JSON object becomes a LinkedTreeMap, an
     * array becomes an ArrayList, and any number becomes a Double, so a value of 3 comes back as
     * 3.0.
     */
    @SerializedName("chAddress")
    @Expose
    private Object chAddress;
    /**
     * The null initializer matches the default and stays in place when the key is missing, so
     * check before iterating. Gson reads the Country element type from the field's generic
     * signature and binds each array entry to it.
     */
    @SerializedName("countries")
    @Expose
    private List<Country> countries = null;
    /**
     * Also typed Object, so a JSON array here arrives as an ArrayList whose object entries are
     * LinkedTreeMap instances rather than typed objects.
     */
    @SerializedName("states")
    @Expose
    private Object states;
    @SerializedName("appActive")
    @Expose
    private Boolean appActive;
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
    /**
     * Whole numbers parse whether quoted or not. A fractional or out-of-int-range value makes the
     * whole parse throw JsonSyntaxException.
     */
    @SerializedName("cardBalance")
    @Expose
    private Integer cardBalance;
    @SerializedName("sessionkey")
    @Expose
    private String sessionkey;
    @SerializedName("jSessionId")
    @Expose
    private String jSessionId;
    @SerializedName("errorCode")
    @Expose
    private String errorCode;
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    @SerializedName("authStatus")
    @Expose
    private String authStatus;
    @SerializedName("enrolledInSaving")
    @Expose
    private Boolean enrolledInSaving;
    @SerializedName("cardID")
    @Expose
    private String cardID;
    @SerializedName("responseStatus")
    @Expose
    private String responseStatus;

    @SerializedName("messageId")
    @Expose
    private String messageId;

    /**
     * Returns the stored list itself, so a caller that modifies it changes this response's list
     * too. It is null when the key was absent.
     */
    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public Object getStates() {
        return states;
    }

    /**
     * Accepts any Object. When serializing, Gson writes it by its runtime type, so a Map or List
     * set here comes out as a JSON object or array.
     */
    public void setStates(Object states) {
        this.states = states;
    }

    public Boolean getMailingAddressUpdated() {
        return mailingAddressUpdated;
    }

    public void setMailingAddressUpdated(Boolean mailingAddressUpdated) {
        this.mailingAddressUpdated = mailingAddressUpdated;
    }

    public Object getChAddress() {
        return chAddress;
    }

    public void setChAddress(Object chAddress) {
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
