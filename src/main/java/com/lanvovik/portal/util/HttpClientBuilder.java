package com.lanvovik.portal.util;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Builds the HTTPS client of the REST calls. pinCertificates makes the client trust only the
 * certificates of the bundled raw keystores (PKCS12), the new one and, during a rotation, the old
 * one; the system's trusted authorities are not used. The static flags tell the login screen
 * whether the pinned certificates have expired or will expire within ABOUT_TO_EXPIRE_MS.
 */
public class HttpClientBuilder {

    /** Every pinned certificate is past its end date; the client refuses to connect. */
    public static boolean certificateExpired;
    /** The last pinned certificate to expire ends within ABOUT_TO_EXPIRE_MS. */
    public static boolean certificateaboutToExpired;

    private static final long ABOUT_TO_EXPIRE_MS = 30L * 24 * 60 * 60 * 1000;
    private static final int HTTPS_PORT = 443;

    private CookieStore cookieStore;
    private KeyStore trustStore;

    public HttpClientBuilder setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    /**
     * Loads the certificates of the raw keystore newRawId, and of oldRawId unless it is -1, into
     * the trust store of the client and sets the expiry flags from their end dates. Throws
     * CertificateExpiredException when all of them have expired.
     */
    public HttpClientBuilder pinCertificates(Resources resources, int newRawId, int oldRawId,
            char[] pass) throws GeneralSecurityException, IOException {
        certificateExpired = false;
        certificateaboutToExpired = false;
        KeyStore pinned = KeyStore.getInstance(KeyStore.getDefaultType());
        pinned.load(null, null);
        addCertificates(pinned, loadRawKeyStore(resources, newRawId, pass), "new-");
        if (oldRawId != -1) {
            addCertificates(pinned, loadRawKeyStore(resources, oldRawId, pass), "old-");
        }

        // The flags follow the certificate that stays valid longest, so a rotation in which the
        // old certificate has ended but the new one is good raises no warning.
        Date latestEnd = null;
        for (Enumeration<String> aliases = pinned.aliases(); aliases.hasMoreElements(); ) {
            Certificate certificate = pinned.getCertificate(aliases.nextElement());
            if (certificate instanceof X509Certificate) {
                Date end = ((X509Certificate) certificate).getNotAfter();
                if (latestEnd == null || end.after(latestEnd)) {
                    latestEnd = end;
                }
            }
        }
        if (latestEnd == null) {
            throw new CertificateException("no certificate in the pinned keystores");
        }
        long now = System.currentTimeMillis();
        certificateExpired = latestEnd.getTime() < now;
        certificateaboutToExpired = !certificateExpired
                && latestEnd.getTime() - now < ABOUT_TO_EXPIRE_MS;
        if (certificateExpired) {
            throw new CertificateExpiredException("pinned certificates expired on " + latestEnd);
        }
        trustStore = pinned;
        return this;
    }

    /**
     * Requires pinCertificates first: only HTTPS is registered, with the pinned trust store.
     */
    public DefaultHttpClient build() throws GeneralSecurityException {
        if (trustStore == null) {
            throw new IllegalStateException("pinCertificates must be called before build");
        }
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("https", new SSLSocketFactory(trustStore), HTTPS_PORT));

        DefaultHttpClient client = new DefaultHttpClient(
                new ThreadSafeClientConnManager(params, registry), params);
        if (cookieStore != null) {
            client.setCookieStore(cookieStore);
        }
        return client;
    }

    private static KeyStore loadRawKeyStore(Resources resources, int rawId, char[] pass)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = resources.openRawResource(rawId);
        try {
            keyStore.load(in, pass);
        } finally {
            in.close();
        }
        return keyStore;
    }

    private static void addCertificates(KeyStore target, KeyStore source, String prefix)
            throws GeneralSecurityException {
        for (Enumeration<String> aliases = source.aliases(); aliases.hasMoreElements(); ) {
            String alias = aliases.nextElement();
            Certificate certificate = source.getCertificate(alias);
            if (certificate != null) {
                target.setCertificateEntry(prefix + alias, certificate);
            }
        }
    }
}
