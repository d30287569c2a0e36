/*
 * Singleton BaseFileDownloader that saves downloads into the temporary zip directory and reports
 * the result of each finished file as stat step "2". The base class handles each finished file
 * first, then a one-entry bid-to-version JSON object is reported with "0" for success or "1" for
 * failure, together with the downloader's error code.
 */
package com.tencent.qqlive.webapp;

import com.tencent.firevideo.common.global.plugin.BaseFileDownloader;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageDownloader extends BaseFileDownloader {
    private static class InstanceHolder {
        private static PackageDownloader instance = new PackageDownloader();
    }

    private PackageDownloader() {}

    @Override
    protected String getDirectory() {
        // Downloads land in the temporary zip directory; OfflinePackageManager later copies
        // verified files into the app directory.
        return WebAppUtils.getZipTmpDirsPath();
    }

    public static PackageDownloader getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected synchronized void onFileFinished(FileNode node, boolean result, String errorCode) {
        super.onFileFinished(node, result, errorCode);

        // A null node still reaches the base class but produces no report.
        if(node == null) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put(node.bid, node.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String errCode = result ? "0" : "1";
        OfflineStatReporter.reportEvent("2", json.toString(), errCode, errorCode);
    }
}
