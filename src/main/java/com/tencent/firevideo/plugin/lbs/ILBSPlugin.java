package com.tencent.firevideo.plugin.lbs;

import android.content.Context;

/**
 * 提供获取定位的功能
 */

public interface ILBSPlugin {
    /**
     * 配置定位APP信息
     * @param info 需要的信息内容
     */
    void setAppInfo(IAppInfo info);

    /**
     * 创建定位Manager类
     * @return 定位管理类
     */
    ILocationManager createLocationManager();

    /**
     * 上层APP，定位插件需要上层提供支持的接口
     */
    interface IAppInfo {
        /**
         * 用于获取定位插件的上下文环境
         * @return 返回Context对象
         */
        Context getAppContext();

        /**
         * 用于获取定位插件的Log信息
         * @return ILog对象, ILog定义为一个Log接口,此处只需要返回包含打印接口的类即可
         */
        ILog getLogConfig();

        /**
         * 用于获取定位插件的返回定位信息的线程
         * @return true表示主线程，false为子线程
         */
        boolean isMainThread();

        /**
         * 获取插件是否处于调试模式
         * @return true 表示处于调试模式, false 表示处于正式模式
         */
        boolean isDebug();
    }

    /**
     * Log信息的输出实现
     */
    interface ILog {
        /**
         * This ILog is separate from IH5Plugin.ILog and also requires w and ddf. A single logger
         * serving both plugins must implement both interfaces.
         */
        void i(String tag, String msg);

        void d(String tag, String msg);

        void v(String tag, String msg);

        void e(String tag, String msg);

        /**
         * This warn level exists only in this logger, not in IH5Plugin.ILog.
         */
        void w(String tag, String msg);

        /**
         * The format string and arguments arrive unformatted, so the implementation decides when
         * to format them. args may be empty, in which case format is logged as is.
         */
        void ddf(String tag, String format, Object... args);

        /**
         * This overloads e(String, String). A call like e(tag, null) is ambiguous at compile time,
         * so cast the null to String or Exception.
         */
        void e(String tag, Exception e);
    }

    /**
     * 位置信息管理管理者接口
     */
    interface ILocationManager {
        /**
         * 请求位置信息
         * @param listener 回调监听者
         * @return 请求结果
         */
        int requestLocation(OnLocationListener listener);

        /**
         * 请求带有对应地址名称的位置信息
         * @param listener 回调监听者
         * @return 请求结果
         */
        int requestLocationWidthName(OnLocationListener listener);

        /**
         * 获取缓存的位置信息
         * @return 位置信息内容{@link ITencentLocation}
         */
        ITencentLocation getLocation();

        /**
         * 设置模拟的位置信息值
         * @param latitude 纬度信息
         * @param longitude 经度信息
         */
        void setmDebugLocation(double latitude, double longitude);

    }

    /**
     * 位置监听信息
     */
    interface OnLocationListener {
        /**
         * 获取到位置回调
         * @param tencentLocation 位置信息
         * @param errorCode 错误码
         * @param reason 错误理由
         */
        void onLocationChanged(ILBSPlugin.ITencentLocation tencentLocation, int errorCode, String reason);
    }

    /**
     * 位置信息
     */
    interface ITencentLocation {
        /**
         * 获取精度信息，单位：m
         * @return 精度信息
         */
        public float getAccuracy();

        /**
         * 获取地址信息
         * @return 地址信息
         */
        public String getAddress();

        /**
         * 获取海拔高度信息，单位：m
         * @return 海拔高度
         */
        public double getAltitude();

        /**
         * 获取区域编码
         * @return 区域编码
         */
        public Integer getAreaStat();

        /**
         * 获取城市名称
         * @return 城市名称
         */
        public String getCity();

        /**
         * 获取目前所在省份信息
         * @return 省份信息
         */
        public String getProvince();

        /**
         * 获取国家信息
         * @return 国家信息
         */
        public String getNation();

        /**
         * 获取经度信息
         * @return 经度信息
         */
        public double getLongitude();

        /**
         * 获取纬度信息
         * @return 纬度信息
         */
        public double getLatitude();

        /**
         * 获取定位的名称
         * @return 定位的名称
         */
        public String getName();

        /**
         * 获取经过的街道信息
         * @return 街道信息
         */
        public String getStreet();

        /**
         * 获取当前所在街道门牌号
         * @return 当前所在街道门牌号
         */
        public String getStreetNo();


        /**
         * 获取当前所在乡镇信息
         * @return 乡镇信息
         */
        public String getTown();

        /**
         * 获取当前所在地区信息
         * @return 当前所在地区信息
         */
        public String getDistrict();

        /**
         * 获取当前所在村落信息
         * @return 村落名信息
         */
        public String getVillage();

        /**
         * 判断LBS插件是否已经获取到位置信息
         * @return true表示有位置信息
         * @see {@link #getNation()} {@link #getProvince()} {@link #getCity()} {@link #getDistrict()} {@link #getStreet()}
         *
         */
        public boolean hasGetLocation();
    }
}
