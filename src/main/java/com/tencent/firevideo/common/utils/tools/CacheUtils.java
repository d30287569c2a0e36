package com.tencent.firevideo.common.utils.tools;

import com.tencent.firevideo.common.utils.helper.SerializationUtils;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Keeps a loaded value in a cache file, written off the main thread. A value that can't be
 * serialized is not kept.
 */
public class CacheUtils {

    public static void put(String file, Object value) {
        if (file == null || !(value instanceof Serializable)) {
            return;
        }
        byte[] data = SerializationUtils.serialize((Serializable) value);
        if (data == null) {
            return;
        }
        ThreadManager.getInstance().execIo(() -> {
            File target = new File(file);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(target)) {
                out.write(data);
            } catch (IOException e) {
                target.delete();
            }
        });
    }
}
