/*
 * Builds the workflow's parts: contexts, tasks picked by name and type, and transitions bound to a
 * flow id, context and task listener.
 */
package com.tencent.qqlive.vworkflow.interfaces;

public interface ITaskFactory {
	IWorkFlowContext createContext();

	IFlowTask createTask(String taskName, int taskType, int currentTaskType);

	IFlowTransition createTransition(String name, int transitionType, int flowId, IWorkFlowContext workFlowContext, IFlowTaskStateChangeListener listener);
}
