/*
 * Builds the render view: a TextureView when one is requested and the platform is API 14 or later,
 * otherwise a SurfaceView. The on-top and media-overlay flags reach only the SurfaceView, while
 * the VR flag reaches both.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import android.content.Context;
import android.os.Build;

public class TVKViewFactory {
    public static ITVKViewBase createPlayView(Context context, boolean isTextureView, boolean isOnTop,
                                              boolean isMediaOverlay, boolean isVR) {
        ITVKViewBase inner_view;

        // TextureView 需要 API 14 及以上
        if ((isTextureView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            inner_view = new TVKTextureView(context, isVR);
        } else {
            inner_view = new TVKSurfaceView(context, isOnTop, isMediaOverlay, isVR);
        }

        return inner_view;
    }
}
