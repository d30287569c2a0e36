/*
 * Lifecycle, state and progress contract for a download task, with tags stored per match type.
 */
package com.tencent.qqlive.download.core;

public interface Task {
	void execute();
	void pause();
	void resume();
	void cancel();
	void start();
	boolean isStarted();
	boolean isFinished();
	boolean isPaused();
	boolean isCancelled();
	boolean isSuccessful();
	float computePercent();
	void setTag(int matchType, Object tag);
	Object getTag(int matchType);
}
