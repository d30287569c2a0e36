/*
 * Checks an offline web package against an RSA-encrypted digest list and records the hash of each
 * verified file. verifyAndLoadDigests reads a public key from an asset through
 * readPemBytesFromAssets and decrypts the package's digest.en with it through rsaDecryptBlocks. It
 * then passes each decrypted line to verifyDigestLine. The caller's digests map is keyed by
 * resource id, and a resource keeps an entry only when every checked line matches its file;
 * otherwise that entry is removed.
 */
package com.tencent.qqlive.webapp;

import android.util.Base64;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class OfflinePackageVerifier {

    /**
     * Decrypts data as consecutive 256-byte RSA blocks and joins each block's plaintext in order;
     * 245, the PKCS#1 v1.5 maximum plaintext for a 256-byte block, only sizes the starting buffer.
     */
    private static byte[] rsaDecryptBlocks(Key key, byte[] data) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // 2 is Cipher.DECRYPT_MODE
        cipher.init(2, key);
        int blocklen = 256;
        int outLen = 245;
        // For 768 bytes, count is 3 and the buffer starts at 735 bytes; 700 bytes throws because
        // 700 % 256 is 188; empty input returns an empty array.
        int count = data.length / blocklen;
        if (data.length % blocklen != 0) {
            throw new IllegalBlockSizeException("The size of data is not a multiple of cipher block size. Data size=" + data.length);
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream(count * outLen);

            for (int i = 0; i < count; ++i) {
                byte[] decryptedData = cipher.doFinal(data, i * blocklen, blocklen);
                out.write(decryptedData);
            }

            return out.toByteArray();
        }
    }

    /**
     * Returns the Base64-decoded body of a PEM asset, or null when the asset cannot be opened,
     * read or decoded; each reader is closed in finally whatever happened.
     */
    public static byte[] readPemBytesFromAssets(String pemName) {
        InputStream is = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        byte[] decodeResult = null;

        try {
            String str;

            try {
                is = FireApplication.getInstance().getAssets().open(pemName);
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);
                // Skip the PEM header line, then collect body lines until the "-----END" footer
                br.readLine();

                String key;
                // Body lines are joined with '\r' between them before decoding; an empty line
                // makes charAt(0) throw, and the catch then leaves the result null.
                for (key = ""; (str = br.readLine()) != null && str.charAt(0) != 45; key = key + str + '\r') {
                }

                decodeResult = Base64.decode(key, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return decodeResult;
    }

    /**
     * Checks one decrypted line of the form left=hash: the regex takes the shortest run from '/'
     * to ')' in the left part, which must contain a '.', and then drops the ')'. For
     * "SHA1(/js/a.js)= ab12" the path is "/js/a.js", resolved under getAppDirsPath() plus
     * resourceId, and HashUtils.sha1File of that file must equal "ab12" after trimming. On a match
     * the absolute path and hash go into digest; a missing file, no path, a mismatch or any
     * exception gives false.
     */
    private static boolean verifyDigestLine(String resourceId, String digestLine, Map<String, String> digest) {
        String[] result = digestLine.split("=");
        if (!MiscUtils.isEmpty(result)) {
            Pattern p = Pattern.compile("\\/.*?\\)");
            Matcher m = p.matcher(result[0]);
            String resourcePath = "";
            if (m.find()) {
                resourcePath = m.group(0);
            }

            if (!MiscUtils.isEmpty((CharSequence) resourcePath) && resourcePath.contains(".")) {
                resourcePath = resourcePath.substring(0, resourcePath.length() - 1);

                try {
                    File resourceFile = new File(WebAppUtils.getAppDirsPath() + resourceId + resourcePath);
                    if (resourceFile.exists()) {
                        String resourceKey = HashUtils.sha1File(resourceFile);
                        if (!MiscUtils.isEmpty((CharSequence) resourceKey) && !MiscUtils.isEmpty((CharSequence) result[1]) && resourceKey.equals(result[1].trim())) {
                            digest.put(resourceFile.getAbsolutePath(), resourceKey);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Synchronized on the class, so calls that change digests run one at a time. Returns true only
     * when the key and digest.en exist and every line before the first line starting with '-'
     * verifies; if there is no such line, the result stays false.
     */
    public static synchronized boolean verifyAndLoadDigests(Map<String, Map<String, String>> digests, String resourceId, String pemFileName) {
        boolean isSuccess = false;
        byte[] pemBytes = readPemBytesFromAssets(pemFileName);
        FileInputStream fis = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;

        try {
            if (pemBytes != null) {
                // digest.en sits in the package directory and is read whole into baos, 16 KB at a
                // time, before decryption.
                File file = new File(WebAppUtils.getAppDirsPath() + resourceId + File.separator + "digest.en");
                if (file.exists()) {
                    int byteread = 0;
                    byte[] buffer = new byte[16384];
                    fis = new FileInputStream(file);
                    baos = new ByteArrayOutputStream();

                    while (-1 != (byteread = fis.read(buffer, 0, buffer.length))) {
                        baos.write(buffer, 0, byteread);
                    }

                    baos.flush();
                    // The asset bytes are read as an X.509 public key; a malformed key, or a file
                    // whose size is not a multiple of 256, throws into the catch, which returns
                    // false and leaves digests unchanged.
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pemBytes);
                    Key key = keyFactory.generatePublic(pubKeySpec);
                    byte[] result = baos.toByteArray();
                    byte[] decryptData = rsaDecryptBlocks(key, result);
                    bais = new ByteArrayInputStream(decryptData);
                    inputStreamReader = new InputStreamReader(bais);
                    br = new BufferedReader(inputStreamReader);

                    String line = br.readLine();
                    // An existing map for this resource is cleared and reused in place, so any
                    // holder of that map sees the new contents.
                    Map<String, String> digest = digests.get(resourceId);
                    if (digest == null) {
                        digest = new HashMap<>();
                    } else {
                        digest.clear();
                    }

                    // Every line up to the footer must match its resource file
                    for (; line != null && !line.startsWith("-"); line = br.readLine()) {
                        // The loop breaks at the first failing line, so the lines after it are
                        // never checked.
                        isSuccess = verifyDigestLine(resourceId, line, digest);
                        if (!isSuccess) {
                            break;
                        }
                    }

                    // On failure the partly filled map is emptied and the resource's entry
                    // removed, so callers never see a partly verified package.
                    if (!isSuccess) {
                        digest.clear();
                        digests.remove(resourceId);
                    } else {
                        digests.put(resourceId, digest);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so one failing close does not skip the others.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return isSuccess;
    }

}
