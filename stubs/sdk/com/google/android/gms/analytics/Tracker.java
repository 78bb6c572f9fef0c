// Stand-in for Google Analytics' Tracker (play-services-analytics ships no classes on Maven
// Central). Analytics reports nothing anywhere: screen names and sent hits go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
