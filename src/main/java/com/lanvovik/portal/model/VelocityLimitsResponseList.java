/*
 * Carries the reply that wraps card limits: status and error fields, messages in two languages,
 * session and app identifiers, card and saving balances, bill-pay limits, and a single
 * VelocityLimitsResponse under velocityRules. Despite its name it holds one nested object, not a
 * collection. It is a plain holder whose setters store values as given and whose getters return
 * them, with no checks or derived values.
 */
package com.lanvovik.portal.model;

public class VelocityLimitsResponseList {
    private String mobAppId;
    private String messageString;
    private String exceptionMessage;
    private String contactNumber;
    /**
     * Flags are primitive boolean and read as false when never set, so an unset flag looks the
     * same as an explicit false.
     */
    private boolean companySavingEligibility;
    private String messageStringSpanish;
    private String errorCode;
    /**
     * Balances are int and default to 0, so an unset balance is indistinguishable from a zero
     * balance.
     */
    private int cardBalance;
    private String responseStatus;
    private boolean enrolledInSaving;
    private String authStatus;
    private String cardID;
    private String messageId;
    private String appVersion;
    private String sessionkey;
    /**
     * jSessionId begins with a lowercase j followed by an uppercase S, which is why its accessors
     * are setJSessionId and getJSessionId.
     */
    private String jSessionId;
    private boolean appActive;
    private int savingBalance;
    private boolean showBillPay;
    /**
     * Bill-pay limits cover count and amount for day, week and month; nothing here checks that the
     * day value fits within the week or the week within the month.
     */
    private int maxBillPayPerDayCount;
    private int maxBillPayPerWeekCount;
    private int maxBillPayPerMonthCount;
    private int maxBillPayPerDayAmount;
    private int maxBillPayPerWeekAmount;
    private int maxBillPayPerMonthAmount;
    /**
     * This is null until setVelocityRules is called; getVelocityRules then returns the same
     * reference, so changes made through it show up here.
     */
    private VelocityLimitsResponse velocityRules;

    public void setShowBillPay(boolean showBillPay) {
        this.showBillPay= showBillPay;
    }
    public boolean getShowBillPay() {
        return showBillPay;
    }
    public void setMaxBillPayPerDayCount(int maxBillPayPerDayCount) {
        this.maxBillPayPerDayCount= maxBillPayPerDayCount;
    }
    public int getMaxBillPayPerDayCount() {
        return maxBillPayPerDayCount;
    }
    public void setMaxBillPayPerWeekCount(int maxBillPayPerWeekCount) {
        this.maxBillPayPerWeekCount= maxBillPayPerWeekCount;
    }
    public int getMaxBillPayPerWeekCount() {
        return maxBillPayPerWeekCount;
    }
    public void setMaxBillPayPerMonthCount(int maxBillPayPerMonthCount) {
        this.maxBillPayPerMonthCount= maxBillPayPerMonthCount;
    }
    public int getMaxBillPayPerMonthCount() {
        return maxBillPayPerMonthCount;
    }
    public void setMaxBillPayPerDayAmount(int maxBillPayPerDayAmount) {
        this.maxBillPayPerDayAmount= maxBillPayPerDayAmount;
    }
    public int getMaxBillPayPerDayAmount() {
        return maxBillPayPerDayAmount;
    }
    public void setMaxBillPayPerWeekAmount(int maxBillPayPerWeekAmount) {
        this.maxBillPayPerWeekAmount= maxBillPayPerWeekAmount;
    }
    public int getMaxBillPayPerWeekAmount() {
        return maxBillPayPerWeekAmount;
    }
    public void setMaxBillPayPerMonthAmount(int maxBillPayPerMonthAmount) {
        this.maxBillPayPerMonthAmount= maxBillPayPerMonthAmount;
    }
    public int getMaxBillPayPerMonthAmount() {
        return maxBillPayPerMonthAmount;
    }
    /**
     * Storing a new VelocityLimitsResponse replaces the old reference, and passing null clears the
     * nested limits.
     */
    public void setVelocityRules(VelocityLimitsResponse velocityRules) {
        this.velocityRules= velocityRules;
    }
    public VelocityLimitsResponse getVelocityRules() {
        return velocityRules;
    }
    /**
     * cardBalance and savingBalance are separate values; nothing here adds or compares them.
     */
    public void setCardBalance(int cardBalance) {
        this.cardBalance= cardBalance;
    }
    public int getCardBalance() {
        return cardBalance;
    }
    public void setResponseStatus(String responseStatus) {
        this.responseStatus= responseStatus;
    }
    public String getResponseStatus() {
        return responseStatus;
    }
    public void setEnrolledInSaving(boolean enrolledInSaving) {
        this.enrolledInSaving= enrolledInSaving;
    }
    public boolean getEnrolledInSaving() {
        return enrolledInSaving;
    }
    public void setAuthStatus(String authStatus) {
        this.authStatus= authStatus;
    }
    public String getAuthStatus() {
        return authStatus;
    }
    public void setCardID(String cardID) {
        this.cardID= cardID;
    }
    public String getCardID() {
        return cardID;
    }
    public void setMessageId(String messageId) {
        this.messageId= messageId;
    }
    public String getMessageId() {
        return messageId;
    }
    public void setAppVersion(String appVersion) {
        this.appVersion= appVersion;
    }
    public String getAppVersion() {
        return appVersion;
    }
    /**
     * sessionkey keeps its lowercase k in both the field and the accessor names, so callers must
     * match setSessionkey and getSessionkey exactly.
     */
    public void setSessionkey(String sessionkey) {
        this.sessionkey= sessionkey;
    }
    public String getSessionkey() {
        return sessionkey;
    }
    public void setJSessionId(String jSessionId) {
        this.jSessionId= jSessionId;
    }
    public String getJSessionId() {
        return jSessionId;
    }
    /**
     * appActive defaults to false like the other flags; only an explicit setAppActive(true) makes
     * it read true.
     */
    public void setAppActive(boolean appActive) {
        this.appActive= appActive;
    }
    public boolean getAppActive() {
        return appActive;
    }
    public void setSavingBalance(int savingBalance) {
        this.savingBalance= savingBalance;
    }
    public int getSavingBalance() {
        return savingBalance;
    }
    public void setMobAppId(String mobAppId) {
        this.mobAppId= mobAppId;
    }
    public String getMobAppId() {
        return mobAppId;
    }
    public void setMessageString(String messageString) {
        this.messageString= messageString;
    }
    public String getMessageString() {
        return messageString;
    }
    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage= exceptionMessage;
    }
    public String getExceptionMessage() {
        return exceptionMessage;
    }
    public void setContactNumber(String contactNumber) {
        this.contactNumber= contactNumber;
    }
    public String getContactNumber() {
        return contactNumber;
    }
    public void setCompanySavingEligibility(boolean companySavingEligibility) {
        this.companySavingEligibility= companySavingEligibility;
    }
    public boolean getCompanySavingEligibility() {
        return companySavingEligibility;
    }
    /**
     * The Spanish message is stored apart from messageString, and setting one leaves the other
     * unchanged.
     */
    public void setMessageStringSpanish(String messageStringSpanish) {
        this.messageStringSpanish= messageStringSpanish;
    }
    public String getMessageStringSpanish() {
        return messageStringSpanish;
    }
    /**
     * errorCode is a String, so codes with leading zeros or letters are kept as given.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode= errorCode;
    }
    public String getErrorCode() {
        return errorCode;
    }

}
