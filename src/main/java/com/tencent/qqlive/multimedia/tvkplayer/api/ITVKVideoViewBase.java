package com.tencent.qqlive.multimedia.tvkplayer.api;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.TVKPostProcessorParameters;

import java.util.Map;

/**
 * The view a player draws into: it reports its surface's life to the player and takes the
 * display settings (scale, rotation, VR and post-processing) the player hands on.
 */
public interface ITVKVideoViewBase {

    interface IVideoViewCallBack {
        void onSurfaceCreated(Object renderObj);

        void onSurfaceChanged(Object renderObj);

        void onSurfaceDestroy(Object renderObj);
    }

    interface IFilterRenderProperties {
        void setColorBlindnessType(String type);

        void setFilterParams(float param, int index);

        void changeFilter(TVKPostProcessorParameters.FilterType type);
    }

    void setPostProcessingModel(int model);

    int getCurrentRenderType();

    void addViewCallBack(IVideoViewCallBack callBack);

    void removeViewCallBack(IVideoViewCallBack callBack);

    void setXYaxis(int type);

    void setVrViewPattern(int pattern);

    void setVRConfig(Map<String, String> config);

    void setScaleParam(float scale);

    void resetView(boolean viewIsNull);

    void setMidLayout(View view);

    ViewGroup getMidLayout();

    View getCurrentDisplayView();

    void doRotate(float rx, float ry, float rz);

    String getSerialNO();

    IFilterRenderProperties getFilterRenderProperties();
}
