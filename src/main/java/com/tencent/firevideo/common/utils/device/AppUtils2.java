/*
 * App-wide helpers for version strings, a cached OMG id backed by preferences, an extra-info
 * string, APK installation, soft-keyboard control, foreground checks, notification channels, URL
 * checks, per-class rate limiting, a user type derived from the extra info, and the APK's modified
 * time. The static fields omgId, extraInfo, apkModifiedTime and classCallTimes hold state that
 * every caller shares for the life of the process.
 */
package com.tencent.firevideo.common.utils.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.home.interest.NewUserUtil;
import com.tencent.firevideo.modules.launch.init.task.OmgIdInitTask;
import com.tencent.qqlive.utils.AndroidUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppUtils2 {

    /**
     * In-memory copy of the id stored under "omg_id_key"; empty means it has not been loaded yet.
     */
    private static String omgId;
    private static String extraInfo = "";
    /**
     * APK modification time in seconds; 0 means it has not been computed yet.
     */
    private static long apkModifiedTime;

    public static String getAppVersionName() {
        String currentVersion = getBuildVersion();

        if (!TextUtils.isEmpty(currentVersion)) {
            // Drops a fourth component, so "2.6.1.4818" splits into four parts and becomes
            // "2.6.1". A three-part version is returned as is, and an empty one falls back to
            // "4.0.0".
            String[] versions = currentVersion.split("\\.");
            if (versions.length == 4) { // 1.2.3.4 -> 1.2.3
                currentVersion = currentVersion.substring(0, currentVersion.lastIndexOf('.'));
            }
        } else {
            currentVersion = "4.0.0";
        }

        return currentVersion;
    }

    public static String getOmgId(boolean initIfNeeded) {
        // Checks memory first, then preferences. Only when both are empty is the user flagged as
        // new, and an id load started if initIfNeeded is set and the remote switch reads 0. Every
        // call repeats this while the id stays empty, and the returned value may still be empty.
        if (TextUtils.isEmpty(omgId)) {
            omgId = PrefsHelper.getString2("omg_id_key", "");
            if (TextUtils.isEmpty(omgId)) {
                NewUserUtil.setNewUser(true);
                if (initIfNeeded && RemoteConfig.omgidLoadIfEmptyOff() == 0) {
                    OmgIdInitTask.initOmgId();
                }
            }
        }
        return omgId;
    }

    public static String getOmgIdEnsured() {
        return getOmgId(true);
    }

    /**
     * Writes both the cache and preferences, so later getOmgId calls hit memory and later launches
     * read the stored value.
     */
    public static void setOmgId(String omgId) {
        AppUtils2.omgId = omgId;
        PrefsHelper.putString2("omg_id_key", omgId);
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static void setExtraInfo(String extra) {
        extraInfo = extra;
    }

    public static void installApk(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        if (context != null) {
            try {
                FileUtil.makeAccessible(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AndroidUtils.hasNougat()) {//android7.0需要用provider
                    Uri uri = FileProvider.getUriForFile(context, "com.tencent.firevideo.fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // 显示软键盘
    public static void showSoftInput(final Context context, final View editTxt) {
        // Focus comes first so the view is the one the input method attaches to; after that, both
        // a show and a forced toggle are requested. editTxt must be non-null.
        editTxt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(editTxt, InputMethodManager.SHOW_FORCED);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY); // 强制弹出
        }
    }

    /**
     * 关闭键盘事件
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            Window window = activity.getWindow();
            // The decor view carries the activity window's token, so this hides the keyboard for
            // that window; any exception is logged, not thrown.
            View view = window.getDecorView();
            hideSoftInput(activity, view);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("AppUtil", e);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    /**
     * 获取系统桌面的包名
     *
     * @param context 需传递上下文对象
     * @return 系统桌面的包名
     */
    private static List<String> getLauncherPackages(Context context) {
        List<String> packages = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        // Counts every activity that matches the HOME intent by default. Several launchers can be
        // installed, so the list can hold more than one package.
        List<ResolveInfo> selectors = packageManager.queryIntentActivities(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo curr : selectors) {
            packages.add(curr.activityInfo.packageName);
        }
        return packages;
    }

    public static boolean isLauncherForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        List<String> launcherPackages = getLauncherPackages(context);
        boolean launcherFg = launcherPackages != null && launcherPackages.size() > 0
                && taskInfoList != null && taskInfoList.size() > 0
                && launcherPackages.contains(taskInfoList.get(0).topActivity.getPackageName());

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean interactive = pm.isScreenOn();

        boolean launcherInteractive = launcherFg && interactive;

        KeyguardManager keyGuardMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True only when a launcher's activity is on top, the screen is on, and the keyguard is
        // not restricting input.
        return launcherInteractive && !keyGuardMgr.inKeyguardRestrictedInputMode();
    }

    /*判断应用是否处于前台*/
    public static boolean isAppOnTop(Context context) {
        try {
            if (context != null) {

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    // 获取系统的任务栈
                    String packageName = context.getPackageName();

                    String topActivityPackageName;
                    // Only the first task of up to ten is examined. startsWith means a top package
                    // such as "com.a.b" also counts as on top for package "com.a".
                    List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
                    if (taskInfoList != null && taskInfoList.size() > 0) {
                        topActivityPackageName = taskInfoList.get(0).topActivity.getPackageName();
                        return topActivityPackageName.startsWith(packageName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void createChannelSafely(NotificationManager manager, NotificationChannel channel) {
        if (manager == null || channel == null) {
            return;
        }
        // Notification channels exist only from API 26, so older devices return without creating
        // anything; failures during creation are logged.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }

        try {
            manager.createNotificationChannel(channel);
        } catch (Exception e) {
            LogUtils.logErrorThrowable("AppUtil", e);
        }
    }

    public static boolean isValidUrl(String url) {
        boolean result = false;

        try {
            if (AppUtils2.isHttpUrl(url)) {
                URI.create(url);

                result = true;
            }
        } catch (Exception e) {

        }

        return result;
    }

    public static boolean isHttpUrl(String url) {
        return (url != null && (url.startsWith("http://") || url.startsWith("https://")));
    }

    private static HashMap<Class, Long> classCallTimes = new HashMap<>();
    private static final int CALL_INTERVAL = 500;

    public static boolean isRateLimited(Class clazz) {
        long currentTime = System.currentTimeMillis();
        long lastTime = getLastCallTime(clazz);

        // A call within 500 ms of the last accepted call is limited and does not move that time.
        // If a call is accepted at 1000, a call at 1300 is limited and one at 1500 passes. A first
        // call compares with 0 and passes, and Math.abs also limits calls after the clock moves
        // back by less than 500 ms.
        if (Math.abs(currentTime - lastTime) < CALL_INTERVAL) {
            return true;
        }

        setLastCallTime(clazz, currentTime);
        return false;
    }

    private static long getLastCallTime(Class clazz) {
        Long lastCallTime = classCallTimes.get(clazz);
        if (lastCallTime == null) {
            return 0l;
        }

        return lastCallTime;
    }

    private static void setLastCallTime(Class clazz, long currentTime) {
        classCallTimes.put(clazz, currentTime);
    }

    public static int getUserType(int validateDay) {
        // Reads the extra info, not getOmgId. An empty value gives 2, and a string shorter than 46
        // characters gives -1.
        String omgId = AppUtils2.getExtraInfo();
        if (TextUtils.isEmpty(omgId)) {
            return 2;
        }
        if (omgId.length() >= 46) {
            // Characters 41–42 are a hex year offset from 1999, character 43 a zero-based hex
            // month, and 44–45 a hex day; for example "15", "0", "0f" give 2020-1-15. Non-hex
            // characters make parseInt throw a NumberFormatException, which is not caught.
            String yearString = omgId.substring(41, 43);
            String monthString = omgId.substring(43, 44);
            String dayString = omgId.substring(44, 46);
            int year = Integer.parseInt(yearString, 16) + 1999;
            int month = Integer.parseInt(monthString, 16) + 1;
            int day = Integer.parseInt(dayString, 16);
            LogUtils.logDebugArgs("js_ymd", "y = " + yearString + " m = " + monthString + " d = " + dayString
                    + " year =" + year + " month =" + month + " day = " + day +" omgid =" + omgId);
            long installDateTime = StringFormatUtils.parseDate(year + "-" + month + "-" + day);
            long now = System.currentTimeMillis();
            long intervalTime = now - installDateTime;

            int result = 0;

            // The 24L makes the product long, so 30 days (2,592,000,000 ms) does not overflow an
            // int. The result is 1 when the install date lies within validateDay days, else 0.
            if (intervalTime < validateDay * 24L * 60L * 60L * 1000L) {
                result = 1;
            }

            LogUtils.logDebug("js_ymd", "validateDay = " + validateDay + " intervalTime= " + intervalTime + " userType = " + result);
            return result;
        }
        return -1;
    }
    /**
     * 获取APK文件的更新时间
     *
     * @return 时间戳（秒），获取失败时返回0
     */
    public static long getApkModifiedTime() {
        Context context = FireApplication.getInstance();
        if (context == null) {
            return 0;
        }
        // A cached value is reused, but since 0 marks "not computed", a failed or zero result is
        // computed again on every call.
        if (0 != apkModifiedTime) {
            return apkModifiedTime;
        }
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), 0);
            String apkPath = appInfo.sourceDir;
            // lastModified is in milliseconds and returns 0 for a missing file, so the result is
            // either seconds or 0.
            apkModifiedTime = new File(apkPath).lastModified() / 1000;
            return apkModifiedTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String getBuildVersion() {
        return "2.6.1.4818";
    }

    public static int getBuildNumber() {
        return 4818;
    }

}
