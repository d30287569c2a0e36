/*
 * Builds one AppUpdateRequest that describes the device, the app build, the channel, the login and
 * the last saved update time, then calls loadData. sendProtocolRequest sends the stored request
 * through ProtocolManager with this model as the callback.
 */
package com.tencent.firevideo.modules.update.impl;

import android.os.Build;

import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.update.base.UpdatePrefs;
import com.tencent.firevideo.protocol.qqfire_jce.AppUpdateRequest;
import com.tencent.firevideo.protocol.qqfire_jce.AppUpdateResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class UpdateRequestModel extends CommonModel<AppUpdateResponse> {

    private AppUpdateRequest request;

    @Override
    protected int sendProtocolRequest() {
        // Reads the request field, so requestUpdate must have filled it before loading starts.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    public void requestUpdate(boolean isAutoMode, int fromScene) {
        request = new AppUpdateRequest();
        // 更新类型，1-自动更新、2-手动更新
        request.iType = isAutoMode ? 1 : 2;
        request.iOs = 2;
        request.strOsVersion = Build.VERSION.SDK;
        // 手机型号
        request.strDeviceType = Build.MODEL;
        request.strDeviceId = DeviceUtil.getAndroidIdDirect(FireApplication.getInstance());
        request.iPlatform = 3;
        request.iAppPlatform = 50;
        // app版本名
        request.strAppVersionName = AppUtils2.getAppVersionName();
        // app构建号
        request.iAppVerionBuild = AppUtils2.getBuildNumber();
        // app根据不同的市场渠道打上的id
        request.strMarketId = ChannelConfig.getInstance().getChannelId();
        // QQ号
        request.strQq = LoginManager.getInstance().getQQUin();
        // CPU系统架构
        request.strCpu = Build.CPU_ABI;
        request.strGuid = LoginHelper.getInstance().getDeviceId();
        // The time TrunkUpdateController saved when it last showed an update dialog.
        request.lUnixTime = UpdatePrefs.getUpdateTime();
        request.iFromSence = fromScene;

        // When the server switch reports type 2, the request is marked as inner and carries a
        // fixed origin IP.
        if (ServerSwitchManager.getInstance().getServerType() == 2) {
            request.iInnerReq = 1;
            request.strOriIp = "203.0.113.32";
        }
        // Called last, so the request is complete before it can be sent.
        loadData();
    }
}
