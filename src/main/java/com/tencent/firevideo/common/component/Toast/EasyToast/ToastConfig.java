package com.tencent.firevideo.common.component.Toast.EasyToast;

import android.view.View;

/**
 * 视图式 toast 的配置：显示的视图与进出场动画类型(1 渐隐、2 横向滑动、3 缩放、4 纵向滑动)。
 */
public class ToastConfig {

    private final View view;
    private final int animationType;

    public ToastConfig(View view, int animationType) {
        this.view = view;
        this.animationType = animationType;
    }

    public View getView() {
        return view;
    }

    public int getAnimationType() {
        return animationType;
    }
}
