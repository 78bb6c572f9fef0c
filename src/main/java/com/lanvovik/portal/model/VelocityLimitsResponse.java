/*
 * Holds the card limits for one card and company as plain values, each with a getter and setter,
 * and is reached through VelocityLimitsResponseList.getVelocityRules. No method computes or checks
 * anything. Every setter stores its argument as given, so negative or out-of-order limits are
 * kept, and nothing ties a daily limit to its per-transaction or overall counterpart. Limits are
 * primitive int, so a limit that was never set reads as 0 and cannot be told apart from a real
 * limit of zero.
 */
package com.lanvovik.portal.model;

public class VelocityLimitsResponse {

    /**
     * Text fields start as null until set; effectiveDate stays a raw string and is never parsed
     * here, so its format is whatever the caller stored.
     */
    private String cardType;
    private String companyName;
    private String effectiveDate;
    /**
     * Amount and count limits share the int type and carry no unit, so a caller must know from the
     * name alone whether a value is a count or an amount.
     */
    private int maxCardBalance;
    private int maxDailyCreditAmount;
    private int maxDailyDebitAmount;
    private int maxDailyCreditCount;
    private int maxDailyDebitCount;

    /**
     * The transfer limits split amounts by direction and by company source, while the next two
     * fields cap counts per day; the 2902 in their names is kept as is.
     */
    private int maxTransferFromAmount;
    private int maxTransferToAmount;
    private int maxTransferFromCompanyAmount;
    private int max2902TransferFromCountPerDay;
    private int max2902TransferToCountPerDay;
    private int maxPayrollCountPerDay;
    /**
     * Point-of-sale limits mix a per-transaction amount with per-day counts, so a check against
     * one says nothing about the others.
     */
    private int maxPosDebitAmountPerTransaction;
    private int maxPosCreditCountPerDay;
    private int maxPosDebitCountPerDay;
    /**
     * Pending credit limits come as an amount and a count that are stored independently.
     */
    private int maxPendingAchCreditAmount;
    private int maxPendingAchCreditCount;
    /**
     * These are two windows for the same kind of transfer, a per-day amount and one over a 30-day
     * period; nothing here keeps the daily value at or below the 30-day one.
     */
    private int maxInternationalMoneyTransferAmountPerDay;
    private int maxInternationalMoneyTransferAmountPer30DayPeriod;
    /**
     * Cash load, cash advance and ACH each come as a daily count, a daily amount and an amount
     * with no period in its name.
     */
    private int maxDailyCashLoadCount;
    private int maxDailyCashLoadAmount;
    private int maxCashLoadAmount;
    private int maxDailyCashAdvanceCount;
    private int maxDailyCashAdvanceAmount;
    private int maxCashAdvanceAmount;
    private int maxDailyAchCount;
    private int maxDailyAchLoadAmount;
    private int maxAchLoadAmount;
    /**
     * The check load group names its three limits with PerDay suffixes instead of a Daily prefix
     * and omits the word Amount, so search for these fields by their own names rather than by the
     * pattern above.
     */
    private int maxCheckLoadCountPerDay;
    private int maxCheckLoadPerDay;
    private int maxCheckLoad;
    /**
     * The last limit group repeats the per-transaction and per-day split seen in the point-of-sale
     * fields, and adds a daily count.
     */
    private int maxDailyAtmCoinstarDebitCount;
    private int maxAtmCoinstarDebitAmountPerTransaction;
    private int maxAtmCoinstarDebitAmountPerDay;
    /**
     * Identifiers are int and default to 0 when unset, so 0 cannot mark a missing rule, company or
     * sub-company.
     */
    private int ruleNumber;
    private int subCompanyId;
    private int companyId;
    /**
     * cardNumber is a String rather than a number, which keeps any leading zeros and any digits
     * beyond int range.
     */
    private String cardNumber;

    /**
     * Setters assign with no trimming or null check; a null cardType is stored and returned
     * unchanged.
     */
    public void setCardType(String cardType) {
        this.cardType= cardType;
    }
    public String getCardType() {
        return cardType;
    }
    public void setCompanyName(String companyName) {
        this.companyName= companyName;
    }
    public String getCompanyName() {
        return companyName;
    }
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate= effectiveDate;
    }
    public String getEffectiveDate() {
        return effectiveDate;
    }
    /**
     * int setters accept any value, including negatives; passing a long that exceeds int range is
     * a compile error rather than a silent cap.
     */
    public void setMaxCardBalance(int maxCardBalance) {
        this.maxCardBalance= maxCardBalance;
    }
    public int getMaxCardBalance() {
        return maxCardBalance;
    }
    public void setMaxDailyCreditAmount(int maxDailyCreditAmount) {
        this.maxDailyCreditAmount= maxDailyCreditAmount;
    }
    public int getMaxDailyCreditAmount() {
        return maxDailyCreditAmount;
    }
    public void setMaxDailyDebitAmount(int maxDailyDebitAmount) {
        this.maxDailyDebitAmount= maxDailyDebitAmount;
    }
    public int getMaxDailyDebitAmount() {
        return maxDailyDebitAmount;
    }
    public void setMaxDailyCreditCount(int maxDailyCreditCount) {
        this.maxDailyCreditCount= maxDailyCreditCount;
    }
    public int getMaxDailyCreditCount() {
        return maxDailyCreditCount;
    }
    public void setMaxDailyDebitCount(int maxDailyDebitCount) {
        this.maxDailyDebitCount= maxDailyDebitCount;
    }
    public int getMaxDailyDebitCount() {
        return maxDailyDebitCount;
    }
    public void setMaxTransferFromAmount(int maxTransferFromAmount) {
        this.maxTransferFromAmount= maxTransferFromAmount;
    }
    public int getMaxTransferFromAmount() {
        return maxTransferFromAmount;
    }
    public void setMaxTransferToAmount(int maxTransferToAmount) {
        this.maxTransferToAmount= maxTransferToAmount;
    }
    public int getMaxTransferToAmount() {
        return maxTransferToAmount;
    }
    public void setMaxTransferFromCompanyAmount(int maxTransferFromCompanyAmount) {
        this.maxTransferFromCompanyAmount= maxTransferFromCompanyAmount;
    }
    public int getMaxTransferFromCompanyAmount() {
        return maxTransferFromCompanyAmount;
    }
    /**
     * The getter and setter carry the field name verbatim, digits included; keep them in step when
     * renaming, since callers bind to these method names.
     */
    public void setMax2902TransferFromCountPerDay(int max2902TransferFromCountPerDay) {
        this.max2902TransferFromCountPerDay= max2902TransferFromCountPerDay;
    }
    public int getMax2902TransferFromCountPerDay() {
        return max2902TransferFromCountPerDay;
    }
    public void setMax2902TransferToCountPerDay(int max2902TransferToCountPerDay) {
        this.max2902TransferToCountPerDay= max2902TransferToCountPerDay;
    }
    public int getMax2902TransferToCountPerDay() {
        return max2902TransferToCountPerDay;
    }
    public void setMaxPayrollCountPerDay(int maxPayrollCountPerDay) {
        this.maxPayrollCountPerDay= maxPayrollCountPerDay;
    }
    public int getMaxPayrollCountPerDay() {
        return maxPayrollCountPerDay;
    }
    public void setMaxPosDebitAmountPerTransaction(int maxPosDebitAmountPerTransaction) {
        this.maxPosDebitAmountPerTransaction= maxPosDebitAmountPerTransaction;
    }
    public int getMaxPosDebitAmountPerTransaction() {
        return maxPosDebitAmountPerTransaction;
    }
    public void setMaxPosCreditCountPerDay(int maxPosCreditCountPerDay) {
        this.maxPosCreditCountPerDay= maxPosCreditCountPerDay;
    }
    public int getMaxPosCreditCountPerDay() {
        return maxPosCreditCountPerDay;
    }
    public void setMaxPosDebitCountPerDay(int maxPosDebitCountPerDay) {
        this.maxPosDebitCountPerDay= maxPosDebitCountPerDay;
    }
    public int getMaxPosDebitCountPerDay() {
        return maxPosDebitCountPerDay;
    }
    public void setMaxPendingAchCreditAmount(int maxPendingAchCreditAmount) {
        this.maxPendingAchCreditAmount= maxPendingAchCreditAmount;
    }
    public int getMaxPendingAchCreditAmount() {
        return maxPendingAchCreditAmount;
    }
    public void setMaxPendingAchCreditCount(int maxPendingAchCreditCount) {
        this.maxPendingAchCreditCount= maxPendingAchCreditCount;
    }
    public int getMaxPendingAchCreditCount() {
        return maxPendingAchCreditCount;
    }
    public void setMaxInternationalMoneyTransferAmountPerDay(int maxInternationalMoneyTransferAmountPerDay) {
        this.maxInternationalMoneyTransferAmountPerDay= maxInternationalMoneyTransferAmountPerDay;
    }
    public int getMaxInternationalMoneyTransferAmountPerDay() {
        return maxInternationalMoneyTransferAmountPerDay;
    }
    /**
     * The 30-day limit has its own setter; updating the per-day value does not change it.
     */
    public void setMaxInternationalMoneyTransferAmountPer30DayPeriod(int maxInternationalMoneyTransferAmountPer30DayPeriod) {
        this.maxInternationalMoneyTransferAmountPer30DayPeriod= maxInternationalMoneyTransferAmountPer30DayPeriod;
    }
    public int getMaxInternationalMoneyTransferAmountPer30DayPeriod() {
        return maxInternationalMoneyTransferAmountPer30DayPeriod;
    }
    public void setMaxDailyCashLoadCount(int maxDailyCashLoadCount) {
        this.maxDailyCashLoadCount= maxDailyCashLoadCount;
    }
    public int getMaxDailyCashLoadCount() {
        return maxDailyCashLoadCount;
    }
    public void setMaxDailyCashLoadAmount(int maxDailyCashLoadAmount) {
        this.maxDailyCashLoadAmount= maxDailyCashLoadAmount;
    }
    public int getMaxDailyCashLoadAmount() {
        return maxDailyCashLoadAmount;
    }
    public void setMaxCashLoadAmount(int maxCashLoadAmount) {
        this.maxCashLoadAmount= maxCashLoadAmount;
    }
    public int getMaxCashLoadAmount() {
        return maxCashLoadAmount;
    }
    public void setMaxDailyCashAdvanceCount(int maxDailyCashAdvanceCount) {
        this.maxDailyCashAdvanceCount= maxDailyCashAdvanceCount;
    }
    public int getMaxDailyCashAdvanceCount() {
        return maxDailyCashAdvanceCount;
    }
    public void setMaxDailyCashAdvanceAmount(int maxDailyCashAdvanceAmount) {
        this.maxDailyCashAdvanceAmount= maxDailyCashAdvanceAmount;
    }
    public int getMaxDailyCashAdvanceAmount() {
        return maxDailyCashAdvanceAmount;
    }
    public void setMaxCashAdvanceAmount(int maxCashAdvanceAmount) {
        this.maxCashAdvanceAmount= maxCashAdvanceAmount;
    }
    public int getMaxCashAdvanceAmount() {
        return maxCashAdvanceAmount;
    }
    public void setMaxDailyAchCount(int maxDailyAchCount) {
        this.maxDailyAchCount= maxDailyAchCount;
    }
    public int getMaxDailyAchCount() {
        return maxDailyAchCount;
    }
    public void setMaxDailyAchLoadAmount(int maxDailyAchLoadAmount) {
        this.maxDailyAchLoadAmount= maxDailyAchLoadAmount;
    }
    public int getMaxDailyAchLoadAmount() {
        return maxDailyAchLoadAmount;
    }
    public void setMaxAchLoadAmount(int maxAchLoadAmount) {
        this.maxAchLoadAmount= maxAchLoadAmount;
    }
    public int getMaxAchLoadAmount() {
        return maxAchLoadAmount;
    }
    public void setMaxCheckLoadCountPerDay(int maxCheckLoadCountPerDay) {
        this.maxCheckLoadCountPerDay= maxCheckLoadCountPerDay;
    }
    public int getMaxCheckLoadCountPerDay() {
        return maxCheckLoadCountPerDay;
    }
    public void setMaxCheckLoadPerDay(int maxCheckLoadPerDay) {
        this.maxCheckLoadPerDay= maxCheckLoadPerDay;
    }
    public int getMaxCheckLoadPerDay() {
        return maxCheckLoadPerDay;
    }
    /**
     * Setting maxCheckLoad leaves the per-day check limits untouched, because each of the three is
     * stored on its own.
     */
    public void setMaxCheckLoad(int maxCheckLoad) {
        this.maxCheckLoad= maxCheckLoad;
    }
    public int getMaxCheckLoad() {
        return maxCheckLoad;
    }
    public void setMaxDailyAtmCoinstarDebitCount(int maxDailyAtmCoinstarDebitCount) {
        this.maxDailyAtmCoinstarDebitCount= maxDailyAtmCoinstarDebitCount;
    }
    public int getMaxDailyAtmCoinstarDebitCount() {
        return maxDailyAtmCoinstarDebitCount;
    }
    public void setMaxAtmCoinstarDebitAmountPerTransaction(int maxAtmCoinstarDebitAmountPerTransaction) {
        this.maxAtmCoinstarDebitAmountPerTransaction= maxAtmCoinstarDebitAmountPerTransaction;
    }
    public int getMaxAtmCoinstarDebitAmountPerTransaction() {
        return maxAtmCoinstarDebitAmountPerTransaction;
    }
    public void setMaxAtmCoinstarDebitAmountPerDay(int maxAtmCoinstarDebitAmountPerDay) {
        this.maxAtmCoinstarDebitAmountPerDay= maxAtmCoinstarDebitAmountPerDay;
    }
    public int getMaxAtmCoinstarDebitAmountPerDay() {
        return maxAtmCoinstarDebitAmountPerDay;
    }
    /**
     * ruleNumber is returned exactly as set and is not used by any method in this class.
     */
    public void setRuleNumber(int ruleNumber) {
        this.ruleNumber= ruleNumber;
    }
    public int getRuleNumber() {
        return ruleNumber;
    }
    public void setSubCompanyId(int subCompanyId) {
        this.subCompanyId= subCompanyId;
    }
    public int getSubCompanyId() {
        return subCompanyId;
    }
    public void setCompanyId(int companyId) {
        this.companyId= companyId;
    }
    public int getCompanyId() {
        return companyId;
    }
    /**
     * The card number is kept exactly as passed; no formatting happens in this setter or in the
     * getter.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber= cardNumber;
    }
    public String getCardNumber() {
        return cardNumber;
    }
}
