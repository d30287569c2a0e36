/*
 * Wraps an optional IVNAppInfo but reports its own root path as the app directory. Every other
 * getter delegates to the wrapped info. When that info is null, the getters return an empty
 * string, 0 or null instead, and setI18NConfigStr does nothing. toString falls back to Object's
 * form in that case.
 */
package com.tencent.qqlive.video_native_impl;

import com.tencent.videonative.app.input.IVNAppInfo;
import com.tencent.videonative.app.input.PageConfig;
import com.tencent.videonative.core.widget.VNNativeWidget;

import java.util.Map;

public class WebVNAppInfo implements IVNAppInfo {

    private IVNAppInfo mAppInfo;
    /**
     * getVNAppDir returns this value even when a wrapped info is present, so the given root path
     * always overrides the wrapped info's directory.
     */
    private String mRootPath;

    public WebVNAppInfo(String rootPath, IVNAppInfo appInfo) {
        this.mRootPath = rootPath;
        this.mAppInfo = appInfo;
    }

    @Override
    public String getAppId() {
        return mAppInfo != null ? mAppInfo.getAppId() : "";
    }

    @Override
    public int getAppVersion() {
        return mAppInfo != null ? mAppInfo.getAppVersion() : 0;
    }

    @Override
    public PageConfig getPageConfig(String pageUrl) {
        return mAppInfo != null ? mAppInfo.getPageConfig(pageUrl) : null;
    }

    @Override
    public String getVNAppDir() {
        return mRootPath;
    }

    @Override
    public String toString() {
        return mAppInfo != null ? mAppInfo.toString() : super.toString();
    }

    @Override
    public void setI18NConfigStr(String localeConfigStr) {
        if (mAppInfo != null) {
            mAppInfo.setI18NConfigStr(localeConfigStr);
        }
    }

    @Override
    public String getI18NConfigStr() {
        return mAppInfo != null ? mAppInfo.getI18NConfigStr() : "";
    }

    @Override
    public Map<String, Class<? extends VNNativeWidget>> getNativeWidgetMap() {
        return mAppInfo != null ? mAppInfo.getNativeWidgetMap() : null;
    }

    @Override
    public Map<String, String> getCustomTagMap() {
        return mAppInfo != null ? mAppInfo.getCustomTagMap() : null;
    }
}
