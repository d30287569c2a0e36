/*
 * Forwards completion callbacks to a listener held only through a weak reference, so this wrapper
 * does not keep that listener reachable.
 */
package com.tencent.firevideo.modules.player.listener;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;

import java.lang.ref.WeakReference;

/**
 * 防止内存泄漏而用弱引用包裹的实现类
 */

public class CompletionListener implements ITVKMediaPlayer.OnCompletionListener {

	private WeakReference<ITVKMediaPlayer.OnCompletionListener> listenerRef;

	public CompletionListener(ITVKMediaPlayer.OnCompletionListener listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public void onCompletion(ITVKMediaPlayer iPlayer) {
		// Once the target is collected, get returns null and the completion is silently dropped.
		ITVKMediaPlayer.OnCompletionListener listener = listenerRef.get();
		if (listener != null) {
			listener.onCompletion(iPlayer);
		}
	}

}
