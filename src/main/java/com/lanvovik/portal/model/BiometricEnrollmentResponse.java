/*
 * Carries the reply to a biometric enrollment request: two boolean status flags, plus string
 * fields for session keys, balances, app and card identifiers, device token and messages in
 * English and Spanish. Every accessor reads or writes one field directly, with no checks or
 * conversion, so the object is filled by a mapper or by callers and then read back. Its fields
 * match ChallengeIDResponse except that deviceToken stands where that class has challengeId.
 */
package com.lanvovik.portal.model;

public class BiometricEnrollmentResponse
{
    /**
     * Both boolean fields start false and their getters use the get prefix rather than is, so a
     * property-based mapper sees them as authStatus and responseStatus.
     */
    private boolean authStatus;

    /**
     * Each String field starts as the empty string, so a field nobody sets reads back as empty,
     * not null; a setter can still store null.
     */
    private String messageStringSpanish ="" ;

    private boolean responseStatus;

    /**
     * The field is spelled sessionkey while its accessors say SessionKey, so a mapper that works
     * on fields uses sessionkey and one that works on getters and setters uses sessionKey.
     */
    private String sessionkey ="" ;

    private String jSessionId ="" ;

    /**
     * Balances are held as text with no parsing, so their format is whatever the sender put in.
     */
    private String cardBalance ="" ;

    private String appVersion ="" ;

    private String deviceToken ="" ;

    private String contactNumber ="" ;

    private String cardID ="" ;

    private String enrolledInSaving ="" ;

    private String mobAppId ="" ;

    private String messageId ="" ;

    private String appActive ="" ;

    private String exceptionMessage ="" ;

    private String messageString ="" ;

    private String errorCode ="" ;

    private String savingBalance ="" ;

    private String companySavingEligibility ="" ;

    private String userId ="" ;

    public String getUserId ()
    {
        return userId;
    }

    public void setUserId (String userId)
    {
        this.userId = userId;
    }

    public String getDeviceToken ()
    {
        return deviceToken;
    }

    public void setDeviceToken (String deviceToken)
    {
        this.deviceToken = deviceToken;
    }

    public String getCardBalance ()
    {
        return cardBalance;
    }

    public void setCardBalance (String cardBalance)
    {
        this.cardBalance = cardBalance;
    }

    public String getMessageId ()
    {
        return messageId;
    }

    public void setMessageId (String messageId)
    {
        this.messageId = messageId;
    }

    /**
     * Returns false when the flag was never set, since the field has no initializer.
     */
    public boolean getAuthStatus ()
    {
        return authStatus;
    }

    public void setAuthStatus (boolean authStatus)
    {
        this.authStatus = authStatus;
    }

    public String getCardID ()
    {
        return cardID;
    }

    public void setCardID (String cardID)
    {
        this.cardID = cardID;
    }

    /**
     * The accessor name keeps the field's lower-case j directly after get.
     */
    public String getjSessionId ()
    {
        return jSessionId;
    }

    public void setjSessionId (String jSessionId)
    {
        this.jSessionId = jSessionId;
    }

    public String getAppVersion ()
    {
        return appVersion;
    }

    public void setAppVersion (String appVersion)
    {
        this.appVersion = appVersion;
    }

    public boolean getResponseStatus ()
    {
        return responseStatus;
    }

    public void setResponseStatus (boolean responseStatus)
    {
        this.responseStatus = responseStatus;
    }

    public String getEnrolledInSaving ()
    {
        return enrolledInSaving;
    }

    public void setEnrolledInSaving (String enrolledInSaving)
    {
        this.enrolledInSaving = enrolledInSaving;
    }

    public String getMessageStringSpanish ()
    {
        return messageStringSpanish;
    }

    public void setMessageStringSpanish (String messageStringSpanish)
    {
        this.messageStringSpanish = messageStringSpanish;
    }

    public String getExceptionMessage ()
    {
        return exceptionMessage;
    }

    public void setExceptionMessage (String exceptionMessage)
    {
        this.exceptionMessage = exceptionMessage;
    }

    public String getAppActive ()
    {
        return appActive;
    }

    public void setAppActive (String appActive)
    {
        this.appActive = appActive;
    }

    public String getSavingBalance ()
    {
        return savingBalance;
    }

    public void setSavingBalance (String savingBalance)
    {
        this.savingBalance = savingBalance;
    }

    public String getMobAppId ()
    {
        return mobAppId;
    }

    public void setMobAppId (String mobAppId)
    {
        this.mobAppId = mobAppId;
    }

    public String getMessageString ()
    {
        return messageString;
    }

    public void setMessageString (String messageString)
    {
        this.messageString = messageString;
    }

    public String getContactNumber ()
    {
        return contactNumber;
    }

    public void setContactNumber (String contactNumber)
    {
        this.contactNumber = contactNumber;
    }

    public String getSessionKey ()
    {
        return sessionkey;
    }

    public void setSessionKey (String sessionkey)
    {
        this.sessionkey = sessionkey;
    }

    public String getErrorCode ()
    {
        return errorCode;
    }

    public void setErrorCode (String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getCompanySavingEligibility ()
    {
        return companySavingEligibility;
    }

    public void setCompanySavingEligibility (String companySavingEligibility)
    {
        this.companySavingEligibility = companySavingEligibility;
    }

}
