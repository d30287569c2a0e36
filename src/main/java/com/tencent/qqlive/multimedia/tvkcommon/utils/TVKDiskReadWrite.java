package com.tencent.qqlive.multimedia.tvkcommon.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Keeps the reports that couldn't be sent on disk, one file a key in a folder of its own, so they
 * are sent at the next start.
 */
public class TVKDiskReadWrite {

    private static final String TAG = "MediaPlayerMgr[TVKDiskReadWrite.java]";

    private final File mDir;

    public TVKDiskReadWrite(Context context, String name) {
        mDir = new File(context.getApplicationContext().getFilesDir(), "tvk_report_" + name);
    }

    public synchronized boolean writeFile(String key, Serializable value) {
        if (key == null || value == null) {
            return false;
        }
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
            return false;
        }
    }

    public synchronized void rmFile(String key) {
        if (key != null) {
            new File(mDir, key).delete();
        }
    }

    /**
     * Every stored value; a file that can't be read is dropped.
     */
    public synchronized Object readAllFile() {
        ArrayList<Object> values = new ArrayList<Object>();
        File[] files = mDir.listFiles();
        if (files == null) {
            return values;
        }
        for (File file : files) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                values.add(in.readObject());
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
                file.delete();
            }
        }
        return values;
    }
}
