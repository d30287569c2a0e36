/*
 * Loads the PAG native library from a caller-given directory with System.load and reports success
 * as a boolean. load delegates to loadSoFile and only adds an error log on failure. When the load
 * attempt throws anything, the library file is deleted before false is returned.
 */
package com.tencent.firevideo.pag;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;

public class PagLibLoader {

    private static final String TAG = "zmh_pag_LibPAGInitTask";

    public static boolean load(String appLibDirPath) {
        if (loadSoFile(appLibDirPath)) {
            return true;
        }
        Log.e(TAG, "System.load pag so failed");
        return false;
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static boolean loadSoFile(String appLibDirPath) {
        File originSoFile = null;
        try {
            // For example, a directory of libs yields libs/liblibpag.so on a system whose
            // separator is a slash.
            String libPath = appLibDirPath + File.separator + "liblibpag.so";
            originSoFile = new File(libPath);
            // The missing-file and empty-file checks only log; execution goes on to System.load
            // either way.
            if (!originSoFile.exists()) {
                Log.e(TAG, "pag so 文件不存在，加载失败" + libPath);
            }

            if (originSoFile.length() == 0) {
                Log.e(TAG, "pag so 文件不可用，可能已经损坏，加载失败" + libPath);
            }
            Log.v(TAG, "System.load :" + libPath);
            System.load(libPath);

            Log.e(TAG, "loadLibrary success!");
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "loadLibrary failed");
        }
        // 加载失败时删除可能已损坏的 so 文件
        deleteFile(originSoFile);
        return false;
    }

    /**
     * A failure inside File.delete is logged, not rethrown, so load still returns false.
     */
    private static void deleteFile(File originSoFile) {
        try {
            if (originSoFile != null) {
                originSoFile.delete();
            }
        } catch (Exception e1) {
            Log.e(TAG, "loadLibrary failed ! delete so exception");
        }
    }
}
