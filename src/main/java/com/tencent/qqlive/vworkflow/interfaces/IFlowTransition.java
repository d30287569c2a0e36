/*
 * Declares a typed transition, tagged with a flow id and name, that checks and transfers a
 * workflow context.
 */
package com.tencent.qqlive.vworkflow.interfaces;

public interface IFlowTransition {
	void setFlowId(int flowId);

	void setFlowName(String flowName);

	boolean canTransfer(IWorkFlowContext context);

	void transfer(IWorkFlowContext context);

	int getType();
}
