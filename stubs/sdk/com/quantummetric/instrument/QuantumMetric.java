// Stand-in for the Quantum Metric SDK (served by no registry). Session recording reports nothing
// anywhere: no session is started, so no session cookie is ever given to a listener, and its
// OkHttp interceptor passes every request through unchanged.
package com.quantummetric.instrument;

import android.app.Application;

import okhttp3.Interceptor;

public class QuantumMetric {

    private QuantumMetric() {
    }

    public static QuantumMetric initialize(String subscription, String uid, Application application) {
        return new QuantumMetric();
    }

    public void start() {
    }

    public static void stop() {
    }

    public static void addSessionCookieOnChangeListener(SessionCookieOnChangeListener listener) {
    }

    public static Interceptor getOkHttp3Interceptor() {
        return chain -> chain.proceed(chain.request());
    }
}
