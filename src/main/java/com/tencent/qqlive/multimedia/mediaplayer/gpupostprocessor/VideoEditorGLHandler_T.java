/*
 * Runs posted Runnables in order on the thread that calls dealMessage, without a lock, using a
 * concurrent queue. Unlike VideoEditorGLHandler, a task posted twice runs twice. A task posted
 * while draining runs in the same dealMessage call, because the loop continues until the queue is
 * empty.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoEditorGLHandler_T {
	private static final String TAG = "MediaPlayerMgr[VideoEditorGLHandler.java]";

	private Queue<Runnable> mWorkQueue;
	private boolean died;

	public VideoEditorGLHandler_T() {
		mWorkQueue = new ConcurrentLinkedQueue<Runnable>();
	}

	public void post(Runnable runnable) {
		if (died || runnable == null) {
			return;
		}
		mWorkQueue.offer(runnable);
	}

	public void dealMessage() {
		Runnable runnable;
		while (!mWorkQueue.isEmpty()) {
			runnable = mWorkQueue.poll();
			if (runnable != null)
				runnable.run();
		}
	}

	public void destroy() {
		died = true;
	}
}
