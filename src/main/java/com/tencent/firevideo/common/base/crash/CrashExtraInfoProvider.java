/*
 * Attaches extra information to each crash and tracks crashes for the crash reporting library.
 * When handling starts it sets the has_crash preference, and while saving it stores the server
 * time of the crash in the main process. When extra data is requested it counts crashes and, in
 * the main process, deletes the cache directory on every third one. It also builds a long text
 * report of activity, device, emulator, plugin, network, player and resource state. markAppStart
 * should be called at launch so the reported launch duration is meaningful.
 */
package com.tencent.firevideo.common.base.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;

import com.evvira.rogers.vplugin.VPlugin;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.CellularInfoUtil;
import com.tencent.firevideo.common.utils.device.DataDirScanner;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.device.EmulatorCheckUtil;
import com.tencent.firevideo.common.utils.device.EmulatorFileCheckUtil;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.file.SystemInfoCollector;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.jsapi.plugin.WebViewPluginHelper;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.playerui.TvkOperateUtils;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerPool;
import com.tencent.firevideo.modules.player.mediaplayer.PureMediaPlayerHolder;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginCrashReporter;
import com.tencent.firevideo.modules.view.home.HomeBottomTabDynamicView;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.utils.AppNetworkUtils;

import org.apache.commons.lang3.StringUtils;

public class CrashExtraInfoProvider implements CrashHandleListener {

    /**
     * Stays 0 until markAppStart runs; in that case launchDuration reports the current epoch time
     * in milliseconds instead of a duration.
     */
    private static long appStartTime;

    public static String getCrashTime() {
        // Returns the string "0" when no crash time has been saved or after clearCrashTime.
        return PrefsHelper.getString2("yoo_crash_time", "0");
    }

    private static void saveCrashTime(long ts) {
        // Stored as a decimal string, so callers of getCrashTime must parse it themselves.
        PrefsHelper.putString2("yoo_crash_time", String.valueOf(ts));
    }

    public static void clearCrashTime() {
        PrefsHelper.remove2("yoo_crash_time");
    }

    /**
     * 记录启动时间
     */
    public static void markAppStart() {
        appStartTime = System.currentTimeMillis();
    }

    @Override
    public byte[] getCrashExtraData(boolean isNativeCrashed, String exceptionType, String errorMessage,
                                    String errorStack, int errorNo, long crashTime) {
        Log.e("FireCrashHandler", "isNativeCrashed:" + isNativeCrashed + "  crashStack:" + errorStack);
        // Only the main process counts crashes and clears the cache. In every case the method
        // returns null, so no extra binary data is attached.
        if (AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
            if (checkCrashTimes()) {
                try {
                    // A failed deletion is printed and logged and does not stop crash handling.
                    FileUtil.deleteDirectoryByPath(FirePaths.getCacheDir());
                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.e("FireCrashHandler", e.toString());
                }
            }
        }


        return null;
    }

    @Override
    public String getCrashExtraMessage(boolean isNativeCrashed, String exceptionType, String errorMessage,
                                       String errorStack, int errorNo, long crashTime) {
        StringBuilder sb = new StringBuilder();
        // One try covers all the fields, so the first field that throws ends the list. The fields
        // before it are kept and that error's stack trace is appended after them.
        try {
            sb.append(ActivityListManager.getActivityListInfo());
            appendField(sb, "isDebug", DebugConfig.isDebugEnabled());
            // Milliseconds since markAppStart; a crash 90000 ms after launch reports 90000.
            appendField(sb, "launchDuration", System.currentTimeMillis() - appStartTime);
            appendField(sb, "density", DisplayUtils.getDensity(FireApplication.getInstance()));
            appendField(sb, "isGenymotion", EmulatorFileCheckUtil.hasGenymotionSockets());
            appendField(sb, "isQemu", EmulatorFileCheckUtil.hasQemuFiles());
            appendField(sb, "hasQemuPipe", EmulatorFileCheckUtil.hasQemuSockets());
            appendField(sb, "SDKInt", Build.VERSION.SDK_INT);
            appendField(sb, "PluginVersion", getPluginVersions());
            appendField(sb, "supportedAbi", getSupportedAbi());
            appendField(sb, "pluginUpdate", PluginCrashReporter.describePlugins());
            appendField(sb, "pluginFailReason", PluginCrashReporter.describeFailures());
            appendField(sb, "x5crashInfo", WebViewPluginHelper.getCrashExtraMessage());
            appendField(sb, "isEmulator", EmulatorCheckUtil.isLikelyEmulator(FireApplication.getInstance()));
            appendField(sb, "getSysProperty", EmulatorCheckUtil.getEmulatorInfo(FireApplication.getInstance()));
            appendField(sb, "hasUseSelfPlayer", TvkOperateUtils.hasUsedSelfPlayer());
            appendField(sb, "currentNetInfo", getNetworkInfo());
            appendField(sb, "mediaPlayerCdnList", getPlayerCdnInfo());
            appendField(sb, "fd_count", SystemInfoCollector.getOpenFileDescriptors().size());
            appendField(sb, "threads", SystemInfoCollector.getThreadCount());
            appendField(sb, "memoryInfo", SystemInfoCollector.getProcessMemoryInfo(FireApplication.getInstance()));
            appendField(sb, "limit", SystemInfoCollector.getProcessLimits());
            // Read straight from a static field. A null value makes appendField throw, and the
            // catch below turns that into the trailing stack trace.
            appendField(sb, "currentTable", HomeBottomTabDynamicView.currentTabText);
            appendField(sb, "isUserAMonkey", ActivityManager.isUserAMonkey());
            appendField(sb, "availableDiskSpace", SystemInfoCollector.getAvailableStorageMb());
            appendField(sb, "diskSpaceInfo", DataDirScanner.getDataDirectorySizes());
        } catch (Throwable e) {
            sb.append("\n");
            sb.append(Log.getStackTraceString(e));
        }

        return sb.toString();
    }

    private StringBuilder getNetworkInfo() {
        // Returns an empty builder when the device is on neither Wi-Fi nor mobile data, or when
        // the Wi-Fi manager or the connection info is unavailable.
        StringBuilder builder = new StringBuilder();

        if (AppNetworkUtils.isWifi()) {
            WifiManager wifiManager = (WifiManager) FireApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    int ipAddress = wifiInfo.getIpAddress();
                    // WifiInfo gives the address as an int in little-endian byte order, and
                    // formatIpAddress turns it into dotted form.
                    String ip = Formatter.formatIpAddress(ipAddress);
                    builder.append("WiFi: ");
                    builder.append(ip);
                    builder.append(", ");
                    builder.append(wifiInfo.toString());
                    builder.append("\n");
                }
            }
        } else if (AppNetworkUtils.isMobile()) {
            builder.append("Cellular: ");
            builder.append(CellularInfoUtil.getCellularInfo());
            builder.append("\n");
        }

        return builder;
    }

    private StringBuilder getPlayerCdnInfo() {
        StringBuilder builder = new StringBuilder();
        // Writes one line per slot that has a holder, a media player and current network video
        // info; other slots are skipped silently. isFocused marks the slot that holds the main
        // player.
        for (GlobalMediaPlayerPool.PlayerSlot playerSlot : GlobalMediaPlayerOperator.getInstance().getPlayerSlots()) {
            PureMediaPlayerHolder holder = playerSlot.player;
            if (holder != null) {
                VideoPlayerHost mediaPlayer = holder.getMediaPlayer();
                if (mediaPlayer != null) {
                    TVKNetVideoInfo netVideoInfo = mediaPlayer.getCurNetVideoInfo();
                    if (netVideoInfo != null) {
                        String playerUrl = netVideoInfo.getCurrentCDNUrl();
                        builder.append("【playerUrl】=").append(playerUrl).append(",【isMainPlayer】=").append(playerSlot.isFocused).append("\n");
                    }
                }
            }
        }
        return builder;
    }

    private String getSupportedAbi() {
        // SUPPORTED_ABIS exists from API 21. For example, {"arm64-v8a","armeabi-v7a"} becomes
        // "arm64-v8a;armeabi-v7a". Older devices report only CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return StringUtils.join(Build.SUPPORTED_ABIS, ";");
        } else {
            return Build.CPU_ABI;
        }
    }

    private String getPluginVersions() {
        StringBuilder sb = new StringBuilder();
        PluginConfig.PLUGIN[] plugins = PluginConfig.PLUGIN.values();
        // Produces one "[name=version]" entry per PLUGIN constant, in enum order, with the version
        // VPlugin reports for that name.
        for (PluginConfig.PLUGIN plugin : plugins) {
            String pluginName = PluginConfig.getPluginName(plugin);
            int pluginVersion = VPlugin.getPluginVersion(pluginName);
            sb.append("[").append(pluginName).append("=").append(pluginVersion).append("]");
        }
        return sb.toString();
    }

    /**
     * Writes each field as "title: value" followed by a blank line. value must not be null.
     */
    private void appendField(StringBuilder sb, String title, Object value) {
        sb.append(title);
        sb.append(": ");
        sb.append(value.toString());
        sb.append("\n\n");
    }

    /**
     * Runs when crash handling starts. The has_crash flag it sets makes CrashUploadListener log a
     * crash event on later uploads with any request key.
     */
    @Override
    public void onCrashHandleStart(boolean isNativeCrashed) {
        // 标记有新的崩溃
        PrefsHelper.putBoolean2("has_crash", true);
        LogUtils.logDebug("CrashHandler", "onCrashHandleStart onUploadStart" + " pid =" + android.os.Process.myPid() + " tid =" + android.os.Process.myTid());
    }

    @Override
    public boolean onCrashHandleEnd(boolean isNativeCrashed) {
        LogUtils.logDebug("CrashHandler", "onCrashHandleEnd");
        // Always returns true; the method only logs.
        return true;
    }

    @Override
    public boolean onCrashSaving(boolean isNativeCrashed, String errorType, String errorMessage, String errorStack, int type, long time, String detailInfo, String threadName, String processName, String signal) {
        // Only the main process saves the time, and the time comes from TimeUtils.getServerTime.
        if (AppUncaughtExceptionHandler.getInstance().isMainProcess()) {
            saveCrashTime(TimeUtils.getServerTime());
        }

        return true;
    }

    // 每第三次崩溃返回 true，并重新计数
    private boolean checkCrashTimes() {
        // Trace of the persisted counter: 0 becomes 1 and the method returns false, 1 becomes 2
        // and returns false, and 2 is reset to 0 and returns true. A stored value above 2 also
        // resets and returns true.
        boolean needCleanCache = false;
        int times = PrefsHelper.getInt2("app_crash_times", 0);
        if (times >= 2) {
            PrefsHelper.putInt2("app_crash_times", 0);
            needCleanCache = true;
        } else {
            PrefsHelper.putInt2("app_crash_times", times + 1);
        }

        return needCleanCache;
    }
}
