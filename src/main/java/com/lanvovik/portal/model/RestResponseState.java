package com.lanvovik.portal.model;

/**
 * A state name with its code. Country lists are copied into this type as well, with the country
 * name as state.
 */
public class RestResponseState {

    private String state;
    private String code;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
