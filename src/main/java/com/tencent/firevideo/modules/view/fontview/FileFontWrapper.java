/*
 * Loads two fonts from files on device storage, checks each file's MD5 against a fixed hash before
 * use, and caches each checked Typeface by file path. getTypeface resolves the path through
 * FirePaths and returns a cached face when there is one. Otherwise the file must exist and match
 * getExpectedMd5 before a face is created and cached. Every failure logs under FileFontError and
 * returns null without caching, so a file that appears or is replaced later is checked again on
 * the next call.
 */
package com.tencent.firevideo.modules.view.fontview;

import android.graphics.Typeface;

import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.LogUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import oicq.wlogin_sdk.tools.MD5;

public class FileFontWrapper {

    private static ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<String, Typeface>();

    public enum FONT_TYPE {
        enum_tencent, enum_pingfang
    }

    public static Typeface getTypeface(FONT_TYPE type) {
        if (type == null) {
            LogUtils.error("FileFontError", "type=null!");
            return null;
        }

        String path = getFontPath(type);
        if (path == null) {
            LogUtils.error("FileFontError", "path=null!");
            return null;
        }

        Typeface typeface;
        typeface = typefaceCache.get(path);
        // The hash is checked only on a cache miss, so once a face is cached, later changes to the
        // file are not seen until the process restarts.
        if (typeface == null) {
            try {
                File file = new File(path);
                if (!file.exists()) {
                    LogUtils.error("FileFontError", "font file not exist!");
                    return null;
                }

                String md5 = MD5.getFileMD5(file);
                // The comparison ignores case, so a lowercase hex digest still matches an
                // uppercase constant.
                if (md5 == null || md5.compareToIgnoreCase(getExpectedMd5(type)) != 0) {
                    LogUtils.error("FileFontError", "md5 not match!");
                    return null;
                }

                typeface = Typeface.createFromFile(file);
                // The face is cached only after the existence and hash checks pass, so an
                // unchecked face is never stored.
                typefaceCache.put(path, typeface);
            } catch (Exception e) {
                LogUtils.error("FileFontError", "exception!");
                e.printStackTrace();
                return null;
            }
        }

        return typeface;
    }

    private static String getFontPath(FONT_TYPE type) {
        if (type == null) {
            return null;
        }

        switch (type) {
            case enum_tencent:
                // FirePaths may return null, and this is then handled as a missing font.
                return FirePaths.getTttgbFontPath();
            case enum_pingfang:
                return FirePaths.getPingFangFontPath();
            default:
                break;
        }

        return null;
    }

    /**
     * These hashes must change together with the font files at FirePaths' paths. Any other
     * file makes getTypeface return null.
     */
    private static String getExpectedMd5(FONT_TYPE type) {
        if (type == null) {
            return null;
        }

        switch (type) {
            case enum_tencent:
                return "C2224A867DC42AFA9F00A151A5333022";
            case enum_pingfang:
                return "1C97D8DE88F3E2936C2595978A781990";
            default:
                break;
        }

        return null;
    }
}
