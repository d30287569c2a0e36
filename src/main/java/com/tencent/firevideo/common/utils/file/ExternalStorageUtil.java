/*
 * Writes images to external storage and reports storage state. saveBitmap compresses a bitmap to a
 * file, and the gallery helpers call it with a timestamped PNG name, then follow with a media scan
 * and a success or failure toast; saveBitmapWithPermission first asks for the write permission
 * when it is not held. Base64 text, with an optional PNG or JPEG data-URI prefix, is decoded and
 * handed to saveImageBytes, which writes the bytes and appends an extension from the detected
 * image type. Other helpers cache whether external storage is mounted and report free space, which
 * is also attached to database error reports.
 */
package com.tencent.firevideo.common.utils.file;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.bitmap.ImageTypeDetector;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.modules.FireApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Helper to manage the external storage like SD card.
 */

public class ExternalStorageUtil {

    private static final String LOG_TAG = "ExternalStorageUtil";

    /**
     * Save a bitmap to the given path.
     *
     * @param quality 0-100
     * @return Return true if success.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality, boolean scanFile) {
        boolean success = false;

        if (bitmap == null) {
            return false;
        }

        // Only values above 100 are clamped, and lower values reach compress unchanged.
        if (quality > 100) {
            quality = 100;
        }

        BufferedOutputStream bos = null;
        File savedImg = new File(path);
        try {
            bos = new BufferedOutputStream(new FileOutputStream(savedImg));
            // A false result is turned into an exception, so the generic handler below deletes the
            // partly written file.
            if (!bitmap.compress(format, quality, bos)) {
                throw new IOException("Bitmap compress failed");
            }
            // Closing here flushes the buffered data before the media scanner is asked to read the
            // file, and the close in finally then runs a second time.
            bos.close();
            if (scanFile) {
                scanMediaFile(path);
            }
            success = true;
        } catch (FileNotFoundException e) {
            LogUtils.logErrorThrowable(LOG_TAG, e);
        } catch (Exception e) {
            savedImg.delete();
            LogUtils.logErrorThrowable(LOG_TAG, e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {

                }
            }
        }

        return success;
    }

    /**
     * Save a bitmap to the given path.
     *
     * @return Return true if success.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path, int quality) {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, quality, true);
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public static void scanMediaFile(String path) {
        // The broadcast carries a file URI built from the path and is sent through the application
        // instance, so the caller does not need to pass a context.
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        final File f = new File(path);
        final Uri contentUri = Uri.fromFile(f);
        intent.setData(contentUri);
        FireApplication.getInstance().sendBroadcast(intent);
    }

    private static boolean storageAvailable;
    private static boolean storageChecked;

    public static boolean isStorageAvailable() {
        // The mount state is checked once and then cached in static fields, so this method does
        // not see later mounts or unmounts.
        if (!storageChecked) {
            storageAvailable = DeviceUtil.isExternalStorageMounted();
            storageChecked = true;
        }
        return storageAvailable;
    }

    /**
     * 保存bitmap到图片库，有权限验证
     */
    public static void saveBitmapWithPermission(Context context, final Bitmap bitmap) {
        // When the permission is already held, the save runs at once. Otherwise it runs only from
        // the grant callback, and a denial or a permanent denial shows the failure toast.
        if (PermissionManager.getInstance().hasStoragePermission()) {
            saveBitmapToGallery(bitmap);
        } else {
            PermissionManager.getInstance().request(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    new PermissionManager.PermissionListener() {
                        @Override
                        public void onRequestPermissionResult(String permission, boolean isGrantPermission,
                                                              boolean everAskPermission) {
                            if (isGrantPermission) {
                                saveBitmapToGallery(bitmap);
                            } else {
                                showSaveFailedToast();
                            }
                        }

                        @Override
                        public void onRequestPermissionEverDeny(String permission) {
                            showSaveFailedToast();
                        }
                    });
        }
    }

    /**
     * 保存图片到图库
     */
    public static void saveBitmapToGallery(Bitmap bitmap) {
        // A null or recycled bitmap returns silently, without either toast.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        String imgDir = FirePaths.getPicturesDir();
        File imgFile = new File(imgDir);
        if (!imgFile.exists()) {
            imgFile.mkdirs();
        }
        // The file name is the current time in milliseconds, for example 123.png, and the image is
        // written as PNG at quality 100 and then media-scanned.
        boolean saveSuccess = saveBitmap(bitmap, imgFile + File.separator + System.currentTimeMillis() + ".png",
                Bitmap.CompressFormat.PNG, 100, true);
        if (saveSuccess) {
            ToastHelper.showToast(R.string.save_image_success);
        } else {
            showSaveFailedToast();
        }
    }

    /**
     * 展示保存失败tips
     */
    public static void showSaveFailedToast() {
        ToastHelper.showToast(R.string.save_image_failed);
    }

    /**
     * 读取手机外部存储剩余空间，单位*Bytes，失败时返回-1
     */
    public static long getAvailableStorageBytes() {
        // Stays -1 when creating or querying StatFs throws.
        long availableSize = -1;
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().toString());
            availableSize = statFs.getAvailableBytes();
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("ExternalStorageUtil","getDataAvailableStorage", e);
        }
        return availableSize;
    }

    public static void reportDatabaseException(Exception e) {
        // The event parameters are name/value pairs in one array: the free space in bytes (or -1),
        // and the full stack trace of e.
        MTAReport.reportUserEvent("database_exception", new String[]{"available_space",
                String.valueOf(getAvailableStorageBytes()), "exception", ExceptionUtils.getStackTrace(e)});
    }


    final static String PNG_BASE64_PRE = "data:image/png;base64,";
    final static String JPEG_BASE64_PRE = "data:image/jpeg;base64,";

    //根据base64文本解码出图片数据，然后存成本地文件
    public static String saveBase64Image(String base64) {
        byte[] imgByte = null;
        boolean success = true;
        // Null or empty input returns an empty string, the same value returned for any later
        // failure.
        if (TextUtils.isEmpty(base64)) {
            return "";
        }
        // Only the PNG and JPEG data-URI prefixes are stripped, and any other prefix stays in the
        // text passed to the decoder.
        if (base64.startsWith(PNG_BASE64_PRE)) {
            base64 = base64.substring(PNG_BASE64_PRE.length());
        } else if (base64.startsWith(JPEG_BASE64_PRE)) {
            base64 = base64.substring(JPEG_BASE64_PRE.length());
        }

        try {
            imgByte = Base64.decode(base64.getBytes(StandardCharsets.US_ASCII), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LogUtils.logErrorThrowable(LOG_TAG, e);
            success = false;
        }
        // When decoding the ASCII bytes throws, the text is decoded again from its UTF-8 bytes. If
        // that also throws, imgByte stays null and saveImageBytes returns an empty string.
        if (!success) {
            try {
                imgByte = Base64.decode(base64.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                LogUtils.logErrorThrowable(LOG_TAG, e);
            }
        }

        return saveImageBytes(imgByte);
    }

    public static String saveImageBytes(byte[] imgByte) {
        if (imgByte == null || imgByte.length <= 0) {
            return "";
        } else {
            File pictureDir = new File(FirePaths.getPicturesDir());
            if (!pictureDir.exists()) {
                pictureDir.mkdirs();
            }

            // The name is only the millisecond timestamp, with no extension, until the rename
            // below.
            String filenameStr = FirePaths.getPicturesDir() + File.separator + System.currentTimeMillis();
            File file = new File(filenameStr);
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(imgByte, 0, imgByte.length);
                bos.flush();
                // For a path like .../Pictures/123 the last dot is either absent, giving -1, or
                // inside a directory name. Either way its index is below the last slash, so the
                // rename branch runs.
                int dotIndex = filenameStr.lastIndexOf(".");
                int slashIndex = filenameStr.lastIndexOf("/");
                // no extension yet: append the detected image type
                if (dotIndex < slashIndex) {
                    String renamedStr = filenameStr + "." + ImageTypeDetector.getImageType(file);
                    // If the rename fails, the file keeps its bare name and that path is returned.
                    if (FileUtil.renameFile(filenameStr, renamedStr)) {
                        filenameStr = renamedStr;
                    }
                }
            } catch (Exception e) {
                // On any write or rename error the file is deleted, a failure toast is shown and
                // an empty string is returned.
                if (file != null) {
                    file.delete();
                }
                ToastHelper.showTextToast("生成图片失败");
                e.printStackTrace();
                return "";
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return filenameStr;
        }
    }
}
