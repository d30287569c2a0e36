package com.tencent.mid.storage;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class SettingsStore extends MidStore {

    public SettingsStore(Context context) {
        super(context);
    }

    /**
     * -1 means not yet checked, 0 means checked and not granted, and 1 means checked and granted.
     */
    private int mWriteSettingsState = -1; // -1代表没获取，0代表获取了没有授权，1代表获取并授权

    @Override
    protected boolean isAvailable() {
        try {
            // Once the state is 0 or 1 the cached answer is returned. Below M the granted permission
            // sets the state to 1. When canWrite is false, the state stays -1, so the check repeats
            // on every call.
            if (mWriteSettingsState == -1) {
                // 说明还没判断权限，那么请判断一下
                // 先判断是否有权限
                if (!MidUtils.hasPermission(context, "android.permission.WRITE_SETTINGS")) {
                    mWriteSettingsState = 0;
                    return false;
                }
                // 根据 Android 不同版本，它们的检查方式是不同的
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Method canWriteMethod = null;
                    // Reflection call into Settings.System.canWrite. Any failure is caught and
                    // falls back to the cached state.
                    canWriteMethod = Settings.System.class.getDeclaredMethod("canWrite", Context.class);
                    canWriteMethod.setAccessible(true);
                    boolean canWrite = (boolean) canWriteMethod.invoke(null, context);
                    if (canWrite) { // 授权
                        mWriteSettingsState = 1;
                        return true;
                    }
                } else {
                    mWriteSettingsState = 1;
                    return true;
                }
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return mWriteSettingsState == 1;
    }

    @Override
    protected String loadMid() {
        synchronized (this) {
            String midvalue = null;
            try {
                MidUtils.log("read mid from Settings.System");
                // Any failure while reading yields null.
                midvalue = Settings.System.getString(context.getContentResolver(), getKeyName());
            } catch (Throwable thr) {
                thr.printStackTrace();
            }
            return midvalue;
        }
    }
}
