package com.tencent.qqlive.apkinfo;

/**
 * 读取安装包附加内容(zip 注释)的结果回调；读不到时内容为 null。
 */
public interface ApkExtendCallback {
    void onReadResult(String apkExtendContent);
}
