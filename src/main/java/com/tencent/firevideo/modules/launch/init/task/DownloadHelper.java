/*
 * Starts one file download through an OkHttpDownloadTask set up with source URL, local save path,
 * expected MD5 and listener.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.qqlive.download.core.BaseDownloadTask;
import com.tencent.qqlive.download.core.DownloadListener;
import com.tencent.qqlive.download.core.OkHttpDownloadTask;

public class DownloadHelper {

    public static void startDownload(String resourceUrl, String saveFilePath, String fileMd5, DownloadListener downloadListener) {
        BaseDownloadTask task = new OkHttpDownloadTask();
        task.setDownloadUrl(resourceUrl);
        task.setLocalFilePath(saveFilePath);
        task.setFileMD5(fileMd5);
        task.setDownloadListener(downloadListener);
        // start is called only after every setting above is in place; the method returns nothing,
        // so the caller hears back only through downloadListener.
        task.start();
    }

}
