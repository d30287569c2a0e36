/*
 * Queues Runnables posted from any thread and runs them in batches whenever dealMessage is called.
 * post ignores null tasks and any task posted after destroy, and it removes a pending task before
 * adding it again, so a task queued twice runs once, at its newest place. dealMessage copies the
 * batch under the lock and runs it outside the lock, so a task posted during a run waits for the
 * next call.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoEditorGLHandler {
	private static final String TAG = "MediaPlayerMgr[VideoEditorGLHandler.java]";
	private Queue<Runnable> mAddQueue;
	private Queue<Runnable> mWorkQueue;
	private final Object addLock = new Object();

	private boolean died;

	public VideoEditorGLHandler() {
		mAddQueue = new LinkedBlockingQueue<Runnable>();
		mWorkQueue = new LinkedBlockingQueue<Runnable>();
	}

	public void post(Runnable runnable) {
		if (died || runnable == null) {
			return;
		}
		synchronized (addLock) {
			mAddQueue.remove(runnable);
			mAddQueue.offer(runnable);
		}
	}

	public void dealMessage() {
		Runnable runnable;
		if (!mAddQueue.isEmpty()) {
			synchronized (addLock) {
				mWorkQueue.addAll(mAddQueue);
				mAddQueue.clear();
			}
			while (!mWorkQueue.isEmpty()) {
				runnable = mWorkQueue.poll();
				if (runnable != null)
					runnable.run();
			}
		}

	}

	public void destroy() {
		died = true;
	}
}
