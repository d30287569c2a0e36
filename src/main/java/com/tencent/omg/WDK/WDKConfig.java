/*
 * Static configuration facade for the statistics layer: most setters and getters forward
 * one-to-one to StatConfig, while running mode, guid domain and log report domain go to c_2 and
 * b_2. setGuidDomain raises a volatile flag that WDKService reads through isGuidInUse to decide
 * whether to attach a guid to events and to run the guid calls in onResume and onPause. Report URL
 * and domain setters route through WDKService so that its cached URL stays in step with
 * StatConfig.
 */
package com.tencent.omg.WDK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.tencent.odk.StatConfig;
import com.tencent.odk.StatService;
import com.tencent.oma.push.guid.Mode;
import com.tencent.oma.push.guid.b_2;
import com.tencent.oma.push.guid.c_2;

import java.util.HashMap;
import java.util.Map;

public class WDKConfig {
    /**
     * Log levels run from TRACE 0 up to FATAL 4. WDKService.trackAppDebugLog records any int level
     * as its decimal text, so WARNING is sent as "3".
     */
    public static final int TRACE   = 0;
    public static final int DEBUG   = 1;
    public static final int INFO    = 2;  
    public static final int WARNING = 3;  
    public static final int FATAL   = 4;  

    /**
     * Send-strategy codes 1 to 6, used as the keys of the strategy map.
     */
    public static final int INSTANT = 1;


    public static final int ONLY_WIFI = 2;

    public static final int BATCH = 3;

    public static final int APP_LAUNCH = 4;

    public static final int DEVELOPER = 5;

    public static final int PERIOD = 6;
    
    /**
     * Filled once in the static block with one entry per send-strategy code; the lint suppression
     * covers the SparseArray hint for Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    private final static Map<Integer, Integer> strategy = new HashMap<Integer, Integer>();
    
    /**
     * Volatile so that a value written by setGuidDomain on one thread is seen by WDKService on
     * others. Nothing here resets it to false.
     */
    private static volatile boolean isGuidDomainSet;
    
    static {
        strategy.put(INSTANT, 0);
        strategy.put(ONLY_WIFI, 2);
        strategy.put(BATCH, 2);
        strategy.put(APP_LAUNCH, 1);
        strategy.put(DEVELOPER, 0);
        strategy.put(PERIOD, 2);
    }
    
    public static boolean init(Context context) {
        return StatService.init(context);
    }

    /**
     * Logs the flag at error level whatever its value, then applies it to both StatConfig and c_2.
     */
    public static void setDebugEnable(boolean flag) {
        Log.e("debug_tag", "debug flag = " + flag);
        StatConfig.setDebugEnable(flag);
        c_2.a(flag);
    }

    public static String getCustomProperty(String name) {
        return StatConfig.getCustomProperty(name);
    }

    /**
     * True only when the property is exactly "1". A missing property defaults to "0", and a value
     * such as "true" also yields false.
     */
    public static boolean getDebugSwitch(String switchName) {
        return "1".equals(getCustomProperty(switchName, "0"));
    }

    public static String getCustomProperty(String name, String defValue) {
        return StatConfig.getCustomProperty(name, defValue);
    }

    public static void setStatSendStrategy(int statSendStrategy) {
        
    }

    public static void setStatSendStrategy(Context context, int statSendStrategy) {
        
    }

    public static void setEnableSmartReporting(boolean enableSmartReporting) {
        StatConfig.setEnableSmartReporting(enableSmartReporting);
    }
    
    public static void setMaxStoreEventCount(int count) {
        StatConfig.setMaxStoreEventCount(count);
    }

    public static void setMaxBatchReportCount(int count) {
        StatConfig.setMaxBatchReportCount(count);
    }
    
    public static void setAutoExceptionCaught(boolean autoExceptionCaught) {
        StatConfig.setAutoExceptionCaught(autoExceptionCaught);
    }
    
    public static void setSendPeriodMinutes(int minutes) {
        StatConfig.setSendPeriodMinutes(minutes);
    }
    
    public static void setMaxSendRetryCount(int count) {
        StatConfig.setMaxSendRetryCount(count);
    }
    
    public static void setMaxParallelTimmingEvents(int max) {
        StatConfig.setMaxParallelTimmingEvents(max);
    }
    
    public static void setInstallChannel(String installChannel) {
        StatConfig.setInstallChannel(installChannel);
    }
    
    public static void setAppKey(String appKey) {
        StatConfig.setAppKey(appKey);
    }
    
    public static void setEnableStatService(boolean enable) {
        StatConfig.setEnableStatService(enable);
    }
    
    public static void setMaxSessionStatReportCount(int max) {
        StatConfig.setMaxSessionStatReportCount(max);
    }
    
    public static void setEnableConcurrentProcess(boolean enable) {
        StatConfig.setEnableConcurrentProcess(enable);
    }
    
    public static void setCustomUserId(Context context, String mid) {
        StatConfig.setCustomUserId(context, mid);
    }
    
    public static String getMid(Context context) {
        return StatConfig.getMid(context);
    }
    
    /**
     * Sets StatConfig directly and again through WDKService, which also caches the URL so its
     * per-context app-key choice no longer replaces it. A null url reaches StatConfig first and
     * then makes WDKService throw RuntimeException.
     */
    public static void setStatReportUrl(String url) {
        StatConfig.setStatReportUrl(url);
        WDKService.setReportUrl(url);
    }
    
    public static void setStateReportDomain(String domain) {
        WDKService.setReportDomain(domain);
    }
    
    public static Mode getRunningMode() {
        return c_2.b();
    }

    public static void setRunningMode(Mode mode) {
        c_2.a(mode);
    }
    
    /**
     * The flag is raised only after c_2.a returns, so if that call throws, guid handling in
     * WDKService stays off.
     */
    public static void setGuidDomain(String originDomain) {
        c_2.a(originDomain);
        isGuidDomainSet = true;
    }

    static boolean isGuidInUse() {
        return isGuidDomainSet;
    }
    
    public static String getGuidDomain() {
        return c_2.d();
    }
    
    public static void setLogReportDomain(String domain) {
        b_2.a(domain);
    }

    public static void setAppVersion(String appVersion) {
        StatConfig.setAppVersion(appVersion);
    }

    public static String getAppVersion() {
        return StatConfig.getAppVersion();
    }
}
