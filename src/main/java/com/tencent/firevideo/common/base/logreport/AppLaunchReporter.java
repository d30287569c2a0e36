/*
 * Sends app lifecycle analytics for launch, exit, foreground and background. Each event goes to
 * MTAReport twice: once as a boss_app_action event whose payload is a key/value string of device,
 * permission and emulator-check fields, and once as an app_launch op event with startup timing.
 * init() registers a screen-off receiver on a private handler thread and precomputes the emulator
 * property values; if it has not run, every property key is sent with an empty value. Two static
 * flags and CriticalPathLog's app start time are shared between calls: sIsAppStartReported lets
 * the start event go out once, and the start time is the base for the live time reported on exit
 * and background.
 */
package com.tencent.firevideo.common.base.logreport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.tencent.firevideo.common.base.crash.CrashExtraInfoProvider;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.CarrierDetector;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.device.EmulatorFileCheckUtil;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.StartupTimer;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppLaunchReporter {
    private static final String TAG = "AppLaunchReporter";

    //APP是否已经完成启动事件的上报
    private static boolean sIsAppStartReported;
    //区分前后台的标记
    private static boolean sIsReportAppLive = true;

    /**
     * Values for QEMU_PROPERTIES, at the same index as their keys. init() fills them once and
     * reportAction reads them, using empty strings if this is null or has a different length.
     */
    private static String[] sQemuProps;

    private static Handler sHandler;

    static {
        // A dedicated looper thread started once at class load, so the screen-off receiver's
        // onReceive runs off the main thread.
        HandlerThread handlerThread = new HandlerThread("AppLaunchReporter");
        handlerThread.start();
        sHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * The receiver stays registered for the application's lifetime. Any failure to register is
     * logged and swallowed, so the emulator precompute below still runs.
     */
    public static void init() {
        // 监听屏幕状态
        try {
            FireApplication application = FireApplication.getInstance();
            BroadcastReceiver br = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        closeCurrentInput();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);

            // Passing sHandler makes onReceive run on the AppLaunchReporter thread instead of the
            // main thread.
            application.registerReceiver(br, filter, null, sHandler);
        } catch (Throwable tr) {
            LogUtils.logErrorThrowable(TAG, tr);
        }
        // 预先检测模拟器
        sQemuProps = EmulatorFileCheckUtil.canonicalizePaths(EmulatorFileCheckUtil.QemuPropertyKeys.QEMU_PROPERTIES);
        LogUtils.logDebugFormat(TAG, "sQemuProps inited");
    }

    /**
     * Closes the soft keyboard when the screen turns off, but only if the input method is
     * accepting text. It calls InputMethodManager's non-public closeCurrentInput by reflection,
     * and any failure to find or invoke it is ignored, leaving the keyboard as it was.
     */
    private static void closeCurrentInput() {
        InputMethodManager imm = (InputMethodManager) FireApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isAcceptingText()) {
            try {
                Method closeCurrentInput = imm.getClass().getDeclaredMethod("closeCurrentInput");
                closeCurrentInput.setAccessible(true);
                closeCurrentInput.invoke(imm);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true only when the flag is still unset, after sending start action 1 with the scheme
     * and op action 1. Once the flag is set, whether by an earlier call or by a push or pull
     * launch, it sends nothing and returns false; appToForeground relies on this to send the
     * foreground actions instead.
     */
    public static boolean reportAppStart(String openSchemeUrl) {
        // Seeds the start time only when nothing has set it yet (a value below 1), so a time
        // already set by appToForeground is kept.
        if (CriticalPathLog.getAppStartTime() < 1) {
            CriticalPathLog.setAppStartTime(SystemClock.uptimeMillis());
        }
        if (!sIsAppStartReported) {
            sIsAppStartReported = true;

            //上报 bosss boss_app_action
            reportStartAction(openSchemeUrl);

            //上报 mta app_launch
            reportOpAction("1");
            return true;
        }
        return false;
    }

    /**
     * Sends the contrast reporter's exit data first, then action 2, whose app_live_time is
     * measured from the last start time. Action 2 takes the main-thread path in reportAction.
     */
    public static void reportAppExit() {
        AppEventContrastNewReporter.getInstance().appOutDataSender();
        reportAction("2");

        //上报 mta app_launch
        reportOpAction("2");
    }


    private static void tryReportToForeground() {
        //上报 boss boss_app_action
        reportAction("4");

        //上报 mta app_launch
        reportOpAction("3");
    }

    /**
     * Action 3 goes out at most once per foreground period, because only appToForeground sets the
     * flag back. The start time is cleared every time, so the next foreground or start sets a
     * fresh base.
     */
    private static void tryReportToBackground() {
        if (sIsReportAppLive) {
            sIsReportAppLive = false;
            //上报 boss boss_app_action
            reportAction("3");
        }
        CriticalPathLog.setAppStartTime(0);
    }


    /**
     * A push launch sends action 1 with the tunnel id and scheme, then op action 4. Setting the
     * flag afterward stops a later reportAppStart from sending a second start event.
     */
    public static void reportLaunchByPush(String tunnelId, String openSchemeUrl) {
        //上报 boss boss_app_action
        reportAction("1", tunnelId, openSchemeUrl);

        //上报 mta app_launch
        reportOpAction("4");

        sIsAppStartReported = true;
    }

    /**
     * Works like a push launch, but with an empty tunnel id and op action 1.
     */
    public static void reportLaunchByPull(String openSchemeUrl) {
        reportAction("1", "", openSchemeUrl);
        //上报 mta app_launch
        reportOpAction("1");

        sIsAppStartReported = true;
    }

    public static void appToBackground() {
        LogUtils.logInfoFormat(TAG, "appToBackground: " + System.currentTimeMillis());
        tryReportToBackground();
    }

    /**
     * Order matters here. The live flag and start time are reset before reportAppStart. The first
     * foreground in a process therefore sends the start events, and each later one falls through
     * to action 4 and op action 3. reportAppStart keeps the time set here, because it is already
     * at least 1.
     */
    public static void appToForeground() {
        sIsReportAppLive = true;
        CriticalPathLog.setAppStartTime(SystemClock.uptimeMillis());
        LogUtils.logDebug(TAG, "appToForeground -> reportAppStart");
        boolean isReported = reportAppStart(null);
        if (!isReported) {
            tryReportToForeground();
        }
    }

    // 上报 boss boss_app_action
    private static void reportAction(String action_type, String tunnelId, String scheme) {
        // Collects the payload: memory in MB, storage, notification and permission states, build
        // identifiers, carrier and the three emulator file checks.
        long[] memInfo = DeviceUtil.getMemoryInfo(FireApplication.getInstance());
        long[] localSpace = DeviceUtil.getDataStorageSpace();
        // Left and total storage are the sums of data storage and external storage. For example,
        // 2048 MB free on data plus 1024 MB free on the card is sent as rom_left 3072.
        long[] sdcardSpace = DeviceUtil.getStorageSpace();
        boolean allowNotification = NotificationManagerCompat.from(FireApplication.getInstance()).areNotificationsEnabled();
        // Computed once, because both cpu_abi and cputype carry the same string.
        String abis = getABIs();

        // A mutable ArrayList of alternating keys and values, because the emulator pairs and the
        // per-action fields are appended below.
        List<String> keyValues = new ArrayList<>(Arrays.asList(
                "action_type", action_type,
                "authorization_push", toPermissionState(allowNotification),
                "authorization_lbs", permissionState(Manifest.permission.ACCESS_COARSE_LOCATION),
                "authorization_camera", permissionState(Manifest.permission.CAMERA),
                "authorization_album", permissionState(Manifest.permission.READ_EXTERNAL_STORAGE),
                "authorization_voice", permissionState(Manifest.permission.RECORD_AUDIO),
                "ram_left", toMB(memInfo[0]),
                "ram_total", toMB(memInfo[1]),
                "rom_left", toMB(localSpace[0] + sdcardSpace[0]),
                "rom_total", toMB(localSpace[1] + sdcardSpace[1]),
                "battery_level", String.valueOf(DeviceUtil.getBatteryLevel(FireApplication.getInstance())),
                "fingerprint", Build.FINGERPRINT,
                "model", Build.MODEL,
                "manufacture", Build.MANUFACTURER,
                "hardware", Build.HARDWARE,
                "product", Build.PRODUCT,
                "board", Build.BOARD,
                "bootloader", Build.BOOTLOADER,
                "serial", getSerial(),
                "brand", Build.BRAND,
                "device", Build.DEVICE,
                "cpu_abi", abis,
                "geny_f", String.valueOf(EmulatorFileCheckUtil.hasGenymotionSockets()),
                "pipes_f", String.valueOf(EmulatorFileCheckUtil.hasQemuSockets()),
                "qemu_f", String.valueOf(EmulatorFileCheckUtil.hasQemuFiles()),
                "phone_num", DeviceUtil.getPhoneNumber(FireApplication.getInstance()),
                "device_id", DeviceUtil.getDeviceId(FireApplication.getInstance()),
                "ope", getCarrierType(),
                "cputype", abis,
                "simcard_info", "",
                "isdebug", DebugConfig.isDebugEnabled() ? "1" : "0",
                "push_tunnel", TextUtils.isEmpty(tunnelId) ? "" : tunnelId
        ));
        // Appends each emulator property key followed by the precomputed value at the same index.
        // If init() has not run or the lengths differ, each key gets an empty value, so the
        // key/value pairs stay aligned.
        String[] keysValues = EmulatorFileCheckUtil.QemuPropertyKeys.QEMU_PROPERTIES;
        LogUtils.logDebugFormat(TAG, "report: get qemuValues");
        for (int i = 0; i < keysValues.length; i++) {
            keyValues.add(keysValues[i]);
            if (sQemuProps != null && sQemuProps.length == keysValues.length) {
                keyValues.add(sQemuProps[i]);
            } else {
                keyValues.add("");
            }
        }
        // Start-type actions 1 and 5 carry the scheme, which may be null. Actions 2, 3 and 7 carry
        // app_live_time, the uptime since the last start time: a start at 10000 ms and an exit at
        // 70000 ms gives 60000. If the start time was cleared to 0, the value is the whole uptime.
        // Actions 4 and 6 add neither field.
        if ("1".equals(action_type) || ("5".equals(action_type))) {
            keyValues.add("open_scheme");
            keyValues.add(scheme);
        } else if ("2".equals(action_type) || "3".equals(action_type) || "7".equals(action_type)) {
            keyValues.add("app_live_time");
            keyValues.add(String.valueOf(SystemClock.uptimeMillis() - CriticalPathLog.getAppStartTime()));
        }

        // buildQuery turns the alternating list into one string, which is sent as client_data.
        String content = StringUtils2.buildQuery(keyValues);
        // Action 2 uses the main-thread reporting call, actions 3 and 7 pass an extra true
        // argument, and every other action uses the plain call.
        if ("2".equals(action_type)) {
            MTAReport.reportUserEventInMainThread("boss_app_action", "client_data", content);
        } else if ("3".equals(action_type) || "7".equals(action_type)) {
            MTAReport.reportUserEvent("boss_app_action", true, "client_data", content);
        } else {
            MTAReport.reportUserEvent("boss_app_action", "client_data", content);
        }
    }

    private static void reportAction(String action) {
        reportAction(action, null, null);
    }

    private static void reportStartAction(String scheme) {
        reportAction("1", null, scheme);
    }

    /**
     * Package-level entry points for the contrast reporter. Action 5 seeds the start time only if
     * it is unset, action 6 always resets it, and action 7 leaves it alone so app_live_time covers
     * the whole foreground period.
     */
    static void reportStartActionContrastNewReport() {
        if (CriticalPathLog.getAppStartTime() < 1) {
            CriticalPathLog.setAppStartTime(SystemClock.uptimeMillis());
        }
        reportAction("5", null, null);
    }

    static void reportToForegroundActionContrastNewReport() {
        CriticalPathLog.setAppStartTime(SystemClock.uptimeMillis());
        reportAction("6");
    }

    static void reportToBackgroundActionContrastNewReport() {
        reportAction("7");
    }

    // 上报 mta app_launch
    private static void reportOpAction(String actionType) {
        // Reads the crash time before clearing it, so this event carries whatever value was stored
        // until now.
        String eventId = "app_launch";
        String lastCrashInterval = CrashExtraInfoProvider.getCrashTime();
        String timeConsuming = String.valueOf(StartupTimer.getDuration());
        MTAReport.reportOpEvent(eventId,
                "time_consuming", timeConsuming,
                "action_type", actionType,
                "last_crash_interval", lastCrashInterval);

        CrashExtraInfoProvider.clearCrashTime();
    }


    /**
     * Integer division truncates: 1572864 bytes (1.5 MB) becomes "1".
     */
    private static String toMB(long bytes) {
        return String.valueOf(bytes / 1024 / 1024);
    }

    /**
     * Returns an empty string without READ_PHONE_STATE. On API 26 and later it calls getSerial();
     * older builds read the SERIAL field.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getSerial() {
        if (!hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Build.getSerial();
        } else {
            return Build.SERIAL;
        }
    }

    /**
     * On API 21 and later, lists every supported ABI joined by commas; otherwise only the primary
     * CPU_ABI.
     */
    private static String getABIs() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return TextUtils.join(",", Build.SUPPORTED_ABIS);
        } else {
            return Build.CPU_ABI;
        }
    }

    private static String permissionState(String permission) {
        return toPermissionState(hasPermission(permission));
    }

    /**
     * Any exception from the permission check counts as not granted.
     */
    private static boolean hasPermission(String permission) {
        try {
            return ContextCompat.checkSelfPermission(FireApplication.getInstance(), permission)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps CarrierDetector ids 1 to 4 to names. Any other id, including 0 or a negative value,
     * gives "unknown".
     */
    private static String getCarrierType() {
        switch (CarrierDetector.getCarrierId()) {
            case 1:
                return "mobile";
            case 2:
                return "unicom";
            case 3:
                return "telecom";
            case 4:
                return "railcom";
            default:
                return "unknown";
        }
    }

    /**
     * Denied is encoded as 2, not 0, in authorization_push and in every authorization_* field.
     */
    private static String toPermissionState(boolean isOpen) {
        return isOpen ? "1" : "2";
    }
}
