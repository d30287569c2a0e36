package com.tencent.qqlive.multimedia.tvkcommon.thirdparties;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A small text cache on disk (one file a key, in the app's cache folder), shared by the player
 * library for configs and logo descriptions.
 */
public class LocalCache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static LocalCache sInstance;

    private final File mDir;

    private LocalCache(File dir) {
        mDir = dir;
    }

    /**
     * The cache, or null when the app's cache folder can't be made.
     */
    public static synchronized LocalCache get(Context context) {
        if (sInstance == null && context != null) {
            File dir = new File(context.getCacheDir(), "TVKLocalCache");
            if (dir.isDirectory() || dir.mkdirs()) {
                sInstance = new LocalCache(dir);
            }
        }
        return sInstance;
    }

    private File fileOf(String key) {
        return new File(mDir, String.valueOf(key.hashCode()) + "_" + key.length());
    }

    public synchronized void put(String key, String value) {
        if (key == null) {
            return;
        }
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * The text stored under the key, or null.
     */
    public synchronized String getAsString(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (IOException e) {
            return null;
        }
    }
}
