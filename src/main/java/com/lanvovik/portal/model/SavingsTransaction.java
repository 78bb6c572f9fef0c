package com.lanvovik.portal.model;

/**
 * One savings account transaction. adjustamt, fee and runningBalance are numbers as text;
 * transactionDateStr is the date already formatted for display.
 */
public class SavingsTransaction {

    private String transactionDateStr;
    private String reference;
    private String adjustamt;
    private String fee;
    private String runningBalance;

    public String getTransactionDateStr() {
        return transactionDateStr;
    }

    public String getReference() {
        return reference;
    }

    public String getAdjustamt() {
        return adjustamt;
    }

    public String getFee() {
        return fee;
    }

    public String getRunningBalance() {
        return runningBalance;
    }
}
