/*
 * WebViewClient that keeps the WebView on the host returned by BuildManager.getBaseWebUrlHost and
 * hands links to any other host to an external ACTION_VIEW activity.
 */
package com.lanvovik.portal.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvovik.portal.managers.BuildManager;

import org.jetbrains.annotations.NotNull;

public class WebClient extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load on any SSL error.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NotNull WebView view, String url) {
        // The exact, case-sensitive host match loads inside the WebView. A URL without a host also
        // returns false and loads here.
        if (Uri.parse(url).getHost() != null && !(Uri.parse(url).getHost().equals(BuildManager.getBaseWebUrlHost()))) {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            view.getContext().startActivity(intent);
            return true;
        }
        return false;          //Load the URL in this WebView
    }

    @Override
    public void onPageStarted(@NotNull WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Stops loads that never pass through shouldOverrideUrlLoading, such as a direct loadUrl
        // call, when they target another host.
        if (Uri.parse(url).getHost() != null && !(Uri.parse(url).getHost().equals(BuildManager.getBaseWebUrlHost()))) {
            view.stopLoading();
        }
    }

}
