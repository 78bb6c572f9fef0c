package com.lanvovik.portal.model;

/**
 * Card balance response. It carries only the common fields, among them cardBalance,
 * savingBalance and enrolledInSaving.
 */
public class RestResponseCard extends RestResponse {

}
