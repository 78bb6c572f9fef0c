package com.lanvovik.portal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.Nullable;

/**
 * Small values of the biometric login (device token, challenge key) kept encrypted with AES/GCM
 * in this class's private preferences, each as Base64 of the 12-byte IV followed by the
 * ciphertext. The AES key is held in the AndroidKeyStore; where that provider does not exist (a
 * desktop JVM) a random software key is kept in the same preferences instead.
 */
public class KeystoreDataManager {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String PREFS = "fsv_keystore_data";
    private static final String KEY_ALIAS = "fsv_data_key";
    private static final String PREF_SOFTWARE_KEY = "software_data_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final SharedPreferences preferences;

    public KeystoreDataManager(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns the value stored under key, or null when there is none or it cannot be decrypted.
     */
    @Nullable
    public String getData(String key) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(),
                    new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores value under key; a null value removes it.
     */
    public void setData(String key, @Nullable String value) {
        if (value == null) {
            clearData(key);
            return;
        }
        try {
            SecretKey secretKey = secretKey();
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            if (secretKey instanceof SecretKeySpec) {
                byte[] iv = new byte[IV_LENGTH];
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, iv));
            } else {
                // The AndroidKeyStore picks the IV itself.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            }
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(value.getBytes(UTF_8));
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            preferences.edit().putString(key, Base64.encodeToString(stored, Base64.NO_WRAP))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearData(String key) {
        preferences.edit().remove(key).commit();
    }

    private SecretKey secretKey() throws Exception {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
        } catch (Exception noAndroidKeyStore) {
            return softwareKey();
        }
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    ANDROID_KEY_STORE);
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build());
            return generator.generateKey();
        }
        return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
    }

    private SecretKey softwareKey() {
        String encoded = preferences.getString(PREF_SOFTWARE_KEY, null);
        byte[] key;
        if (encoded == null) {
            key = new byte[32];
            new SecureRandom().nextBytes(key);
            preferences.edit().putString(PREF_SOFTWARE_KEY,
                    Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        } else {
            key = Base64.decode(encoded, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }
}
