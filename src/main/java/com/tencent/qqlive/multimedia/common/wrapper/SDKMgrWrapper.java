/*
 * Implements the SDK initialization bridge as a process-wide singleton that wires up app key and
 * licence handling, host configuration, log forwarding, the download proxy, statistics, ad and
 * player configuration, the ckey facade and the player core module check. initSdk does its work
 * only on its first call, guarded by the instance lock and isInit; later calls return at once.
 * Several values are static and shared with static accessors that the download proxy callbacks
 * read: hostConfig, isDebug and the log report listener. Order matters: the ckey facade and the
 * statistics config read the GUID and the debug flag only once, during initSdk, and a host config
 * set beforehand wins over one taken from the licence.
 */
package com.tencent.qqlive.multimedia.common.wrapper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.api.IUtils;
import com.tencent.httpproxy.api.TencentDownloadProxy;
import com.tencent.httpproxy.apiinner.DownloadProxyConfig;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.moduleupdate.e;
import com.tencent.moduleupdate.i;
import com.tencent.moduleupdate.o;
import com.tencent.qqlive.ck.CKeyFacade;
import com.tencent.qqlive.multimedia.TVK_SDKMgr;
import com.tencent.qqlive.multimedia.common.api.TVK_ISDKInitBridge;
import com.tencent.qqlive.multimedia.common.auth.AppKeyManager;
import com.tencent.qqlive.multimedia.common.config.ConfigStorage;
import com.tencent.qqlive.multimedia.common.config.ConfigUrl;
import com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig;
import com.tencent.qqlive.multimedia.common.config.TencentVideo;
import com.tencent.qqlive.multimedia.common.utils.MtaOptions;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.Utils;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerUtils;
import com.tencent.qqlive.multimedia.mediaplayer.playernative.PlayerNativeWrapper;
import com.tencent.qqlive.multimedia.mediaplayer.uicontroller.api.UIFactoryCreate;
import com.tencent.qqlive.multimedia.mediaplayer.videoad.VideoAdFactory;
import com.tencent.qqlive.multimedia.mediaplayer.vodcgi.ServerTimeProcessor;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class SDKMgrWrapper implements TVK_ISDKInitBridge
{
    /**
     * Single shared instance created by getSdkMgrWarpperInstance. isInit lives on this instance,
     * so the run-once guard holds for the whole process.
     */
    private static SDKMgrWrapper sdkMgrWrapper = null;
    /**
     * Set to true before any setup step runs. If a later step throws, the flag stays true and
     * later initSdk calls do not retry.
     */
    private boolean isInit = false;
    private static String TAG = "MediaPlayerMgr[TVK_SDKMgr.java]";

    /**
     * 获取TVK_SDKMgr的实例。
     *
     * @return TVK_SDKMgr类实例对象。
     */
    public static synchronized SDKMgrWrapper getSdkMgrWarpperInstance()
    {
        // Created lazily under the class lock, so MediaPlayerFactory and every other caller share
        // one instance.
        if (sdkMgrWrapper == null)
        {
            sdkMgrWrapper = new SDKMgrWrapper();
        }
        return sdkMgrWrapper;
    }

    private SDKMgrWrapper()
    {
    }

    /**
     * TVK_SDK的初始化接口，只在第一次调用时生效。
     *
     * @param context 当前页面的上下文Context。
     * @param appKey 分配给用户的appkey编号。
     * @param videoAppId 分配给用户的点播AppId编号。
     */
    @Override
    public synchronized void initSdk(final Context context, final String appKey, final String videoAppId)
    {
        if (!isInit)
        {
            long starttime = System.currentTimeMillis();
            isInit = true;
            AppKeyManager.init(context, appKey);
            TencentVideo.init(context, videoAppId);
            // The licence config is parsed only for a non-empty licence. That parse may fill
            // ConfigUrl.licence_host_config, which the next check reads.
            if (!AppKeyManager.getLicence().equals(""))
            {
                ConfigUrl.parseLicenceConfig(AppKeyManager.getLicence());
            }
            // Goes through setHostConfigBeforeInitSDK, which accepts only its first call, so a
            // host config the app set before initSdk takes precedence over the licence one.
            if (!ConfigUrl.licence_host_config.equals(""))
            {
                QLogUtil.i(TAG, "initSdk licence_host_config: " + ConfigUrl.licence_host_config);
                setHostConfigBeforeInitSDK(ConfigUrl.licence_host_config);
            }

            // Only queues a background read of the stored player config, so the timing logged next
            // excludes that work.
            initConfig(context);
            QLogUtil.i(TAG, "Init SDK, 1 auth, times: " + (System.currentTimeMillis() - starttime));

            long starttime2 = System.currentTimeMillis();
            // 模块升级的日志回调
            i.a(new e()
            {
                @Override
                public void printLog(String module, int pid, int level, String tag,
                        String msg)
                {
                    // Levels 2 to 6 map to verbose, debug, info, warn and error, the same values
                    // as the android.util.Log priorities. Any other level is logged as verbose,
                    // unlike the download proxy callback below, which falls back to info.
                    switch (level)
                    {
                        case 2:
                            QLogUtil.v(tag, msg);
                            break;
                        case 3:
                            QLogUtil.d(tag, msg);
                            break;
                        case 4:
                            QLogUtil.i(tag, msg);
                            break;
                        case 5:
                            QLogUtil.w(tag, msg);
                            break;
                        case 6:
                            QLogUtil.e(tag, msg);
                            break;
                        default:
                            QLogUtil.v(tag, msg);
                            break;
                    }
                }
            });

            o.b(context);
            QLogUtil.i(TAG, "Init SDK, 2 update, times: " + (System.currentTimeMillis() - starttime2));

            long starttime4 = System.currentTimeMillis();
            // The getters read their sources on every call instead of capturing values here, so a
            // GUID set later through setGuid is still reported. Only the Context used by getAppVer
            // is captured.
            IUtils sUtils = new IUtils()
            {
                @Override
                public void printLog(String tag, int pid, int prio, String caller,
                        String msg)
                {
                    switch (prio)
                    {
                        case Log.VERBOSE:
                            QLogUtil.v(caller, msg);
                            break;
                        case Log.DEBUG:
                            QLogUtil.d(caller, msg);
                            break;
                        case Log.INFO:
                            QLogUtil.i(caller, msg);
                            break;
                        case Log.WARN:
                            QLogUtil.w(caller, msg);
                            break;
                        case Log.ERROR:
                            QLogUtil.e(caller, msg);
                            break;
                        default:
                            QLogUtil.i(caller, msg);
                            break;
                    }
                }

                @Override
                public int getEncryptVer()
                {
                    return MediaPlayerConfig.PlayerConfig.encrypt_ver.getValue();
                }

                @Override
                public String getStaGuid()
                {
                    return TencentVideo.getStaGuid();
                }

                @Override
                public String getPlayerVersion()
                {
                    return PlayerStrategy.getPlayerVersion();
                }

                @Override
                public String getPlatfrom()
                {
                    return PlayerStrategy.getPlatform();
                }

                @Override
                public String getOnlineSdtfrom()
                {
                    return PlayerStrategy.getSdtfrom();
                }

                @Override
                public String getHostConfig()
                {
                    return SDKMgrWrapper.getHostConfig();
                }

                @Override
                public String getAppVer()
                {
                    return VcSystemInfo.getAppVersionName(context);
                }

                @Override
                public boolean isAuthorized()
                {
                    return SDKMgrWrapper.isAuthorized_();
                }
            };

            // With FactoryManager in service mode, the proxy is not initialized here and only
            // receives the callback object. Otherwise it is initialized with the app id and the
            // same callbacks.
            if (!FactoryManager.getIsUseService())
            {
                TencentDownloadProxy.init(context, videoAppId, sUtils, null);
            }
            else
            {
                TencentDownloadProxy.setUtils(sUtils);
            }

            QLogUtil.i(TAG, "Init SDK, 4 download, times: " + (System.currentTimeMillis() - starttime4));
            long starttime5 = System.currentTimeMillis();
            // 初始化统计配置
            MtaOptions.initMTAConfig(context.getApplicationContext(), isDebug);
            QLogUtil.i(TAG, "Init SDK, 5 static, times: " + (System.currentTimeMillis() - starttime5));

            long starttime6 = System.currentTimeMillis();
            // Schedules the repeating server time task. Because initSdk does its work only once,
            // only one such task is scheduled.
            getAdAndSDKConfig();
            QLogUtil.i(TAG, "Init SDK, 6 get config, times: " + (System.currentTimeMillis() - starttime6));
            long starttime7 = System.currentTimeMillis();
            // The ckey facade gets the GUID current at this moment, which is why initSdkWithGuid
            // sets the GUID first.
            CKeyFacade.instance().init(context, TencentVideo.getStaGuid());
            QLogUtil.i(TAG, "Init SDK, 7 ckey, times: " + (System.currentTimeMillis() - starttime7));
            long starttime8 = System.currentTimeMillis();
            // Returns at once because the check runs on the thread pool, so the timing logged next
            // covers only the submission.
            checkPlayersoUpdate();
            QLogUtil.i(TAG, "Init SDK, 8 check full so update, times: " + (System.currentTimeMillis() - starttime8));
            QLogUtil.i(TAG, "Init SDK all times: " + (System.currentTimeMillis() - starttime));

            // When early push is enabled, the play manager receives enable_p2pproxy as the string
            // 1 if use_proxy is on, and 0 otherwise.
            if (MediaPlayerConfig.PlayerConfig.early_push_enable.getValue())
            {
                int enableP2PproxyTmp = 0;
                if (MediaPlayerConfig.PlayerConfig.use_proxy.getValue())
                {
                    enableP2PproxyTmp = 1;
                }
                Map<String, Object> watchLogUserData = new HashMap<String, Object>();
                watchLogUserData.put("enable_p2pproxy", String.valueOf(enableP2PproxyTmp));
                FactoryManager.getPlayManager().setUserData(watchLogUserData);
            }
        }

    }

    /**
     * 先设置guid，再进行初始化；
     *
     * @param guid user id
     */
    @Override
    public synchronized void initSdkWithGuid(final Context context, final String appKey, final String videoAppId,
                                             String guid)
    {
        // initSdk is synchronized on the same instance, so the nested call reenters the lock
        // already held here. If the SDK is already initialized, only the GUID changes.
        TencentVideo.setStaGuid(guid, true);
        this.initSdk(context, appKey, videoAppId);
    }

    /**
     * 设置接收日志回调的监听器；
     */
    @Override
    public void setOnLogListener(TVK_SDKMgr.OnLogListener onLogListener)
    {
        QLogUtil.setOnLogLisener(onLogListener);
    }

    /**
     * 停止SDK的使用，清除日志监听器。
     */
    public synchronized void unInitSdk()
    {
        // isInit is not reset, so a later initSdk call does nothing.
        QLogUtil.setOnLogLisener(null);
    }

    /**
     * 获取授权状态。
     *
     * @return true表示授权有效；false表示授权无效。
     */
    @Override
    public boolean isAuthorized()
    {
        // Gives the same result as the static isAuthorized_, which the download proxy callback
        // uses.
        return AppKeyManager.isValid();
    }

    /**
     * 获取SDK的版本号。本接口在整个APP的全局范围内有效。
     *
     * @return SDK的版本号字符串。
     */
    @Override
    public String getSdkVersion()
    {
        return PlayerStrategy.getPlayerVersion();
    }

    /**
     * 获取播放器内核的类型。
     *
     * @return 0：其他版本，1：无内核版本信息，2：精简版（min），3：完整版（full）。
     */
    @Override
    public int getPlayerCoreType()
    {
        int ret;
        String version = PlayerNativeWrapper.getFFmpegVersion();
        // The markers are tested in order, so a version containing both min and full yields 2. A
        // null or empty version yields 1, and one with neither marker yields 0.
        if (TextUtils.isEmpty(version))
        {
            ret = 1;
        }
        else if (version.contains("min"))
        {
            ret = 2;
        }
        else if (version.contains("full"))
        {
            ret = 3;
        }
        else
        {
            ret = 0;
        }
        return ret;
    }

    /**
     * 获取播放器的内核版本号。本接口在整个APP的全局范围内有效。
     *
     * @return 播放器的内核版本号字符串。
     */
    @Override
    public String getPlayerCoreVersion()
    {
        String version;
        // For types 0 and 1 the native core version is not queried. A placeholder is chosen by CPU
        // architecture code: one for code 1, one for code 2, and a third for anything else. Each
        // getPlayerCoreType call reads the native version again.
        if ((getPlayerCoreType() == 0)
                || (getPlayerCoreType() == 1))
        {
            version = VcSystemInfo.getCpuArchitecture() == 1 ? "V_X860.0.0.0"
                    : (VcSystemInfo.getCpuArchitecture() == 2 ? "V_MIPS0.0.0.0" : "V0.0.0.0");
        }
        else
        {
            version = PlayerNativeWrapper.getPlayerCoreVersion();

        }
        return version;
    }

    /**
     * 获取端上支持的播放核心的模块名称。
     *
     * @return 播放核心的模块名称，例如：player_core_x86，player_core_mips，player_core_c，player_core_neon
     */
    @Override
    public String getPlayerCoreModuleName()
    {
        // The same decision tree is repeated in checkPlayersoUpdate, and the two must change
        // together. For example, architecture code 7 with is_use_neonso_for_arch64 off gives
        // player_core_64. Code 6 on API 21 or later with is_enable_upload_api_21 on gives
        // player_core_neon_api21. Codes below 6 other than 1 and 2 give player_core_c.
        return VcSystemInfo.getCpuArchitecture() == 1 ? "player_core_x86"
                : (VcSystemInfo.getCpuArchitecture() == 2 ? "player_core_mips"
                : (VcSystemInfo.getCpuArchitecture() >= 6 ? (VcSystemInfo.getCpuArchitecture() == 7 ? (
                MediaPlayerConfig.PlayerConfig.is_use_neonso_for_arch64.getValue()
                        ? (Build.VERSION.SDK_INT >= 21
                        && MediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()
                        ? "player_core_neon_api21"
                        : "player_core_neon") : "player_core_64")
                : Build.VERSION.SDK_INT >= 21
                && MediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue()
                ? "player_core_neon_api21" : "player_core_neon") : "player_core_c"));
    }

    /**
     * 获取SDK当前的平台信息。
     *
     * @return 当前SDK的平台信息。
     */
    @Override
    public String getPlatform()
    {
        return PlayerStrategy.getPlatform();
    }

    @Override
    public String getAdChid()
    {
        return PlayerStrategy.getAdChId();
    }

    /**
     * These fields are static, so the first-call rule of setHostConfigBeforeInitSDK holds for the
     * whole process. getHostConfig returns null until a host config is set.
     */
    private static boolean isHostSet = false;
    private static String hostConfig;

    /**
     * 设置初始化之前的host配置，只在第一次调用时生效
     */
    @Override
    public void setHostConfigBeforeInitSDK(String hostConfig)
    {
        // Only the first call is accepted. Later calls, even with a different value, are ignored
        // and ConfigUrl is not parsed again.
        if (!isHostSet)
        {
            isHostSet = true;
            SDKMgrWrapper.hostConfig = hostConfig;
            QLogUtil.i(TAG,
                    "SDKMgrWrapper, setHostConfigBeforeInitSDK:" +
                    SDKMgrWrapper.hostConfig);
            ConfigUrl.parseHostConfig(hostConfig);
        }
    }

    /**
     * 设置GUID；
     */
    @Override
    public synchronized void setGuid(String guid)
    {
        TencentVideo.setStaGuid(guid, true);
    }

    /**
     * 30 * 60 * 1000 is 1,800,000 ms, so the server time task repeats every 30 minutes.
     */
    private static final int mTimerInter = 30 * 60 * 1000;
    private static Timer mGetRandkeyTimer = null;

    private void initConfig(Context context)
    {
        try
        {
            // A null Context skips the stored config read without logging.
            if (null != context)
            {
                final Context finalContext = context.getApplicationContext();
                // The surrounding catch only covers submitting the task. An exception thrown
                // inside run() happens on the pool thread and is not caught here.
                ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
                {
                    public void run()
                    {
                        String playerconfig = ConfigStorage.getPlayerConfig(finalContext.getApplicationContext());
                        // A missing or empty stored config leaves both o.a and the download proxy
                        // config untouched. Otherwise the same string goes to o.a and is set as
                        // both the update server config and the server config.
                        if (!TextUtils.isEmpty(playerconfig))
                        {
                            o.a(playerconfig, finalContext.getApplicationContext());
                            DownloadProxyConfig.getInstance().setUpdateServerConfig(playerconfig);
                            DownloadProxyConfig.getInstance().setServerConfig(playerconfig);
                        }
                    }
                });
            }
        }
        catch (Throwable e)
        {
            QLogUtil.e(TAG, "initConfig()  setPlayerConfig" + e.toString());
        }
    }

    private static void getAdAndSDKConfig()
    {
        // is_ad_on is read separately for each step, so both the ad SDK init and the ad config
        // fetch are skipped when ads are off. The player config fetch always runs.
        if (MediaPlayerConfig.PlayerConfig.is_ad_on.getValue())
        {
            VideoAdFactory.initAdSdk();
        }
        if (MediaPlayerConfig.PlayerConfig.is_ad_on.getValue())
        {
            MediaPlayerConfig.asynGetAdConfig();
        }
        MediaPlayerConfig.asynGetPlayerConfig();
        // An initial delay of 0 runs the server time task at once, then at a fixed rate every
        // mTimerInter milliseconds.
        ThreadUtil.getScheduledExecutorServiceInstance().scheduleAtFixedRate(new Runnable()
                                                                             { // 定时执行服务器时间处理；
                                                                                 public void run()
                                                                                 {
                                                                                     ServerTimeProcessor.getInstance()
                                                                                             .execute();
                                                                                 }
                                                                             }, 0, mTimerInter,
                TimeUnit.MILLISECONDS);

    }

    private void checkPlayersoUpdate()
    {
        ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable()
        {
            public void run()
            {
                // 当前为精简版内核且需要完整版时，检查对应模块的更新；
                if (MediaPlayerConfig.PlayerConfig.is_need_fullversion_core.getValue()
                        && (getPlayerCoreType() == 2))
                {
                    QLogUtil.i(TAG, "checkPlayersoUpdate()  ");
                    // Mirrors getPlayerCoreModuleName branch for branch, passing o.d the chosen
                    // module name and the current core version. Keep the two trees in sync.
                    if (VcSystemInfo.getCpuArchitecture() == 1)
                    {
                        o.d("player_core_x86", SDKMgrWrapper.this.getPlayerCoreVersion());
                    }
                    else if (VcSystemInfo.getCpuArchitecture() == 2)
                    {
                        o.d("player_core_mips", SDKMgrWrapper.this.getPlayerCoreVersion());
                    }
                    else if (VcSystemInfo.getCpuArchitecture() >= 6)
                    {
                        if (VcSystemInfo.getCpuArchitecture() == 7)
                        {
                            if (MediaPlayerConfig.PlayerConfig.is_use_neonso_for_arch64.getValue())
                            {
                                if (Build.VERSION.SDK_INT >= 21 && MediaPlayerConfig.PlayerConfig.is_enable_upload_api_21
                                        .getValue())
                                {
                                    o.d("player_core_neon_api21", SDKMgrWrapper.this.getPlayerCoreVersion());
                                }
                                else
                                {
                                    o.d("player_core_neon", SDKMgrWrapper.this.getPlayerCoreVersion());
                                }
                            }
                            else
                            {
                                o.d("player_core_64", SDKMgrWrapper.this.getPlayerCoreVersion());
                            }
                        }
                        else
                        {
                            if (Build.VERSION.SDK_INT >= 21
                                    && MediaPlayerConfig.PlayerConfig.is_enable_upload_api_21.getValue())
                            {
                                o.d("player_core_neon_api21", SDKMgrWrapper.this.getPlayerCoreVersion());
                            }
                            else
                            {
                                o.d("player_core_neon", SDKMgrWrapper.this.getPlayerCoreVersion());
                            }
                        }
                    }
                    else
                    {
                        o.d("player_core_c", SDKMgrWrapper.this.getPlayerCoreVersion());
                    }
                }
            }
        });
    }

    /**
     * 打开/关闭DEBUG 开关，默认关闭。本接口在整个APP的全局范围内有效。
     *
     * @param enable true为打开，false为关闭。
     */
    @Override
    public void setDebugEnable(boolean enable)
    {
        // isDebug is static and is read by initSdk for the statistics config, so changing it after
        // init only updates QLogUtil.
        isDebug = enable;
        QLogUtil.setDebugEnable(enable);
    }

    public static boolean isAuthorized_()
    {
        return AppKeyManager.isValid();
    }

    public static boolean isDebug = false;
    private static TVK_SDKMgr.OnLogReportListener mOnLogReportListener = null;

    /**
     * The download proxy callback reads this on every request. It returns the value accepted by
     * setHostConfigBeforeInitSDK, or null if none was set.
     */
    public static String getHostConfig()
    {
        return hostConfig;
    }

    /**
     * 设置额外参数，目前支持key为"assetPath"的assets路径；
     */
    @Override
    public void setExtraMapInfo(String key, Object value)
    {
        if (!TextUtils.isEmpty(key))
        {
            // The key match ignores case, and every other key is ignored. A non-String value
            // causes a ClassCastException, which the first handler catches and logs.
            if (key.equalsIgnoreCase("assetPath"))
            {
                try
                {
                    setAssetsFilePath((String)value);
                }
                catch (Exception e)
                {
                    QLogUtil.e(TAG, e);
                }
                catch (AbstractMethodError e2)
                {
                    // AbstractMethodError is an Error, not an Exception, so it needs its own
                    // handler to be logged instead of propagating.
                    QLogUtil.e(TAG, e2);
                }
            }
        }
    }

    /**
     * 设置日志上报的监听器；
     */
    @Override
    public void setOnLogReportListener(TVK_SDKMgr.OnLogReportListener listener)
    {
        mOnLogReportListener = listener;
    }

    /**
     * SDK log上报；
     */
    public static void onLogReport(Map<String, String> map)
    {
        // Reads the static listener at call time. With no listener set, the report is dropped.
        if (null != mOnLogReportListener)
        {
            mOnLogReportListener.onLogReport(map);
        }
    }

    private void setAssetsFilePath(String assetspath)
    {
        // A null or empty path logs a failure and leaves both the UI assets and the ad assets
        // unset.
        if (!TextUtils.isEmpty(assetspath))
        {
            // 设置UI assets文件 ；
            UIFactoryCreate.initPlayerAssets(assetspath);
            // 设置广告 assets文件；
            VideoAdFactory.initAdAssets(assetspath);
            QLogUtil.i(TAG, "Init AssetsPath Successed, : " + assetspath);
        }
        else
            QLogUtil.i(TAG, "Init AssetsPath Failed : assets file do not exist");
    }

    /**
     * 针对流量包 调用 获取的UPC 信息进行透传 ！！！
     */
    @Override
    public void setUpc(String upc)
    {
        // A null or empty UPC clears the parsed map to null and the original string to empty.
        if (TextUtils.isEmpty(upc))
        {
            TencentVideo.mFreeNetFlowRequestMap = null;
            TencentVideo.mOriginalUpc = "";
        }
        else
        {
            TencentVideo.mOriginalUpc = upc;

            // 使用map 进行存储；
            Map<String, String> map = null;
            // Each &-separated part must split on = into exactly two non-empty halves. For
            // example, a=1&b=2 gives {a=1, b=2}, while parts such as c or d=x=y are dropped.
            // Because a non-empty string always splits into at least one part, the map is always
            // installed, even when it is empty, as for abc.
            String[] array = upc.split("&");
            if (array != null && array.length > 0)
            {
                map = new HashMap<String, String>();
                for (int i = 0; i < array.length; ++i)
                {
                    String[] tmp = array[i].split("=");
                    if (tmp != null && tmp.length == 2 && !TextUtils.isEmpty(tmp[0]) && !TextUtils.isEmpty(tmp[1]))
                    {
                        map.put(tmp[0], tmp[1]);
                    }
                }
                if (map != null)
                {
                    TencentVideo.mFreeNetFlowRequestMap = map;
                }
            }
        }
    }

    /**
     * 设置APP提供的网络工具监听器；
     */
    @Override
    public void setNetWorkUtilsListener(TVK_SDKMgr.NetworkUtilsListener listener)
    {
        // The same listener is handed to both TencentVideo and the download proxy.
        TencentVideo.setNetworkUtilsListener(listener);
        TencentDownloadProxy.setJceNetWorkUtilsListener(listener);
    }

    @Override
    public Map<String, String> getRequestParamsMap(Map<String, String> params)
    {
        int syslevel = 0;
        String defn = "";
        Map<String, String> map = null;
        try
        {
            // A null params map keeps syslevel at 0 and defn empty. A map without a defn key gives
            // a null defn, since Map.get returns null for missing keys.
            if (null != params)
            {
                syslevel = Utils.optInt(params.get("syslevel"), 0);
                defn = params.get("defn");
                QLogUtil.i(TAG, "syslevel:" + syslevel + "defn:" + defn);
            }
        }
        catch (Exception exception)
        {
            // Any exception while reading params resets both values to their defaults before the
            // map is built.
            syslevel = 0;
            defn = "";
        }
        map = PlayerUtils.getExtraRequestParamsMap(defn, syslevel);

        return map;
    }

    /**
     * 设置APP请求的播控参数；
     *
     * @param config APP请求的播控参数；
     */
    @Override
    public void setSdkConfig(String config)
    {
        // The full config text is logged before it is applied.
        QLogUtil.i(TAG, "App set config content:" + config);
        MediaPlayerConfig.appSetSDKConfig(config);
    }

    private static String mQUA = null;

    @Override
    public void setQUA(String infoQUA)
    {
        mQUA = infoQUA;
        TencentVideo.setQUA(mQUA);
    }
}
