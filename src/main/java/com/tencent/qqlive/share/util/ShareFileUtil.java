/*
 * Resolves app storage directories and downloads or copies files into them. getStorageDir uses the
 * app's external files directory when external storage is mounted, otherwise internal files, and
 * getSubDir and getCacheDir build on it through ensureDirectory. downloadToFile fetches a URL with
 * OkHttp into a given path or a generated name in the cache directory. downloadInBackground runs
 * that on an IO thread and reports to DownloadCallback on the main thread. The mounted state is
 * checked once and cached in two static flags.
 */
package com.tencent.qqlive.share.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.network.ApiHttpClient;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShareFileUtil {

    /**
     * Meaningful only once sdcardChecked is true; it is never re-checked afterwards, so later
     * mount or unmount changes are not seen.
     */
    private static boolean sdcardMounted = false;
    private static boolean sdcardChecked = false;

    public static interface DownloadCallback {
        void onSuccess(File file);

        void onError(int errCode, String msg);
    }

    public static String getCacheDir() {
        return getSubDir("/cache");
    }

    public static String getSubDir(String subDir) {
        String dir = getStorageDir();
        String result;
        if (!TextUtils.isEmpty(subDir)) {
            result = dir + subDir;
        } else {
            result = dir;
        }

        // Missing directories are created without a .nomedia marker; e.g. subDir "/cache" yields
        // "<storage>/cache", and an empty or null subDir yields the storage directory itself.
        result = ensureDirectory(result, false);

        return result;
    }

    public static String ensureDirectory(String dir, boolean hideMedia) {
        File dirFile = new File(dir);
        // The .nomedia file is added only when the directory did not already exist; the absolute
        // path is returned whether or not mkdirs succeeded.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
            if (hideMedia) {//在要创建文件夹下建立.nomedia文件
                File nomediaFile = new File(dir + File.separator + ".nomedia");
                try {
                    nomediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dirFile.getAbsolutePath();
    }

    public static String getStorageDir() {
        String dir;
        if (isSdcardMounted()) {
            // Kept as the path only if the getExternalFilesDir call below throws, including when
            // it returns null and getAbsolutePath fails.
            dir = "/storage/sdcard0/" + "/tencent/firevideo";
            try {
                dir = "" + ShareConfig.getApplication().getExternalFilesDir("").getAbsolutePath();
            } catch (Throwable t) {
            }
        } else {
            dir = "" + ShareConfig.getApplication().getFilesDir().getAbsolutePath();
        }
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }


    private static boolean isSdcardMounted() {
        if (!sdcardChecked) {
            checkSdcardState();
        }
        Log.dd("ShareFileUtil", "isSdcardExist = " + sdcardMounted);
        return sdcardMounted;
    }

    private static void checkSdcardState() {
        try {
            sdcardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            sdcardMounted = false;
        }
        sdcardChecked = true;
    }

    public static void downloadInBackground(final String url, final String path, final DownloadCallback callback) {
        // Bound to the main looper so every callback, success or error, runs on the main thread
        // whichever thread called this method.
        final Handler h = new Handler(Looper.getMainLooper());
        ThreadManager.getInstance().execIo(new Runnable() {

            @Override
            public void run() {
                try {
                    final File file = downloadToFile(url, path);
                    // A null file means downloadToFile returned early for an empty URL, reported
                    // as code -1. Any exception, including an unsuccessful HTTP status, is
                    // reported as -2 with the exception text. A null callback drops the result.
                    if (file != null) {
                        h.post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(file);
                                }
                            }
                        });

                    } else {
                        h.post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(-1, "url maybe is null");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    final String msg = e.toString();
                    h.post(new Runnable() {

                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(-2, msg);
                            }
                        }
                    });
                }
            }
        });

    }

    public static File downloadToFile(String url, String path) throws IOException {
        File file = null;
        if (TextUtils.isEmpty(url)) {
            return file;
        }

        // Without a path the file goes into the cache directory, named by the current millisecond
        // time followed by the URL's hash code, e.g. time 123 and hash 45 give "<cache>/12345"; a
        // negative hash keeps its minus sign.
        if (TextUtils.isEmpty(path)) {
            String dirPath = getCacheDir();
            long time = System.currentTimeMillis();
            String name = url.hashCode() + "";
            String suffix = time + name;
            path = dirPath + "/" + suffix;
        }

        Response response = null;
        InputStream inputStream = null;
        BufferedOutputStream bos = null;
        try {
            OkHttpClient okHttpClient = new ApiHttpClient().getHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            response = okHttpClient.newCall(builder.build()).execute();
            // Non-2xx status codes become an IOException before any file is created, so the caller
            // sees no file.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response.code());
            }
            inputStream = response.body().byteStream();
            file = new File(path);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int bytes_read;
            byte[] data = new byte[4096];
            // Streams the body in 4096-byte chunks, overwriting any existing file at the path.
            while ((bytes_read = inputStream.read(data)) != -1) {
                bos.write(data, 0, bytes_read);
            }
            bos.flush();
        } finally {
            // The response, its body, the file stream and the body stream are each closed in their
            // own try, so a failure closing one neither skips the others nor replaces an exception
            // already in flight.
            if (response != null)
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (response != null && response.body() != null)
                try {
                    response.body().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    public static boolean fileExists(String path) {
        if (path == null) {
            return false;
        }

        File file = new File(path);
        return file != null && file.exists();
    }

    public static boolean copyFile(File src, File dst) {
        // Returns false when src is missing or any open, read or write fails; otherwise dst is
        // created or truncated and receives all of src's bytes.
        if (!src.exists()) {
            return false;
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(src));
            bos = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] data = new byte[4096];
            int bytes_read;
            while ((bytes_read = bis.read(data)) != -1) {
                bos.write(data, 0, bytes_read);
            }
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static boolean copyFileByPath(String srcPath, String destPath) {
        // Empty or null paths give false without touching the file system.
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }

        File src = new File(srcPath);
        File dst = new File(destPath);
        return copyFile(src, dst);
    }
}
