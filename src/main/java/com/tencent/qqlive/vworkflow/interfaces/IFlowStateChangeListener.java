/*
 * Callbacks a WorkFlowEngine listener gets when a flow starts, finishes, stops or fails with an
 * error code.
 */
package com.tencent.qqlive.vworkflow.interfaces;

import com.tencent.qqlive.vworkflow.WorkFlowEngine;

public interface IFlowStateChangeListener {
	void onFlowStart(WorkFlowEngine engine);

	void onFlowFinish(WorkFlowEngine engine);

	void onFlowStop(WorkFlowEngine engine);

	void onFlowError(WorkFlowEngine engine, int errorCode);
}
