/*
 * Computes a file's MD5 digest by streaming it in 8 KB chunks, so a large file is never held in
 * memory whole.
 */
package nd.sdp.android.im.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5ArithmeticUtils {
    private MD5ArithmeticUtils() {
    }

    /**
     * 文件内容的 md5, 32 位小写十六进制
     */
    public static String getFileEncryptString(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of file, and n may be less than 8192, so only the first
            // n bytes of each chunk are digested.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x keeps leading zeros and prints negative bytes as two hex digits, e.g. byte 10
            // becomes 0a and byte -1 becomes ff, giving 32 characters for 16 bytes.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
