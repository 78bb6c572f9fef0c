/*
 * Operation kinds that ApiCallingManager switches on to pick a NetworkCall method, and passes back
 * to its callback with the result.
 */
package com.lanvovik.portal.enums;

public enum ApiCallingTypes {
    UNLOCK_VALIDATION, VALIDATE_CARD_NUMBER,PRE_LOGIN_BALANCE,UPDATE_ADDRESS
}
