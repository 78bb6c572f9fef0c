/*
 * Checked exception that AppDynamicsManager builds to carry a flattened report message and a cause
 * into the agent's error report. The constructors that take a message keep the message and cause
 * both in the superclass and in the messageString and cause fields.
 */
package com.lanvovik.portal.exceptions;

public class AppDynamicsException extends Exception {
    String appActive;
    String authStatus;
    String requestUrl;
    String responseStatus;
    Throwable cause;
    String messageString;

    public AppDynamicsException() {
        super();
    }

    public AppDynamicsException(String message, String appActive, String authStatus, String requestUrl, Throwable cause, boolean responseStatus) {
        super(message, cause);
        this.cause = cause;
        this.messageString = message;
    }

    public AppDynamicsException(String message, Throwable cause) {
        super(message, cause);
        this.cause = cause;
        this.messageString = message;
    }

}
