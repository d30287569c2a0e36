/*
 * Contract for one flow task: it is tagged with a flow name, id and type, driven by start, stop
 * and reset, and reports through a listener and an error code.
 */
package com.tencent.qqlive.vworkflow.interfaces;

public interface IFlowTask {
	void setFlowName(String flowName);

	int getFlowId();

	void setFlowId(int flowId);

	int getTaskType();

	void start();

	void stop();

	void reset();

	void setWorkFlowContext(IWorkFlowContext context);

	void setExtraContext(IWorkFlowContext extraContext);

	void setStateChangeListener(IFlowTaskStateChangeListener listener);

	int getErrorCode();

	void setErrorCode(int errorCode);
}
