/*
 * Builds a task graph step by step before build is called. setStartTask picks the root task and
 * also makes it the current task. addTransition and addTransitions attach targets to whichever
 * task is current, and setCurrentTask moves that cursor so later targets attach elsewhere.
 * Transitions are stored as a multimap from a task type to a list of target task types.
 */
package com.tencent.qqlive.vworkflow;

import com.tencent.qqlive.vworkflow.helper.ContextHelper;
import com.tencent.qqlive.vworkflow.helper.TransitionGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskNodeBuilder {

	private HashMap<Integer, ArrayList<Integer>> transitions = new HashMap<Integer, ArrayList<Integer>>();
	private HashMap<Integer, ArrayList<Integer>> subFlows = new HashMap<Integer, ArrayList<Integer>>();

	private int startTask;
	private int currentTask;
	
	private int fallbackTaskType;

	public TaskNodeBuilder setStartTask(int startTask) {
		this.startTask = startTask;
		// Also resets the cursor, so the next addTransition is attached to the start task.
		this.currentTask = startTask;
		return this;
	}

	public TaskNodeBuilder setCurrentTask(int taskType) {
		this.currentTask = taskType;
		return this;
	}

	public TaskNodeBuilder addTransition(int target) {
		// The fields start at 0, so this check only fails after a negative task type has been set
		// explicitly.
		if (currentTask < 0) {
			throw new UnsupportedOperationException(
					"expect at least one task before addTransition");
		}
		putTransition(currentTask, target);
		return this;
	}

	public TaskNodeBuilder addTransitions(TransitionGroup transitions) {
		// A null or empty group does nothing, even when no current task is set.
		if (transitions == null || transitions.size() == 0) {
			return this;
		}

		if (currentTask < 0) {
			throw new UnsupportedOperationException(
					"expect at least one task before addTransition");
		}

		for (Integer taskType : transitions) {
			putTransition(currentTask, taskType);
		}

		return this;
	}

	public TaskNodeBuilder mergeTransitions(WorkFlowNode subFlow) {
		if (subFlow == null) {
			return this;
		}
		HashMap<Integer, ArrayList<Integer>> tMap = subFlow.getTransitionMap();
		// putAll replaces whole target lists: a task type present in both maps keeps only the
		// sub-flow's list.
		transitions.putAll(tMap);
		return this;
	}

	private void putTransition(int nodeType, int nextTarget) {
		ContextHelper.addToMultiMap(transitions, nodeType, nextTarget);
	}

	public WorkFlowNode build() {
		// A negative start task produces no node at all.
		if (startTask < 0) {
			return null;
		}
		
		return new WorkFlowNode(startTask, transitions, subFlows,
				fallbackTaskType);
	}

}
