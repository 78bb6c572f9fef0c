package com.lanvovik.portal.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stateless wrapper around AES/CBC/PKCS5Padding. The lazy singleton is not synchronized, but
 * instances hold no state, so two created by racing calls behave alike.
 */
public final class AesCbcCipher {
    private static AesCbcCipher instance = null;
    private AesCbcCipher() {
    }
    public static AesCbcCipher getInstance() {
        if (instance == null) {
            instance = new AesCbcCipher();
        }
        return instance;
    }
    /**
     * @param iv             initialization vector of 16 bytes
     * @param encryptionKey  AES encryption key
     * @param data           data to be encrypted
     * @return encrypted data as byte[]
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public byte[] encrypt(final byte[] iv, final byte[] encryptionKey, final byte[] data)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        // The IV must be exactly 16 bytes, or init throws InvalidAlgorithmParameterException. The
        // key must be 16, 24 or 32 bytes, or it throws InvalidKeyException. Output is padded to
        // the next full block: 20 bytes in gives 32 out, 16 bytes gives 32, and empty input gives
        // 16.
        final IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        final SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey, "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        return cipher.doFinal(data);
    }
    /**
     * @param iv             initialization vector of 16 bytes
     * @param encryptionKey  AES encryption key
     * @param encryptedData  data to be decrypted
     * @return decrypted data as byte[]
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public byte[] decrypt(final byte[] iv, final byte[] encryptionKey, final byte[] encryptedData)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        final IvParameterSpec ivSpec = new IvParameterSpec(iv);
        final SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey, "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
        // Ciphertext whose length is not a multiple of 16 throws IllegalBlockSizeException. A
        // wrong key usually surfaces as BadPaddingException.
        final byte[] original = cipher.doFinal(encryptedData);
        return original;
    }

}
