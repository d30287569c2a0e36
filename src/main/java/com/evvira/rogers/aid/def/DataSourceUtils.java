/*
 * Tracks, per plugin, which data-source version is installed and which is staged. It keeps an
 * in-memory (saved, staged) pair, with -1 meaning none, and persists the saved one as a decimal
 * string in a file under the app's files directory. saveTempVersion stages a version when a loader
 * hands out a data-source apk, pluginInstalled promotes it, and update checks read it back through
 * getOldVersion. getApkVersion reads a version from an apk archive's metadata.
 */
package com.evvira.rogers.aid.def;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;

import com.evvira.rogers.helper.LogDebug;
import com.evvira.rogers.helper.LogRelease;
import com.evvira.rogers.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataSourceUtils {
    public final static String TAG = "VPM";

    // key : pluginName, value : [oldVersion, newVersion]
    private final static Map<String, Pair<Integer, Integer>> sDataSourceVersion = new ConcurrentHashMap<>();

    /**
     * Returns files/vp_ds/<pluginName>_datasource and creates the vp_ds directory on demand.
     * Returns null when the directory is missing and cannot be made; callers then read -1 and skip
     * writing.
     */
    public static File getDataSourceFile(Context context, String pluginName) {

        File file = new File(context.getFilesDir(), "vp_ds");
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return new File(file, pluginName + "_datasource");
    }

    /**
     * A null file is ignored. Write failures reach syncVersion as IOException, where they are
     * logged.
     */
    private static void saveToFile(File file, String data) throws IOException {
        if (file == null) {
            return;
        }
        FileUtils.writeStringToFile(file, data);
    }

    /**
     * Returns the saved version, from memory or else from the version file; -1 if none.
     */
    public static int getOldVersion(Context context, String pluginName) {
        // A cached saved version wins over the file. It is also written back to the file, so a
        // deleted or stale file is restored on each read.
        Pair<Integer, Integer> versions = sDataSourceVersion.get(pluginName);
        if (versions != null && versions.first != -1) {
            int oldVersion = versions.first;
            syncVersion(context, pluginName, oldVersion);
            return oldVersion;
        }

        // With nothing cached, the file is read and the result cached as (version, -1) so later
        // calls skip the read. A -1 result is not cached, so the file is read again next time.
        int oldVersion = getFileVersion(context, pluginName);
        if (oldVersion != -1) {
            sDataSourceVersion.put(pluginName, Pair.create(oldVersion, -1));
        }
        return oldVersion;
    }

    private static int getFileVersion(Context context, String pluginName) {
        File file = getDataSourceFile(context, pluginName);
        if (file != null) {
            try {
                String string = FileUtils.readFileToString(file);
                // Any exception while reading or parsing, such as non-numeric content, falls
                // through to -1.
                return Integer.valueOf(string);
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    /**
     * Remembers a new version that is not yet installed
     */
    public static void saveTempVersion(Context context, String pluginName, int newVersion) {
        int saveVersion = getOldVersion(context, pluginName);
        // Example: saved 3 and new 4 store (3, 4); saved 4 and new 4 leave the entry as it is, so
        // nothing is promoted later. With nothing saved the pair becomes (-1, newVersion).
        if (saveVersion == -1 || saveVersion != newVersion) {
            sDataSourceVersion.put(pluginName, Pair.create(saveVersion, newVersion));
        }
        LogRelease.i(TAG, "Save temp version, pluginName=" + pluginName + ", version=" + newVersion + ", saveVersion=" + saveVersion);
    }

    /**
     * Promotes the pending new version to the saved version
     */
    public static void pluginInstalled(Context context, String pluginName) {
        Pair<Integer, Integer> versions = sDataSourceVersion.get(pluginName);
        // Acts only when a version is staged. Example: (3, 4) becomes (4, -1), and the file is
        // rewritten with 4.
        if (versions == null || versions.second == -1) {
            return;
        }

        LogRelease.i(TAG, "installed pluginName=" + pluginName + ", OldVersion=" + versions.first + ", newVersion=" + versions.second);
        int newVersion = versions.second;
        sDataSourceVersion.put(pluginName, Pair.create(newVersion, -1));

        // Sync version
        syncVersion(context, pluginName, newVersion);
    }

    /**
     * Writes the given version to the plugin's file whatever the cached pair holds; failures are
     * logged, not thrown.
     */
    public static void syncVersion(Context context, String pluginName, int newVersion) {
        LogDebug.i(TAG, "pluginName=" + pluginName + ", version=" + newVersion);
        File file = getDataSourceFile(context, pluginName);
        if (file != null) {
            try {
                saveToFile(file, String.valueOf(newVersion));
            } catch (IOException e) {
                LogRelease.e(TAG, "Sync version pluginName=" + pluginName + ", version=" + newVersion, e);
            }
        }
    }

    public static int getApkVersion(Context context, String path) {
        // Returns -1 when the archive cannot be parsed or has no application info or metadata
        // bundle.
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(path,
                        PackageManager.GET_META_DATA);
        if (packageInfo == null) {
            LogDebug.e(TAG, "getApkVersion: Not a valid apk. path=" + path);
            return -1;
        }

        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        if (applicationInfo != null) {
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                // Bundle.getInt gives -1 here for a missing key, so versionCode is used for a
                // missing or negative value.
                int version = bundle.getInt("com.evvira.rogers.plugin.version.ver", -1);
                // Example: a metadata value of 12 returns 12. A missing or negative entry returns
                // versionCode, say 5.
                return version >= 0 ? version : packageInfo.versionCode;
            }
        }

        return -1;
    }
}
