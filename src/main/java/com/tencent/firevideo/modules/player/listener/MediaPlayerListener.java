/*
 * Wraps a VideoPlayerHost.Callback in a weak reference so holding this wrapper does not keep the
 * callback alive.
 */
package com.tencent.firevideo.modules.player.listener;

import com.tencent.firevideo.modules.player.VideoPlayerHost;

import java.lang.ref.WeakReference;

/**
 * 防止内存泄漏而用弱引用包裹的实现类
 */

public class MediaPlayerListener implements VideoPlayerHost.Callback {

	private WeakReference<VideoPlayerHost.Callback> callbackRef;

	public MediaPlayerListener(VideoPlayerHost.Callback callback) {
		callbackRef = new WeakReference<>(callback);
	}

	@Override
	public void onCallback() {
		VideoPlayerHost.Callback callback = callbackRef.get();
		// Skips the call once the callback has been collected.
		if (callback != null) {
			callback.onCallback();
		}
	}

}
