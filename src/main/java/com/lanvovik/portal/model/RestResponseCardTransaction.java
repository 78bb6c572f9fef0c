package com.lanvovik.portal.model;

/**
 * One card transaction. Amounts, fees and the running balance are numbers as text, such as
 * "-12.50"; date is "yyyy-MM-dd HH:mm..." text. The fields have no initial value, so a blank
 * instance (used as the list's header row) has a null date.
 */
public class RestResponseCardTransaction {

    private String date;
    private String transTypeDesc;
    private String merchantName;
    private String merchantCity;
    private String merchantState;
    private String reference40;
    private String baseAmount;
    private String fee01;
    private String fee02;
    private String fee03;
    private String fee04;
    private String fee05;
    private String fee06;
    private String fee07;
    private String fee08;
    private String fee09;
    private String runningBalance;
    private String initiatedByForMobile;
    /**
     * "Pending" or "Posted", set on the device by Activities; not part of the JSON.
     */
    private transient String sectionName;
    /**
     * Set on the device when the row opens its section; not part of the JSON.
     */
    private transient boolean firstTransactionOfSection;

    public String getDate() {
        return date;
    }

    public String getTransTypeDesc() {
        return transTypeDesc;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantCity() {
        return merchantCity;
    }

    public String getMerchantState() {
        return merchantState;
    }

    public String getReference40() {
        return reference40;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public String getFee01() {
        return fee01;
    }

    public String getFee02() {
        return fee02;
    }

    public String getFee03() {
        return fee03;
    }

    public String getFee04() {
        return fee04;
    }

    public String getFee05() {
        return fee05;
    }

    public String getFee06() {
        return fee06;
    }

    public String getFee07() {
        return fee07;
    }

    public String getFee08() {
        return fee08;
    }

    public String getFee09() {
        return fee09;
    }

    public String getRunningBalance() {
        return runningBalance;
    }

    public String getInitiatedByForMobile() {
        return initiatedByForMobile;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public boolean isFirstTransactionOfSection() {
        return firstTransactionOfSection;
    }

    public void setFirstTransactionOfSection(boolean firstTransactionOfSection) {
        this.firstTransactionOfSection = firstTransactionOfSection;
    }
}
