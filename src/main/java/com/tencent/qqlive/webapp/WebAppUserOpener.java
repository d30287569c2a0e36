/*
 * Opens a downloaded web app package when the user asks for it. OpenWebAppTask runs on the IO
 * executor and checks the package's zip and unpacked folder against the hashes stored by
 * WebAppManager2. It unpacks a verified zip and, outside debug mode, checks the package signature.
 * The result code goes back to the listener on the main thread. Any non-zero code also reports the
 * failure and forces a fresh upgrade request for that package.
 */
package com.tencent.qqlive.webapp;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.cache.ModelProvider;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.global.manager.VNSourceDownloadManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.WebAppH5Version;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 用户主动打开页面
 * <p/>
 * 需要上报
 */

public class WebAppUserOpener {
    /* 主动打开webApp */
    public static void openWebApp(final String packageId, IWebAppStateListener listener) {
        OpenWebAppTask task = new OpenWebAppTask(packageId, listener);
        task.executeOnExecutor(ThreadManager.getInstance().getIoExecutor(), packageId);
    }

    /* 用户请求 强制检查 升级  */
    public static void requestUserUpgrade(final String pkgId) {
        WebAppH5Version r = new WebAppH5Version();
        r.packageId = pkgId;
        r.version = "0"; // 0 确保升级
        ArrayList<WebAppH5Version> list = new ArrayList<>();
        list.add(r);
        StringBuilder sb = new StringBuilder();
        for (WebAppH5Version item : list) {
            sb.append(item.packageId).append(":").append(item.version).append(":");
        }
        // For package 52 this gives "52:0:user", which differs from the ":auto" keys built by
        // WebAppUpgradeTrigger.
        sb.append("user");
        WebAppUpgradeModel m = ModelProvider.getWebAppModel(sb.toString());
        m.requestUpgrade(list);
    }

    public static class OpenWebAppTask extends AsyncTask<String, Integer, Integer> {
        private final String packageId;
        /**
         * Held weakly, so a pending task does not keep the listener alive. If the listener has
         * been collected, results are not delivered.
         */
        private final WeakReference<IWebAppStateListener> listenerRef;

        public OpenWebAppTask(String packageId, IWebAppStateListener listener) {
            this.packageId = packageId;
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        protected Integer doInBackground(String... params) {
            return verifyAndOpen(params);
        }

        @Override
        protected void onPostExecute(Integer ret) {
            onOpenResult(ret);
        }

        protected Integer verifyAndOpen(String... params) {
            // params[0] is the same id as packageId, since openWebApp passes it as the execute
            // argument.
            String p = params[0];
            if (MiscUtils.isEmpty(p)) {
                return 117;
            }
            File zip = new File(WebAppUtils.getAppDirsPath() + p + ".zip");
            if (zip.exists()) {
                boolean isSuccessd = false;
                try {
                    // A non-empty value under the bare zip name is the hash WebAppManager2 saved
                    // when it could not delete a zip that failed its MD5 check.
                    String cacheMd5 = PrefsHelper.getString2(zip.getName(), "");
                    if (!MiscUtils.isEmpty(cacheMd5)) {
                        // 升级前 下载过程中 md5 校验不一致
                        MTAReport.reportUserEvent("webapp_zip_md5_fail",
                                new String[]{"fileName", zip.getName(), "fileSize", zip.length() + ""});
                        isSuccessd = zip.delete();
                        return 119;
                    }
                } catch (Exception ex) {
                    isSuccessd = zip.delete();
                    return 119;
                } finally {
                    // The marker is cleared only after a successful delete, so a zip that still
                    // can't be removed is caught again on the next open.
                    if (isSuccessd) {
                        PrefsHelper.putString2(zip.getName(), "");
                    }
                }
                // 打开时比对 zip 包文件的md5
                if (zip.exists()) {
                    String fileName = zip.getName();
                    String zipMd5 = PrefsHelper.getString2(fileName + "_suc", "");
                    if (!TextUtils.isEmpty(zipMd5)) {
                        LogUtils.logInfoFormat("WebAppUserCheckUpgrade", "check zip md5 when uncompress md5 is =" + zipMd5);
                        try {
                            // The marker is cleared before hashing, so the same zip is verified at
                            // most once, whether or not the hashes match.
                            PrefsHelper.putString2(fileName + "_suc", "");
                            String md5Pwd = HashUtils.md5File(zip);
                            LogUtils.logInfoFormat("WebAppUserCheckUpgrade", "check zip md5 when uncompress pwd is =" + md5Pwd);
                            if (zipMd5.equals(md5Pwd)) {
                                // md5 校验
                                WebAppUtils.unpackAppZip(fileName);
                            } else {
                                zip.delete();
                            }
                        } catch (Exception ex) {
                            zip.delete();
                            return 119;
                        }
                    } else {
                        // A zip with no stored "_suc" hash is deleted rather than unpacked.
                        zip.delete();
                    }
                }
            }


            File folder = new File(WebAppUtils.getAppDirsPath() + p);
            // Returns 115 when no folder exists after the zip step. Package "52" is the exception:
            // it can be rebuilt from the app assets or the cached source file.
            if (!folder.exists()) {
                /* 没有zip包，没有解压验证包，校验失败 */
                if ("52".equals(p)) {
                    File appDir = new File(WebAppUtils.getAppDirsPath());
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    // unzipPackage returns whatever WebAppUtils.writeStreamToFile returns, or an
                    // empty string on any error. Only "success" goes on to unpack.
                    String result = unzipPackage(p);

                    if ("success".equals(result)) {
                        WebAppUtils.unpackAppZip(p + ".zip");
                        // check sig
                        if (!DebugConfig.isDebugEnabled()
                                && !OfflinePackageVerifier.verifyAndLoadDigests(
                                WebAppManager2.getInstance().configs,
                                p,
                                "public.pem")) {
                            return 116;
                        }

                        return 0;
                    }
                }
                return 115;
            }
            // check sig
            if (!DebugConfig.isDebugEnabled()
                    && !OfflinePackageVerifier.verifyAndLoadDigests(
                    WebAppManager2.getInstance().configs,
                    p,
                    "public.pem")) {
                return 116;
            }
            return 0;
        }

        private String unzipPackage(String appId) {
            InputStream inputStream;
            String zipName = appId + ".zip";
            String unpackPath = "";
            try {
                if (DebugConfig.isCacheOn()) {
                    inputStream = FireApplication.getInstance().getAssets().open("webapp/" + zipName);
                } else {
                    inputStream = new FileInputStream(VNSourceDownloadManager.CACHE_FILE_PATH);
                }
                unpackPath = WebAppUtils.writeStreamToFile(zipName, inputStream);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return unpackPath;
        }

        protected void onOpenResult(Integer ret) {
            super.onPostExecute(ret);
            IWebAppStateListener listener = null;
            if (listenerRef != null) {
                listener = listenerRef.get();
            }
            // ret comes from verifyAndOpen, which never returns null, so unboxing here cannot
            // throw.
            if (ret == 0) {
                // passed
                if (listener != null) {
                    listener.openJsSuccess(packageId);
                }
            } else {
                // 对于指定错误(包括 zip包 或解压包 或 解压包的规则等相关)，上报错误 及 重新请求包
                if (listener != null) {
                    // The failure report is sent only while the listener is still reachable. The
                    // version it reports is read from the installed package, and it is empty if
                    // none is found.
                    listener.openJsFail(packageId, true, ret);
                    WebAppH5Version v = WebAppUtils.readH5Version(packageId);
                    String version = "";
                    if (v != null) {
                        version = v.version;
                    }
                    MTAReport.reportUserEvent("webapp_zip_uncompress_verify_fail",
                            new String[]{"packageId", packageId, "version", version});
                }
                File folder = new File(WebAppUtils.getAppDirsPath() + packageId);
                folder.exists();
                LogUtils.logInfoFormat("WebAppUserCheckUpgrade", "user open fail packageId = " + packageId);
                // Every non-zero result forces an upgrade request with version "0" for this
                // package, even when no listener was notified.
                requestUserUpgrade(packageId);
            }
        }
    }


}
