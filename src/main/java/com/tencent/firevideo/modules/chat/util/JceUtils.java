/*
 * Builds a JCE struct from a class name and its encoded bytes, decoding with UTF-8 string
 * encoding.
 */
package com.tencent.firevideo.modules.chat.util;

import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;

public class JceUtils {

    public static JceStruct parseStruct(String className, byte[] bs) {
        if (TextUtils.isEmpty(className) || bs == null) {
            return null;
        }

        try {
            // The named class needs a no-argument constructor; an unknown class, a wrong type, or
            // a decode error is logged and returns null.
            JceStruct jceStruct = (JceStruct) Class.forName(className).newInstance();
            JceInputStream inputStream = new JceInputStream(bs);
            inputStream.setServerEncoding("UTF-8");
            jceStruct.readFrom(inputStream);
            return jceStruct;
        } catch (Exception e) {
            LogUtils.logError("JCEUtils", e.getMessage());
            return null;
        }
    }
}
