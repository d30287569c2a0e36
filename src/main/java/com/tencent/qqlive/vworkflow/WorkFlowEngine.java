/*
 * Runs a workflow graph of task types. The factory creates the first task, and each task reports
 * back through the listener callbacks. onTaskFinish picks the next task through transitions, and
 * onTaskError picks error or fallback tasks. One context from the factory is shared by every task;
 * it records the current task and a numeric state (0 idle, 1 running, 2 stopped, 3 finished, 4
 * error). Sub-flows are registered on the graph and identified by a flow id above 0, while the
 * main flow uses 0.
 */
package com.tencent.qqlive.vworkflow;

import com.tencent.qqlive.vworkflow.helper.DataKey;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;
import com.tencent.qqlive.vworkflow.interfaces.IFlowStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTask;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTransition;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 工作流实现类
 */
public class WorkFlowEngine implements IFlowTaskStateChangeListener {

	/**
	 * Includes the flow name so that log lines from different engines can be told apart; for
	 * example, a flow named "login" logs as "WorkFlowEngine-login".
	 */
	private final String logTag;

	private ITaskFactory taskFactory;

	private WorkFlowNode graph;
	private IWorkFlowContext context;
	private String flowName;
	private WeakReference<IFlowStateChangeListener> stateListener;

	public WorkFlowEngine(String flowName, WorkFlowNode graph,
			ITaskFactory taskFactory) {

		this.logTag = "WorkFlowEngine" + "-" + flowName;

		this.flowName = flowName;
		this.graph = graph;
		this.taskFactory = taskFactory;
		// Runs inside the constructor, so taskFactory must be non-null here; a subclass can
		// override initContext to supply a different context.
		initContext();
	}

	protected void initContext() {
		this.context = taskFactory.createContext();
	}

	/**
	 * 开始主流程（flowId 为 0）
	 */
	public void start(DefaultWorkFlowContext extraContext) {
		// The root node's task type is the first task, and flow id 0 marks it as main-flow work.
		startTask(0, graph.getTaskType(), extraContext);
	}

	private void startTask(int flowId, int taskType,
			DefaultWorkFlowContext extraContext) {
		// If the factory returns null, nothing starts: the state does not change and no start
		// notification is sent.
		IFlowTask task = taskFactory.createTask(flowName, flowId, taskType);
		if (task != null) {

			task.setFlowId(flowId);

			// Registering the engine as listener is what moves the flow forward: finish and error
			// callbacks come back to onTaskFinish and onTaskError.
			task.setStateChangeListener(this);
			task.setWorkFlowContext(context);

			if (extraContext != null) {
				task.setExtraContext(extraContext);
			}

			task.start();

			// 1: 运行中
			setState(1);
			notifyStart();
		}
	}

	/**
	 * 中断
	 */
	public void stop() {
		if (context != null) {
			// Only the task recorded by onTaskStart can be stopped; if none is current, the state
			// and the listeners are left unchanged.
			IFlowTask task = context.getCurrentTask();
			if (task != null) {
				task.stop();

				// 2: 已中断
				setState(2);
				notifyStop();
			}

		}
	}

	/**
	 * 获取外部数据
	 */
	public <T> T getData(DataKey<T> key) {
		// Returns null instead of throwing when there is no context.
		return context != null ? context.getData(key) : null;
	}

	/**
	 * 获取外部数据
	 */
	public <T> T getData(DataKey<T> key, T defaultValue) {
		return context != null ? context.getData(key, defaultValue)
				: defaultValue;
	}

	/**
	 * 设置外部数据
	 */
	public <T> void setData(DataKey<T> key, T value) {
		if (context != null) {
			context.setData(key, value);
		}
	}

	/*
	 * 开始子流程
	 * 
	 * @param subFlow 待启动的子流程
	 * 
	 * @param extraContext 用于传递给子流程各task的额外上下文信息
	 */
	public void startSubFlow(WorkFlowNode subFlow,
			DefaultWorkFlowContext extraContext) {
		WorkFlowLog.info(logTag, "------start subFlow------");
		// Stops the current task first, so that only the sub-flow's task runs afterwards.
		stop();
		if (graph != null) {
			// addSubFlow gives the sub-flow its node id (1, 2, ...), which then serves as the flow
			// id of its tasks; if graph is null, the sub-flow is skipped entirely.
			graph.addSubFlow(subFlow);
			startTask(subFlow.getNodeId(), subFlow.getTaskType(), extraContext);
		}
	}

	@Override
	public void onTaskStart(IFlowTask task) {
		if (context != null) {
			// Records the running task so that stop() can reach it.
			context.setCurrentTask(task);
		}
	}

	@Override
	public void onTaskFinish(IFlowTask task, IWorkFlowContext context) {
		if (graph == null || task == null) {
			return;
		}
		WorkFlowLog.info(logTag, "onTaskFinish " + task);

		// 移除当前已完成的任务引用
		if (this.context != null) {
			// Cleared before the next task is chosen, so a task that has already finished is not
			// stopped later.
			this.context.setCurrentTask(null);
		}

		// 子流程标记
		boolean subFlowTag = task.getFlowId() > 0;

		// 寻找下一个任务或子流程（如果有）
		ArrayList<Integer> nextTargets = null;

		// Sub-flow tasks look for transitions in their own sub-flow first; for example, task type
		// 5 finishing in flow 2 uses sub-flow 2's targets for type 5.
		if (subFlowTag) {
			// 找寻子流程中的任务分支
			if (graph.hasSubFlows()) {
				nextTargets = graph.getSubFlowTransitions(task.getFlowId(),
						task.getTaskType());
			} else {
				WorkFlowLog.info(logTag, "------subworkFlow finished------");
			}
		}

		// Transitions keep the sub-flow's id while the sub-flow still has targets; otherwise this
		// is reset to the main node id below.
		int nodeId = task.getFlowId();

		// No target inside the sub-flow means the sub-flow is done. It is removed, and the same
		// task type is looked up in the main transitions, so the flow continues in the parent.
		if (nextTargets == null || nextTargets.isEmpty()) {
			// 主流程中的任务分支或子流程任务的向父流程转移
			if (subFlowTag) {
				WorkFlowLog.info(logTag, "------subworkFlow finished------");
				graph.removeSubFlow(task.getFlowId());
			}

			nextTargets = graph.getTransitionTargets(task.getTaskType());
			nodeId = graph.getNodeId();
		}

		// With no target found anywhere, the whole flow counts as finished, even when the task
		// belonged to a sub-flow.
		if (nextTargets == null || nextTargets.isEmpty()) {
			WorkFlowLog.info(
					logTag,
					String.format("%s finished", subFlowTag ? "subFlow"
							: "mainFlow"));

			// 3: 已完成
			setState(3);
			notifyFinish();
			return;
		}

		// 执行转移
		boolean hasTransferred = false;
		// Targets are tried in list order, and only the first transition whose canTransfer accepts
		// is run; null transitions from the factory are skipped.
		for (Integer nextTo : nextTargets) {
			IFlowTransition trans = taskFactory.createTransition(flowName,
					nodeId, nextTo, this.context, this);
			// canTransfer and transfer receive the context passed in by the task, while
			// createTransition received the engine's own context.
			if (trans != null && trans.canTransfer(context)) {
				trans.transfer(context);
				hasTransferred = true;
				break;
			}
		}

		// If no transition accepts, the flow only logs: the state is not set to finished and no
		// listener is notified.
		if (!hasTransferred) {
			WorkFlowLog.info(
					logTag,
					String.format("%s finished", subFlowTag ? "subFlow"
							: "mainFlow"));
		}
	}

	@Override
	public void onTaskStop(IFlowTask task) {
		WorkFlowLog.info(logTag, "onTaskStop " + task);
	}

	@Override
	public void onTaskError(IFlowTask task, int errorCode) {
		WorkFlowLog.info(logTag, "onTaskError " + task + " errorCode:"
				+ errorCode);
		// 错误分支
		ArrayList<Integer> nextTargets = graph.getErrorTransitions(task
				.getTaskType());
		// Every error target is started, not just the first; each one keeps the failed task's flow
		// id and carries the error code.
		if (nextTargets != null && nextTargets.size() > 0) {
			for (Integer nextTo : nextTargets) {
				IFlowTask errTask = taskFactory.createTask(flowName,
						task.getFlowId(), nextTo);
				restartTask(errTask, errorCode);
			}
		} else {
			// A fallback type of -1 or lower means there is no fallback, so the error goes to the
			// listener.
			if (graph.getFallbackTaskType() > -1) {
				IFlowTask errTask = taskFactory.createTask(flowName,
						task.getFlowId(), graph.getFallbackTaskType());
				restartTask(errTask, errorCode);
			} else {

				// 4: 出错
				setState(4);
				notifyError(errorCode);
			}
		}
	}

	/**
	 * Unlike startTask, this sets no flow id or extra context and does not change the state.
	 */
	private void restartTask(IFlowTask task, int errorCode) {
		if (task != null) {
			task.setErrorCode(errorCode);
			task.setWorkFlowContext(context);

			task.setStateChangeListener(this);
			task.start();
		}
	}

	private void setState(int state) {
		if (context != null) {
			context.setCurrentState(state);
		}
	}

	/**
	 * True only in state 0; returns false when there is no context.
	 */
	public boolean isIdle() {
		// 0: 空闲
		return context != null
				&& context.getCurrentState() == 0;
	}

	/**
	 * The listener is held through a weak reference, so a listener that has been collected
	 * silently receives nothing; the other notify methods follow the same pattern.
	 */
	private void notifyFinish() {
		if (stateListener != null) {
			IFlowStateChangeListener listener = stateListener.get();
			if (listener != null) {
				listener.onFlowFinish(this);
			}
		}
	}

	private void notifyError(int error) {
		if (stateListener != null) {
			IFlowStateChangeListener listener = stateListener.get();
			if (listener != null) {
				listener.onFlowError(this, error);
			}
		}
	}

	private void notifyStart() {
		if (stateListener != null) {
			IFlowStateChangeListener listener = stateListener.get();
			if (listener != null) {
				listener.onFlowStart(this);
			}
		}
	}

	private void notifyStop() {
		if (stateListener != null) {
			IFlowStateChangeListener listener = stateListener.get();
			if (listener != null) {
				listener.onFlowStop(this);
			}
		}
	}
}
