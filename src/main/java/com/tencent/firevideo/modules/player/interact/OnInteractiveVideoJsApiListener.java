package com.tencent.firevideo.modules.player.interact;

import com.tencent.firevideo.modules.jsapi.titlebar.TitleBarControl;

/**
 * 关心互动视频JS API改变调用的listener
 */
public interface OnInteractiveVideoJsApiListener extends TitleBarControl {
    /**
     * 控制控件显示
     * @param widgetType 控件类型
     * @param visible 显示状态
     */
    void onSwitchNativeWidgetVisibility(int widgetType, boolean visible);

    /**
     * 控制弹出popup是否可见
     * @param visible 是否可见
     */
    void onSwitchPopupVisibility(boolean visible);

    /**
     * 告知是否要打开屏幕旋转功能
     * @param enabled true表示要打开屏幕旋转功能，否则，false
     */
    void onSwitchScreenRotationEnabled(boolean enabled);

    /**
     * 当H5告知互动选项出现时，通过这个方法通知caller
     */
    void onInteractOptionsAppear();

    /**
     * 当H5加载完成后，通过这个方法，通知caller当前视频属性
     * @param videoData H5加载完成后，当前视频属性
     */
    void onInteractInfoLoaded(InteractVideoData videoData);

    /**
     * 当H5告知显示一个新的WebView时，调用此方法
     */
    void onShowWebViewDialog();

    /**
     * 当互动视频所处结点改变时，通过这个方法通知caller当前视频所处结点信息
     * @param nodeInfo 当前视频所处结点信息
     */
    void onCurrentNodeChange(String nodeInfo);

    /**
     * These values arrive as the "type" field of show/hideNativeWidget messages. When the type is
     * missing, listeners receive 0, which matches neither constant.
     */
    @interface WIDGET_TYPE {
        int TOP = 1;
        int BOTTOM = 2;
    }
}
