package com.tencent.firevideo.common.global.appinfo;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.apkinfo.ApkExtendCallback;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * 安装包附加内容：渠道写在 apk(zip) 的注释里，在 IO 线程读取后回调。
 */
public class ApkExtendHelper {

    public static void fetchApkExtendData(final ApkExtendCallback callback) {
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                callback.onReadResult(readApkComment());
            }
        });
    }

    private static String readApkComment() {
        String apkPath = FireApplication.getInstance().getApplicationInfo().sourceDir;
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apkPath)) {
            return zip.getComment();
        } catch (IOException e) {
            return null;
        }
    }
}
