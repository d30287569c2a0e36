/*
 * Defines the contract between a host app and a splash-advert plugin: the host passes in app
 * details, a listener and lifecycle events, and the plugin requests and shows the ad. Host-side
 * data reaches the plugin only through IAppInfo, which also supplies the SplashAdvertInfo views,
 * the ILog sink and the ILoginManager account queries. SplashAdvertListener carries events from
 * the plugin back to the host. The interface itself enforces no call order between setup, request
 * and start; any sequencing rule belongs to implementations.
 */
package com.tencent.firevideo.plugin.splashadvert;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public interface ISplashAdvertPlugin {

    /**
     * 请求开屏广告
     */
    void requestSplashAd();

    /**
     * 配置相关依赖信息
     */
    void setAppInfo(IAppInfo appInfo);


    /**
     * 设置监听
     */
    void setSplashAdvertListener(SplashAdvertListener splashAdvertListener);


    /**
     * 开始展示
     */
    void start();

    /**
     * These carry no Javadoc; their names match the Android Activity lifecycle callbacks, and the
     * interface sets no rule about when the host calls them.
     */
    void onResume();

    void onPause();

    /**
     * 是否需要全屏
     */
    boolean isNeedFullScreen();


    void onDestroy();

    /**
     * 开屏广告监听器
     */
    public static interface SplashAdvertListener {
        /**
         * 开屏广告结束
         */
        void onSplashEnd();

        /**
         * 展示广告前回调
         */
        void onSplashWillShow();

        /**
         * 点击广告
         */
        void onAdClick();
    }


    /**
     * 由外部提供的appInfo
     */
    public interface IAppInfo {

        /**
         * 拿到SplashActivity
         */
        Activity getSplashActivity();

        /**
         * 拿到SplashAdvertInfo
         */
        SplashAdvertInfo getSplashAdvertInfo();

        /**
         * 获取app名字
         */
        String getAppName();

        /**
         * 获取app版本
         */
        String getAppVersion();

        /**
         * 获取Context的实现
         *
         * @return Context
         */
        Context getAppContext();

        /**
         * 获取ILog的实现
         *
         * @return ILog
         */
        ILog getLogConfig();

        /**
         * 获取登录管理类
         */
        ILoginManager getLoginManager();

    }


    /**
     * 开屏广告信息实现
     */
    public static interface SplashAdvertInfo {

        /**
         * 做出动作
         *
         * @param action 动作
         * @param isOn   是否开启
         */
        boolean doAction(String action, boolean isOn);

        /**
         * View 跳过按钮
         *
         * @return View
         */
        View getSkipView();

        /**
         * View logo
         *
         * @return View
         */
        View getLogoView();

        /**
         * logo的布局参数
         *
         * @return LayoutParams
         */
        FrameLayout.LayoutParams getLogoLayoutParams();
    }

    /**
     * log接口
     *
     * @brief 用于向主工程传递log
     */
    public static interface ILog {
        /**
         * The two overloads differ only in the second parameter type, String or Exception, so
         * passing a bare null literal is ambiguous at compile time and needs a cast.
         */
        void e(String tag, String error);

        void e(String tag, Exception error);

        void w(String tag, String warn);

        void d(String tag, String debug);

        void i(String tag, String info);

        void v(String tag, String msg);
    }

    /**
     * 登录管理接口
     */
    public static interface ILoginManager {
        /**
         * The interface does not say what the id getters return when the matching login flag is
         * false, so callers cannot assume non-null or non-empty values.
         */
        String getFireVideoId();

        String getOpenId();

        String getQQUin();

        String getQQOpenId();

        boolean isWXLogined();

        boolean isQQLogined();
    }
}
