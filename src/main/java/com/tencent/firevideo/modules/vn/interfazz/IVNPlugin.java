/*
 * Contract between the host app and the video native plugin. The plugin implements the outer
 * interface: the host hands it an IAppInfo through setAppInfo, calls loadVideoNative, and then
 * asks it for IVideoNative objects and JS plugin listeners. IAppInfo and the nested service
 * interfaces are what the host gives the plugin: logging, context, fonts, image views, web app
 * paths and upgrades, image cache and barcode support. The remaining nested interfaces are
 * callbacks passed between pages, JS engines and custom widgets.
 */
package com.tencent.firevideo.modules.vn.interfazz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.firevideo.modules.plugin.interfazz.IPluginFont;
import com.tencent.firevideo.modules.plugin.interfazz.IPluginImageCacheManager;
import com.tencent.firevideo.modules.plugin.interfazz.IPluginZxing;
import com.tencent.qqlive.webapp.IWebAppStateListener;

public interface IVNPlugin {

    interface IVideoNative {
        /**
         * 加载vn 的页面
         * @param pageGUID 页面url
         * @param userData 自定义数据
         * @param listener 监听
         */
        void loadAppPage(final String pageGUID, final String userData, final IVNLoadPageCallbackListener listener);
        
        /**
         * 注册组件名称
         * @param widgetName 组件名称
         */
        void registerWidget(String widgetName);
    }

    interface IVNPage {
        /**
         * 加上 js 对象
         * @param object jsObject
         * @param name jsObject 的名词
         */
        boolean addJavascriptInterface(Object object, String name);
        // 页面显示
        void onPageShow();
        // 页面销毁
        void destroy();
        // 页面隐藏
        void onPageHide();
        /**
         * 获取页面
         * @param context 上下文
         */
        View getView(Context context);
        // 设置页面的边界大小
        boolean setSafeAreaBounds(int top, int left, int right, int bottom);
        // 获取js引擎
        IJsEngineProxyListener getJsEngineProxy();
        // 页面的 js 调用
        Object callJsFunction(String methodName, Object... params);
    }

    /**
     * Marker type with no methods; it is passed around only as an opaque handle to a page's JS
     * engine.
     */
    interface IJsEngineProxyListener {
           
    }

    interface IVNLoadPageCallbackListener {
        /**
         * Reports intermediate loading states; what each state code means is defined by the
         * plugin.
         */
        void onLoadPageStateChange(final String projectId, final String url, final String pageData, final int state);

        /**
         * Final result of loadAppPage, carrying the return code and the loaded page.
         */
        void onLoadPageFinish(final int retCode, final String appId, final String userData, final String pageData, final IVNPage page);
    }

    /**
     * Lifecycle notifications from a V8 JS plugin: init with the engine handle, then page ready,
     * drawn or draw error.
     */
    interface IV8JsPluginListener {
        void init(final IJsEngineProxyListener listener);
        void onPageReady();
        void onPageDrawn();
        void onPageDrawnError();
    }

    interface IPLV8JsPluginListener {
        void onBackClick();
    }


    /**
     * A custom widget created by the plugin; onPropertyUpdate passes new page data and an optional
     * page state object.
     */
    interface IVNCustomeWidget {
        // 创建view
        View onCreateView(final Context context);
        void onPropertyUpdate(final @NonNull String pageData, final @Nullable Object pageState);
        void onDestroy();
    }

    /**
     * Gives the plugin the local folder for one web app and the shared folder of web app packages.
     */
    interface IWebAppUtils {
        String getWebAppLocalRoot(final String appId);
        String getZipDir();
    }

    interface ILog {
         void v(final String tag, final String msg);
         void i(final String tag, final String msg);
         void d(final String tag, final String msg);
         void e(final String tag, final String msg);
         void e(final String tag, final Exception exception);
         void w(final String tag, final String msg);
    }

    /**
     * onSetImage passes the drawable's intrinsic size; isPreview is true when a thumbnail
     * placeholder is shown rather than the final image.
     */
    interface IPluginVNImageViewCallback {
        void onSetImage(int width, int height, boolean isPreview);
        void onError();
    }

    /**
     * Scale and shape codes are plain ints; VNImageView reads the scale type, shape type and
     * corner radius, and does not read the focus values.
     */
    interface IPluginImageConfig {
        int getScaleType();
        int getShapeType();
        float getCornerRadius();
        float getFocusX();
        float getFocusY();
        String toString();
    }

    /**
     * Host-side image view; updateImageView takes a full url plus an optional thumbnail that is
     * shown first.
     */
    interface IPluginVNImageView {
        void updateImageView(String url, String thumbnailUri, IPluginImageConfig config);
        void setImageViewCallback(IPluginVNImageViewCallback callback);
        View getView();
    }

    interface IPluginWebAppManager {
        /**
         * The host maps this upgrade check onto opening the web app with the given listener.
         */
        void startUserWebAppUpgradCheck(String appId, IWebAppStateListener listener);
    }

    /**
     * Everything the host lends the plugin; in the host's implementation, some getters build a new
     * object on each call and others return shared instances.
     */
    interface IAppInfo {
        ILog getLogConfig();
        Context getAppContext();
        IPluginFont getFontInfo();
        IPluginVNImageView getVNImageView();
        IWebAppUtils getWebAppUtils();
        IPluginWebAppManager getWebAppManager();
        IPluginImageCacheManager getImageCacheManager();
        IPluginZxing getZxing();
    }

    /**
     * 设置应用信息
     */
    void setAppInfo(IAppInfo appInfo);

    /**
     * 加载 vn
     */
    void loadVideoNative();

    /**
     * 创建 videonative
     */
    IVideoNative createVideoNative();

    /**
     * Both factories return Object, so the host never needs the plugin's concrete listener types
     * at compile time.
     */
    Object createV8JsPluginListener(IJsEngineProxyListener proxyListener, IV8JsPluginListener listener);
    Object createPLV8JsPluginListener(IJsEngineProxyListener proxyListener, IPLV8JsPluginListener listener);
}
