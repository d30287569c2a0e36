/*
 * Forwards player info callbacks to a weakly held listener and returns its result.
 */
package com.tencent.firevideo.modules.player.listener;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;

import java.lang.ref.WeakReference;

public class InfoListener implements ITVKMediaPlayer.OnInfoListener {

	private WeakReference<ITVKMediaPlayer.OnInfoListener> listenerRef;

	public InfoListener(ITVKMediaPlayer.OnInfoListener listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public boolean onInfo(ITVKMediaPlayer iPlayer, int infoType, Object infoBody) {
		ITVKMediaPlayer.OnInfoListener listener = listenerRef.get();
		if (listener != null) {
			return listener.onInfo(iPlayer, infoType, infoBody);
		}
		// After the target is collected, the call yields false instead of the listener's result.
		return false;
	}

}
