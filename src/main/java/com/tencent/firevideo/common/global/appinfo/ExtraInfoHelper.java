package com.tencent.firevideo.common.global.appinfo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动来源附加信息(openScheme、schemeContext、apkExtendContent 等)：随请求头上报，并供上报参数读取。
 */
public class ExtraInfoHelper {

    private static final String KEY_OPEN_SCHEME = "openScheme";
    private static final String KEY_APK_EXTEND = "apkExtendContent";

    private static final ExtraInfoHelper sInstance = new ExtraInfoHelper();

    private final Map<String, String> extraInfo = new HashMap<>();
    private boolean openSchemeConsumed = false;

    public static ExtraInfoHelper getInstance() {
        return sInstance;
    }

    public synchronized void setExtraInfo(String key, String value) {
        extraInfo.put(key, value == null ? "" : value);
        if (KEY_OPEN_SCHEME.equals(key)) {
            openSchemeConsumed = false;
        }
    }

    /** 请求头中的附加信息(副本) */
    public synchronized Map<String, String> buildReportInfo() {
        return new HashMap<>(extraInfo);
    }

    /** 由外部 scheme 拉起后的第一次取用返回 true，之后返回 false */
    public synchronized boolean consumeOpenScheme() {
        if (openSchemeConsumed || TextUtils.isEmpty(extraInfo.get(KEY_OPEN_SCHEME))) {
            return false;
        }
        openSchemeConsumed = true;
        return true;
    }

    /** 拉起来源：优先 scheme，其次剪贴板 / 安装包附加内容 */
    public synchronized String getSchemeOrClipboard() {
        String scheme = extraInfo.get(KEY_OPEN_SCHEME);
        if (!TextUtils.isEmpty(scheme)) {
            return scheme;
        }
        String clipboard = DeepLinkInfoHelper.getClipboardContent();
        if (!TextUtils.isEmpty(clipboard)) {
            return clipboard;
        }
        String apkExtend = extraInfo.get(KEY_APK_EXTEND);
        return apkExtend == null ? "" : apkExtend;
    }

    public synchronized void clearSchemeAndClipboard() {
        extraInfo.remove(KEY_OPEN_SCHEME);
        extraInfo.remove(KEY_APK_EXTEND);
        openSchemeConsumed = false;
        DeepLinkInfoHelper.updateClipboardContent(null);
    }
}
