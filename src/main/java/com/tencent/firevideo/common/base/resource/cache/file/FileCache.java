package com.tencent.firevideo.common.base.resource.cache.file;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.manager.FirePaths;

import java.io.File;

/**
 * Downloaded resource files, kept in one directory per resource type under the app's cache.
 */
public class FileCache {
    private static final FileCache INSTANCE = new FileCache();

    public static FileCache getInstance() {
        return INSTANCE;
    }

    public File getDir(int type) {
        return new File(FirePaths.getAppSubDir("/res_cache/" + type));
    }

    /**
     * The cached file of {@code key} (with the given sub-path and extension), or null when it is
     * not there.
     */
    public File getFile(int type, String key, String subPath, String extension) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File dir = getDir(type);
        if (!TextUtils.isEmpty(subPath)) {
            dir = new File(dir, subPath);
        }
        File file = new File(dir, TextUtils.isEmpty(extension) ? key : key + "." + extension);
        return file.exists() ? file : null;
    }
}
