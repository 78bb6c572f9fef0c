// Stand-in for the AppDynamics agent's call-site hooks (served by no registry). The agent
// rewrote real calls into these methods, so the ones standing for a call (listeners, HTTP
// execute) make that call; the pure notifications report nothing anywhere.
package com.appdynamics.eumagent.runtime;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

public class InstrumentationCallbacks {

    private InstrumentationCallbacks() {
    }

    /** Stands for view.setOnClickListener(listener). */
    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Stands for view.setOnFocusChangeListener(listener). */
    public static void setOnFocusChangeListenerCalled(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    /** Stands for view.setOnItemClickListener(listener). */
    public static void setOnItemClickListenerCalled(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    /** Stands for client.execute(request). */
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    /** Notification only: the caller makes the loadUrl call itself. */
    public static void loadUrlCalled(WebView webView) {
    }

    /** Notification only. */
    public static void onPageFinishedCalled(WebViewClient client, WebView view, String url) {
    }

    /** Notification only: the caller runs its own onStart. */
    public static void onStartCalled(Object fragment) {
    }

    /** Notification only: the caller runs its own onStop. */
    public static void onStopCalled(Object fragment) {
    }
}
