/*
 * Keeps downloaded resources as files in an app-specific directory, each file named by Utils.toMd5
 * of its URL, and keeps that directory within age and size limits. put streams data into a
 * temporary file, renames it onto the entry, then trims. get returns an entry's path and refreshes
 * its modification time, and trim treats that time as last use. Files unused for over seven days
 * are deleted. Then, if the cache is over 20 MB or free space is under 20 MB, the least recently
 * used files are deleted until both limits hold.
 */
package com.tencent.ads.legonative.loader;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.ads.legonative.LNManager;
import com.tencent.ads.legonative.utils.Log;
import com.tencent.ads.legonative.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ResourceCache {
    private static final String TAG = ResourceCache.class.getSimpleName();

    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes, used both as the cache ceiling and the minimum free
     * space.
     */
    private static final long MAX_CACHE_SIZE = 20 * 1024 * 1024;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in int arithmetic before widening
     * to long.
     */
    private static final long MAX_CACHE_DURATION = 7 * 24 * 60 * 60 * 1000;
    /**
     * Kept once computed; a null result is not stored, so a later call tries again once a context
     * exists.
     */
    private static String dirStr = null;

    /**
     * Returns the path even when no file exists there, so callers must check existence; only an
     * existing file gets its time refreshed.
     */
    public static String get(String url) {
        String dir = getCacheDir();
        if (dir == null) {
            return null;
        } else {
            String fullPath = dir + getCacheFileName(url);
            ResourceCache.touch(fullPath);
            return fullPath;
        }
    }

    private static boolean touch(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        return file.setLastModified(System.currentTimeMillis());
    }

    /**
     * Returns false for an empty URL, a null stream, no cache directory or a null file name, and
     * closes the stream on every path.
     */
    public static boolean put(String url, InputStream stream) {
        boolean isSuccessful = false;
        if (TextUtils.isEmpty(url) || stream == null) {
            closeStream(stream);
            return isSuccessful;
        }

        String dir = getCacheDir();
        if (dir == null) {
            closeStream(stream);
            return isSuccessful;
        }
        File dd = new File(dir);
        if (!dd.exists()) {
            dd.mkdirs();
        }
        String cacheFileName = getCacheFileName(url);
        if (cacheFileName == null) {
            closeStream(stream);
            return isSuccessful;
        }
        // Write to a temporary file first, then rename it over the cache entry
        File tmp = new File(dir + cacheFileName + "." + System.currentTimeMillis());
        if (tmp.exists()) {
            tmp.delete();
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(tmp);
            byte[] data = new byte[16384];
            int count = -1;
            while ((count = stream.read(data)) != -1) {
                fileOutputStream.write(data, 0, count);
            }

            fileOutputStream.flush();
            Log.d(TAG, "put url:" + url + " success");
            File dest = new File(dir + cacheFileName);
            // The old entry is deleted first so renameTo does not have to replace an existing
            // file.
            if (dest.exists()) {
                dest.delete();
            }
            isSuccessful = tmp.renameTo(dest);
        } catch (Exception e) {
            Log.e(TAG, "put url:" + url + " failed", e);
            tmp.delete();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Trims after every put, whether it succeeded or not, and ignores any trim error.
            try {
                trim();
            } catch (Exception e) {
            }
        }

        return isSuccessful;
    }

    private static String getCacheFileName(String url) {
        return Utils.toMd5(url);
    }

    private static void closeStream(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers ad/canvas under the external files directory and falls back to ad_cache under
     * internal storage. The path ends with a separator so a file name can be appended directly.
     */
    private static String getCacheDir() {
        if (dirStr == null) {
            if (LNManager.getAppContext() == null) {
                return null;
            }
            File dir = LNManager.getAppContext().getExternalFilesDir(null);
            if (dir != null) {
                dirStr = dir.getAbsoluteFile() + File.separator + "ad" + File.separator + "canvas" + File.separator;
            } else {
                dir = LNManager.getAppContext().getFilesDir();
                if (dir == null) {
                    return null;
                } else {
                    dirStr = dir.getAbsolutePath() + File.separator + "ad_cache" + File.separator;
                }
            }
        }

        return dirStr;
    }

    public static void trim() {
        String dir = getCacheDir();
        if (dir == null) {
            return;
        }

        File dd = new File(dir);
        if (!dd.exists()) {
            return;
        }

        File[] files = dd.listFiles();
        long nowTime = System.currentTimeMillis();
        if (files != null) {
            for (File f : files) {
                if (f == null) {
                    continue;
                }
                // Age counts from lastModified, which get refreshes, so entries that are still
                // read stay in the cache.
                if (nowTime - f.lastModified() > MAX_CACHE_DURATION) {
                    f.delete();
                    Log.d(TAG, "trim out of date -> file deleted: " + f.getName());
                }
            }
        }

        long availableSize = getAvailableSize();
        long cacheSize = getCacheSize();
        Log.d(TAG, "availableSize: " + availableSize + " cacheSize: " + cacheSize);
        // Example: with a 25 MB cache and 100 MB free, deleting two 3 MB files brings the cache to
        // 19 MB and trimming stops.
        if (cacheSize <= MAX_CACHE_SIZE && availableSize >= MAX_CACHE_SIZE) {
            return;
        }
        // Delete oldest files first until both limits are satisfied
        files = getCacheFiles();
        if (files != null) {
            for (File f : files) {
                if (f == null) {
                    continue;
                }
                Log.d(TAG, "trim out of size -> file deleted: " + f.getName());
                long size = f.length();
                // Updates the running totals by each file's length instead of measuring the
                // directory and disk again.
                cacheSize -= size;
                availableSize += size;
                f.delete();

                if (cacheSize <= MAX_CACHE_SIZE && availableSize >= MAX_CACHE_SIZE) {
                    break;
                }
            }
        }
    }

    /**
     * Sums the lengths of the directory's direct children only.
     */
    private static long getCacheSize() {
        long cacheSize = 0;
        String dir = getCacheDir();
        if (dir == null) {
            return cacheSize;
        }

        File dd = new File(dir);
        if (!dd.exists()) {
            return cacheSize;
        }

        File[] files = dd.listFiles();
        if (files != null) {
            for (File f : files) {
                cacheSize += f.length();
            }
        }

        return cacheSize;
    }

    /**
     * Sorted ascending by lastModified, so the least recently used files come first.
     */
    private static File[] getCacheFiles() {
        File[] files = null;
        String dir = getCacheDir();
        if (dir == null) {
            return files;
        }

        File dd = new File(dir);
        if (!dd.exists()) {
            return files;
        }

        files = dd.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return ((File) lhs).lastModified() > ((File) rhs).lastModified() ? 1 : (((File) lhs).lastModified() < ((File) rhs).lastModified() ? -1 : 0);
                }
            });
        }

        return files;
    }

    /**
     * Free bytes on the partition of Environment.getDataDirectory, computed in long; for example
     * 4096-byte blocks × 1,000,000 free blocks = 4,096,000,000 bytes.
     */
    public static long getAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return blockSize * availableBlocks;
    }
}
