package com.lanvovik.portal.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Encrypts the remembered auth code before it goes into the shared preferences, and decrypts it
 * again for the login. The AES key is the SHA-256 of the user id (lower case) and the device id,
 * so a stored code only opens for the same user on the same device. The stored text is the
 * Base64 of a random 16-byte IV followed by AesCbcCipher's AES/CBC output.
 */
public final class AuthCodeCipher {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthCodeCipher() {
    }

    /**
     * Returns the encrypted text of authCode, or null when there is nothing to encrypt or the
     * encryption fails.
     */
    @Nullable
    public static String encrypt(String authCode, String userId, String deviceId) {
        if (authCode == null || authCode.length() == 0) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            byte[] encrypted = AesCbcCipher.getInstance().encrypt(iv, key(userId, deviceId),
                    authCode.getBytes(UTF_8));
            byte[] stored = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the auth code stored by encrypt for the same user and device, or null when there
     * is none or it was stored for another user or device.
     */
    @Nullable
    public static String decrypt(String stored, String userId, String deviceId) {
        if (stored == null || stored.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            if (bytes.length <= IV_LENGTH) {
                return null;
            }
            byte[] iv = new byte[IV_LENGTH];
            byte[] encrypted = new byte[bytes.length - IV_LENGTH];
            System.arraycopy(bytes, 0, iv, 0, IV_LENGTH);
            System.arraycopy(bytes, IV_LENGTH, encrypted, 0, encrypted.length);
            return new String(AesCbcCipher.getInstance().decrypt(iv, key(userId, deviceId), encrypted),
                    UTF_8);
        } catch (Exception e) {
            // A wrong user or device id usually fails the padding check.
            return null;
        }
    }

    private static byte[] key(String userId, String deviceId) throws Exception {
        String user = userId == null ? "" : userId.trim().toLowerCase(Locale.US);
        String device = deviceId == null ? "" : deviceId;
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return digest.digest((user + "|" + device).getBytes(UTF_8));
    }
}
