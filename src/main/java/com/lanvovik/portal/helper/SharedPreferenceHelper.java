/*
 * Thin typed wrapper over one private SharedPreferences file named by Constant.PREFS_NAME. Each
 * call reopens the file, and each write is queued with apply(), so the method returns before the
 * data reaches disk, while later reads in the same process already see the new value. Missing keys
 * read as 0, false or an empty string, and callers such as AppRating rely on these as starting
 * values. Saving the last version also resets the stored rating-dialog threshold.
 */
package com.lanvovik.portal.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.managers.BuildManager;

public class SharedPreferenceHelper {
    private Context context;

    public SharedPreferenceHelper(Context context){
        this.context = context;
    }

    public void saveValues(String key, String Value){
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, Value);
        editor.apply();
    }

    /**
     * Besides storing the int, this resets the threshold that AppRating reads as
     * APP_RATING_COUNTER_LIMIT_STORED to the build's first-time limit, which is 3 in both builds,
     * so the shorter first prompt cycle starts over.
     */
    public void saveLastVersionStored(String key, int Value){
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, Value);
        editor.apply();
        setAppRatingCounterLimit(BuildManager.getAppRatingCounterLimitFirstTime());
    }
    private void setAppRatingCounterLimit(int value){
        saveValues("app_rating_counter_limit_stored",value);
    }

    public void saveValues(String key, int Value){
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, Value);
        editor.apply();
    }

    public void saveValues(String key, boolean Value){
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, Value);
        editor.apply();
    }

    public void saveValues(String key, long value){
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }
    public long getLongValue(String key){
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key,0);
    }

    /**
     * An absent key reads as 0, which AppRating treats as a zero count, a zero limit or an unset
     * version.
     */
    public int getIntValue(String key){
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key,0);
    }

    public boolean getbooleanValue(String key){
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key,false);
    }

    public String getStringValue(String key){
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key,"");
    }

    /**
     * Reads the stored int, adds one and writes it back whatever its current value; an absent key
     * starts from 0, so the first call stores 1.
     */
    public void saveLoginCount(String key){
        if(getIntValue(key)<10) {
            getIntValue(key);
        }
        saveValues(key,getIntValue(key)+1);
    }

    /**
     * After removal, the getters return their defaults for this key rather than any earlier value.
     */
    public void clearData(String key){
        SharedPreferences settings = context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.apply();
    }
}
