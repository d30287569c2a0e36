/*
 * Callbacks for a task's start, stop, error code, and finish together with its context.
 */
package com.tencent.qqlive.vworkflow.interfaces;

public interface IFlowTaskStateChangeListener {
	void onTaskStart(IFlowTask task);

	void onTaskFinish(IFlowTask task, IWorkFlowContext context);

	void onTaskStop(IFlowTask task);

	void onTaskError(IFlowTask task, int errorCode);
}
