package com.tencent.firevideo.common.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.util.SparseArray;

import com.tencent.firevideo.modules.FireApplication;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 杂项工具：判空、安全取值、资源读取、H5 动作地址、线程判断。
 */
public class MiscUtils {

    private static final String H5_PAGE_ACTION = "firevideo://v.qq.com/H5Page?url=";
    private static final String H5_POP_ACTION = "firevideo://v.qq.com/H5Pop?url=";

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static int sizeOf(Map<?, ?> map) {
        return size(map);
    }

    public static int sizeOf(Object[] array) {
        return size(array);
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return isValidIndex(list, index) ? list.get(index) : null;
    }

    public static <T> T getOrNull(T[] array, int index) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(Object a, Object b) {
        return objectsEqual(a, b);
    }

    public static boolean listsEqual(List<?> a, List<?> b) {
        if (a == b) {
            return true;
        }
        if (size(a) != size(b)) {
            return false;
        }
        for (int i = 0; i < size(a); i++) {
            if (!objectsEqual(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static <T> T orDefault(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String getStringOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static int getIntOrDefault(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    /** 取值为 1 表示开启 */
    public static boolean isEnabled(int flag) {
        return flag == 1;
    }

    public static boolean isDisabled(int flag) {
        return flag != 1;
    }

    public static boolean isFlagOne(String value) {
        return "1".equals(value);
    }

    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @SuppressWarnings("unchecked")
    public static <T> T castAsType(Object object) {
        return (T) object;
    }

    public static String getClassSimpleName(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName();
    }

    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.getDefault(), format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static String formatOrDefault(String format, String defaultValue, Object... args) {
        try {
            return String.format(Locale.getDefault(), format, args);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static Resources getResources() {
        return FireApplication.getInstance().getResources();
    }

    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public static int getColorSafe(int colorId) {
        try {
            return getColor(colorId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getStringSafe(int resId) {
        try {
            return getResources().getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFormattedString(int resId, Object... args) {
        try {
            return getResources().getString(resId, args);
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildH5PageUrl(String url) {
        return H5_PAGE_ACTION + encode(url);
    }

    public static String buildH5PopUrl(String url) {
        return H5_POP_ACTION + encode(url);
    }

    private static String encode(String url) {
        try {
            return URLEncoder.encode(url == null ? "" : url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    public static boolean isMainLooperThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isMainLooperThread()) {
            runnable.run();
        } else {
            FireApplication.postToMainThread(runnable);
        }
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clazz) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, clazz));
        }
    }

    public static void startActivityFromContext(Context context, Class<? extends Activity> clazz) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isPackageInstalled(String packageName) {
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            FireApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 移除指向 target 的弱引用，以及已被回收的弱引用 */
    public static <T> void removeWeakReference(Collection<WeakReference<T>> references, T target) {
        if (references == null) {
            return;
        }
        synchronized (references) {
            Iterator<WeakReference<T>> it = references.iterator();
            while (it.hasNext()) {
                T value = it.next().get();
                if (value == null || value == target) {
                    it.remove();
                }
            }
        }
    }
}
