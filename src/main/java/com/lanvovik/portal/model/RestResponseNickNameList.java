/*
 * Wraps a mutable list of RestResponseNickName entries in a RestResponse.
 */
package com.lanvovik.portal.model;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class RestResponseNickNameList extends RestResponse{
    /**
     * Starts as an empty list, so the getter returns a non-null list until the setter stores null;
     * the getter hands back this same list, not a copy.
     */
    ArrayList<RestResponseNickName> restResponseNickNameList = new ArrayList<>();

    public ArrayList<RestResponseNickName> getRestResponseNickNameList() {
        return restResponseNickNameList;
    }

    public void setRestResponseNickNameList(ArrayList<RestResponseNickName> restResponseNickNameList) {
        this.restResponseNickNameList = restResponseNickNameList;
    }
}
