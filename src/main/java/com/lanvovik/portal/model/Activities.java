/*
 * Holds the pending and posted card-transaction lists that Gson fills from same-named JSON keys,
 * and tags each transaction with its section whenever a list is read.
 */
package com.lanvovik.portal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Activities {

    @SerializedName("pending")
    @Expose
    private List<RestResponseCardTransaction> pending = null;
    @SerializedName("posted")
    @Expose
    private List<RestResponseCardTransaction> posted = null;

    public List<RestResponseCardTransaction> getPending() {
        // The null test sits in the loop condition, so an absent list comes back null; each call
        // re-tags every element with the label.
        for (int i = 0; pending != null && i < pending.size(); i++) {
            pending.get(i).setSectionName("Pending");
        }
        return pending;
    }

    public void setPending(List<RestResponseCardTransaction> pending) {
        this.pending = pending;
    }

    public List<RestResponseCardTransaction> getPosted() {
        for (int i = 0; posted != null && i < posted.size(); i++) {
            posted.get(i).setSectionName("Posted");
        }
        return posted;
    }

}
