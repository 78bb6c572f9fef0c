// Stand-in for the Quantum Metric SDK's session-cookie listener (the SDK is served by no registry).
package com.quantummetric.instrument;

public abstract class SessionCookieOnChangeListener {

    protected abstract void onChange(String sessionCookie, String detail);
}
