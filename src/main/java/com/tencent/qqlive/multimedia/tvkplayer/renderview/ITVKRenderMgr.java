package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import java.util.Map;

/**
 * <p>
 * 渲染接口类
 * </p>
 */
public interface ITVKRenderMgr {
    /**
     * 视频渲染的配置
     */
    enum VIDEO_RENDER_CONFIG {
        /**
         * VR模式
         */
        VRPATTERN,
        /**
         * 色盲模式
         */
        COLORBLINDNESS
    }

    /**
     * 异步停止，非阻塞
     */
    @Deprecated
    void asynStopRender();

    /**
     * 准备渲染工作，阻塞
     */
    void prepareRender();

    /**
     * 停止，阻塞
     */
    void stopRender();

    /**
     * 是否准备好，沉浸式需要的surface创建是否好
     * @return 返回surface是否创建好状况，true：创建好，false：没创建
     */
    boolean isSurfaceReady();

    /**
     * 获取沉浸式的EGL上下文
     * @return 返回EGL上下文
     */
    @Deprecated
    Object getEglContext();

    /**
     * 获取渲染对象，可以是是EGL上下文，可以是surface
     * @return 渲染对象，可以是是EGL上下文，可以是surface
     */
    Object getRenderObject();

    /**
     * 改变深度图显示的pattern
     * @param pattern 渲染模式值
     */
    @Deprecated
    void changeFilter(int pattern);

    /**
     * 设置深度图显示模式，沉浸式用
     * @param mod 渲染模式值
     */
    void changeVrViewType(int mod);

    /**
     * 转动沉浸式画面,沉浸式用
     * @param fx 左右方向转动的角度
     * @param fy 上下方向转动的角度
     * @param fz 深度方向
     */
    void doRotate(float fx, float fy, float fz);

    /**
     * 是否启用防眩晕功能，沉浸式
     * @param flag 防眩晕值
     */
    @Deprecated
    void enableAntiDis(boolean flag);

    /**
     * 是否启用眼控,沉浸式
     * @param flag 眼控值
     */
    @Deprecated
    void enableEyeControl(boolean flag);

    /**
     * 启用重力感应,沉浸式
     * @param enable 重力感应开关
     */
    @Deprecated
    void enableGypsensor(boolean enable);

    /**
     * 设置滤镜参数，沉浸式
     * @param nArgb 色彩值
     * @param iBlend 透明值
     */
    void setFilterParam(float nArgb, int iBlend);

    /**
     * 改变surface的尺寸
     * @param width 改变之后的宽度
     * @param height 改变之后的高
     */
    void onSurfaceSizeChanged(int width, int height);

    /**
     * 设置VR配置
     * @param infoMap VR配置
     */
    @Deprecated
    void setVRConfig(Map<String, String> infoMap);

    /**
     * 设置色盲模式
     * @param mode 色盲类型
     */
    void setColorBlindnessType(String mode);

}
