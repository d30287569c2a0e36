/*
 * Keeps a queue of web app packages to download, fetches them one at a time and checks each
 * finished zip against its expected MD5. WebAppUpgradeModel hands in the list through
 * setUpgradeItems. processNextItem drains the queue on the main thread under the class lock and
 * starts one download per call. Each download's callback calls processNextItem again, so the chain
 * moves on by one package for every finished or failed download. The download flag and the queue
 * are shared across these steps and guarded by the class lock.
 */
package com.tencent.qqlive.webapp;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.WebAppUpgradeItem;
import com.tencent.qqlive.network.ApiHttpClient;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebAppManager2 {
    public static WebAppManager2 instance;
    /**
     * Shared with WebAppUserOpener, which passes it with a package id to
     * OfflinePackageVerifier.verifyAndLoadDigests when a package is opened.
     */
    protected Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    /**
     * Queue of items still to download. setUpgradeItems replaces it as a whole and processNextItem
     * takes items from the front, both under the class lock.
     */
    private ArrayList<WebAppUpgradeItem> pendingItems = new ArrayList<>();
    // True while a download chain is running; guarded by the class lock.
    private boolean downloading = false;
    private ApiHttpClient httpClient = new ApiHttpClient();

    private WebAppManager2() {
    }

    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new WebAppManager2();
        }
    }

    /**
     * The null check outside the lock is only a shortcut. createInstance is synchronized and
     * checks again, so at most one instance is built.
     */
    public static WebAppManager2 getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public void setUpgradeItems(ArrayList<WebAppUpgradeItem> items) {
        synchronized (WebAppManager2.class) {
            // The new list replaces whatever was still queued. An empty or null list just empties
            // the queue, and a running chain then finds nothing left and clears the download flag.
            pendingItems.clear();
            if (!MiscUtils.isEmpty(items)) {
                pendingItems.addAll(items);
                LogUtils.logInfoFormat("WebAppManager", "setWebAppList size ==========>" + pendingItems.size());
                // Downloads start only when the new list has items and no chain is running; a
                // running chain picks up the new list itself.
                if (!downloading) {
                    downloading = true;
                    processNextItem();
                }
            }

        }
    }

    /**
     * The work is posted to the main thread, so callers, including the download callbacks, return
     * before the next download starts.
     */
    private void processNextItem() {
        FireApplication.postToMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (WebAppManager2.class){
                    while (!MiscUtils.isEmpty(pendingItems)){
                        // For an item with an empty URL, downloadItem returns without any
                        // callback, so the loop keeps going instead of waiting. An item with a URL
                        // has started a download whose callback continues the chain, so the method
                        // returns with the flag still set.
                        WebAppUpgradeItem next = pendingItems.remove(0);
                        downloadItem(next);
                        if (!MiscUtils.isEmpty(next.packageUrl)) {
                            return;
                        }
                    }
                    // Reached only once the queue is empty, which lets the next setUpgradeItems
                    // start a new chain.
                    downloading = false;
                }
            }
        });
    }


    public void startAutoCheck() {
        WebAppUpgradeTrigger.checkUpgrade();
    }

    public void openWebApp(String packageId, IWebAppStateListener listener) {
        WebAppUserOpener.openWebApp(packageId, listener);
    }

    /**
     * Takes the text after the last slash, so "x/y/52.zip" gives "52.zip". A string with no slash
     * is returned whole.
     */
    private String fileNameOf(String url) {
        return url.lastIndexOf('/') != -1 ? url.substring(url.lastIndexOf('/') + 1) : url;
    }

    public void downloadItem(final WebAppUpgradeItem item) {
        if (MiscUtils.isEmpty(item.packageUrl)) {
            LogUtils.logInfoFormat("WebAppManager", "WebApp zip 请求的 URL 为空");
            return;
        }
        LogUtils.logInfoFormat("WebAppManager", "web app url = " + item.packageUrl);
        MTAReport.reportUserEvent("webapp_zip_fetch_request",
                new String[]{"packageId", item.packageId, "version", item.packageVersion});

        final String appDirs = WebAppUtils.getAppDirsPath();
        final String tmpDir = WebAppUtils.getZipTmpDirsPath();
        final String fileName = fileNameOf(item.packageUrl);

        // The task gets the app and temp directories and the file name taken from the URL, and its
        // result comes back through the callback below.
        ResumableDownloadTask apkDownload = new ResumableDownloadTask(item.packageId, item.packageUrl, appDirs, tmpDir, fileName,
                httpClient, new FileDownloadCallback() {

            @Override
            public void onFileReady(File file) {
                // The next queued download is scheduled before this file is verified, so
                // verification runs alongside the next download.
                processNextItem();
                LogUtils.logInfoFormat("WebAppManager", "web app onDownloadFinish = " + item.packageId);
                if (file != null && file.exists()) {
                    try {
                        String fileMd5 = HashUtils.md5File(file);
                        if (HashUtils.safeEquals(fileMd5, item.packageHash)) {
                            LogUtils.logInfoFormat("WebAppManager", "web app suc id = " + item.packageId);
                            final File folder = new File(WebAppUtils.getAppDirsPath() + item.packageId);

                            if (!folder.exists()) {
                                WebAppUtils.unpackAppZip(file.getName());
                            } else {
                                // 解压时比对 zip 包md5
                                PrefsHelper.putString2(file.getName() + "_suc", item.packageHash);
                            }

                        } else {
                            // md5不对
                            MTAReport.reportUserEvent("webapp_zip_verify_fail",
                                    new String[]{"packageId", item.packageId, "version", item.packageVersion});
                            boolean deleteResult = file.delete();
                            LogUtils.logInfoFormat("WebAppManager", "web app fail id  = " + item.packageId + " isSuccessd  =" + deleteResult);
                            // If the bad zip can't be deleted, its expected hash is stored under
                            // the plain file name. WebAppUserOpener treats any non-empty value
                            // there as a bad zip and deletes it on open.
                            if (!deleteResult){
                                PrefsHelper.putString2(file.getName(), item.packageHash);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtils.logErrorThrowable("WebAppManager", ex);
                    }

                }
            }

            @Override
            public void onDownloadError(int errorCode) {
                processNextItem();
                LogUtils.logInfoFormat("WebAppManager", "onDownloadError id = " + item.packageId);
            }
        });
        // An empty header map is set; no header entries are added.
        HashMap<String, String> headers = new HashMap<>();
        apkDownload.setHeaders(headers);
        // The download runs on the IO executor, off the main thread where processNextItem called
        // this method.
        ThreadManager.getInstance().execIo(apkDownload);
    }
}
