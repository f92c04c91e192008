package helper;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String cipher for the values the app stores (sign-in credentials in the settings file, icon and
 * video URLs of saved downloads). AES in CBC mode with a key and IV of the app's own, taken from a
 * SHA-256 digest of the package name; the result is Base64 text. The same input always gives the
 * same output, so a stored value can be compared or looked up as it is.
 */
public class AnimationRunner {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    /**
     * Every caller passes mode 10, the cipher; it selects nothing else.
     */
    public AnimationRunner(Context context, int mode) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256")
                    .digest((context.getPackageName() + ".sp_helper").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        byte[] keyBytes = new byte[16];
        byte[] ivBytes = new byte[16];
        System.arraycopy(digest, 0, keyBytes, 0, 16);
        System.arraycopy(digest, 16, ivBytes, 0, 16);
        this.key = new SecretKeySpec(keyBytes, "AES");
        this.iv = new IvParameterSpec(ivBytes);
    }

    /**
     * Encrypts the text; "" gives a non-empty value that decrypts back to "". A null or a failure
     * gives "".
     */
    public String encrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reverses encrypt. An empty value (a key never written) and a value that is not a text
     * encrypt produced give "".
     */
    public String decrypt(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
