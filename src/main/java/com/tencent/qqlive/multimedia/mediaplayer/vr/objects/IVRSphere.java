/*
 * Contract for a VR sphere that renders through MD360Director, can be reset, and takes the video's
 * width and height.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr.objects;

import com.tencent.qqlive.multimedia.mediaplayer.vr.vrlib.MD360Director;

public interface IVRSphere {

   void render(MD360Director director, int directorCount, int w, int h);

   void reset();

   void setWidthAndHeight(int videoWidth, int videoHeight);
}
