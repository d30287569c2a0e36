package com.tencent.qqlive.moduleupdate;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs update tasks: asks the update server for the module's newest package (sending the module,
 * its local version and the app's report parameters) and, when the server offers another version,
 * hands the package to the ModuleUpdater. The server answers a JSON object with "version", "url"
 * and "md5"; an answer without a url means no update.
 */
public class ModuleUpdateWorker {
    private static final int TIMEOUT_MS = 10000;

    private final ModuleUpdater updater;
    private final ModuleConfigManager localConfig;
    private final ModuleUpdateManager manager;
    private String host;
    private String backupHost;
    private int port;
    private String path;

    public ModuleUpdateWorker(ModuleUpdater updater, ModuleConfigManager localConfig, ModuleUpdateManager manager) {
        this.updater = updater;
        this.localConfig = localConfig;
        this.manager = manager;
    }

    public void setServer(String host, int port, String backupHost, String path) {
        this.host = host;
        this.port = port;
        this.backupHost = backupHost;
        this.path = path;
    }

    public void submit(final UpdateTask task) {
        TVKThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ModuleInfo info = query(host, task);
                if (info == null && !TextUtils.isEmpty(backupHost) && !backupHost.equals(host)) {
                    info = query(backupHost, task);
                }
                if (info == null || TextUtils.isEmpty(info.getUrl()) || TextUtils.isEmpty(info.getVersion())
                        || info.getVersion().equals(task.getVersion())) {
                    TVKUtils.printTag("UpdateWorker.java", 0, Log.INFO, "ModuleUpdate",
                            "no update for module:" + task.getModuleName());
                    return;
                }
                updater.startUpdate(info, new UpdateCallback() {
                    @Override
                    public void onSuccess() {
                        manager.reloadLocalConfig();
                        if (task.getCallback() != null) {
                            task.getCallback().onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int errCode) {
                        if (task.getCallback() != null) {
                            task.getCallback().onFailure(errCode);
                        }
                    }
                });
            }
        });
    }

    private ModuleInfo query(String serverHost, UpdateTask task) {
        if (TextUtils.isEmpty(serverHost) || TextUtils.isEmpty(path)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            Uri.Builder builder = Uri.parse("http://" + serverHost + ":" + port + path).buildUpon()
                    .appendQueryParameter("module", task.getModuleName())
                    .appendQueryParameter("version", task.getVersion());
            for (Map.Entry<String, String> entry : localConfig.getReportParams().getParams().entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            ModuleInfo info = new ModuleInfo();
            info.setModuleName(task.getModuleName());
            info.setVersion(json.optString("version"));
            info.setUrl(json.optString("url"));
            info.setMd5(json.optString("md5"));
            return info;
        } catch (Throwable e) {
            TVKUtils.printTag("UpdateWorker.java", 0, Log.INFO, "ModuleUpdate",
                    "query failed, module:" + task.getModuleName() + ", " + e.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
