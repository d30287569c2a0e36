/*
 * Dialog base class that guards show and dismiss. show is skipped when ActivityTranslucency
 * reports the context's activity as finishing. Exceptions from either call are rethrown in debug
 * builds and only logged otherwise. When the dialog belongs to an Activity, show keeps the dialog
 * window unfocusable while it appears, then copies the Activity's systemUiVisibility onto it and
 * makes it focusable again.
 */
package com.tencent.firevideo.common.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.module.videoreport.widget.dialog.ReportDialog;

/**
 * 系统Dialog的基类
 * 捕获Dialog show、dismiss时的异常
 */

public class BaseDialog extends ReportDialog {
    private static final String TAG = "BaseDialog";

    protected BaseDialog(Context context) {
        this(context, 0);
    }

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        if (ActivityTranslucency.isActivityFinishing(getContext())) {
            LogUtils.logDebug(TAG, "show dialog when activity destroy");
            return;
        }

        try {
            // -1 means no Activity was found, and both flag steps around super.show() are skipped.
            int windowFlag = getActivityWindowFlag();
            if (windowFlag != -1) {
                // 显示时暂不获取焦点，显示后再沿用Activity的systemUiVisibility
                NullSafe.ifPresent(getWindow(), window -> window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
            }

            super.show();

            StatusBarCompat.setStatusBarColor(getWindow(), Color.TRANSPARENT, true);

            if (windowFlag != -1) {
                NullSafe.ifPresent(getWindow(), window -> {
                    // 恢复window flags
                    window.getDecorView().setSystemUiVisibility(windowFlag);
                    // FLAG_NOT_FOCUSABLE is cleared only after the visibility has been copied, so
                    // the dialog can take input again from then on.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                });
            }
        } catch (Exception e) {
            if (DebugConfig.isDebugEnabled()) {
                throw e;
            } else {
                LogUtils.logErrorThrowable(TAG, e);
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            if (DebugConfig.isDebugEnabled()) {
                throw e;
            } else {
                LogUtils.logErrorThrowable(TAG, e);
            }
        }
    }

    private int getActivityWindowFlag() {
        // The context goes through ActivityTranslucency.unwrapContext before the Activity check.
        // Anything that is not an Activity afterwards yields -1.
        Context context = ActivityTranslucency.unwrapContext(getContext());
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
        }
        return -1;
    }
}
