/*
 * Clears InputMethodManager's private view fields that still point at a finishing activity, so the
 * system service no longer keeps that activity reachable. fixLeak picks the field names, adding
 * one more on Huawei devices. clearFields reads each field by reflection and nulls it when the
 * held view belongs to the given context.
 */
package com.tencent.firevideo.common.component.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.TintContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.firevideo.common.utils.device.OemUtils;

import java.lang.reflect.Field;

/**
 * 解决InputMethodManager内存泄露问题
 */

public class InputMethodLeakFixer {
    /**
     * Called from BaseActivity.onDestroy with the activity as context.
     */
    public static void fixLeak(Context context) {
        String[] arr;
        if (OemUtils.isHuawei()) {
            arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        } else {
            arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        }
        clearFields(context, arr);
    }

    @SuppressLint("RestrictedApi")
    private static void clearFields(Context context, String[] arr) {
        // A null context, or no input method service, leaves everything untouched.
        if (context == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;

        // Each field is handled on its own. A field absent on this platform, or a failed access,
        // is printed and the loop moves to the next name.
        for (String name : arr) {
            try {
                Field field = inputMethodManager.getClass().getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                Object view = field.get(inputMethodManager);
                // Values that are not Views, including null, are left as they are. Views owned by
                // other contexts are kept.
                if (view instanceof View) {
                    View v = (View) view;
                    if (v.getContext() == context) {
                        // 被InputMethodManager持有引用的context是想要目标销毁的
                        field.set(inputMethodManager, null);
                    }
                    // Also cleared when the view's context is this context's tint wrapper, or when
                    // the view's string form contains this context's simple class name and the view
                    // belongs to this activity's window.
                    if (v.getContext() == TintContextWrapper.wrap(context)) {
                        field.set(inputMethodManager, null);
                    } else if (v.toString().contains(context.getClass().getSimpleName())
                            && context instanceof Activity && ((Activity) context).getWindow() != null
                            && ((Activity) context).getWindow().peekDecorView() == v.getRootView()) {
                        field.set(inputMethodManager, null);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
