/*
 * Builds the app's HTTP client with certificate pinning. It picks bundled raw keystore resources
 * by the certificate environment that BuildManager reports, attaches a new cookie store, and
 * passes both, with the keystore password, to HttpClientBuilder before building. Any caught
 * exception ends in a null return, so callers must check the result.
 */
package com.lanvovik.portal.util;

import android.app.Activity;
import android.webkit.SslErrorHandler;

import com.lanvovik.portal.managers.BuildManager;
import com.mobile.CardConnect.R;

import java.security.cert.CertificateException;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class SecurityOverride {

    public static boolean tempPval;

    // Password of the bundled keystores used for certificate pinning
    private static final char[] STORE_PASS = {'c', 'h', 'a', 'n', 'g', 'e', 'm', 'e'};

    public static DefaultHttpClient getHttpClient(Activity activity) {
        try {
            // PROD and UAT set both a new and an old keystore. DEV and PRODDR set only keyStore
            // and leave keyStoreOld at -1. A name matching no branch also leaves keyStore at 0.
            int keyStore = 0;
            BasicCookieStore cookieStore = null;
            int keyStoreOld = -1;
            HttpClientBuilder httpClientBuilder = new HttpClientBuilder();

            // Matching ignores case, so "prod" selects the PROD keystores.
            if (BuildManager.getCert().equalsIgnoreCase("PROD")) {
                keyStore = R.raw.mykeystore_prod_new;
                keyStoreOld = R.raw.keystoreprod_old;
            } else if (BuildManager.getCert().equalsIgnoreCase("UAT")) {
                keyStore = R.raw.mykeystore_uat_new;
                keyStoreOld = R.raw.keystoreuat_old;
            } else if (BuildManager.getCert().equalsIgnoreCase("DEV"))
                keyStore = R.raw.keystore;
            else if (BuildManager.getCert().equalsIgnoreCase("PRODDR")) {
                keyStore = R.raw.keystoreproddr;
            }
            cookieStore = new BasicCookieStore();
            return httpClientBuilder.setCookieStore(cookieStore)
                    .pinCertificates(activity.getResources(), keyStore, keyStoreOld, STORE_PASS)
                    .build();
        } catch (CertificateException ignored) {

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }


    public static void onHandler(SslErrorHandler handler) {
    }
}
