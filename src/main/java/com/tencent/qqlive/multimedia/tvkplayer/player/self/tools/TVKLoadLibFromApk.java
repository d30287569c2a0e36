package com.tencent.qqlive.multimedia.tvkplayer.player.self.tools;

import android.content.Context;
import android.os.Build;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads a native library straight from the app's apk (lib/&lt;abi&gt;/lib&lt;name&gt;.so), copied to
 * the app's files first, for when the system didn't install it.
 */
public class TVKLoadLibFromApk {

    private static final String TAG = "MediaPlayerMgr[TVKLoadLibFromApk.java]";

    public static boolean load(String libName, ClassLoader classLoader, Context context) {
        if (context == null || Build.SUPPORTED_ABIS == null) {
            return false;
        }
        String fileName = "lib" + libName + ".so";
        File target = new File(context.getDir("tvk_libs", Context.MODE_PRIVATE), fileName);
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            for (String abi : Build.SUPPORTED_ABIS) {
                ZipEntry entry = apk.getEntry("lib/" + abi + "/" + fileName);
                if (entry == null) {
                    continue;
                }
                try (InputStream in = apk.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                System.load(target.getAbsolutePath());
                return true;
            }
        } catch (Throwable e) {
            TVKLogUtil.e(TAG, e);
        }
        return false;
    }
}
