/*
 * Loads PAG files through PAGPluginHelper, either from app assets under a pag/ prefix or from a
 * file path. It also computes a cache directory once, preferring external app storage and falling
 * back to internal files, and keeps the result in a static field for later calls.
 */
package com.tencent.firevideo.modules.pag;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.plugin.pag.IPAGFile;

import java.io.File;

/**
 * PAG的工具类
 */
public class PAGUtil {

    private static String cacheDir = "";

    public static IPAGFile loadPAGFile(String path, boolean fromAssets) {
        if (fromAssets) {
            // Asset names are relative to pag/, so path a.pag loads pag/a.pag.
            return PAGPluginHelper.loadPAGFile(FireApplication.getInstance().getAssets(), "pag/" + path);
        } else {
            return PAGUtil.loadPAGFile(path);
        }
    }

    public static IPAGFile loadPAGFile(String pagFilePath) {
        return PAGPluginHelper.loadPAGFile(pagFilePath);
    }

    /**
     * 获取PAG的缓存路径
     */
    public static String getCacheDir() {
        // The empty-string default marks that no directory has been computed yet.
        if (!TextUtils.isEmpty(cacheDir)) {
            return cacheDir;
        }

        //生成缓存目录。
        File cacheRoot = null;
        try {
            // Any exception while checking or fetching external storage falls through to the
            // internal directory.
            if (ExternalStorageUtil.isStorageAvailable()) {
                cacheRoot = FireApplication.getInstance().getExternalFilesDir("/pag");
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable("PAGUtil", e);
        }
        // Used when storage is unavailable, when an exception was thrown, or when
        // getExternalFilesDir returned null.
        if (cacheRoot == null) {
            cacheRoot = new File(FireApplication.getInstance().getFilesDir().getAbsoluteFile() + "/pag");
        }
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }
        cacheDir = cacheRoot.getAbsolutePath();
        LogUtils.logDebug("PAGUtil", "pagCache " + cacheDir);
        return cacheDir;
    }
}
