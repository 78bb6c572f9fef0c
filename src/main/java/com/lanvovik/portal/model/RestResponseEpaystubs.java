/*
 * Carries two separate paystub lists, PaystubSummary and MobPaystubPlusSummary, together with a
 * count string for each. The lists start null and the counts start "", and nothing ties a count to
 * the size of its list.
 */
package com.lanvovik.portal.model;

import java.util.List;

@SuppressWarnings("unused")
public class RestResponseEpaystubs extends RestResponse {

    private List<PaystubSummary> epaystubV3Activities;
    private List<MobPaystubPlusSummary> epaystubPlusActivites;
    /**
     * The counts are stored as text and never checked against the lists, so a caller must parse
     * them and must not assume they match the list sizes.
     */
    private String epaystubsV3Count = "";
    private String epaystubsPlusCount = "";

    public String getEpaystubsV3Count() {
        return epaystubsV3Count;
    }

    public void setEpaystubsV3Count(String epaystubsV3Count) {
        this.epaystubsV3Count = epaystubsV3Count;
    }

    public List<PaystubSummary> getEpaystubV3Activities() {
        return epaystubV3Activities;
    }

    public void setEpaystubV3Activities(List<PaystubSummary> epaystubV3Activities) {
        this.epaystubV3Activities = epaystubV3Activities;
    }

    public List<MobPaystubPlusSummary> getEpaystubPlusActivites() {
        return epaystubPlusActivites;
    }

    public void setEpaystubPlusActivites(List<MobPaystubPlusSummary> epaystubPlusActivites) {
        this.epaystubPlusActivites = epaystubPlusActivites;
    }

    public String getEpaystubsPlusCount() {
        return epaystubsPlusCount;
    }

    public void setEpaystubsPlusCount(String epaystubsPlusCount) {
        this.epaystubsPlusCount = epaystubsPlusCount;
    }
}
