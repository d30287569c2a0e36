package com.tencent.firevideo.common.component.Toast.EasyToast;

import com.tencent.firevideo.common.component.Toast.ToastHelper;

/**
 * 页面内 toast 的管理入口：取消正在显示的 toast。
 */
public class ToastManager {

    private static final ToastManager sInstance = new ToastManager();

    public static ToastManager getInstance() {
        return sInstance;
    }

    public void cancel() {
        ToastHelper.cancel();
    }
}
