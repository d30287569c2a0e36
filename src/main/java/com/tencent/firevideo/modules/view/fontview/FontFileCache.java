/*
 * Loads fonts from downloaded files on disk, checks each file's MD5 digest against a fixed
 * expected value for its type, and caches the accepted Typeface in a static map keyed by file
 * path. loadTypeface resolves the type to a path through FirePaths, returns a cached font when
 * present, and otherwise checks that the file exists and that its digest matches before creating
 * the Typeface. Each failure logs an error and yields null.
 */
package com.tencent.firevideo.modules.view.fontview;

import android.graphics.Typeface;

import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.LogUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import oicq.wlogin_sdk.tools.MD5;

/**
 * 从下载的字体文件加载字体，校验MD5后缓存
 */

public class FontFileCache {

    private static ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();


    public static Typeface loadTypeface(int type) {
        // The value -1 is treated as having no font type.
        if (type == -1) {
            LogUtils.logError("FileFontError", "type=null!");
            return null;
        }
        String fontPath = FontFileCache.getFontPath(type);
        if (fontPath == null) {
            LogUtils.logError("FileFontError", "path=null!");
            return null;
        }
        Typeface loadedTypeface = typefaceCache.get(fontPath);
        if (loadedTypeface != null) {
            return loadedTypeface;
        }
        try {
            File fontFile = new File(fontPath);
            if (!fontFile.exists()) {
                LogUtils.logError("FileFontError", "font file not exist!");
                return null;
            }
            String md5 = MD5.getFileMD5(fontFile);
            String expectedMd5 = getExpectedMd5(type);
            // The comparison ignores case, so a lowercase hex digest still matches the uppercase
            // expected value; a null digest rejects the file.
            if (md5 == null || md5.compareToIgnoreCase(expectedMd5) != 0) {
                LogUtils.logError("FileFontError", "md5 not match!");
                return null;
            }
            loadedTypeface = Typeface.createFromFile(fontFile);
            typefaceCache.put(fontPath, loadedTypeface);
        } catch (Exception e) {
            LogUtils.logError("FileFontError", "exception!");
            e.printStackTrace();
        }
        // After an exception this is still null, because the cache lookup missed and nothing was
        // stored, so a later call tries the file again.
        return loadedTypeface;
    }

    private static String getFontPath(int type) {
        if (type == -1) {
            return null;
        }
        switch (type) {
            case 1:
                return FirePaths.getPingFangFontPath();
            case 0:
                return FirePaths.getTttgbFontPath();
        }
        return null;
    }

    private static String getExpectedMd5(int fontType) {
        if (fontType == -1) {
            return null;
        }
        switch (fontType) {
            case 1:
                return "1C97D8DE88F3E2936C2595978A781990";
            case 0:
                return "C2224A867DC42AFA9F00A151A5333022";
        }
        return null;
    }
}
