package com.lanvovik.portal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.jetbrains.annotations.Nullable;

/**
 * RSA key pair of the biometric login. Each instance makes a fresh pair; its public key (Base64
 * of the X.509 encoding) is sent at enrollment, and savePrivKey keeps the private key once the
 * enrollment succeeded. signWithSavedKey signs a login challenge with SHA256withRSA and returns
 * the Base64 signature.
 *
 * On a device the pair lives in the AndroidKeyStore under one of two aliases: the new pair goes
 * to the alias not holding the saved key, and savePrivKey records which alias is saved. Where the
 * AndroidKeyStore provider does not exist (a desktop JVM), a software pair is made and savePrivKey
 * keeps its PKCS#8 encoding in this class's private preferences.
 */
public class FSVKeyPairAuthenticator {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String PREFS = "fsv_key_pair";
    private static final String PREF_SAVED_ALIAS = "saved_alias";
    private static final String PREF_SOFTWARE_KEY = "software_private_key";
    private static final String ALIAS_A = "fsv_biometric_key_a";
    private static final String ALIAS_B = "fsv_biometric_key_b";
    private static final String SOFTWARE_ALIAS = "software";
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    private static final int KEY_SIZE = 2048;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final SharedPreferences preferences;
    @Nullable
    private final KeyStore androidKeyStore;
    private final String pendingAlias;
    private final KeyPair pendingPair;

    public FSVKeyPairAuthenticator(Context context) throws GeneralSecurityException {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        androidKeyStore = openAndroidKeyStore();
        if (androidKeyStore != null) {
            pendingAlias = ALIAS_A.equals(preferences.getString(PREF_SAVED_ALIAS, null))
                    ? ALIAS_B : ALIAS_A;
            KeyPairGenerator generator = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
            generator.initialize(new KeyGenParameterSpec.Builder(pendingAlias,
                    KeyProperties.PURPOSE_SIGN)
                    .setKeySize(KEY_SIZE)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .build());
            pendingPair = generator.generateKeyPair();
        } else {
            pendingAlias = SOFTWARE_ALIAS;
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_SIZE);
            pendingPair = generator.generateKeyPair();
        }
    }

    /**
     * Base64 (no line breaks) of the X.509 SubjectPublicKeyInfo encoding of the new pair's public
     * key.
     */
    public String getPublicKey() {
        return Base64.encodeToString(pendingPair.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * Makes the new pair the one that signs logins from now on.
     */
    public void savePrivKey() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_SAVED_ALIAS, pendingAlias);
        if (androidKeyStore == null) {
            editor.putString(PREF_SOFTWARE_KEY, Base64.encodeToString(
                    pendingPair.getPrivate().getEncoded(), Base64.NO_WRAP));
        }
        editor.commit();
    }

    /**
     * Signs the UTF-8 bytes of challenge with the saved private key; alias names it, and a null
     * or empty alias means the alias recorded by savePrivKey. Returns the Base64 signature.
     */
    public String signWithSavedKey(String challenge, @Nullable String alias) throws Exception {
        if (alias == null || alias.length() == 0) {
            alias = preferences.getString(PREF_SAVED_ALIAS, null);
        }
        if (alias == null) {
            throw new IllegalStateException("no saved biometric key");
        }
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(savedPrivateKey(alias));
        signature.update(challenge.getBytes(UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private PrivateKey savedPrivateKey(String alias) throws GeneralSecurityException {
        if (androidKeyStore != null) {
            PrivateKey key = (PrivateKey) androidKeyStore.getKey(alias, null);
            if (key == null) {
                throw new IllegalStateException("no key under " + alias);
            }
            return key;
        }
        String encoded = preferences.getString(PREF_SOFTWARE_KEY, null);
        if (encoded == null) {
            throw new IllegalStateException("no saved biometric key");
        }
        return KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(encoded, Base64.NO_WRAP)));
    }

    @Nullable
    private static KeyStore openAndroidKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            return keyStore;
        } catch (Exception e) {
            // No AndroidKeyStore provider here: the software pair is used.
            return null;
        }
    }
}
