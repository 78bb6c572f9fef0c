/*
 * Holds four savings-related URL strings on top of RestResponse, each starting as "" so an unset
 * link reads as empty rather than null.
 */
package com.lanvovik.portal.model;

@SuppressWarnings("unused")
public class RestResponseCheckSavings extends RestResponse {
    /**
     * These fields use empty-string defaults, so callers can test isEmpty() on a new object; the
     * setters still accept null.
     */
    private String openSavingsUrl="";
    private String closeSavingsUrl="";
    private String scheduleAutoTransferUrl="";
    private String savingsFaqUrl="";

    public String getSavingsFaqUrl() {
        return savingsFaqUrl;
    }

    public void setSavingsFaqUrl(String savingsFaqUrl) {
        this.savingsFaqUrl = savingsFaqUrl;
    }

    public String getOpenSavingsUrl() {
        return openSavingsUrl;
    }

    public void setOpenSavingsUrl(String openSavingsUrl) {
        this.openSavingsUrl = openSavingsUrl;
    }

    public String getCloseSavingsUrl() {
        return closeSavingsUrl;
    }

    public void setCloseSavingsUrl(String closeSavingsUrl) {
        this.closeSavingsUrl = closeSavingsUrl;
    }

    public String getScheduleAutoTransferUrl() {
        return scheduleAutoTransferUrl;
    }

    public void setScheduleAutoTransferUrl(String scheduleAutoTransferUrl) {
        this.scheduleAutoTransferUrl = scheduleAutoTransferUrl;
    }


}
