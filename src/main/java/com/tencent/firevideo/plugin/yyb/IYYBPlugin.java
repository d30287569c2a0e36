/*
 * Declares an update plugin's operations: an update check, starting an update for a given app
 * name, apk id and package version, and wiring in download callbacks and logging. It also declares
 * destroy.
 */
package com.tencent.firevideo.plugin.yyb;

public interface IYYBPlugin {

    void checkUpdateInfoBySdk();

    void startUpdate(boolean background, String app_name, long apk_id, int pkg_version);

    void setDownloadCallback(IDownloadCallback download_callback);

    void setLogConfig(IYYBLog log);

    void destroy();
}
