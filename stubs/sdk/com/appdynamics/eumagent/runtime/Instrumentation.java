// Stand-in for the AppDynamics mobile agent (served by no registry). Monitoring reports nothing
// anywhere: starting, user data, errors, timers and metrics are accepted and dropped.
package com.appdynamics.eumagent.runtime;

public class Instrumentation {

    private Instrumentation() {
    }

    public static void start(AgentConfiguration configuration) {
    }

    public static void setUserData(String key, String value) {
    }

    public static void reportError(Throwable throwable, int severity) {
    }

    public static void startTimer(String name) {
    }

    public static void stopTimer(String name) {
    }

    public static void reportMetric(String name, long value) {
    }
}
