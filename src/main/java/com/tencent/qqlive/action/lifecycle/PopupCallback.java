package com.tencent.qqlive.action.lifecycle;

import android.support.v4.app.Fragment;

/**
 * 页面弹出/关闭的回调
 */
public interface PopupCallback {
    // 页面弹出时回调
    void onPopupShow(Fragment fragment);

    // 页面关闭时回调
    void onPopupClose(Fragment fragment);
}
