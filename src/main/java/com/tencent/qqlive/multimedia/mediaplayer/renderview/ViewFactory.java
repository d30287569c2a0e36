/*
 * Picks the render view for playback: a QQLiveTextureView when the device runs API 14 or later and
 * renderOrCompose is true, otherwise a QQLiveSurfaceView.
 */
package com.tencent.qqlive.multimedia.mediaplayer.renderview;

import android.content.Context;
import android.os.Build;

 public class ViewFactory {
 	public static IViewBase createPlayView( Context context, boolean renderOrCompose, boolean onTop, boolean zOrderOnTop, boolean isVRView ) {
 
 		IViewBase ret = null;
 
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && renderOrCompose) {
 			// Build.VERSION_CODES.ICE_CREAM_SANDWICH == 14
 			ret = new QQLiveTextureView(context, isVRView);
 		} else {
 			// onTop and zOrderOnTop are used only on this surface-view path.
 			ret = new QQLiveSurfaceView(context, onTop, zOrderOnTop, isVRView);
 		}
 
 		return ret;
 	}
 }
