/*
 * Reduces the task queue listener to one callback. Start and progress events are ignored and
 * final. A queue change with code 10001 is forwarded to onTaskSuccess, and onTaskFinish is left to
 * subclasses.
 */
package com.tencent.firevideo.modules.comment.publish.cache;

import android.support.annotation.NonNull;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

public abstract class TaskResultListener<T extends JceStruct> implements TaskQueueManager.TaskListener {

	@Override
	final public boolean onTaskStart(String tag, JceStruct request, TaskQueueManager.TaskResult extMap) {
		return false;
	}

	@Override
	final public void onTaskProgress(int taskType, String tag, String source, JceStruct rsp) {
	}

	@Override
	final public void onTaskQueueChanged(int taskType, int errCode, TaskQueueManager.TaskInfo taskQueueItem) {
		if (errCode == 10001) {
			onTaskSuccess(taskQueueItem);
		}
	}

	protected abstract void onTaskSuccess(@NonNull TaskQueueManager.TaskInfo item);
}
