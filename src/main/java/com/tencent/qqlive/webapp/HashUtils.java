/*
 * Turns strings, byte arrays and files into lowercase hex digests (MD5, SHA-1, HMAC-SHA1); every
 * public hashing method builds its digest with MessageDigest or Mac and passes the raw bytes
 * through toHex, bytesToHex and appendHexByte. The string and byte methods print the stack trace
 * and return null when the algorithm cannot be created. The file methods do the same, but an
 * IOException from opening or reading the file reaches the caller.
 */
package com.tencent.qqlive.webapp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtils {
    /**
     * Lookup table indexed by a 4-bit value from 0 to 15, giving lowercase output.
     */
    static protected char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5String(String input) {
        // Encodes with the platform default charset, whereas sha1String always encodes as UTF-8,
        // so non-ASCII input can hash differently across devices.
        return md5Bytes(input.getBytes());
    }

    /**
     * A null first argument gives false even when the second is also null; a null second argument
     * with a non-null first also gives false through String.equals.
     */
    public static boolean safeEquals(String s1, String s2) {
        if (s1 == null) return false;
        return s1.equals(s2);
    }

    public static String md5File(File file) throws IOException {
        InputStream fis = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int len;
            // read returns -1 at end of stream, which ends the loop; the file is hashed in
            // 4096-byte chunks so it never has to fit in memory.
            while ((len = fis.read(buf)) > 0) {
                digest.update(buf, 0, len);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including when read throws, and a failure while
            // closing is swallowed so it cannot hide the original exception.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when MD5 is unavailable, because the hex result returns from inside the
        // try.
        return null;
    }

    public static String sha1File(File file) throws IOException {
        InputStream fis = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            fis = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = fis.read(buf)) > 0) {
                digest.update(buf, 0, len);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String sha1String(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(input.getBytes(Charset.forName("UTF-8")));
            return toHex(md.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String md5Bytes(byte[] input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each byte becomes two characters, so a 16-byte MD5 gives 32 characters and a 20-byte SHA-1
     * gives 40.
     */
    private static String toHex(byte[] bytes) {
        return bytesToHex(bytes, 0, bytes.length);
    }

    private static String bytesToHex(byte[] bytes, int offset, int length) {
        StringBuffer buffer = new StringBuffer(2 * length);
        for (int i = offset, count = offset + length; i < count; ++i) {
            appendHexByte(bytes[i], buffer);
        }
        return buffer.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buffer) {
        // Masking before the shift stops a negative byte from sign-extending into a negative
        // index; for example b = -86 (0xAA) gives 0xA0 >> 4 = 10, which is 'a', and the low nibble
        // 0x0A is also 'a', so the output is "aa".
        char highBit = HEX_DIGITS[(b & 0xf0) >> 4];
        char lowBit = HEX_DIGITS[b & 0x0f];
        buffer.append(highBit);
        buffer.append(lowBit);
    }

    public static String hmacSha1(byte[] payload, byte[] secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // Throwable is caught, so a bad key, a missing algorithm or any error during doFinal
            // all end in null rather than an exception.
            mac.init(new SecretKeySpec(secret, mac.getAlgorithm()));
            return toHex(mac.doFinal(payload));
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
