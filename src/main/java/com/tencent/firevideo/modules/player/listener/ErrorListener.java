/*
 * Forwards player error callbacks, with all six arguments unchanged, to a weakly held listener and
 * passes back its return value.
 */
package com.tencent.firevideo.modules.player.listener;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;

import java.lang.ref.WeakReference;

public class ErrorListener implements ITVKMediaPlayer.OnErrorListener {

	private WeakReference<ITVKMediaPlayer.OnErrorListener> listenerRef;

	public ErrorListener(ITVKMediaPlayer.OnErrorListener listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public boolean onError(ITVKMediaPlayer iPlayer, int category, int errorType,
						int errorCode, String errorMsg, Object extraInfo) {
		ITVKMediaPlayer.OnErrorListener listener = listenerRef.get();
		if (listener != null) {
			return listener.onError(iPlayer, category, errorType, errorCode, errorMsg, extraInfo);
		}
		// Reached only when the target has been collected; false is then returned in place of the
		// listener's answer.
		return false;
	}

}
