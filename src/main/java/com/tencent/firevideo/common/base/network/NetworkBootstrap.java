/*
 * Connects the app's request pipeline to NetworkConfig at startup. init registers a callback that
 * the network layer calls for each request's request head, business head and login uin, and again
 * when the request finishes. The request head bundles device and app details (QUA), a token for
 * each signed-in account and the auto flag. The business head serialises a FireVideoExtraHead
 * holding session, bucket, debug interventions and business versions. Every value is read from
 * singletons at request time, so each head reflects the login and config state of that moment.
 * Finished requests go to NetworkResultHandler, and the converted error code is returned to the
 * network layer.
 */
package com.tencent.firevideo.common.base.network;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.logreport.AppSwitchReportManager;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.global.appinfo.ExtraInfoHelper;
import com.tencent.firevideo.common.global.config.ChannelConfig;
import com.tencent.firevideo.common.global.config.CommonConfigManager;
import com.tencent.firevideo.common.global.debug.intervention.DebugInfoManager;
import com.tencent.firevideo.common.global.debug3.UserSimulationConfig;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.DeviceIdManager;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.lbs.LocationHelper;
import com.tencent.firevideo.modules.login.LoginHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.plugin.publish.helper.PublishInvokePluginHelper;
import com.tencent.firevideo.protocol.qqfire_jce.BusinessVersion;
import com.tencent.firevideo.protocol.qqfire_jce.FireVideoExtraHead;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.QQVideoJCECmd;
import com.tencent.qqlive.modules.login.userinfo.QQUserAccount;
import com.tencent.qqlive.modules.login.userinfo.WXUserAccount;
import com.tencent.qqlive.network.NetworkConfig;
import com.tencent.qqlive.route.ProtocolPackage;
import com.tencent.qqlive.route.RequestTaskInfo;
import com.tencent.qqlive.route.RouteConfig;
import com.tencent.qqlive.route.jce.BucketConfig;
import com.tencent.qqlive.route.jce.BusinessHead;
import com.tencent.qqlive.route.jce.Coordinates;
import com.tencent.qqlive.route.jce.ExtentData;
import com.tencent.qqlive.route.jce.LogReport;
import com.tencent.qqlive.route.jce.LoginToken;
import com.tencent.qqlive.route.jce.QUA;
import com.tencent.qqlive.route.jce.RequestHead;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;

public class NetworkBootstrap {

    public static void init() {
        RouteConfig.setDefaultServerAddress("", "", true);
        // The network layer calls these methods for each request, so each one must build fresh
        // objects and not cache state that login or config changes could make stale.
        NetworkConfig.setup(FireApplication.getInstance(), QQVideoJCECmd.class, new NetworkConfig.NetworkConfigCallback() {
            @Override
            public RequestHead createRequestHead(int cmdId, int requestId, int isAuto) {
                return buildRequestHead(cmdId, requestId, isAuto);
            }

            @Override
            public BusinessHead createBusinessHead() {
                BusinessHead businessHead = new BusinessHead();

                FireVideoExtraHead extraHead = new FireVideoExtraHead();
                extraHead.bucketId = CommonConfigManager.getInstance().getSessionKey();
                extraHead.sessionId = String.valueOf(AppSwitchReportManager.getInstance().getSessionId());
                extraHead.wxCommonId = UserProfileManager.getInstance().getExtraAccountId();
                // Each debug intervention entry becomes a KVItem, with the entry key as itemId and
                // the entry value as itemValue.
                extraHead.userInterventions = DebugInfoManager.getInstance().collect(entry -> {
                    final KVItem kv = new KVItem();
                    kv.itemId = entry.getKey();
                    kv.itemValue = entry.getValue();
                    return kv;
                });
                // Defaults to 0 when the key is absent. The long is narrowed to int, so values
                // above Integer.MAX_VALUE wrap around.
                extraHead.colorFlag = (int) CommonConfigManager.getInstance().getConfigLongOrDefault("color_flag", 0L);
                extraHead.businessVersions = buildBusinessVersions();
                extraHead.extraInfo = ExtraInfoHelper.getInstance().buildReportInfo();
                extraHead.udId = DeviceIdManager.getDeviceId();

                // The extra head travels as opaque UTF-8 JCE bytes inside the generic
                // BusinessHead, so the receiver must decode it with the same struct.
                businessHead.head = ProtocolPackage.jceStructToUTF8Byte(extraHead);
                return businessHead;
            }

            @Override
            public long getLoginQQUin() {
                // Returns 0 when the uin is empty or contains a non-digit. It also returns 0 when
                // the digits overflow a long, for example "99999999999999999999", because
                // parseLong then throws and the exception is swallowed.
                String uin = LoginManager.getInstance().getQQUin();
                if (!TextUtils.isEmpty(uin) && TextUtils.isDigitsOnly(uin)) {
                    try {
                        return Long.parseLong(uin);
                    } catch (NumberFormatException ignored) {
                    }
                }
                return 0;
            }

            @Override
            public int onNetworkRequestFinish(int errType, int errCode, Throwable throwable, RequestTaskInfo taskInfo,
                                              JceStruct reqStruct, ResponseHead rspHead, JceStruct rspStruct) {
                // The raw code is converted once, and that same converted value is both reported
                // and returned.
                int code = NetworkResultHandler.convertErrorCode(errCode);
                NetworkResultHandler.onRequestFinish(taskInfo, errType, errCode, throwable, code, rspHead, rspStruct, reqStruct);
                return code;
            }

            @Override
            public boolean checkRequestCmdId(int requestCmdId) {
                // Accepts every command id.
                return true;
            }
        });
    }

    /**
     * requestId and cmdId come straight from the network layer, and oemPlatform is always 0.
     */
    private static RequestHead buildRequestHead(int cmdId, int requestId, int isAuto) {
        RequestHead requestHead = new RequestHead();
        requestHead.requestId = requestId;
        requestHead.cmdId = cmdId;
        requestHead.appId = getAppId(cmdId);
        requestHead.guid = LoginHelper.getInstance().getDeviceId();
        requestHead.qua = buildQua();
        requestHead.token = buildLoginTokens();
        requestHead.logReport = buildLogReport(isAuto);
        requestHead.oemPlatform = 0;
        return requestHead;
    }

    /**
     * 获取appid
     *
     * @param cmdId 协议号
     */
    private static String getAppId(int cmdId) {
        // Returns the same app id whatever cmdId is passed.
        return String.valueOf(1200003);
    }

    private static QUA buildQua() {
        QUA qua = new QUA();
        qua.platformVersion = DeviceUtil.getDeviceInfoString();
        qua.screenWidth = DisplayUtils.getCachedWidth(FireApplication.getInstance());
        qua.screenHeight = DisplayUtils.getCachedHeight(FireApplication.getInstance());
        qua.versionCode = String.valueOf(AppUtils2.getBuildNumber());
        qua.versionName = AppUtils2.getBuildVersion();
        qua.platform = 3;
        qua.markerId = 1;
        qua.networkMode = ReportHelper.getNetworkType();
        UserSimulationConfig.SimConfig config = UserSimulationConfig.getInstance().getConfig();
        // When the simulation switch is on, only imei takes the simulated value; deviceId below
        // still reads the real device id.
        qua.imei = config.switchOn ? config.imei : DeviceUtil.getDeviceId(FireApplication.getInstance());
        qua.imsi = DeviceUtil.getSubscriberId(FireApplication.getInstance());
        qua.densityDpi = DisplayUtils.getDensityDpi(FireApplication.getInstance());
        qua.channelId = ChannelConfig.getInstance().getChannelId();
        qua.omgId = AppUtils2.getOmgIdEnsured();
        qua.extentData = buildExtentData();
        qua.deviceId = DeviceUtil.getDeviceId(FireApplication.getInstance());
        qua.deviceModel = DeviceUtil.getPhoneModel();
        // 2 marks a large-screen device, 1 any other.
        qua.deviceType = DisplayUtils.isLargeScreen(FireApplication.getInstance()) ? 2 : 1;
        qua.mac = DeviceUtil.getMacAddress(FireApplication.getInstance());
        LocationHelper.LocationResult locationResult = LocationHelper.currentLocation();
        // Latitude and longitude are narrowed from double to float, which keeps only about seven
        // significant digits.
        qua.coordinates = new Coordinates(0, (float) locationResult.latitude, (float) locationResult.longitude, locationResult.accuracy);
        return qua;
    }

    /**
     * 构建扩展信息
     */
    private static ExtentData buildExtentData() {
        ExtentData extentData = new ExtentData();
        fillBucketInfo(extentData.bucketInfo);
        return extentData;
    }

    private static void fillBucketInfo(BucketConfig bucketInfo) {
    }

    /**
     * Tokens are appended in a fixed order: WX, inner session, QQ skey, QQ lskey, QQ open id, fire
     * account id, extra account id. Each is added only when its login state and values are
     * present, so the list may be empty. IsMainLogin compares the major login type with 1 for WX
     * and 2 for QQ, and is always false for the other kinds.
     */
    private static ArrayList<LoginToken> buildLoginTokens() {
        ArrayList<LoginToken> tokens = new ArrayList<>();

        if (LoginManager.getInstance().isWXLogined()) {
            WXUserAccount wxUserAccount = LoginManager.getInstance().getWXUserAccount();
            if (wxUserAccount != null) {
                String uid = wxUserAccount.getOpenId();
                String skey = wxUserAccount.getAccessToken();
                // Both the open id and the access token must be non-empty, or no WX token is sent.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(skey)) {
                    LoginToken token = new LoginToken();
                    token.TokenAppID = "WX_APP_ID_PLACEHOLDER";
                    token.TokenKeyType = 100;
                    token.TokenUin = uid;
                    token.TokenValue = skey.getBytes();
                    token.IsMainLogin = LoginManager.getInstance().getMajorLoginType() == 1;
                    tokens.add(token);
                }
            }
        }

        if (LoginManager.getInstance().isLogined()) {
            LoginToken token = new LoginToken();
            token.TokenAppID = String.valueOf(1600001327L);
            token.TokenKeyType = 9; //用户Session
            token.TokenUin = LoginManager.getInstance().getInnerUserId(); //用户ID
            // getBytes uses the platform default charset, as every TokenValue in this method does.
            token.TokenValue = LoginManager.getInstance().getInnerSession().getBytes(); //用户Session
            token.IsMainLogin = false;
            tokens.add(token);
        }


        if (LoginManager.getInstance().isQQLogined()) {
            QQUserAccount qqUserAccount = LoginManager.getInstance().getQQUserAccount();
            if (qqUserAccount != null) {
                String uid = qqUserAccount.getUin();
                String skey = qqUserAccount.getSKey();
                // The skey and lskey tokens are checked separately, so either, both or neither can
                // be added. They share the same uin and main-login flag.
                if (!TextUtils.isEmpty(skey)) {
                    LoginToken token = new LoginToken();
                    token.TokenAppID = String.valueOf(1600001327L);
                    token.TokenKeyType = 1;
                    token.TokenUin = uid;
                    token.TokenValue = skey.getBytes();
                    token.IsMainLogin = LoginManager.getInstance().getMajorLoginType() == 2;
                    tokens.add(token);
                }
                String lskey = qqUserAccount.getLsKey();
                if (!TextUtils.isEmpty(lskey)) {
                    LoginToken token = new LoginToken();
                    token.TokenAppID = String.valueOf(1600001327L);
                    token.TokenKeyType = 7;
                    token.TokenUin = uid;
                    token.TokenValue = lskey.getBytes();
                    token.IsMainLogin = LoginManager.getInstance().getMajorLoginType() == 2;
                    tokens.add(token);
                }

                String openId = qqUserAccount.getOpenId();
                String openKey = qqUserAccount.getAccessToken();
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(openKey)) {
                    LoginToken token = new LoginToken();
                    token.TokenAppID = "QQ_APP_ID_PLACEHOLDER";
                    token.TokenKeyType = 10;
                    token.TokenUin = openId;
                    token.TokenValue = openKey.getBytes();
                    token.IsMainLogin = LoginManager.getInstance().getMajorLoginType() == 2;
                    tokens.add(token);
                }
            }
        }

        // The fire account id is used as both the uin and the token value, with type 50. The extra
        // account id below follows the same pattern with type 51.
        String fireAccountId = LoginManager.getInstance().getFireVideoId();
        if (!TextUtils.isEmpty(fireAccountId)) {
            LoginToken token = new LoginToken();
            token.TokenAppID = String.valueOf(1200003);
            token.TokenKeyType = 50;
            token.TokenUin = fireAccountId;
            token.TokenValue = fireAccountId.getBytes();
            token.IsMainLogin = false;
            tokens.add(token);
        }

        String wxCommonId = UserProfileManager.getInstance().getExtraAccountId();
        if (!TextUtils.isEmpty(wxCommonId)) {
            LoginToken token = new LoginToken();
            token.TokenAppID = String.valueOf(1200003);
            token.TokenKeyType = 51;
            token.TokenUin = wxCommonId;
            token.TokenValue = wxCommonId.getBytes();
            token.IsMainLogin = false;
            tokens.add(token);
        }

        return tokens;
    }

    /**
     * Only isAuto is set; all other LogReport fields keep their defaults.
     */
    private static LogReport buildLogReport(int isAuto) {
        LogReport logReport = new LogReport();
        logReport.isAuto = isAuto;
        return logReport;
    }

    /**
     * Always three entries, for business types 1, 2 and 3. Only the publish version is read at
     * runtime from the plugin helper; the other two are fixed at 2 and 1.
     */
    private static ArrayList<BusinessVersion> buildBusinessVersions() {
        ArrayList<BusinessVersion> businessVersions = new ArrayList<>();

        // 1 发布
        BusinessVersion publishVersion = new BusinessVersion();
        publishVersion.businessType = 1;
        publishVersion.version = PublishInvokePluginHelper.getInstance().getCurPublishVersion();
        businessVersions.add(publishVersion);

        BusinessVersion userInfo = new BusinessVersion();
        userInfo.businessType = 2;
        userInfo.version = 2;
        businessVersions.add(userInfo);

        BusinessVersion threeLiving = new BusinessVersion();
        threeLiving.businessType = 3;
        threeLiving.version = 1;
        businessVersions.add(threeLiving);

        return businessVersions;
    }

}
