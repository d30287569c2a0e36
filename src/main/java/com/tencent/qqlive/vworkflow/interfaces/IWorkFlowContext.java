/*
 * Shared workflow state: the current task and state, plus typed values stored and read by DataKey,
 * with a default-value read, reset and clone.
 */
package com.tencent.qqlive.vworkflow.interfaces;

import com.tencent.qqlive.vworkflow.helper.DataKey;

public interface IWorkFlowContext {
	void reset();

	IWorkFlowContext clone() throws CloneNotSupportedException;

	IFlowTask getCurrentTask();

	void setCurrentTask(IFlowTask task);

	int getCurrentState();

	void setCurrentState(int state);

	<T> T getData(DataKey<T> key);

	<T> T getData(DataKey<T> key, T defaultValue);

	<T> void setData(DataKey<T> key, T value);
}
