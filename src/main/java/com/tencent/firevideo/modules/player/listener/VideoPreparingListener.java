/*
 * Forwards video-preparing callbacks to a listener held only through a weak reference.
 */
package com.tencent.firevideo.modules.player.listener;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;

import java.lang.ref.WeakReference;

public class VideoPreparingListener implements ITVKMediaPlayer.OnVideoPreparingListener {

	private WeakReference<ITVKMediaPlayer.OnVideoPreparingListener> listenerRef;

	public VideoPreparingListener(ITVKMediaPlayer.OnVideoPreparingListener listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void onVideoPreparing(ITVKMediaPlayer iPlayer) {
		// When the target has been collected, get returns null and the callback does nothing.
		ITVKMediaPlayer.OnVideoPreparingListener listener = listenerRef.get();
		if (listener != null) {
			listener.onVideoPreparing(iPlayer);
		}
	}

}
