/*
 * Static Android helpers for the share module: URI scheme checks, null-tolerant collection access,
 * screen width, dp conversion, strings and dimensions from the application's Resources, clearing
 * input-method references to an activity, and per-class click debouncing. The resource-based
 * helpers all go through getResourcesSafely and return 0 or "" when no Resources are available.
 * Debouncing keeps one last-accepted timestamp per class in a shared static map.
 */
package com.tencent.qqlive.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.utils.BaseUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AppUtils2 {
    /**
     * Last accepted call time in milliseconds per class, used only by isRapidRepeat through its
     * two helpers; a class never seen reads as 0.
     */
    private static HashMap<Class, Long> lastInvokeTimes = new HashMap<Class, Long>();


    public static boolean hasUriScheme(String url) {
        boolean result = false;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            result = !TextUtils.isEmpty(scheme);
        } catch (Exception ignore) {
        }
        return result;
    }

    public static boolean isCollectionEmpty(Collection<? extends Object> collection) {
        return BaseUtils.isEmpty(collection);
    }

    public static int collectionSize(Collection<? extends Object> collection) {
        return null == collection ? 0 : collection.size();
    }

    /**
     * Gives null instead of throwing for a null list or an index that is negative or past the end;
     * a null element at a valid index also comes back as null.
     */
    public static <E> E getListItem(List<E> list, int index) {
        E result = null;
        if (index >= 0 && collectionSize(list) > index) {
            result = list.get(index);
        }
        return result;
    }

    private static Resources getResourcesSafely() {
        Resources res = ShareConfig.getApplication().getResources();
        // On a background thread, a null Resources is polled every 5 ms with no time limit until
        // it is non-null, and an interrupt does not end the wait; on the main thread, null is
        // returned at once.
        boolean keepGet = res == null && isNotMainThread();
        if (res == null && keepGet) {
            //非主线程下资源尚未就绪时，轮询等待
            while (res == null && keepGet) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
                res = ShareConfig.getApplication().getResources();
            }
        }
        return res;
    }

    private static boolean isNotMainThread() {
        return Thread.currentThread() != Looper.getMainLooper().getThread();
    }

    public static int getScreenWidth() {
        Resources resources = getResourcesSafely();
        if (null == resources) {
            return 0;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int dpToPx(float dp) {
        Resources resources = getResourcesSafely();
        if (null == resources) {
            return 0;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 3 dp
        // at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static void fixInputMethodLeak(Activity activity) {
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) ShareConfig.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] strArr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        // Each field is nulled by reflection; a field that does not exist on the running platform
        // throws and is skipped, so any subset of these names is tolerated.
        for (int i = 0; i < strArr.length; i++) {
            String param = strArr[i];
            try {
                Field f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                // If the current root view is a View other than this activity's decor view, the
                // loop stops before clearing any field; a non-View value, including null, lets all
                // four be cleared.
                if (i == 0) {//i==0 mCurRootView
                    Object obj = f.get(imm);
                    // check context by using window decorview
                    if (obj instanceof View) {
                        View view = (View) obj;
                        Window window = activity.getWindow();
                        if (window == null || view != window.getDecorView()) {
                            Log.i("AppUtils", "fixInputMethodManagerLeak break, context is not suitable");
                            break;
                        }
                    }
                }
                f.set(imm, null);
            } catch (Throwable ignore) {
            }
        }
    }


    public static String getStringById(int id) {
        Resources resources = getResourcesSafely();
        if (null == resources) {
            return "";
        }
        return resources.getString(id);
    }

    // 判定是否快速重复点击
    public static boolean isRapidRepeat(Class clazz) {
        boolean flag;
        long l = System.currentTimeMillis(),
                l1 = (l - getLastCallTime(clazz));

        // Below 500 ms counts as rapid, and a rapid call leaves the stored time alone, so calls at
        // 1000, 1300 and 1600 ms give false, true, false; a first call or a 0 ms gap is accepted.
        if (0L < l1 && l1 < 500L)
            flag = true;
        else {
            flag = false;
            setLastCallTime(clazz, l);
        }

        return flag;
    }

    private static long getLastCallTime(Class clazz) {
        Long long1 = lastInvokeTimes.get(clazz);
        long l;

        if (long1 == null)
            l = 0L;
        else
            l = long1.longValue();
        return l;
    }

    private static void setLastCallTime(Class clazz, long l) {
        lastInvokeTimes.put(clazz, Long.valueOf(l));
    }

    public static int getDimensionPixelSafe(int resId) {
        Resources resources = getResourcesSafely();
        if (null == resources) {
            return 0;
        }
        return getDimensionPixelSize(resources, resId);
    }

    public static int getDimensionPixelSize(Resources res, int resId) {
        int size = 0;
        // A non-positive id gives 0 without a lookup.
        if (resId > 0) {
            size = res.getDimensionPixelSize(resId);
        }
        return size;
    }


}
