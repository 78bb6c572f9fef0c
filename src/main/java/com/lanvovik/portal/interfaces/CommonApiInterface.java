/*
 * Callback that receives a background call's result together with the operation kind that produced
 * it.
 */
package com.lanvovik.portal.interfaces;

import com.lanvovik.portal.enums.ApiCallingTypes;

public interface CommonApiInterface {
    public void getResult(Object result, ApiCallingTypes type);
}
