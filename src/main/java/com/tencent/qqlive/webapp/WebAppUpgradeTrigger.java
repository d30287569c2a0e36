/*
 * Starts an automatic upgrade check. An AsyncTask reads the installed package versions off the
 * main thread. Then, on the main thread, it builds a key from them and asks the matching
 * WebAppUpgradeModel to request upgrades.
 */
package com.tencent.qqlive.webapp;

import android.os.AsyncTask;

import com.tencent.firevideo.common.base.cache.ModelProvider;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.WebAppH5Version;

import java.util.ArrayList;

public class WebAppUpgradeTrigger {

    /* 检查更新 */
    public static void checkUpgrade() {
        new VersionListTask().execute();
    }

    public static class VersionListTask extends AsyncTask<Void, Integer, ArrayList<WebAppH5Version>> {

        @Override
        protected ArrayList<WebAppH5Version> doInBackground(Void... params) {
            return loadVersions();
        }

        @Override
        protected void onPostExecute(ArrayList<WebAppH5Version> webAppH5Versions) {
            reportVersions(webAppH5Versions);
        }

        /**
         * 获取各组件目前的版本
         */
        protected ArrayList<WebAppH5Version> loadVersions(Void... params) {
            // Copies into a fresh list, so the result is never null even when no versions are
            // found.
            ArrayList<WebAppH5Version> ret = new ArrayList<>();
            ArrayList<WebAppH5Version> list = WebAppUtils.getAllH5Versions();
            if (!MiscUtils.isEmpty(list)) {
                ret.addAll(list);
            }
            return ret;
        }

        /**
         * 通知服务器
         */
        protected void reportVersions(ArrayList<WebAppH5Version> ret) {
            super.onPostExecute(ret);

            StringBuilder sb = new StringBuilder();
            if (!MiscUtils.isEmpty(ret)) {
                for (WebAppH5Version r : ret) {
                    if (r != null) {
                        // Each version adds "id:version:", so package 52 at version 1.2 gives
                        // "52:1.2:auto" once the suffix is added.
                        sb.append(r.packageId).append(":").append(r.version).append(":");
                    }
                }
                if (sb.length() > 0) {
                    sb.append("auto");
                }
            } else {
                sb.append("first_install_web_app_empty_auto_check");
            }

            // If the list holds only null entries, the key stays empty and no request is sent.
            if (sb.length() > 0) {
                WebAppUpgradeModel m = ModelProvider.getWebAppModel(sb.toString());
                m.requestUpgrade(ret);
            }
        }
    }
}
