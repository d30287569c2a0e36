/*
 * Keeps the app id and the persisted on/off switch for validation. setVerifyOn stores the switch
 * in private SharedPreferences and then creates ValidationManager, whose constructor reads it back
 * through isVerifyOn.
 */
package com.tencent.qqlive.module.videoreport.validation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqlive.module.videoreport.Logger2;
import com.tencent.qqlive.module.videoreport.util.AppContext;
import com.tencent.qqlive.module.videoreport.validation.target.VerifyObserver;

import java.util.List;

public class ValidationSettings {
    private static String appId;

    public static void setAppId(String appId) {
        ValidationSettings.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    // ---------------------- 验证结果观察者 ---------------------- //

    private static List<VerifyObserver> verifyTargets;

    /**
     * A null result makes ValidationManager fall back to its default observers.
     */
    static List<VerifyObserver> getVerifyTargets() {
        return verifyTargets;
    }

    // ---------------------- SP 保存开关 ---------------------- //

    private static SharedPreferences prefs;

    /**
     * Nothing is saved without a non-empty appId and an available context. apply writes to disk
     * asynchronously, but prefs already holds the new value in memory when ValidationManager reads
     * it.
     */
    public static void setVerifyOn(boolean verifyOn) {
        Logger2.log("VideoReportVerify", "setVerifyOn: verifyOn=" + verifyOn);
        if (TextUtils.isEmpty(appId)) {
            Logger2.log("VideoReportVerify", "setVerifyOn: please set appId first!");
            return;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            Logger2.log("VideoReportVerify", "setVerifyOn: context == null");
            return;
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences("video_report_verify_sp", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("key_vr_open_validation", verifyOn);
        editor.apply();

        ValidationManager.getInstance();
    }

    /**
     * prefs is assigned only inside setVerifyOn, so this returns false in any process where
     * setVerifyOn has not got past its appId and context checks.
     */
    static boolean isVerifyOn() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("key_vr_open_validation", false);
    }
}
