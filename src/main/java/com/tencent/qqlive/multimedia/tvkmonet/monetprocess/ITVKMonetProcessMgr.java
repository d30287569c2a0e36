/*
 * Internal contract for the processing manager. initProcess takes one of the PROCESS_TYPE codes
 * and returns a long. The manager is then fed the data size, crop parameters, rotation degree,
 * surface and composition. Player actions reach it through doAction, and stopProcess ends
 * processing. The listeners and callbacks registered here report surface readiness, processed
 * output and widget events back to the caller.
 */
package com.tencent.qqlive.multimedia.tvkmonet.monetprocess;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKVisionWidget;
import com.tencent.qqlive.multimedia.tvkmonet.apiinner.ITVKPlayerProcessInner;
import com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative.TVKMonetComposition;

import java.util.Map;

public interface ITVKMonetProcessMgr {

    /**
     * Plain holder for the video size and the crop on each edge. Every field starts at 0, so any
     * field the caller leaves unset is passed on as 0.
     */
    class RenderExtraParam {
        public int mVideoWidth = 0;
        public int mVideoHeight = 0;
        public int mCropLeft = 0;
        public int mCropRight = 0;
        public int mCropTop = 0;
        public int mCropBottom = 0;

    }

    long initProcess(int processType);

    void updateDataSize(int width, int height);

    void updateRenderExtraParam(RenderExtraParam param);

    void setPreparedListener(ITVKPlayerProcessInner.ITVKMonetPreparedListener listener);

    void setProcessCallback(ITVKMonetProcessCallback callback);

    void stopProcess();

    void setSurface(Object object);

    void updateDegree(int degree);

    int prepareVision(Map<String, String> params);

    TVKMonetComposition getComposition();

    void updateComposition(long handle, TVKMonetComposition composition);

    void prepareProcess();

    void switchDataOutMode(int format, int width, int height);

    int doAction(int action, long value);

    Object getRenderObject();

    Object getEglContext();

    void setExtraParams(int msgWhat, int arg1, String arg2);

    void setOnEventCallBack(ITVKVisionWidget.IEventCallback callBack);

    long getWidgetCurPosition();


    /**
     * NONE is -1, which keeps it apart from the real process types 0, 1 and 2.
     */
    int PROCESS_TYPE_NONE = -1;
    int PROCESS_TYPE_RECORD = 0;
    int PROCESS_TYPE_RENDER_SURFACE = 1;
    int PROCESS_TYPE_RENDER_YUV = 2;

    int PLAYER_ACTION_PAUSE = 1;
    int PLAYER_ACTION_RESUME = 2;
    int PLAYER_ACTION_SEEK = 3;
    int PLAYER_ACTION_STOP = 4;

    /**
     * The parameter IDs, like the player action codes, are numbered from 1, not from 0.
     */
    int PARAM_ID_FACE_ROTATION = 1;
    int PARAM_ID_NOTIFY_STICKER_STOP_PLAY = 2;
    int PARAM_ID_DEVICE_LEVEL = 3;

    int DATA_OUTPUT_MODE_NONE = 0;
    int DATA_OUTPUT_MODE_TEXTURE = 1;
    int DATA_OUTPUT_MODE_SOFTWARE = 2;
}
