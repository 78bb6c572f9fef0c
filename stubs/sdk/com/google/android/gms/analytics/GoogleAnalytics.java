// Stand-in for Google Analytics (play-services-analytics ships no classes on Maven Central).
// Analytics reports nothing anywhere: it hands out trackers and drops activity reports.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The id only names the property; this stand-in sends nothing to it. */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public void reportActivityStop(Activity activity) {
    }
}
