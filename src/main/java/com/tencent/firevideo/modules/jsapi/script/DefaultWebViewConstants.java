/*
 * Supplies the fixed values that the H5 plugin reads when it sets up a WebView. These cover the
 * root folder for local webapp files, the user agent text, the blank, local-file and asset URL
 * prefixes, a request code for the upload-file activity, and two numeric settings returned as they
 * stand.
 */
package com.tencent.firevideo.modules.jsapi.script;

import android.content.Context;

import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.plugin.IH5Plugin;

/**
 * Constants used in WebView
 */
 public class DefaultWebViewConstants implements IH5Plugin.IWebViewConstants {

    /**
     * Built once when the class loads, from the external-or-cache root. It ends with the same
     * relative path that getWebappDirs returns, so the two values match only while both literals
     * are edited together.
     */
    public static final String webappRootDir = FirePaths.getExternalOrCacheRoot() + ".webapp/dirs/";

    // webapp本地文件的根目录
    @Override
    public String getWebappRootPath(Context context) {
        return webappRootDir;
    }

    @Override
    public int getWebcoreTypeSys() {
        return 0;
    }

    @Override
    public String getUa() {
        return "FireVideo/";
    }

    @Override
    public int getX5TryInterTime() {
        return 1800;
    }

    @Override
    public String getEmptyUrl() {
        return "about:blank";
    }

    @Override
    public String getLocalUrlPrefix() {
        return "file://";
    }

    @Override
    public String getAssetsUrlPrefix() {
        return "file:///android_asset";
    }

    @Override
    public String getWebappDirs() {
        return ".webapp/dirs/";
    }

    @Override
    public int getActivityRequestCodeUploadFile() {
        return 60001;
    }
}
