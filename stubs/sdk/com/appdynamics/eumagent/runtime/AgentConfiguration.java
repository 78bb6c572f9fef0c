// Stand-in for the AppDynamics mobile agent's configuration (the agent is served by no registry).
// It only carries the app key and context that Instrumentation.start is given.
package com.appdynamics.eumagent.runtime;

import android.content.Context;

public class AgentConfiguration {

    public final String appKey;
    public final Context context;

    private AgentConfiguration(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String appKey;
        private Context context;

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public AgentConfiguration build() {
            return new AgentConfiguration(appKey, context);
        }
    }
}
