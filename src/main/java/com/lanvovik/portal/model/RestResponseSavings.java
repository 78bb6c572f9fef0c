/*
 * Holds a list of SavingsTransaction items and a count string. The accessors for the list are
 * named getTransactions and setTransactions, not after the field.
 */
package com.lanvovik.portal.model;

import java.util.List;

@SuppressWarnings("unused")
public class RestResponseSavings extends RestResponse{

    private List<SavingsTransaction> activities;
    private String savingsCount = "";

    /**
     * Returns the stored list itself, which is null until setTransactions stores a list.
     */
    public List<SavingsTransaction> getTransactions() {
        return activities;
    }

    public void setTransactions(List<SavingsTransaction> activities) {
        this.activities = activities;
    }

    public String getSavingsCount() {
        return savingsCount;
    }

    public void setSavingsCount(String savingsCount) {
        this.savingsCount = savingsCount;
    }

    /**
     * Counts the stored list directly and does not parse savingsCount. It throws
     * NullPointerException if no list was set, and returns 0 for an empty list.
     */
    public int getActualCount() {
        return activities.size();
    }


}
