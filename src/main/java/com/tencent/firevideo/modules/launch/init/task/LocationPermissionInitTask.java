/*
 * Uses the top activity at launch to ask for phone-state and then fine-location permission. The
 * phone result feeds FreeFlowManager.startCheck and HomeRefreshHelper.markFirstRefresh. The
 * location prompt appears only while the LOCATION_HAS_EVER_AUTH preference is unset and only on a
 * normal launch. On the channels picked by needLocationCheck, it also depends on a persisted
 * random number being odd. An already granted permission or a skipped location prompt leads to
 * HomeRefreshHelper.increaseLaunchCount instead.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.global.appinfo.HomeRefreshHelper;
import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.launch.init.LaunchFlag;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import java.util.Map;
import java.util.Random;

/**
 * 申请手机状态和定位权限
 */

public class LocationPermissionInitTask extends BaseInitTask {
    /**
     * Holds -1 until shouldRequestLocation draws or reloads the value; getLocationRandomNum falls
     * back to it when nothing is stored.
     */
    private static int locationRandomNum = -1; //命中的随机数

    public LocationPermissionInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        // Without a top activity the task ends here, and neither permission is asked for on this
        // launch.
        FragmentActivity activity = ActivityListManager.getTopActivity();
        if (activity == null) {
            return;
        }
        //申请读取手机权限
        requestPhonePermission(activity);
        //申请定位权限
        requestLocationPermission(activity);
    }

    /**
     * True only on Android 6.0 (API 23) or later and only for the three listed channel ids;
     * everywhere else the random gate is bypassed.
     */
    private boolean needLocationCheck() {
        String channelId = ChannelConfig.getInstance().getChannelId();

        boolean needCheck = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ("100301001".equals(channelId) || "100501001".equals(channelId) || "100401001".equals(channelId)) {
                needCheck = true;
            }
        }

        return needCheck;
    }

    private void requestPhonePermission(Activity activity) {
        boolean isGranted = PermissionManager.getInstance().isGranted((Context) activity, "android.permission.READ_PHONE_STATE");
        // An already granted phone permission counts the launch, yet the request below still runs.
        if (isGranted) {
            HomeRefreshHelper.increaseLaunchCount();
        }
        boolean result = PermissionManager.getInstance().requestPhoneState(activity, new PermissionManager.SimplePermissionListener() {
            @Override
            public void onRequestPermissionResult(String permission, boolean granted, boolean everDenied) {
                if (granted) {
                    FreeFlowManager.getInstance().startCheck(true);
                }
                HomeRefreshHelper.markFirstRefresh(granted);
            }
        });

        // A false return starts the free-flow check directly with false; otherwise startCheck is
        // left to the listener, which calls it only on a grant.
        if (!result) {
            FreeFlowManager.getInstance().startCheck(false);
        }
    }

    private void requestLocationPermission(Activity activity) {
        // 第一步判断是否已获得权限
        boolean havePermission = PermissionManager.getInstance().isGranted((Context) activity, "android.permission.ACCESS_FINE_LOCATION");
        LogUtils.d("RequestPermissionInitTask", "havePermission = " + havePermission);
        if (havePermission) {
            HomeRefreshHelper.increaseLaunchCount();
            return;
        }

        //第二步判断之前是否申请过权限
        boolean haveEveAuth = PrefsHelper.getBoolean2("LOCATION_HAS_EVER_AUTH", false);
        boolean normalLaunch = LaunchFlag.isFlagEnabled();
        LogUtils.d("RequestPermissionInitTask", "haveEveAuth=" + haveEveAuth + " normalLaunch = " + normalLaunch);
        // Short-circuit order keeps shouldRequestLocation, which may draw and store a number,
        // behind the other two checks. Example: a gated channel with stored number 42 (even) skips
        // the prompt and counts the launch.
        if (!haveEveAuth && normalLaunch && shouldRequestLocation()) {
            //第三步申请定位权限
            PermissionManager.getInstance().request(activity, "android.permission.ACCESS_FINE_LOCATION", new PermissionManager.PermissionListener() {
                @Override
                public void onRequestPermissionResult(String permission, boolean granted, boolean everDenied) {
                    //记录已经申请过定位权限了
                    PrefsHelper.putBoolean2("LOCATION_HAS_EVER_AUTH", true);
                    // Reported codes: 1 granted, 3 denied with everDenied set, 2 plain denial. The
                    // preference written just above is set on every result, so this task does not
                    // prompt again.
                    if (granted) {
                        reportPermissionResult(1);
                    } else {
                        if (everDenied) {
                            reportPermissionResult(3);
                        } else {
                            reportPermissionResult(2);
                        }
                    }
                    HomeRefreshHelper.markSecondRefresh(granted);
                    LogUtils.d("RequestPermissionInitTask", "location  onRequestPermissionResult granted =" + granted);
                }

                @Override
                public void onRequestPermissionEverDeny(String permission) {
                    LogUtils.d("RequestPermissionInitTask", "location onRequestPermissionEverDeny  permission=" + permission);
                }
            });
        } else {
            HomeRefreshHelper.increaseLaunchCount();
        }
    }

    /**
     * Inside the gate, odd numbers allow the request and even ones block it: 37 gives true, 0
     * gives false. Outside the gate it returns true.
     */
    private boolean shouldRequestLocation() {
        boolean need = needLocationCheck();
        if (need) {
            //随机申请的标识
            locationRandomNum = getRandomNum();
            LogUtils.i("RequestPermissionInitTask", "random is = " + locationRandomNum);
            return locationRandomNum % 2 == 0 ? false : true;
        } else {
            return true;
        }
    }

    /**
     * Returns the stored number when present; otherwise it draws from 0 to 99 and saves it, so a
     * device keeps its number across launches. nextInt(100) never yields the -1 "absent" marker.
     */
    private int getRandomNum() {
        int random = PrefsHelper.getInt2("location_random_num", -1);
        if (random != -1) {
            return random;
        }
        random = new Random().nextInt(100);
        PrefsHelper.putInt2("location_random_num", random);
        return random;
    }

    /**
     * Returns the persisted number as text, or the in-memory value (-1 before any draw) when
     * nothing is stored.
     */
    public static String getLocationRandomNum() {
        return String.valueOf(PrefsHelper.getInt2("location_random_num", locationRandomNum));
    }

    /**
     * 权限申请结果进行上报
     */
    private void reportPermissionResult(int result) {
        // This class sends only permission_type 1, paired with the result code chosen in the
        // location listener.
        Map<Object, Object> params = new ArrayMap<>(2);
        params.put("permission_type", 1);
        params.put("request_result", result);
        ReportUtil2.reportEvent("permission_request", (Map) params);

    }

}
