/*
 * Collects target task types into a TransitionGroup, which TaskNodeBuilder.addTransitions can
 * attach to the current task.
 */
package com.tencent.qqlive.vworkflow;

import com.tencent.qqlive.vworkflow.helper.TransitionGroup;

public class TransitionBuilder {

	private TransitionGroup transitionGroup = new TransitionGroup();

	public TransitionBuilder addTarget(int taskType) {
		transitionGroup.add(taskType);
		return this;
	}

	public TransitionGroup getTransitionGroup() {
		return transitionGroup;
	}

}
