/*
 * Forwards video-prepared callbacks to a listener held only through a weak reference.
 */
package com.tencent.firevideo.modules.player.listener;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;

import java.lang.ref.WeakReference;

public class VideoPreparedListener implements ITVKMediaPlayer.OnVideoPreparedListener {

	private WeakReference<ITVKMediaPlayer.OnVideoPreparedListener> listenerRef;

	public VideoPreparedListener(ITVKMediaPlayer.OnVideoPreparedListener listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void onVideoPrepared(ITVKMediaPlayer iPlayer) {
		// Read once into a local so the target cannot be collected between the null check and the
		// call.
		ITVKMediaPlayer.OnVideoPreparedListener listener = listenerRef.get();
		if (listener != null) {
			listener.onVideoPrepared(iPlayer);
		}
	}

}
