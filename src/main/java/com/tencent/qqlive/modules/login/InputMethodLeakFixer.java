/*
 * Breaks the references that the system InputMethodManager keeps to views of a context, so that
 * context can be garbage collected. fixLeak chooses the field names to clear. clearFieldRefs then
 * reads each private field by reflection and nulls it when the View it holds belongs to the given
 * context.
 */
package com.tencent.qqlive.modules.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.TintContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {
    public static void fixLeak(Context context) {
        String[] fields;
        // On devices matched by DeviceUtils.isHuaweiDevice, a fourth field name is also tried.
        if(DeviceUtils.isHuaweiDevice()){
            fields = new String[] {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        }else{
            fields = new String[] {"mCurRootView", "mServedView", "mNextServedView"};
        }
        clearFieldRefs(context, fields);
    }

    @SuppressLint("RestrictedApi")
    private static void clearFieldRefs(Context context, String[] fields) {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;

        // Each field has its own try block. A name that this platform build lacks only prints a
        // stack trace, and the loop moves on to the next name.
        for (String field : fields) {
            try {
                Field f = imm.getClass().getDeclaredField(field);
                if (!f.isAccessible()) f.setAccessible(true);
                Object obj_get = f.get(imm);
                // Only View values are examined, so a field that is null or holds another type is
                // left untouched.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) {
                        // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    }
                    // A view created under AppCompat can hold the context as TintContextWrapper
                    // wraps it, which the plain identity check above would not match.
                    if (v_get.getContext() == TintContextWrapper.wrap(context)) {
                        f.set(imm, null);
                    } else {
                        // Last resort: match when the view's toString contains the context's class
                        // simple name and the view belongs to this activity's window.
                        if(v_get.toString().contains(context.getClass().getSimpleName())
                                && context instanceof Activity && ((Activity) context).getWindow() != null
                                && ((Activity) context).getWindow().peekDecorView() == v_get.getRootView()){
                            f.set(imm, null);
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
