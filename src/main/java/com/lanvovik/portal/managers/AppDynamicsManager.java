/*
 * Static facade over the AppDynamics Instrumentation agent. It starts the agent with the build's
 * app key and forwards user data, timers, metrics and errors to it. Custom errors are flattened
 * into one message string and wrapped in an AppDynamicsException whose plain Throwable cause holds
 * the caused-by text.
 */
package com.lanvovik.portal.managers;

import android.content.Context;

import com.appdynamics.eumagent.runtime.AgentConfiguration;
import com.appdynamics.eumagent.runtime.Instrumentation;
import com.lanvovik.portal.exceptions.AppDynamicsException;

import java.util.HashMap;
import java.util.Map;

public class AppDynamicsManager {

    public static void setupAppDynamics(Context context) {
        Instrumentation.start(
                AgentConfiguration.builder()
                        .withAppKey(BuildManager.getAppDynamicsKey())
                        .withContext(context)
                        .build());
    }

    public static void setUserData(String key, String value) {
        Instrumentation.setUserData(key, value);
    }

    /**
     * Example: info {screen=Home} with "timeout" reports an AppDynamicsException whose message is
     * "screen ->Home" and whose cause message is "timeout".
     */
    public static void reportError(HashMap<String, Object> info, String throwable, int errorSeverity) {
        Instrumentation.reportError(getThrowable(AppDynamicsManager.getCustomDictionary(info), throwable), errorSeverity);
    }

    private static Throwable getThrowable(String message, String causedBy) {
        return new AppDynamicsException(message, new Throwable(causedBy));
    }

    /**
     * Each entry is written as key, " ->", value, and a comma is added only while count is still
     * below the map size, so none follows the last entry; an empty map gives an empty string.
     * HashMap iteration order is unspecified, so the order of entries in the text can vary.
     */
    private static String getCustomDictionary(HashMap<String, Object> info) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (Map.Entry<String, Object> customData : info.entrySet()) {
            String key = customData.getKey();
            Object value = customData.getValue();
            count++;
            builder.append(key).append(" ->").append(value);
            if (count < info.size()) builder.append(",");
        }
        return builder.toString();
    }

    /**
     * Unlike reportError, this passes the throwable to the agent unchanged.
     */
    public static void reportNetworkError(Throwable t, int errorSeverity) {
        Instrumentation.reportError(t, errorSeverity);
    }

    public static void startTimer(String timerName) {

        Instrumentation.startTimer(timerName);
    }

    public static void stopTimer(String timerName) {

        Instrumentation.stopTimer(timerName);
    }

    public static void reportMetric(String metric, long value) {
        Instrumentation.reportMetric(metric, value);
    }
}
