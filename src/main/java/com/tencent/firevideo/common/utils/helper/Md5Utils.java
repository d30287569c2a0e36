/*
 * Computes MD5 digests of UTF-8 strings, streams and files and renders them as 32 uppercase hex
 * characters. String hashing goes through md5Bytes and then toHex. File hashing opens a buffered
 * stream and hands it to md5Stream, which feeds the digest chunk by chunk. Failures, and empty
 * streams or files, give an empty string, or null from md5Bytes.
 */
package com.tencent.firevideo.common.utils.helper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5工具类
 */
@SuppressWarnings("unused")
public class Md5Utils {
    /**
     * Digit table indexed by nibble value in toHex.
     */
    public static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 计算MD5值
     */
    public static byte[] md5Bytes(String value) {
        try {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            byte[] bLine = value.getBytes(StandardCharsets.UTF_8);
            return md.digest(bLine);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public static String md5String(String value) {
        byte[] md5Bytes = md5Bytes(value);
        return md5Bytes == null ? "" : toHex(md5Bytes);
    }

    public static String toHex(byte[] md5Bytes) {
        // Accepts only 16-byte input, the MD5 digest length, and gives an empty string otherwise.
        if (md5Bytes == null || md5Bytes.length != 16) {
            return "";
        }
        char str[] = new char[32];
        int k = 0;
        for (int i = 0; i < 16; i++) {
            byte byte0 = md5Bytes[i];
            // The byte is sign-extended to int before shifting, so the 0xf mask is what isolates
            // the high nibble: 0xAB becomes 0xFFFFFFAB, >>>4 gives 0x0FFFFFFA, masked to 0xA, then
            // the low nibble 0xB, producing "AB".
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }

    public static String md5File(File file) {
        // Missing or zero-length files give an empty string before any stream is opened.
        if (file == null || !file.exists() || file.length() <= 0) {
            return "";
        }
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            return md5Stream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // 内存不足时返回空串
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 计算InputStream的MD5值
     */
    public static String md5Stream(InputStream in) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[4196];
            int len = 0;
            int length = 0;
            // Zero-byte reads are skipped, and length counts the bytes actually hashed so an empty
            // stream gives an empty string rather than a digest.
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                if (len > 0) {
                    md5.update(buffer, 0, len);
                    length += len;
                }
            }
            if (length == 0) {
                return "";
            }
            return toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
