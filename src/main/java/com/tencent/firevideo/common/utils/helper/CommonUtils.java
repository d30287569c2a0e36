/*
 * Static helpers shared across the app: null-tolerant emptiness, size, index and equality checks;
 * clamps and assertions that throw only in debug builds; thread checks with main-thread dispatch;
 * and resource access through the application instance. Window focus is read from hidden View
 * fields by reflection, so callers supply a fallback for when it cannot be read. Activities are
 * launched from an Activity or, failing that, from the top activity that ActivityListManager
 * reports. URL-encoded deep links are built for H5 pages and pop-ups.
 */
package com.tencent.firevideo.common.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.utils.BaseUtils;
import com.tencent.qqlive.utils.ReflectUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;

public class CommonUtils {

    public static boolean isEmpty(CharSequence cs) {
        return BaseUtils.isEmpty(cs);
    }

    public static boolean isEmpty(Collection<?> coll) {
        return BaseUtils.isEmpty(coll);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return BaseUtils.isEmpty(map);
    }

    public static boolean isEmpty(String[] array) {
        return BaseUtils.isEmpty(array);
    }

    /**
     * A null array and an array of size zero both count as empty.
     */
    public static boolean isEmpty(SparseArray array) {
        return array == null || array.size() <= 0;
    }

    public static int size(Collection<?> coll) {
        return coll == null ? 0 : coll.size();
    }

    public static int sizeOf(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * True only for a non-null collection and 0 <= index < size; with size 3, indexes 0 to 2 pass,
     * while 3 and -1 fail.
     */
    public static boolean isValidIndex(Collection<?> coll, int index) {
        return coll != null && index >= 0 && index < coll.size();
    }

    @Nullable
    public static <E> E getOrNull(List<E> list, int index) {
        // A null list or an out-of-range index yields null instead of IndexOutOfBoundsException; a
        // null element at a valid index also yields null, so callers cannot tell the two apart.
        return isValidIndex(list, index) ? list.get(index) : null;
    }

    /**
     * Used as a set: only the keys matter and every value is null; the static block fills it once
     * at class load with seven CJK-related Unicode blocks.
     */
    private static final ArrayMap<Character.UnicodeBlock, Object> cjkBlocks = new ArrayMap<>(10);
    static {
        cjkBlocks.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS, null);
        cjkBlocks.put(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS, null);
        cjkBlocks.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A, null);
        cjkBlocks.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B, null);
        cjkBlocks.put(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION, null);
        cjkBlocks.put(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS, null);
        cjkBlocks.put(Character.UnicodeBlock.GENERAL_PUNCTUATION, null);
    }

    @Nullable
    private static Object getAttachInfo(View view) {
        // The framework sets View.mAttachInfo while the view is attached to a window, so a null
        // here is passed on to callers as unknown.
        return ReflectUtil.getField(View.class, "mAttachInfo", view);
    }

    /**
     * Falls back to defaultValue at each step where the answer cannot be read: either there is no
     * attach info, or the field value is not a Boolean, which includes null.
     */
    public static boolean hasWindowFocus(View view, boolean defaultValue) {
        Object attachInfo = getAttachInfo(view);
        if (attachInfo == null) {
            return defaultValue;
        }
        Object result = ReflectUtil.getField("android.view.View$AttachInfo", "mHasWindowFocus", attachInfo);
        return (result instanceof Boolean) ? (Boolean) result : defaultValue;
    }

    public static boolean isMainThread() {
        // Compares threads rather than loopers, so it also gives a correct answer on threads that
        // have no Looper of their own.
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }

    /**
     * On the main thread the task runs synchronously and finishes before this returns; on any
     * other thread it is queued and this returns at once.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            FireApplication.postToMainThread(runnable);
        }
    }

    @ColorInt
    public static int getColor(@ColorRes int resId) {
        return getResources().getColor(resId);
    }

    public static boolean listsEqual(List l1, List l2) {
        if (l1 == null && l2 == null)
            return true;

        if (l1 == null || l2 == null)
            return false;

        if (l1.size() != l2.size())
            return false;

        // Compares elements pairwise with equals called on l1's elements, so order matters: [a, b]
        // and [b, a] are unequal even though they hold the same items.
        for (int i = 0, length = l1.size(); i < length; ++i) {
            if (!l1.get(i).equals(l2.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Example: clampInt(15, 0, 10) returns 10, clampInt(-3, 0, 10) returns 0 and clampInt(5, 0,
     * 10) returns 5.
     */
    public static int clampInt(int data, int min, int max) {
        if (min <= max) {
            return Math.max(min, Math.min(max, data));
        }

        // An inverted range (min > max) is a caller error: debug builds throw so it gets noticed,
        // while release builds return data unchanged instead of clamping to a meaningless range.
        if (DebugConfig.isDebugEnabled()) {
            throw new IllegalArgumentException("min = " + min +
                                               " is larger than max = " + max);
        }

        return data;
    }

    /**
     * Follows the same rules as clampInt; a NaN data value passes through Math.min and Math.max
     * and comes back as NaN.
     */
    public static float clampFloat(float data, float min, float max) {
        if (min <= max) {
            return Math.max(min, Math.min(max, data));
        }

        if (DebugConfig.isDebugEnabled()) {
            throw new IllegalArgumentException("min = " + min +
                                               " is larger than max = " + max);
        }

        return data;
    }

    /**
     * Two nulls are equal and a single null is never equal; otherwise o1.equals(o2) decides.
     */
    public static boolean objectsEqual(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return true;
        }

        if (o1 != null && o2 != null) {
            return o1.equals(o2);
        }

        return false;
    }

    /**
     * Only the exact value 1 means enabled; 0, 2 and -1 all count as disabled.
     */
    public static boolean isEnabled(int flag) {
        return flag == 1;
    }

    public static boolean isDisabled(int flag) {
        return !isEnabled(flag);
    }

    public static boolean isFlagOne(String flag) {
        // Compares against the literal "1", so null, " 1" and "true" all give false.
        return objectsEqual(flag, "1");
    }

    public static boolean isPackageInstalled(String packageName) {
        boolean isInstalled = false;
        // A null or empty name returns false without querying the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // NameNotFoundException is the normal answer for a package that is not installed; it
            // is logged at info level and mapped to false.
            PackageInfo info = FireApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);

            if (info != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Utils", "mobile qq is not installed");
        }

        return isInstalled;
    }

    @NonNull
    public static Resources getResources() {
        Resources resources = FireApplication.getInstance().getResources();

        // Only background threads wait; on the main thread a null result is returned at once,
        // because sleeping there would block the UI.
        boolean needRetry = resources == null && isOnBackgroundThread();
        if (resources == null && needRetry) {
            // needRetry is fixed before the loop, so a background caller keeps polling every 5 ms
            // until the application returns non-null Resources; an interrupt is swallowed and
            // polling goes on.
            do {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                resources = FireApplication.getInstance().getResources();
            } while (resources == null && needRetry);
        }

        return resources;
    }

    public static String getStringSafe(int id) {
        try {
            // Any exception, for example Resources.NotFoundException for an unknown id, yields an
            // empty string instead of propagating.
            return getResources().getString(id);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStringOrDefault(String value, String defaultValue) {
        return BaseUtils.nullAs(value, defaultValue);
    }

    public static boolean isOnBackgroundThread() {
        // An identity check against the main looper's thread; it gives the opposite of
        // isMainThread.
        return Thread.currentThread() != Looper.getMainLooper().getThread();
    }

    /**
     * Uses fmt itself as the fallback, so with no args, or with a pattern that String.format
     * rejects, the raw pattern comes back; format("%d items", 3) gives "3 items".
     */
    public static String format(String fmt, Object... args) {
        return formatOrDefault(fmt, fmt, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    /**
     * Active only in debug builds; in release builds a false check is ignored and the caller
     * carries on.
     */
    public static void assertCondition(boolean check) {
        if (DebugConfig.isDebugEnabled() && !check) {
            throw new RuntimeException();
        }
    }

    public static void checkNotEmpty(String str) {
        assertCondition(!TextUtils.isEmpty(str));
    }

    /**
     * Unchecked cast: the type is not verified here, so a wrong T shows up as a ClassCastException
     * at the point where the caller uses the result.
     */
    @Nullable
    public static <T> T castAsObject(Object o) {
        return (T) o;
    }

    @Nullable
    public static <T> T castAsType(Object o) {
        return (T) o;
    }

    public static void validateZipEntry(@NonNull ZipEntry entry) throws IOException {
        String name = entry.getName();
        // Rejects entry names containing "../" so that extracting the entry cannot climb out of
        // the target directory.
        if (name != null && name.contains("../")) {
            throw new IOException("entry name contains ../");
        }
    }

    public static boolean isMainLooperThread() {
        // Compares the calling thread's Looper with the main one; myLooper() is null on a thread
        // without a Looper, which gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void startActivity(@NonNull Activity from, @NonNull Class<? extends Activity> cls) {
        startActivityWithData(from, cls, null);
    }

    public static void startActivityWithData(@NonNull Activity from,
                                             @NonNull Class<? extends Activity> clazz,
                                             @Nullable String clientData) {
        Intent intent = new Intent(from, clazz);
        // The "client_data" extra is added only when there is data, so the started activity sees
        // no extra at all for null or empty clientData.
        if (!TextUtils.isEmpty(clientData)) {
            intent.putExtra("client_data", clientData);
        }
        from.startActivity(intent);
    }

    public static void startActivityFromContext(@NonNull Context context,
                                                @NonNull Class<? extends Activity> clazz) {

        // startActivity needs an Activity, so a non-Activity context, such as the application,
        // falls back to the topmost activity.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            activity = ActivityListManager.getTopActivity();
        }

        startActivity(activity, clazz);
    }

    public static String getSimpleClassName(Object o) {
        // Returns the marker "__null" for null, so log lines always carry some name.
        return o == null ? "__null" : o.getClass().getSimpleName();
    }

    /**
     * Matches the referent by identity (==), not by equals, and removes only the first match;
     * cleared references never match because find is non-null.
     */
    public static <T> boolean removeWeakReference(Collection<WeakReference<T>> coll, T find) {
        if (find == null || isEmpty(coll)) {
            return false;
        }

        Iterator<WeakReference<T>> iterator = coll.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == find) {
                iterator.remove();
                return true;
            }
        }

        return false;
    }

    public static int getIntOrDefault(Integer value, int defaultValue) {
        return BaseUtils.nullAs(value, defaultValue);
    }

    public static String formatOrDefault(String fmt, String defaultValue, Object... args) {
        // A missing pattern or missing arguments skip formatting and return defaultValue; any
        // exception from String.format, such as an IllegalFormatException for a mismatched
        // specifier, also returns defaultValue.
        if (fmt == null || args == null || args.length == 0) {
            return defaultValue;
        }
        try {
            return String.format(fmt, args);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    /**
     * A mutable map open to every caller; HashMap is not synchronized, so any use from several
     * threads needs outside locking.
     */
    public static final HashMap<String, String> stringCache = new HashMap<>();

    private static int cachedIndex = -1;
    private static final String[] deviceModelBlacklist = {
            "Lenovo A",
            "Lenovo P",
            "HUAWEI Y511",
            "HUAWEI G520",
            "ZTE",
            "Coolpad",
            "vivo",
            "DOOV",
            "MEEG",
            "BOWAY",
            "Y511",
            "SOP",
            "M3",
            "EBEST",
            "LA-M1-1",
            "K-Touch",
            "HMI",
            "Changhong",
            "AOLE",
            "HOSIN",
            "IUSAI",
            "T01",
            "Bird"
    };

    public static String buildH5PageUrl(String vid){
        String url = "";
        try {
            // URL-encodes the value into the url parameter of the H5Page link, so characters such
            // as & and ? cannot break the outer query; every JVM supports UTF-8, so the
            // empty-string fallback is not reached in practice.
            url = "firevideo://v.qq.com/H5Page?url=" + URLEncoder.encode(vid, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return url;
    }

    /**
     * 弹窗h5页面
     */
    public static String buildH5PopUrl(String url) {
        String newUrl = "";
        try {
            // Uses the same encoding as buildH5PageUrl but targets the H5Pop route.
            newUrl = "firevideo://v.qq.com/H5Pop?url=" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return newUrl;
    }
}
