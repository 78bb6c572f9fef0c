// Stand-in for the Qualtrics digital SDK entry point (the SDK is served by no registry). The
// survey service reports nothing anywhere: properties are dropped, targeting never passes and
// no survey is displayed.
package com.qualtrics.digital;

import android.content.Context;

public class Qualtrics {

    private static final Qualtrics INSTANCE = new Qualtrics();

    public final Properties properties = new Properties();

    private Qualtrics() {
    }

    public static Qualtrics instance() {
        return INSTANCE;
    }

    public void initialize(String brandId, String projectId, String interceptId, Context context) {
    }

    /** Answers at once with a result that has not passed. */
    public void evaluateTargetingLogic(IQualtricsCallback callback) {
        callback.run(new TargetingResult());
    }

    public void display(Context context) {
    }

    /** Survey properties; nothing reads them here. */
    public static class Properties {

        public void setString(String key, String value) {
        }

        public void setNumber(String key, double value) {
        }
    }
}
