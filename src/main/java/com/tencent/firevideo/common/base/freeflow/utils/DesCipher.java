package com.tencent.firevideo.common.base.freeflow.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 联通接口返回的 DES 加密串解密（Base64 编码的 DES/ECB/PKCS5Padding 密文）
 */
public class DesCipher {

    public static String decryptBase64Des(String base64Text, String key) throws Exception {
        if (base64Text == null || key == null) {
            return null;
        }
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        byte[] plain = cipher.doFinal(Base64.decode(base64Text, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
