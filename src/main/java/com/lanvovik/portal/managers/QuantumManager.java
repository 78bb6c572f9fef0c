/*
 * Starts and stops Quantum Metric recording and keeps the latest session cookie in shared
 * preferences. Other classes, such as FeedbackManager, read that cookie through a fresh instance.
 * initializeQuantum starts the SDK and registers a listener that overwrites the stored cookie
 * whenever the SDK reports a new one. getQuantumSession returns the last stored value, which can
 * belong to an earlier session if no change has fired yet.
 */
package com.lanvovik.portal.managers;

import android.app.Application;
import android.util.Log;

import com.lanvovik.portal.helper.SharedPreferenceHelper;
import com.quantummetric.instrument.QuantumMetric;
import com.quantummetric.instrument.SessionCookieOnChangeListener;

public class QuantumManager {

    private static final String QUANTUM_SESSION_COOKIES_KEY = "quantum_session_cookies_key";

    private Application application;
    private SharedPreferenceHelper sharedPreferenceHelper;

    public QuantumManager(Application application) {
        this.application = application;
        sharedPreferenceHelper = new SharedPreferenceHelper( application);
    }

    public void initializeQuantum() {
        QuantumMetric.initialize(BuildManager.getQuantumSubscription(),
                BuildManager.getQuantumUid(), application).start();
        setUpQuantumSession();

    }

    public void stoppingQuantum() {
        try {
            // Any exception from stop is printed and swallowed, so calling this before
            // initialization does not crash the caller.
            QuantumMetric.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpQuantumSession() {
        QuantumMetric.addSessionCookieOnChangeListener(new SessionCookieOnChangeListener() {
            @Override
            protected void onChange(String sessionCookie, String detail) {
                Log.e("Here quantum ", sessionCookie + "  mm");
                saveQuantumSession(sessionCookie);
                //called whenever a new session cookie is available
            }
        });
    }

    private void saveQuantumSession(String key) {
        sharedPreferenceHelper.saveValues(QUANTUM_SESSION_COOKIES_KEY, key);
    }

    public String getQuantumSession() {
        return sharedPreferenceHelper.getStringValue(QUANTUM_SESSION_COOKIES_KEY);
    }
}
