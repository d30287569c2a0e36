package com.tencent.qqlive.moduleupdate;

import java.io.File;

/**
 * File helpers of the module update flow.
 */
public class FileUtils2 {

    /**
     * @return 0 when the file is gone afterwards (or never was), 271 when it could not be removed
     */
    public static int deleteFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            return 271;
        }
        if (file.exists() && !file.delete()) {
            return 271;
        }
        return 0;
    }

    public static boolean deleteDir(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * Removes the directories of the module's other versions ("module_version" under dir) that were
     * last changed more than maxAgeMs ago; the given version is kept.
     */
    public static void deleteOldModules(String dir, String moduleName, String keepVersion, long maxAgeMs) {
        File[] entries = new File(dir).listFiles();
        if (entries == null) {
            return;
        }
        String prefix = moduleName + "_";
        long now = System.currentTimeMillis();
        for (File entry : entries) {
            if (entry.isDirectory() && entry.getName().startsWith(prefix)
                    && !entry.getName().equals(prefix + keepVersion)
                    && now - entry.lastModified() > maxAgeMs) {
                deleteRecursively(entry);
            }
        }
    }
}
