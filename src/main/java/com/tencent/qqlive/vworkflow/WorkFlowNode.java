/*
 * Holds one flow's graph: the first task type, transitions and error transitions keyed by task
 * type, and a fallback task type for errors. The main node also tracks active sub-flows and gives
 * each one a node id from its counter, starting at 1, so id 0 stays with the main flow.
 * WorkFlowEngine uses these ids as task flow ids to find the right transitions.
 */
package com.tencent.qqlive.vworkflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkFlowNode {

	private int taskType;
	private int nodeId = 0;

	private HashMap<Integer, ArrayList<Integer>> transitions = new HashMap<Integer, ArrayList<Integer>>();
	private HashMap<Integer, WorkFlowNode> subFlows = new HashMap<Integer, WorkFlowNode>();

	private AtomicInteger subFlowCounter;

	private HashMap<Integer, ArrayList<Integer>> errorTransitions = new HashMap<Integer, ArrayList<Integer>>();
	private int fallbackTaskType;

	public WorkFlowNode(int taskType,
			HashMap<Integer, ArrayList<Integer>> transitions,
			HashMap<Integer, ArrayList<Integer>> errorTransitions,
			int fallbackTaskType) {
		this.taskType = taskType;
		// The maps are stored by reference, not copied, so later changes made by the caller show
		// up here.
		this.transitions = transitions;
		this.errorTransitions = errorTransitions;
		this.fallbackTaskType = fallbackTaskType;
		this.subFlowCounter = new AtomicInteger(0);
	}

	public int getTaskType() {
		return taskType;
	}

	HashMap<Integer, ArrayList<Integer>> getTransitionMap() {
		return transitions;
	}

	public ArrayList<Integer> getTransitionTargets(int taskType) {
		return transitions != null ? transitions.get(Integer.valueOf(taskType))
				: null;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void addSubFlow(WorkFlowNode subFlow) {
		if (subFlow == null) {
			return;
		}

		// Ids only increase and are never reused: after sub-flows 1 and 2, removing 1 and adding
		// another gives 3.
		subFlow.nodeId = subFlowCounter.addAndGet(1);
		subFlows.put(subFlow.nodeId, subFlow);
	}

	public void removeSubFlow(int flowId) {
		subFlows.remove(flowId);
	}

	public ArrayList<Integer> getSubFlowTransitions(int nodeId, int taskType) {
		// Returns null when the sub-flow id is unknown, for example because it was already
		// removed, or when that sub-flow has no entry for the task type.
		return subFlows != null && subFlows.get(nodeId) != null
				&& subFlows.get(nodeId).getTransitionMap() != null ? subFlows
				.get(nodeId).getTransitionMap().get(Integer.valueOf(taskType))
				: null;
	}

	public boolean hasSubFlows() {
		return !subFlows.isEmpty();
	}

	public int getFallbackTaskType() {
		return fallbackTaskType;
	}

	public ArrayList<Integer> getErrorTransitions(int taskType) {
		return errorTransitions != null ? errorTransitions.get(Integer
				.valueOf(taskType)) : null;
	}
}
