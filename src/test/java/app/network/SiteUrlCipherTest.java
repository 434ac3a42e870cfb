/*
 * Checks SiteUrlCipher.encrypt by decrypting its Base64 output with AES in CBC mode and PKCS5
 * padding. The key's UTF-8 bytes serve both as the AES key and, copied to 16 bytes, as the IV. The
 * round trip must return the exact URL.
 */
package app.network;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The site URL's encryption with the session's key (the server decrypts it with the same key). */
@RunWith(RobolectricTestRunner.class)
public class SiteUrlCipherTest {
    @Test
    public void encryptedUrlDecryptsBackWithTheKey() throws Exception {
        String url = "https://www.example.com/shop?item=42&lang=ko";
        String key = "k3Y-0f_The_S3ss1";
        String sealed = SiteUrlCipher.encrypt(url, key);
        assertNotEquals(url, sealed);

        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key here is 16 ASCII characters, so its 16 bytes select AES-128 and copyOf yields
        // those same 16 bytes as the IV.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(k, 16)));
        // NO_WRAP decodes a single-line Base64 string without line breaks.
        assertEquals(url, new String(cipher.doFinal(Base64.decode(sealed, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }
}
