package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Size and free space (bytes) of the device's storages, for the player's reports; 0 where one
 * can't be read.
 */
public class TVKDiskStorage {

    private static TVKDiskStorage sInstance;

    private final Context mContext;

    private TVKDiskStorage(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized TVKDiskStorage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TVKDiskStorage(context);
        }
        return sInstance;
    }

    private static long[] stat(File dir) {
        try {
            if (dir == null) {
                return new long[]{0, 0};
            }
            StatFs fs = new StatFs(dir.getPath());
            return new long[]{fs.getTotalBytes(), fs.getAvailableBytes()};
        } catch (Exception e) {
            return new long[]{0, 0};
        }
    }

    public long getRootTotal() {
        return stat(Environment.getRootDirectory())[0];
    }

    public long getRootAvailable() {
        return stat(Environment.getRootDirectory())[1];
    }

    public long getInternalTotal() {
        return stat(mContext == null ? Environment.getDataDirectory() : mContext.getFilesDir())[0];
    }

    public long getInternalAvailable() {
        return stat(mContext == null ? Environment.getDataDirectory() : mContext.getFilesDir())[1];
    }

    public long getExternalTotal() {
        return stat(mContext == null ? null : mContext.getExternalFilesDir(null))[0];
    }

    public long getExternalAvailable() {
        return stat(mContext == null ? null : mContext.getExternalFilesDir(null))[1];
    }
}
