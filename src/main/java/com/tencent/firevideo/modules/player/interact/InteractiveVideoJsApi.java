package com.tencent.firevideo.modules.player.interact;

import android.graphics.Rect;

import com.tencent.firevideo.plugin.IH5Plugin;

/**
 * 对互动视频提供的JS API
 */
public interface InteractiveVideoJsApi extends IH5Plugin.JsApiInterface {

    /**
     * 由caller实现，用于提供信息
     */
    interface InteractiveVideoJsApiCallback {
        /**
         * 获取互动视频信息json串
         * @return 互动信息json串
         */
        String getInteractiveInfo();

        /**
         * 获取播放器安全区域
         * @return 播放器安全区域
         */
        Rect getSafeArea();

        /**
         * 用于查询H5互动页面的显示状态
         * @return 返回true表示H5正在显示，否则，返回false
         */
        boolean getWebViewVisibilityState();
    }

    /**
     * These values are sent unchanged as the "reason" field of the webviewVisibilityChange
     * message. The annotation only marks the intended ints and does not check them at runtime.
     */
    @interface Reason {
        int NORMAL = 0;
        int FOCUS_CHANGE = 1;
    }

    /**
     * 设置当前实现的回调，由caller实现，用于提供信息
     * @param callback 回调的服务接口实现
     */
    void setCallback(InteractiveVideoJsApiCallback callback);

    /**
     * 注册相关listener，H5传来消息后会回调相关listener
     * @param listener 要注册状态监听器
     */
    void registerListeners(OnInteractiveVideoJsApiListener listener);

    /**
     * 去注册相关listener，H5传来消息后会回调相关listener
     * @param listener 要去注册的listener
     */
    void unregisterListeners(OnInteractiveVideoJsApiListener listener);

    /**
     * caller有安全区域变化时，可以调用这个方法将变化通知给H5
     * @param safeArea 新的安全区域
     */
    void notifySafeAreaChange(Rect safeArea);

    /**
     * 当H5 WebView的可见性变化时，通知H5
     * @param visible 可见性
     * @param reason 可见性变化的原因
     */
    void notifyWebViewVisibilityChange(boolean visible, @Reason int reason);
}
