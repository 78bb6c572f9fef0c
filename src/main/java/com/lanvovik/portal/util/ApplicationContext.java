/*
 * Keeps one static Context, set by init and returned by getAppContext, which yields null until
 * init has run.
 */
package com.lanvovik.portal.util;

import android.content.Context;

import androidx.annotation.NonNull;

public class ApplicationContext {

    private static Context mContext;

    public static void init(@NonNull Context mContext) {
        ApplicationContext.mContext = mContext;

    }
    public static Context getAppContext() {
        return ApplicationContext.mContext;
    }

}
