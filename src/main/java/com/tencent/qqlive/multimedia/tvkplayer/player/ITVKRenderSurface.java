/*
 * Render target for a player: it gives out the current View and render object, reports readiness,
 * takes rotation and size, and tells added IVideoSurfaceCallBack listeners when the surface is
 * created, changed or destroyed.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player;

import android.view.View;

public interface ITVKRenderSurface {

	public interface IVideoSurfaceCallBack {
		public void onSurfaceCreated(Object renderObj);
		public void onSurfaceChanged(Object renderObj);
		public void onSurfaceDestroy(Object renderObj);
	}
	
	public int getViewRenderMode();
	
	public View getCurrentDisplayView();
	
	public boolean isSurfaceReady();
	
	public void readyRender();
	
	public Object getRenderObject();
	
	public boolean setDegree(int degree);
	
	public void setFixedSize(int width, int height);
	
	public void setRadio(int width, int height);
	
	public void addSurfaceCallBack(IVideoSurfaceCallBack callback);
	
	public void removeSurfaceCallBack(IVideoSurfaceCallBack callback);
	
}
