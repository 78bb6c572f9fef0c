/*
 * Holds a card's transaction summary, made of fee totals, counts and an Activities object that
 * keeps posted and pending transactions apart. getActivities joins those two groups into one new
 * list, posted first. It reads the activities field, which has no setter here, so the field must
 * be filled by code that populates this object in some other way, or the call fails.
 */
package com.lanvovik.portal.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class RestResponseCardTransactionSummary extends RestResponse {

    private String yearToDateFees;
    private String previousMonthFees;
    private String updateDate;
    private String index;
    private String showInitiatedByField;
    /**
     * Has no setter in this class and no initializer, so it stays null unless something outside
     * these accessors fills it.
     */
    private Activities activities;
    private String total;
    /**
     * Kept as Integer rather than int, so an unset count reads as null, not 0.
     */
    private Integer actualPostedCount;
    private Integer actualPendingCount;

    public String getYearToDateFees() {
        return yearToDateFees;
    }

    public void setYearToDateFees(String yearToDateFees) {
        this.yearToDateFees = yearToDateFees;
    }

    public String getPreviousMonthFees() {
        return previousMonthFees;
    }

    public void setPreviousMonthFees(String previousMonthFees) {
        this.previousMonthFees = previousMonthFees;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getShowInitiatedByField() {
        return showInitiatedByField;
    }

    public void setShowInitiatedByField(String showInitiatedByField) {
        this.showInitiatedByField = showInitiatedByField;
    }

    /**
     * Builds a new list on each call, so edits to the result never touch the stored Activities.
     * The two parameters only choose whether an empty placeholder goes first. For example, with
     * postedCount 1, pendingCount 1, two posted and one pending item, the result has four entries:
     * the placeholder, then the two posted, then the pending. Any other pair of counts gives three
     * entries.
     */
    public List<RestResponseCardTransaction> getActivities(int postedCount,int pendingCount) {

        List<RestResponseCardTransaction> list = new ArrayList<>();
        // The placeholder is added only when both arguments equal 1 exactly; for example, the pair
        // (1, 2) adds none.
        if(postedCount==1 && pendingCount==1){
            list.add(new RestResponseCardTransaction());
        }
        // Throws NullPointerException if activities was never set, since there is no null check on
        // the field itself.
        List<RestResponseCardTransaction> posted = this.activities.getPosted();
        List<RestResponseCardTransaction> pending = this.activities.getPending();
        // A null group is skipped instead of failing, so a summary with only posted or only
        // pending items still returns a list.
        if (posted != null) list.addAll(posted);
        if (pending != null) list.addAll(pending);

        return list;
    }

    public Integer getActualPendingCount() {
        return actualPendingCount;
    }

    public void setActualPendingCount(Integer actualPendingCount) {
        this.actualPendingCount = actualPendingCount;
    }

    public Integer getActualPostedCount() {
        return actualPostedCount;
    }

    public void setActualPostedCount(Integer actualPostedCount) {
        this.actualPostedCount = actualPostedCount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
