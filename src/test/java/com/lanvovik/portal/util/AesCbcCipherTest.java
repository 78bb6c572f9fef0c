/*
 * Checks that AesCbcCipher round-trips a short code, that decrypting with a key differing by one
 * bit does not give the data back, and that a short IV is refused. Fixed byte arrays serve as the
 * IV and key.
 */
package com.lanvovik.portal.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remembered auth code rests on this AES/CBC round trip. */
@RunWith(RobolectricTestRunner.class)
public class AesCbcCipherTest {

    private final byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    private final byte[] key = "fedcba9876543210fedcba9876543210".getBytes(StandardCharsets.UTF_8);

    @Test
    public void encryptsSoThatOnlyTheSameKeyDecrypts() throws Exception {
        byte[] data = "482913".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AesCbcCipher.getInstance().encrypt(iv, key, data);

        // A 6-byte input is expected to come out as one 16-byte AES block.
        assertEquals(16, sealed.length);
        // The first 6 bytes of the output must differ from the input.
        assertFalse(Arrays.equals(data, Arrays.copyOf(sealed, data.length)));
        assertArrayEquals(data, AesCbcCipher.getInstance().decrypt(iv, key, sealed));

        byte[] otherKey = key.clone();
        // Flips the lowest bit of the first key byte.
        otherKey[0] ^= 1;
        try {
            byte[] opened = AesCbcCipher.getInstance().decrypt(iv, otherKey, sealed);
            // If the padding check passes anyway, the output must still differ from the input.
            assertFalse(Arrays.equals(data, opened));
        } catch (javax.crypto.BadPaddingException expected) {
            // a wrong key usually fails the padding check
        }
        try {
            // CBC needs a 16-byte IV for AES, so 8 zero bytes must be refused.
            AesCbcCipher.getInstance().encrypt(new byte[8], key, data);
            fail("an IV shorter than 16 bytes is refused");
        } catch (java.security.InvalidAlgorithmParameterException expected) {
        }
    }
}
