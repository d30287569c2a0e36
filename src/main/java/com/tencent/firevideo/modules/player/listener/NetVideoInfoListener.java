/*
 * Forwards net video info callbacks, with the info body unchanged, to a listener held through a
 * weak reference.
 */
package com.tencent.firevideo.modules.player.listener;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;

import java.lang.ref.WeakReference;

/**
 * 防止内存泄漏而用弱引用包裹的实现类
 */

public class NetVideoInfoListener implements ITVKMediaPlayer.OnNetVideoInfoListener {

	private WeakReference<ITVKMediaPlayer.OnNetVideoInfoListener> listenerRef;

	public NetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void onNetVideoInfo(ITVKMediaPlayer iPlayer, TVKNetVideoInfo infoBody) {
		// The strong local keeps the target alive for the rest of this call; a null result means
		// it was collected and the info is dropped.
		ITVKMediaPlayer.OnNetVideoInfoListener listener = listenerRef.get();
		if (listener != null) {
			listener.onNetVideoInfo(iPlayer, infoBody);
		}
	}

}
