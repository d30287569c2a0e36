/*
 * Forwards seek-complete callbacks to a listener held only weakly, so this wrapper does not keep
 * it reachable.
 */
package com.tencent.firevideo.modules.player.listener;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;

import java.lang.ref.WeakReference;

/**
 * 防止内存泄漏而用弱引用包裹的实现类
 */

public class SeekCompleteListener implements ITVKMediaPlayer.OnSeekCompleteListener {

	private WeakReference<ITVKMediaPlayer.OnSeekCompleteListener> listenerRef;

	public SeekCompleteListener(ITVKMediaPlayer.OnSeekCompleteListener listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void onSeekComplete(ITVKMediaPlayer iPlayer) {
		// A null here means the target was collected, and the callback is ignored.
		ITVKMediaPlayer.OnSeekCompleteListener listener = listenerRef.get();
		if (listener != null) {
			listener.onSeekComplete(iPlayer);
		}
	}

}
