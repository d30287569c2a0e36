package com.tencent.firevideo.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * H5插件
 */
public interface IH5Plugin {
    /**
     * 设置WebView配置
     * @param config 配置内容
     */
    void setConfig(IConfig config);

    /**
     * 创建WebView管理器接口
     * @param context 上下文信息
     * @param useX5WebView 是否使用X5Webview
     * @param coreVersionCode x5内核版本
     * @param notiChange 通知变化
     * @param topicId 话题id
     * @param loginInfo 登录信息
     * @param webViewConstants 网页常量配置
     * @return WebView管理器接口
     */
    IWebViewManager createWebViewManager(Context context, boolean useX5WebView, String coreVersionCode, boolean notiChange,
                                                int topicId, ILoginInfo loginInfo, IWebViewConstants webViewConstants);

    /**
     * 创建ICommon代理类
     * @return ICommon代理类 {@link ICommon}
     */
    ICommon createCommon();

    /**
     * 用于配置WebView组件
     * 做组件配置通过setConfig进行赋值
     */
    interface IConfig {
        /**
         * 创建jsCallbak方法
         * @param object
         * @param methodName
         * @param size
         */
        Object createMttJsCallback(Object object, String methodName, int size);

        /**
         * 获取WebView App环境信息
         * @return Context对象
         */
        Context getAppContext();

        /**
         * 获取WebView JS回调类
         * @return Class类型
         */
        Class getJsCallback();

        /**
         * 获取Log配置信息
         * @return ILog接口 {@link ILog}
         */
        ILog getLogConfig();

        /**
         * 获取IPluginWebViewConstants配置信息
         * @return IPluginWebViewConstants接口 {@link IWebViewConstants}
         */
        IWebViewConstants getWebViewConstantsConfig();

        /**
         * 获取登录信息接口
         * @return ILoginInfo接口 {@link ILoginInfo}
         */
        ILoginInfo getLoginConfig();
    }

    /**
     * 用于转发WebView的Log
     */
    interface ILog {
        /**
         * 输出一个info日志
         * @param tag
         * @param msg
         */
        void i(String tag, String msg);

        /**
         * 输出一个deug日志信息
         * @param tag
         * @param msg
         */
        void d(String tag, String msg);

        /**
         * 输出一个verbose日志信息
         * @param tag
         * @param msg
         */
        void v(String tag, String msg);

        /**
         * 输出一个error日志信息
         * @param tag
         * @param msg
         */
        void e(String tag, String msg);

        /**
         * 输出一个error日志信息
         * @param tag
         * @param exception
         */
        void e(String tag, Exception exception);
    }

    /**
     * 用于处理网页的连接
     */
    interface IWebViewConstants {
        /**
         * 获取loaclUrl前缀地址
         * @return 连接前缀地址
         */
        String getLocalUrlPrefix();

        /**
         * 获取内部连接的目录路径
         * @return 内部目录路径名称
         */
        String getWebappDirs();

        /**
         * 获取assets目录地址
         * @return assets目录地址
         */
        String getAssetsUrlPrefix();

        /**
         * 获取web目录路径
         * @param context 上下文信息
         * @return web目录路径
         */
        String getWebappRootPath(Context context);

        /**
         * 获取空连接
         * @return 空连接
         */
        String getEmptyUrl();

        /**
         * 获取用户代理信息
         * @return 用户代理信息
         */
        String getUa();

        /**
         * 上传文件的Activity请求码
         */
        int getActivityRequestCodeUploadFile();

        /**
         * 获取系统webcore类型
         * @return webcore类型
         */
        int getWebcoreTypeSys();

        /**
         * 获取x5加载尝试时间
         * @return x5加载时间
         */
        int getX5TryInterTime();
    }

    /**
     * 登录信息
     */
    interface ILoginInfo {
        /**
         * 获取cookie信息
         * @return cookie信息
         */
        String getCookie();

        /**
         * 是否已登录信息
         * @return 登陆信息
         */
        boolean isLogined();
    }

    /**
     * 通用接口类
     */
    interface ICommon {
        /**
         * 同步cookies
         * @param context 上下文信息
         * @param loginInfo 登录信息，包括cookie
         */
        void synCookies(Context context, ILoginInfo loginInfo);

        /**
         * 任务初始化
         * @param initTaskCallback
         */
        void initTask(InitTask.Callback initTaskCallback);

        /**
         * 加载javacript
         * @param webView
         * @param jsStr
         */
        void loadJavaScript(Object webView, String jsStr);

        /**
         * 获取crash extra信息
         * @param context 上下文信息
         */
        String getCrashExtraMessage(Context context);
    }

    /**
     * 初始化任务
     */
    interface InitTask {
        /**
         * 初始化任务回调
         */
        interface Callback {
            /**
             * 任务完成回调
             * @param success 是否成功
             * @param error 错误信息
             */
            void complete(boolean success, String error);
        }
    }

    /**
     * 当前页面信息
     */
    class WebPageInfo {

        /**
         * Starts as an empty string rather than null, so reading url before any page has been
         * recorded gives "" instead of throwing. The field is public and mutable, so any holder of
         * this object can change it.
         */
        public String url = "";

        /**
         * Also defaults to "" rather than null, so it can be shown or compared without a null
         * check until a title is assigned.
         */
        public String title = "";

    }

    /**
     * WebView统一管理接口
     */
    interface IWebViewManager {
        /**
         * 释放View
         */
        void destroy();

        /**
         * 获取WebView实例对象
         * @return WebView实例对象
         */
        View getWebView();

        /**
         * 获取HitTestResult 信息
         * @return HitTestResult信息
         */
        IHitTestResult getHitTestResult();

        /**
         * 获取当前页面信息
         */
        WebPageInfo getCurrentPageInfo();

        /**
         * 获取WebView类型
         */
        int getWebViewType();

        /**
         * 判断是否能返回上一页面
         * @return 是否能返回上一页面情况
         */
        boolean canGoBack();

        /**
         * 返回上一页面
         */
        void goBack();

        /**
         * 获取当前页面连接地址
         * @return 当前页面连接地址
         */
        String getUrl();

        /**
         * 获取当前页面标题
         * @return 当前页面标题
         */
        String getTitle();

        /**
         * 获取浏览器滚动位置
         * @return 滚动位置
         */
        int getScrollY();

        /**
         * 页面重加载
         */
        void reload();

        /**
         * 加载指定连接
         * @param url
         */
        void loadUrl(String url);

        /**
         * 提交地址信息
         * @param url
         * @param postData
         */
        void postUrl(String url, String postData);

        /**
         * 发布H5事件
         * @param evtName
         */
        void publishEventToH5(String evtName);

        /**
         * 发布H5事件
         * @param webView
         * @param evtName
         */
        void publishEventToH5(WebView webView, String evtName);

        /**
         * 跳转到顶部页面
         */
        void gotoTopPage();

        /**
         * 释放内存
         */
        void freeMemory();

        /**
         * 清空网页
         */
        void clearView();

        /**
         * 停止加载
         */
        void stopLoading();

        /**
         * 隐藏自定义View
         */
        void hideCustomView();

        /**
         * 设置对webview的滚动事件需要响应回调
         * @param callback 滚压回调接口 {@link IWebViewOverScrollCallback}
         */
        void setWebViewOverScrollCallback(IWebViewOverScrollCallback callback);

        /**
         * 初始化WebView 客户端
         * @param webView
         * @param activity
         * @param jsApiInterface
         * @param handler
         * @param contentContainer
         */
        void initWebClient(View webView, Activity activity, JsApiInterface jsApiInterface, Handler handler, FrameLayout contentContainer);

        /**
         * 设置UA
         * @param ua
         */
        void setUserAgent(String ua);

        /**
         * 设置垂直滚动条
         * @param show 是否展示滚动条
         */
        void setVerticalScrollBarEnabled(boolean show);

        /**
         * 设置水平滚动条
         * @param show 是否展示滚动条
         */
        void setHorizontalScrollBarEnabled(boolean show);

        /**
         * 设置本地文件
         * @param isLocal 是否是本地文件
         */
        void setIsLocalPackage(boolean isLocal);

        /**
         * 设置为外部WebView
         * @param isOutWeb 是否是外部WebView
         */
        void setIsOutWeb(boolean isOutWeb);

        /**
         * 设置WebView背景透明度
         * @param alpha 透明度
         * @param color 背景颜色
         */
        void setBgWithAlpha(int alpha, int color);

        /**
         * 设置WebView是否可获取焦点
         * @param focus 是否能获取焦点
         */
        void setFocusable(boolean focus);

        /**
         * 设置X5视频参数
         * @param bundle 参数Bundle
         * @return 设置结果
         */
        boolean setX5VideoParams(Bundle bundle);

        /**
         * 设置上传WebView内容处理
         * @param uploadHandler
         */
        void setUploadHandler(UploadHandler uploadHandler);

        /**
         * 设置下载监听
         * @param listener
         */
        void setDownloadListener(DownloadListener listener);

        /**
         * 设置页面是否需要OverScroll
         * @param pageNeedOverScroll 是否需要OverScroll
         */
        void setPageNeedOverScroll(boolean pageNeedOverScroll);

        /**
         * 设置WebViewClient回调接口
         * @param webViewClientCallback WebViewClient回调 {@link WebViewClientCallback}
         */
        void setWebViewClientCallback(WebViewClientCallback webViewClientCallback);

        /**
         * 设置WebChromeClient回调接口
         * @param chromeClientCallback WebChromeClient回调 {@link WebChromeClientCallback}
         */
        void setWebChromeClientCallback(WebChromeClientCallback chromeClientCallback);

        /**
         * 设置自动播放
         * @param needAutoPlay 是否自动播放
         */
        void setNeedAutoPlay(boolean needAutoPlay);

        /**
         * 在离开页面时，调用该接口
         */
        void onPause();

        /**
         * 在进入页面时，调用该接口
         */
        void onResume();

        /**
         * 清空cache信息
         * @param removeDiskFile 是否删除磁盘的数据
         */
        void clearCache(boolean removeDiskFile);

        /**
         * 清空历史记录
         */
        void clearHistory();

        /**
         * 移除所有子View
         */
        void removeAllViews();

        /**
         * 解析Host
         * @param baseUrl
         * @return 返回解析后的地址
         */
        String parseHost(String baseUrl);

        /**
         * 重新绑定context
         * @param activity
         */
        void rebindAttachedContext(Activity activity);
    }

    /**
     * JS 接口类
     * 用于WebView和页面接口的交互
     */
    interface JsApiInterface {

        /**
         * 重新和WebView绑定
         * @param context
         */
        void rebindAttachedContext(Context context);

        /**
         * 释放内存
         */
        void onDestroy();

        /**
         * 所绑定的Activity是否存活
         * @return true 存活，false:未存活
         */
        boolean isAttachedActivityAlive();

        /**
         * 通知Activity当前状态
         *
         * @param currentState 当前状态 {@link #ACTIVITY_STATE_FOREGROUND_TO_BACKGROUND} {@link #ACTIVITY_STATE_BACKGROUND_TO_FOREGROUND}
         */
        void notifyActivityState(int currentState);

        /**
         * 通知页面状态
         * @param state 页面状态
         */
        void notifyPageState(int state);

        /**
         * 获取JS接口函数
         * @return JS接口函数
         */
        Class getJsApiMethod();

        /**
         * Activity状态定义：由前台退到后台
         */
        public static final int ACTIVITY_STATE_FOREGROUND_TO_BACKGROUND = 0x01;

        /**
         * Activity状态定义：由后台回到前台
         */
        public static final int ACTIVITY_STATE_BACKGROUND_TO_FOREGROUND = 0x02;

    }

    /**
     * WebViewClient回调接口
     */
    interface WebViewClientCallback {
        /**
         * ssl错误回调
         * @param webView WebView对象
         * @param sslErrorHandler SSL错误处理Handler
         * @param sslError Ssl错误信息类
         */
        boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

        /**
         * 拦截加载的URL
         * @param url 正在加载的URL
         */
        boolean shouldInteruptDefaultOverrideUrlLoading(String url);

        /**
         * This is a no-argument overload next to the three-argument onReceivedSslError above. Both
         * are abstract, so every implementer must supply both. A caller picks one by its argument
         * list, so the two may return different answers for the same error.
         */
        boolean onReceivedSslError();
    }

    /**
     * WebChromeClient回调接口
     */
    interface WebChromeClientCallback {
        /**
         * This alert hook gets only the message text and a default value, with no WebView or
         * JsResult. Any reply must go back through whatever the Mtt path provides. Compare
         * onSysJsAlert below, which carries the result object.
         */
        boolean onMttJsAlert(String msg, String defaultValue);

        /**
         * This is the system WebView alert path. When the implementation takes over the alert, it
         * must call confirm() or cancel() on result. An unanswered JsResult leaves the page's
         * script waiting for the dialog.
         */
        boolean onSysJsAlert(WebView webView, String url, String message, JsResult result);
    }

    /**
     * WebViewOverScroll回调接口
     */
    interface IWebViewOverScrollCallback {
        /**
         * 滚动距离变化
         * @param deltaX 滚动变化X值
         * @param deltaY 滚动变化Y值
         * @param scrollX
         * @param scrollY
         * @param scrollRangeX
         * @param scrollRangeY
         * @param maxOverScrollX X最大OverScroll距离
         * @param maxOverScrollY Y最大OverScroll距离
         * @param isTouchEvent 是否为触摸事件
         */
        void onWebViewOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    }

    /**
     * Uploader Handle用于上传数据的处理
     */
    interface UploadHandler {
        /**
         * This takes a single-Uri callback, while onShowFileChooser below takes a Uri array.
         * Implement both, since which one is used depends on the caller. The callback should get
         * onReceiveValue exactly once, with null when nothing is picked.
         */
        void openPicChooser(ValueCallback<Uri> uri);

        /**
         * filePathCallback must be answered exactly once, with null on cancel. A WebView will not
         * open a new chooser while an earlier callback is still pending.
         */
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);

        /**
         * requestCode is the code the chooser activity was started with. Compare it with
         * IWebViewConstants.getActivityRequestCodeUploadFile() to ignore other results. There is
         * no resultCode parameter, and data is null when the picker was cancelled.
         */
        void onResult(int requestCode, Intent data);
    }

    /**
     * HitTestResult保存连接和本身类型的数据
     */
    interface IHitTestResult {
        /**
         * The meaning of the type codes is not defined in this interface. Interpret them together
         * with the value from getExtra().
         */
        int getType();

        /**
         * This holds the link or other payload tied to getType(). It may be null when the hit has
         * no associated data.
         */
        String getExtra();
    }
}
