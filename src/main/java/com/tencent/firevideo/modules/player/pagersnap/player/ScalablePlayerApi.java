/*
 * Page player that switches between large and normal scale, with or without animation.
 */
package com.tencent.firevideo.modules.player.pagersnap.player;

public interface ScalablePlayerApi extends PagePlayerApi {
    void setScaled(boolean isScaleLarge, boolean isNeedAnimation);
}
