/*
 * Clears fields inside InputMethodManager that still point at views of a given context, reaching
 * them by reflection, so the context is not held by them. A device check chooses which field names
 * to try; each name is read, and the field is set to null only when its View belongs to the
 * context by one of the tests in the method below. Each field's failure is caught and printed, so
 * one missing field does not stop the others.
 */
package com.tencent.qqlive.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.TintContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Description：修复输入法泄漏
 */

public class InputMethodLeakFixer {

    public static void clearInputMethodLeak(Context context) {
        String[] fieldNames;
        // Devices matched by this check get a fourth field name on top of the three common ones.
        if (isHuaweiDevice()) {
            fieldNames = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        } else {
            fieldNames = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        }
        clearInputMethodFields(context, fieldNames);
    }

    private static boolean isHuaweiDevice() {
        // Matches when the uppercased model contains the name, or when the uppercased manufacturer
        // equals it exactly.
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("HUAWEI")
                || Build.MANUFACTURER.toUpperCase().compareTo("HUAWEI") == 0;
    }

    /**
     * 反射来清除fields
     */
    @SuppressLint("RestrictedApi")
    private static void clearInputMethodFields(Context context, String[] fieldNames) {
        if (context == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String fieldName : fieldNames) {
            try {
                // Fields absent on this platform version throw here, and the catch moves on to the
                // next name.
                Field declaredField = manager.getClass().getDeclaredField(fieldName);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                Object obj = declaredField.get(manager);
                // Null or non-View values are left untouched.
                if (!(obj instanceof View)) {
                    continue;
                }
                View view = (View) obj;
                // A field is cleared when the view's context is this context or its
                // TintContextWrapper, or when the view's toString contains the context's simple
                // class name and the view belongs to this activity's window.
                if (view.getContext() == context) {
                    declaredField.set(manager, null);
                }
                if (view.getContext() == TintContextWrapper.wrap(context)) {
                    declaredField.set(manager, null);
                } else if (view.toString().contains(context.getClass().getSimpleName())
                        && context instanceof Activity && ((Activity) context).getWindow() != null
                        && ((Activity) context).getWindow().peekDecorView() == view.getRootView()) {
                    declaredField.set(manager, null);
                }

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

}
