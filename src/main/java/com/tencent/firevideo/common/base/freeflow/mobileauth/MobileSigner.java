/*
 * Produces DSA signatures as Base64 strings using a private key that is loaded lazily and cached.
 * signParams joins a sorted parameter map into one string before signing it with sign. Every
 * failure path returns an empty string instead of throwing.
 */
package com.tencent.firevideo.common.base.freeflow.mobileauth;

import android.util.Base64;

import com.tencent.firevideo.common.utils.LogUtils;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

public class MobileSigner {

    /**
     * Volatile so the double-checked lazy load in getPrivateKey publishes the key safely.
     */
    private volatile static PrivateKey privateKey;

    /**
     * 使用私钥进行DSA签名
     * @param input 需要签名的文本
     * @return 签名字符串
     */
    public static String sign(String input) {
        PrivateKey privateKey = getPrivateKey();
        if (privateKey == null) {
            return "";
        }
        String result;
        try {
            // Uses the platform default charset.
            byte[] privateBytes = input.getBytes();
            Signature signature = Signature.getInstance("DSA");
            signature.initSign(privateKey);
            signature.update(privateBytes);
            byte[] signatureBytes = signature.sign();

            // Base64.DEFAULT wraps long output with line breaks and ends with a newline, and these
            // stay in the result.
            signatureBytes = Base64.encode(signatureBytes, Base64.DEFAULT);

            result = new String(signatureBytes);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("MobileUtils", e);
            result = "";
        }
        return result;
    }

    /**
     * 按特定格式拼装参数并进行DSA签名
     * @param params 需要拼装的参数
     * @return 签名字符串
     */
    public static String signParams(TreeMap<String, String> params) {
        // Example: {b=2, a=1} iterates in key order and signs "a=1&b=2"; a null value is appended
        // as "null".
        if (params.size() == 0) {
            return "";
        }

        StringBuilder signStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (signStringBuilder.length() > 0) {
                signStringBuilder.append("&");
            }
            signStringBuilder.append(entry.getKey());
            signStringBuilder.append("=");
            signStringBuilder.append(entry.getValue());
        }

        return MobileSigner.sign(signStringBuilder.toString());
    }

    private static PrivateKey getPrivateKey() {
        // If loading fails, the field stays null and each later call tries to load again.
        if (privateKey == null) {
            synchronized (MobileSigner.class) {
                if (privateKey == null) {
                    privateKey = loadPrivateKey();
                }
            }
        }
        return privateKey;
    }

    private static PrivateKey loadPrivateKey() {
        PrivateKey privateKey = null;
        try {
            KeyFactory keyFac = KeyFactory.getInstance("DSA");
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(
                            "YOUR_DSA_PRIVATE_KEY_BASE64".getBytes()
                    , Base64.DEFAULT));
            privateKey = keyFac.generatePrivate(keySpec);
        } catch (GeneralSecurityException e) {
            LogUtils.logErrorThrowable("MobileUtils", e);
        }
        return privateKey;
    }
}
