/*
 * Wraps the list of RestResponseState items in a RestResponse; the list is null until
 * setRestResponseState stores one.
 */
package com.lanvovik.portal.model;

import java.util.List;

@SuppressWarnings("unused")
public class RestResponseStateList extends RestResponse {

    private List<RestResponseState> restResponseState;

    public List<RestResponseState> getRestResponseState() {
        return restResponseState;
    }

    public void setRestResponseState(List<RestResponseState> restResponseState) {
        this.restResponseState = restResponseState;
    }
}
