/*
 * Helpers for the Sharp image path: copying a ByteBuffer into a provider-supplied array, choosing
 * a power-of-two decode sample size, formatting byte counts, telling local from remote URIs, and
 * reading or writing boolean flags in the "SharpP" shared preferences through ImageCacheManager's
 * context.
 */
package com.tencent.firevideo.imagelib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.sharp.decode.SharpDecoder;

import java.nio.ByteBuffer;

public class SharpUtil {
    public static final String TEST_SHARP_REQUEST = "testSharpRequest";
    public static final String TEST_SHARP_SHOW = "testSharpShow";
    public static final String TEST_SHARP_DECODE_PARAM = "testSharpDecodeParam";
    public static final String TEST_PICTURE_LOAD = "picture_load";

    public static byte[] byteBuffer2Array(ByteBuffer byteBuffer, SharpDecoder.BitmapProvider provider) {
        byte[] datas = null;
        if (byteBuffer == null) {
            return null;
        }
        try {
            // Rewinding first means the whole buffer is copied, from index 0 to its limit,
            // whatever was read before; the position ends at the limit.
            byteBuffer.position(0);
            int resultSize = byteBuffer.remaining();
            datas = provider.obtainByteArray(resultSize);
            byteBuffer.get(datas, 0, resultSize);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return datas;
    }

    public static int getSampleSize(int picOriginWidth, int picOriginHeight, int specifyWidth, int specifyHeight) {
        // A zero requested size returns Integer.MAX_VALUE rather than dividing by zero.
        if (specifyWidth == 0 || specifyHeight == 0) {
            return Integer.MAX_VALUE;
        } else {
            int value = Math.min(picOriginHeight / specifyHeight, picOriginWidth / specifyWidth);
            // The smaller integer ratio is rounded down to a power of two, with a floor of 1. For
            // example, 4000x3000 into 500x500 gives min(6, 8) = 6, then 4.
            return Math.max(1, value == 0 ? 0 : Integer.highestOneBit(value));
        }
    }


    public static String formateFileSize(float fileSize) {
        // Each unit boundary is inclusive and values print as floats, so 1024 gives "1024.0B" and
        // 2048 gives "2.0KB".
        if (fileSize <= 1024) {
            return fileSize + "B";
        }
        float tempFileValue = fileSize / 1024;
        if (tempFileValue <= 1024) {
            return tempFileValue + "KB";
        }
        tempFileValue = tempFileValue / 1024;
        if (tempFileValue <= 1024) {
            return tempFileValue + "MB";
        } else {
            tempFileValue = tempFileValue / 1024;
            return tempFileValue + "GB";
        }
    }

    public static boolean isLocalUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return true;
        }
        Uri source = GlideUtils.toUri(uri);
        // Only a non-file scheme counts as remote. "/sdcard/a.jpg" is local, while a host path
        // with no scheme becomes http and is not.
        if (source != null && !"file".equals(source.getScheme())) {
            return false;
        }
        return true;
    }

    public static boolean getValueFromPreferences(String key, boolean defaultValue) {
        SharedPreferences preferences = ImageCacheManager.getInstance().getContext().getSharedPreferences("SharpP", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static void setValueToPreferences(String key, boolean value) {
        SharedPreferences preferences = ImageCacheManager.getInstance().getContext().getSharedPreferences("SharpP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean isClosePictureLoad() {
        return false;
    }
}
