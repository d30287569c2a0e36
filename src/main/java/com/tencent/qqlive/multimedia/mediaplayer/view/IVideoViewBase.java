/*
 * Declares what a video view offers the player: its render type, a middle layout it gets and sets,
 * a reset, surface lifecycle callbacks added and removed through IVideoViewCallBack, VR settings
 * and rotation, and filter post-processing reached through getFilterRenderProperties. No
 * implementation is given here, so any call order is left to implementers.
 */
package com.tencent.qqlive.multimedia.mediaplayer.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public interface IVideoViewBase {
  int EXT_RENDER_TYPE_NORMAL = 0;
  int EXT_RENDER_TYPE_VR = 1;
  int EXT_RENDER_TYPE_VIDEO_FILTER = 2;

  interface IVideoViewCallBack { // SurfaceView、GLView All This Interface CallBack
    void onSurfaceCreated(Object surface);

    void onSurfaceChanged(Object surface);

    void onSurfaceDestory(Object surface);
  }

  int getCurrentRenderType();

  ViewGroup getMidLayout();

  void setMidLayout(View midLayout);

  void resetView(boolean isSwitchScreen);

  void addViewCallBack(IVideoViewCallBack callback);

  void removeViewCallBack(IVideoViewCallBack callback);

  // 设置VR相关参数
  void setVRConfig(Map<String, String> configMap);

  // 获取当前渲染画面相关参数
  String getSeriableNO();
  // 设置VR画面模式
  void setVrViewPattern(int pattern);

  // 滤镜渲染相关
  void setPostProcessingModel(int model);
  IFilterRenderProperties getFilterRenderProperties();
  /**
   * Filter changes take PostProcessorParameters.FilterType values, so an int code has to be mapped
   * first, for example with transforInt2FilterType.
   */
  interface IFilterRenderProperties {
    void changeFilter(PostProcessorParameters.FilterType filterType);
    void setFilterParams(float floatParam, int type);
    void setColorBlindnessType(String blindnessType);
  }

  // VR渲染相关
  void setScaleParam(float param);
  void setXYaxis(int xYaxis);
  void doRotate(float deltalx, float deltaly, float anle);
}
