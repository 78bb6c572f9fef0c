/*
 * Runs one NetworkCall request off the main thread through AsyncTask and hands the result back on
 * the main thread. The operation is fixed at construction by an ApiCallingTypes value, and
 * execute() must receive the request string as its first argument. doInBackground picks the
 * NetworkCall method for that type. onPostExecute passes its return value, or null after any
 * failure, to the callback together with the same type, so one listener can tell several calls
 * apart.
 */
package com.lanvovik.portal.managers;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvovik.portal.enums.ApiCallingTypes;
import com.lanvovik.portal.interfaces.CommonApiInterface;
import com.lanvovik.portal.util.NetworkCall;

public class ApiCallingManager extends AsyncTask<String, Void, Object> {
    private CommonApiInterface commonApiInterface;
    private Context context;
    private ApiCallingTypes type;

    public ApiCallingManager(Context context, ApiCallingTypes type, CommonApiInterface commonApiInterface) {
        this.commonApiInterface = commonApiInterface;
        this.context = context;
        this.type = type;
    }


    @Override
    protected void onPostExecute(Object s) {
        super.onPostExecute(s);
        // A null callback is allowed; in that case the result is simply dropped.
        if (commonApiInterface != null) {
            commonApiInterface.getResult(s, type);
        }
    }

    @Override
    protected Object doInBackground(String... cardNumber) {
        // Each case returns directly on success. Any exception is printed and the case falls
        // through to the final null; this includes a missing first argument, because the array
        // index is read inside the try.
        switch (type) {
            case VALIDATE_CARD_NUMBER:
                try {
                    return NetworkCall.doCardValidation(context, cardNumber[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PRE_LOGIN_BALANCE:
                try {
                    return NetworkCall.getPreLoginBalance(context, cardNumber[0]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case UNLOCK_VALIDATION:
                try {
                    return NetworkCall.unlockAccount(context, cardNumber[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case UPDATE_ADDRESS:
                try {
                    return NetworkCall.updateAddress(context, cardNumber[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
        return null;
    }
}
