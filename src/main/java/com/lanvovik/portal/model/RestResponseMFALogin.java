/*
 * Holds the result of a multi-factor login step: a failed-attempt count and four contact or user
 * strings. The strings start as "" and the count starts at 0, so an unset field reads as empty or
 * zero, not null.
 */
package com.lanvovik.portal.model;

@SuppressWarnings("unused")
public class RestResponseMFALogin extends RestResponse {
    /**
     * Starts at 0 and is kept as a primitive int, so it can never read as null.
     */
    private int failedCount = 0;
    private String cardholderEmail = "";
    private String cardholderMobileNo = "";
    private String authByUserId = "";
    private String fromEmailId = "";

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }
    public String getCardholderEmail() {
        return cardholderEmail;
    }

    public void setCardholderEmail(String cardholderEmail) {
        this.cardholderEmail = cardholderEmail;
    }

    public String getCardholderMobileNo() {
        return cardholderMobileNo;
    }

    public void setCardholderMobileNo(String cardholderMobileNo) {
        this.cardholderMobileNo = cardholderMobileNo;
    }

    public String getAuthByUserId() {
        return authByUserId;
    }

    public void setAuthByUserId(String authByUserId) {
        this.authByUserId = authByUserId;
    }

    public String getFromEmailId() {
        return fromEmailId;
    }

    public void setFromEmailId(String fromEmailId) {
        this.fromEmailId = fromEmailId;
    }
}
