package com.tencent.qqlive.multimedia.tvkplayer.renderview;

/**
 * 渲染视图类的操作类，用于通知surface变化、横纵轴的转动等功能
 */
public interface ITVKViewBase {
    /**
     * 视频渲染的回调，通知surface变化
     */
    interface viewCreateCallBack {
        /**
         * 当surface创建时，通知业务层可以做对应的操作
         * @param view 渲染对象
         * @param videoWidth 视频的宽度
         * @param videoHeight 视频的高度
         */
        void onViewCreated(Object view, int videoWidth, int videoHeight);

        /**
         * 当surface大小变化时，通知业务层可以做对应的操作
         * @param view 渲染对象
         * @param videoWidth 视频的宽度
         * @param videoHeight 视频的高度
         */
        void onViewChanged(Object view, int videoWidth, int videoHeight);

        /**
         * 当surface销毁时，通知业务层可以做对应的操作
         * @param view 渲染对象
         */
        void onViewDestroyed(Object view);
    }

    /**
     * 设置surface创建的回调类，用于surface状态变化的回调
     * @param callBack 回调类
     */
    void setViewCallBack(viewCreateCallBack callBack);

    /**
     * 视图横轴转动，沉浸式
     * @param degree 转动角度
     * @return 是否支持横轴角度转动
     */
    boolean setDegree(int degree);

    /**
     * 视图纵轴转动，沉浸式
     * @param degree 转动角度
     */
    void setXYaxis(int degree);

    /**
     * 设置画面宽高，沉浸式
     * @param videoWidth 视频的宽度
     * @param videoHeight 视频的高度
     */
    void setVideoWidthAndHeight(int videoWidth, int videoHeight);

    /**
     * 设置缩放参数，沉浸式
     * @param scaleMode 缩放模式
     */
    void setScaleParam(float scaleMode);

    /**
     * 设置渲染是否半透明，true的时候背景是透明的
     * @param flag 半透明
     */
    void setOpaqueInfo(boolean flag);

    /**
     * 中间层通知view这个视频的宽高比
     * @param videoWidth    视频宽
     * @param videoHeight   视频高
     */
    void setRadio(int videoWidth, int videoHeight);

}
