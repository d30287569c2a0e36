/*
 * Builds the app's file paths. getAppRootDir uses the external files directory when
 * ExternalStorageUtil reports storage available and the internal files directory otherwise,
 * creating it if absent. getAppSubDir appends a child path and creates that directory too, so most
 * getters create directories as a side effect of being called. getPicturesDir and
 * getExternalOrCacheRoot only build strings.
 */
package com.tencent.firevideo.common.global.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.utils.AndroidUtils;

import java.io.File;
import java.io.IOException;

/**
 * FireVideo相关的路径都在这里
 */

public class FirePaths {
    /**
     * Returns the public pictures directory plus FireVideo, without creating the folder.
     */
    public static String getPicturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File
                .separator + "FireVideo";
    }

    public static String getCacheDir() {
        return getAppSubDir("/cache");
    }

    public static String getVideoCacheDir() {
        return getAppSubDir("/videoCache");
    }

    public static String getUpdateDir() {
        return getAppSubDir("/update");
    }

    public static String getPagSoResDir() {
        return getAppSubDir("/pag_so_res");
    }

    /**
     * Both font paths sit in the font subdirectory, which getFontDir creates on each call.
     */
    public static String getPingFangFontPath() {
        return getFontDir() + File.separator + "PingFang-Heavy.ttf";
    }

    public static String getTttgbFontPath() {
        return getFontDir() + File.separator + "TTTGB-Medium.ttf";
    }

    public static String getDefaultDir() {
        return getAppRootDir();
    }

    public static String getFontDir() {
        return getAppSubDir("/font");
    }

    public static String getPluginTempDir() {
        return getAppSubDir("/plugin_dl_temp");
    }

    public static String getStickersDir() {
        return getAppSubDir("/stickers");
    }

    /**
     * childPath is appended as is, so it must start with a separator: "/cache" gives root +
     * "/cache". A null or empty child yields the root itself.
     */
    public static String getAppSubDir(String childPath) {
        String rootDir = getAppRootDir();
        String dir = !TextUtils.isEmpty(childPath) ? rootDir + childPath : rootDir;

        return createDirectory(dir, false);
    }

    /**
     * Only a directory that did not exist is created, and only then does hideMedia add a .nomedia
     * file. The mkdirs result is not checked, so the absolute path is returned even when creation
     * failed.
     */
    public static String createDirectory(String dirPath, boolean hideMedia) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
            if (hideMedia) {
                File nomedia = new File(dirPath + File.separator + ".nomedia");
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return dir.getAbsolutePath();
    }

    /**
     * Uses the external files directory when storage is available and the cache directory
     * otherwise, each with a trailing separator. The fallbacks taken after an exception have no
     * trailing separator.
     */
    public static String getExternalOrCacheRoot() {
        String rootDir;
        if (ExternalStorageUtil.isStorageAvailable()) {
            try {
                rootDir = AndroidUtils.getCurrentApplication().getExternalFilesDir("").getAbsolutePath() + File.separator;
            } catch (Exception e) {
                e.printStackTrace();
                rootDir = Environment.getExternalStorageDirectory().getPath();
            }
        } else {
            try {
                rootDir = AndroidUtils.getCurrentApplication().getCacheDir().getAbsolutePath() + File.separator;
            } catch (Exception e) {
                e.printStackTrace();
                rootDir = Environment.getDataDirectory().getPath();
            }
        }
        return rootDir;
    }

    // 环境根目录
    public static String getAppRootDir() {
        String externalRootDir;

        if (ExternalStorageUtil.isStorageAvailable()) {
            // This value is kept only if getExternalFilesDir throws or returns null, which makes
            // the chained call throw.
            externalRootDir = "/storage/sdcard0//tencent/fireVideo";
            try {
                externalRootDir = FireApplication.getInstance().getExternalFilesDir("").getAbsolutePath();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } else {
            externalRootDir = FireApplication.getInstance().getFilesDir().getAbsolutePath();
        }

        File externalRootFileDir = new File(externalRootDir);
        if (!externalRootFileDir.exists()) {
            externalRootFileDir.mkdirs();
        }

        return externalRootFileDir.getAbsolutePath();
    }
}
