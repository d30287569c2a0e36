package com.tencent.firevideo.common.component.Toast;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * Toast 入口：文本 toast(TextToast)与带图标 toast(IconToast)。总在主线程显示，新 toast 取消上一个；
 * 与正在显示的配置相同的 toast 不重复弹出。
 */
public class ToastHelper {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_ICON = 1;

    private static Toast currentToast;
    private static ToastConfig currentConfig;

    private static void showInternal(final CharSequence text, final int iconRes, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MiscUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastConfig config = new ToastConfig.ToastBuilder()
                        .setType(iconRes != 0 ? TYPE_ICON : TYPE_TEXT)
                        .setText(text)
                        .setGravity(Gravity.CENTER)
                        .setTag(iconRes)
                        .getConfig();
                if (currentToast != null && config.equals(currentConfig)
                        && currentToast.getView() != null && currentToast.getView().isShown()) {
                    return;
                }
                cancel();
                Toast toast;
                if (iconRes != 0) {
                    IconToast iconToast = new IconToast(FireApplication.getInstance());
                    iconToast.setIconResource(iconRes);
                    toast = iconToast;
                } else {
                    toast = new TextToast(FireApplication.getInstance());
                }
                toast.setText(text);
                toast.setGravity(config.getGravity(), config.getXOffset(), 0);
                toast.setDuration(duration);
                currentToast = toast;
                currentConfig = config;
                toast.show();
            }
        });
    }

    public static void show(CharSequence text) {
        showInternal(text, 0, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(MiscUtils.getStringSafe(resId));
    }

    public static void show(int resId, int iconRes) {
        showInternal(MiscUtils.getStringSafe(resId), iconRes, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int iconRes) {
        showInternal(text, iconRes, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        showInternal(text, 0, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        showLong(MiscUtils.getStringSafe(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showToastText(CharSequence text) {
        show(text);
    }

    public static void showShortToast(int resId) {
        show(resId);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    public static void showTextToast(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showMessageToast(int resId) {
        show(resId);
    }

    public static void showMessageToastText(CharSequence text) {
        show(text);
    }

    public static void showHint(int resId) {
        show(resId);
    }

    public static void showSuccess(CharSequence text) {
        show(text);
    }

    public static void showSuccess(int resId) {
        show(resId);
    }

    public static void showSuccessToast(int resId) {
        show(resId);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showError(int resId) {
        show(resId);
    }

    public static void showErrorToast(CharSequence text) {
        show(text);
    }

    public static void showErrorToast(int resId) {
        show(resId);
    }

    public static void showWarning(int resId) {
        show(resId);
    }

    public static void showWarning(CharSequence text) {
        show(text);
    }

    public static void cancel() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
            currentConfig = null;
        }
    }

    public static void cancelToast() {
        cancel();
    }
}
