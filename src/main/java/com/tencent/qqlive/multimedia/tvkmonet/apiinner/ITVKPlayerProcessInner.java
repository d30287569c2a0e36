/*
 * Adds internal hooks to the public player-process contract: attaching a render surface, reporting
 * frame size and crop, exposing a render object and handle, and stopping or releasing.
 */
package com.tencent.qqlive.multimedia.tvkmonet.apiinner;

import com.tencent.qqlive.multimedia.tvkmonet.api.ITVKPlayerProcess;
import com.tencent.qqlive.multimedia.tvkplayer.player.ITVKRenderSurface;

public interface ITVKPlayerProcessInner extends ITVKPlayerProcess {
    interface ITVKMonetPreparedListener {
        void onSurfaceReady();
    }

    void setRenderSurface(ITVKRenderSurface surfaceHolder);

    boolean isInit();

    Object getRenderObject();

    void updateDataSize(int width, int height);

    /**
     * The crop arguments come in left, right, top, bottom order, which matches the field order of
     * RenderExtraParam.
     */
    void updateRenderExtraParam(int videoWidth, int videoHeight, int cropLeft, int cropRight, int cropTop, int cropBottom);

    void setListener(ITVKMonetPreparedListener listener);

    long getHandler();

    int getEffectsSize();

    void release();

    void stop();
}
