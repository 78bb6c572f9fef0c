/*
 * Holds the card and session details returned by a card login, as a flat set of fields with
 * getters and setters on top of RestResponse. Most string fields start as empty strings, so a new
 * object returns "" instead of null until a setter stores null. The four tab feature lists start
 * null, and their getters create and store an empty ArrayList on first read. The cardholder detail
 * object is created when the instance is built, and its getter returns that same instance, so
 * changes made through it stay in this response. None of the setters validate their input.
 */
package com.lanvovik.portal.model;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class RestResponseCardLoginDetails extends RestResponse {
    /**
     * Starts at 0, so a response that never sets it reads as no failed attempts.
     */
    private int failedCount = 0;
    /**
     * The empty-string defaults below mean callers can test with isEmpty() on a new object; a
     * setter can still store null, and then the field reads back as null.
     */
    private String cardId = "";
    private String cardStatus = "";
    private String migrationAuthCode = "";
    /**
     * The three flags start false and change only through their setters.
     */
    private boolean migrated = false;
    private boolean pilotProgram = false;
    private boolean forceMigrate = false;
    private String issuerStatement = "";
    private String cardNumber = "";
    private String cardType = "";
    private String companyId = "";
    private String customerId = "";
    private String expirationDate = "";
    private String customerNumber = "";
    private String jSessionId = "";
    private String tabName = "";
    private String ftlInfo = "";
    private String userId = "";
    private String mobileAppName = "";
    @Nullable
    private String issuingBankName = "";
    /**
     * Starts null; getHomeTabFeatureList replaces null with a stored empty list, so this field is
     * non-null after the first read.
     */
    @SuppressWarnings("InstanceVariableMayNotBeInitialized")
    @Nullable
    private List<MobileFeaturesDesc> homeTabFeatureList = null;
    @SuppressWarnings("InstanceVariableMayNotBeInitialized")
    @Nullable
    private List<MobileFeaturesDesc> accountsTabFeatureList = null;
    @SuppressWarnings("InstanceVariableMayNotBeInitialized")
    @Nullable
    private List<MobileFeaturesDesc> settingsTabFeatureList = null;
    @SuppressWarnings("InstanceVariableMayNotBeInitialized")
    @Nullable
    private List<MobileFeaturesDesc> featureTabFeatureList = null;
    private String last4DigitCardNumber = "";
    private String chequeAppUrlAndroid = "";
    @Nullable
    private String atmEligible = "";
    @Nullable
    private String reloadCntrEligible = "";
    private String c2bHundredPercentDisb = "";
    @Nullable
    private String c2cTransferFee = "";
    @Nullable
    private String c2cTransferDesc = "";
    @Nullable
    private String c2bTransferFee = "";
    @Nullable
    private String c2bTransferDesc = "";
    @Nullable
    private String payPerksUrl = "";
    @Nullable
    private String payPerksUrlSpanish = "";
    @Nullable
    private String payPerksContent = "";
    @Nullable
    private String payPerksContentSpanish = "";
    /**
     * Built eagerly, so getRestResponseCardholder returns a usable object on a new response until
     * setRestResponseCardholder stores a different value or null.
     */
    @Nullable
    private RestResponseCardholderDetails restResponseCardholder = new RestResponseCardholderDetails();
    private String subCompanyId = "";
    @Nullable
    private String spanishIssuerStatement = "";
    @Nullable
    private String c2cTransferDescSpanish = "";
    @Nullable
    private String c2bTransferDescSpanish = "";
    /**
     * Unlike most string fields here, this one and cardToCardEligible have no initializer, so they
     * read as null until set.
     */
    private String cardToBankEligible;
    private String cardToCardEligible;


    /**
     * Returns "" on a new object, or whatever setMigrationAuthCode last stored, null included.
     */
    @Nullable
    public String getMigrationAuthCode() {
        return migrationAuthCode;
    }

    public void setMigrationAuthCode(String migrationAuthCode) {
        this.migrationAuthCode = migrationAuthCode;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    @Nullable
    public String getSpanishIssuerStatement() {
        return spanishIssuerStatement;
    }

    @Nullable
    public String getC2cTransferDescSpanish() {
        return c2cTransferDescSpanish;
    }

    @Nullable
    public String getC2bTransferDescSpanish() {
        return c2bTransferDescSpanish;
    }

    @Nullable
    public String getPayPerksUrlSpanish() {
        return payPerksUrlSpanish;
    }

    @Nullable
    public String getPayPerksContentSpanish() {
        return payPerksContentSpanish;
    }

    @Nullable
    public String getC2cTransferDesc() {
        return c2cTransferDesc;
    }

    public boolean isMigrated() {
        return migrated;
    }

    public void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    public boolean isPilotProgram() {
        return pilotProgram;
    }

    public void setPilotProgram(boolean pilotProgram) {
        this.pilotProgram = pilotProgram;
    }

    public boolean isForceMigrate() {
        return forceMigrate;
    }

    public void setForceMigrate(boolean forceMigrate) {
        this.forceMigrate = forceMigrate;
    }

    public void setC2cTransferDescSpanish(@Nullable String c2cTransferDescSpanish) {
        this.c2cTransferDescSpanish = c2cTransferDescSpanish;
    }

    @Nullable
    public String getC2bTransferDesc() {
        return c2bTransferDesc;
    }

    public void setC2bTransferDescSpanish(@Nullable String c2bTransferDescSpanish) {
        this.c2bTransferDescSpanish = c2bTransferDescSpanish;
    }

    @Nullable
    public String getPayPerksUrl() {
        return payPerksUrl;
    }

    public void setPayPerksUrlSpanish(@Nullable String payPerksUrlSpanish) {
        this.payPerksUrlSpanish = payPerksUrlSpanish;
    }

    @Nullable
    public String getPayPerksContent() {
        return payPerksContent;
    }

    public void setPayPerksContentSpanish(@Nullable String payPerksContentSpanish) {
        this.payPerksContentSpanish = payPerksContentSpanish;
    }

    @Nullable
    public String getIssuerStatement() {
        return issuerStatement;
    }

    public void setSpanishIssuerStatement(@Nullable String spanishIssuerStatement) {
        this.spanishIssuerStatement = spanishIssuerStatement;
    }

    public void setPayPerksContent(@Nullable String payPerksContent) {
        this.payPerksContent = payPerksContent;
    }

    public void setPayPerksUrl(@Nullable String payPerksUrl) {
        this.payPerksUrl = payPerksUrl;
    }

    @Nullable
    public String getC2cTransferFee() {
        return c2cTransferFee;
    }

    public void setC2cTransferFee(@Nullable String c2cTransferFee) {
        this.c2cTransferFee = c2cTransferFee;
    }

    public void setC2cTransferDesc(@Nullable String c2cTransferDesc) {
        this.c2cTransferDesc = c2cTransferDesc;
    }

    @Nullable
    public String getC2bTransferFee() {
        return c2bTransferFee;
    }

    public void setC2bTransferFee(@Nullable String c2bTransferFee) {
        this.c2bTransferFee = c2bTransferFee;
    }

    public void setC2bTransferDesc(@Nullable String c2bTransferDesc) {
        this.c2bTransferDesc = c2bTransferDesc;
    }

    @Nullable
    public String getC2bHundredPercentDisb() {
        return c2bHundredPercentDisb;
    }

    public void setC2bHundredPercentDisb(@Nullable String c2bHundredPercentDisb) {
        this.c2bHundredPercentDisb = c2bHundredPercentDisb;
    }

    @Nullable
    public String getAtmEligible() {
        return atmEligible;
    }

    public void setAtmEligible(String atmEligible) {
        this.atmEligible = atmEligible;
    }

    public String getReloadCntrEligible() {
        return reloadCntrEligible;
    }

    public void setReloadCntrEligible(String reloadCntrEligible) {
        this.reloadCntrEligible = reloadCntrEligible;
    }

    /**
     * Can return null when setIssuingBankName was given null, even though the field starts as "".
     */
    public String getIssuingBankName() {
        return issuingBankName;
    }

    public void setIssuingBankName(String issuingBankName) {
        this.issuingBankName = issuingBankName;
    }

    public String getMobileAppName() {
        return mobileAppName;
    }

    public void setMobileAppName(String mobileAppName) {
        this.mobileAppName = mobileAppName;
    }

    /**
     * Returns null on a new object because the field has no default.
     */
    @Nullable
    public String getCardToBankEligible() {
        return cardToBankEligible;
    }

    public void setCardToBankEligible(String cardToBankEligible) {
        this.cardToBankEligible = cardToBankEligible;
    }

    @Nullable
    public String getCardToCardEligible() {
        return cardToCardEligible;
    }

    public void setCardToCardEligible(@Nullable String cardToCardEligible) {
        this.cardToCardEligible = cardToCardEligible;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLast4DigitCardNumber() {
        return last4DigitCardNumber;
    }

    public void setLast4DigitCardNumber(String last4DigitCardNumber) {
        this.last4DigitCardNumber = last4DigitCardNumber;
    }

    public String getFtlInfo() {
        return ftlInfo;
    }

    public void setFtlInfo(String ftlInfo) {
        this.ftlInfo = ftlInfo;
    }

    @Nullable
    public String getChequeAppUrlAndroid() {
        return chequeAppUrlAndroid;
    }

    public void setChequeAppUrlAndroid(String chequeAppUrlAndroid) {
        this.chequeAppUrlAndroid = chequeAppUrlAndroid;
    }

    @Nullable
    public List<MobileFeaturesDesc> getHomeTabFeatureList() {
        if (homeTabFeatureList == null) {
            homeTabFeatureList = new ArrayList<>();
        }
        return homeTabFeatureList;
    }

    /**
     * Passing null here only resets the field; the next getHomeTabFeatureList call replaces it
     * with a fresh empty list.
     */
    public void setHomeTabFeatureList(@Nullable List<MobileFeaturesDesc> homeTabFeatureList) {
        this.homeTabFeatureList = homeTabFeatureList;
    }

    /**
     * Same lazy creation as getHomeTabFeatureList: a null field becomes a stored empty list, so
     * the result is never null.
     */
    @Nullable
    public List<MobileFeaturesDesc> getAccountsTabFeatureList() {
        if (accountsTabFeatureList == null) {
            accountsTabFeatureList = new ArrayList<>();
        }
        return accountsTabFeatureList;
    }

    public void setAccountsTabFeatureList(@Nullable List<MobileFeaturesDesc> accountsTabFeatureList) {
        this.accountsTabFeatureList = accountsTabFeatureList;
    }

    /**
     * Same lazy creation: a null field becomes a stored empty list, and later reads return that
     * same list.
     */
    @Nullable
    public List<MobileFeaturesDesc> getSettingsTabFeatureList() {
        if (settingsTabFeatureList == null) {
            settingsTabFeatureList = new ArrayList<>();
        }
        return settingsTabFeatureList;
    }

    public void setSettingsTabFeatureList(@Nullable List<MobileFeaturesDesc> settingsTabFeatureList) {
        this.settingsTabFeatureList = settingsTabFeatureList;
    }

    /**
     * Same lazy creation: the first read of a null field stores an empty list and returns it.
     */
    @Nullable
    public List<MobileFeaturesDesc> getFeatureTabFeatureList() {
        if (featureTabFeatureList == null) {
            featureTabFeatureList = new ArrayList<>();
        }
        return featureTabFeatureList;
    }

    public void setFeatureTabFeatureList(@Nullable List<MobileFeaturesDesc> featureTabFeatureList) {
        this.featureTabFeatureList = featureTabFeatureList;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * The lowercase j after "get" mirrors the field name jSessionId; renaming the accessor changes
     * how any name-based mapping finds the field.
     */
    public String getjSessionId() {
        return jSessionId;
    }

    public void setjSessionId(String jSessionId) {
        this.jSessionId = jSessionId;
    }

    public void setIssuerStatement(String issuerStatement) {
        this.issuerStatement = issuerStatement;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    /**
     * Returns the stored instance itself, not a copy, so edits made by the caller change this
     * response.
     */
    @Nullable
    public RestResponseCardholderDetails getRestResponseCardholder() {
        return restResponseCardholder;
    }

    /**
     * Stores the given object as it is, null included; after null the getter returns null.
     */
    public void setRestResponseCardholder(RestResponseCardholderDetails restResponseCardholder) {
        this.restResponseCardholder = restResponseCardholder;
    }

    public String getSubCompanyId() {
        return subCompanyId;
    }

    public void setSubCompanyId(String subCompanyId) {
        this.subCompanyId = subCompanyId;
    }
}
