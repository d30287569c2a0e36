/*
 * Initializes OmgidManager with the application, a fixed numeric id, the stat mid, the device id
 * and the values from LoginManager's getQQUin and getWXOpenId. It then requests an id with a
 * callback. On success the callback stores the returned id and extra id through AppUtils2 and
 * enables push when an extra id arrives. It also asks PushManager to resync push config when the
 * stored id changed. initOmgId is public and static, so code outside the launch task can call it
 * too.
 */
package com.tencent.firevideo.modules.launch.init.task;

import android.text.TextUtils;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.base.push.PushManager;
import com.tencent.firevideo.common.base.push.plugin.PushPluginManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.login.LoginHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.odk.StatConfig;
import com.tencent.omgid.OmgIdCallback;
import com.tencent.omgid.OmgidConfig;
import com.tencent.omgid.OmgidManager;

/**
 * 统计参数初始化
 **/
public class OmgIdInitTask extends BaseInitTask {
    public OmgIdInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        initOmgId();
    }

    public static void initOmgId() {
        FireApplication app = FireApplication.getInstance();
        OmgidManager mOmgidManager = OmgidManager.initialize(app, String.valueOf(1134692320L),
                StatConfig.getMid(app), LoginHelper.getInstance().getDeviceId()
                , LoginManager.getInstance().getQQUin(), LoginManager.getInstance().getWXOpenId());
        // Library errors become boss_omgid_error user events carrying the error code and message.
        OmgidConfig.setErrorHandler(error -> MTAReport.reportUserEvent("boss_omgid_error",
                new String[]{"err_code", "" + error.getErrorCode(), "err_msg", error.getMessage()}));
        mOmgidManager.requestOmgIdWithCallback(new OmgIdCallback() {
            @Override
            public void onOmgIdResult(int errorCode, String omgId, String extraId) {
                LogUtils.d("dev_push_PushPluginManager", "OmgIdInitTask errorCode\uff1a" + errorCode + " omgId:" + omgId + " businessId:" + extraId);
                // Only errorCode 0 is acted on; other codes are just logged above.
                if (errorCode == 0) {
                    // The old id is read before any save so the check below can tell whether it
                    // changed.
                    String oldOmgId = AppUtils2.getOmgId(false);
                    LogUtils.i("OmgIdInitTask", "omgId=" + omgId);
                    // An empty omgId leaves the stored id as it was.
                    if (!TextUtils.isEmpty(omgId)) {
                        AppUtils2.setOmgId(omgId);
                    }

                    if (!TextUtils.isEmpty(extraId)) {
                        AppUtils2.setExtraInfo(extraId);
                        PushPluginManager.enablePush();
                    }

                    // Example: empty old id leads to a sync, an old id equal to the saved one does
                    // not, and a different one does. With an empty new omgId a sync happens only
                    // if the old id was empty too.
                    if (TextUtils.isEmpty(oldOmgId) || !oldOmgId.equals(AppUtils2.getOmgId(false))) {
                        PushManager.getInstance().syncPushConfig();
                    }
                }
            }
        });
    }
}
