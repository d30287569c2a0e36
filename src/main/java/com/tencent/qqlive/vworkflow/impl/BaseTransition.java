package com.tencent.qqlive.vworkflow.impl;

import com.tencent.qqlive.vworkflow.helper.ContextHelper;
import com.tencent.qqlive.vworkflow.helper.DataKey;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTask;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTransition;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public abstract class BaseTransition implements IFlowTransition {

    protected int taskType;

    protected int transitionType;

    protected int flowId;

    protected IWorkFlowContext context;

    protected ITaskFactory factory;

    protected String logTag;

    protected String flowName;

    protected IFlowTaskStateChangeListener listener;
    
    /**
     * transitionType is the task type this transition creates in transfer. taskType is kept
     * separately.
     */
    public BaseTransition(int taskType, int transitionType, IWorkFlowContext context,
            ITaskFactory factory, IFlowTaskStateChangeListener listener) {
        this.taskType = taskType;
        this.transitionType = transitionType;
        this.factory = factory;
        this.context = context;
        this.listener = listener;
        this.logTag = "workFlow-" + getClass().getSimpleName();
    }

    @Override
    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    @Override
    public void transfer(IWorkFlowContext extraContext) {
        // The factory must return a task for transitionType, or a RuntimeException is thrown.
        IFlowTask task = factory.createTask(flowName, flowId, transitionType);
        if (task == null) {
            throw new RuntimeException("transition can not be created");
        } else {
            // Context and listener must be set before start(), because start() notifies the
            // listener at once and execute may read the context. The task shares this transition's
            // context object, while the extra context is cloned by the task.
            task.setWorkFlowContext(this.context);
            task.setStateChangeListener(listener);
            task.setExtraContext(extraContext);
            task.start();
        }
    }

    /**
     * 设置context中的值
     * @param key key of data
     * @param data each data you want to set
     * @param <T> type of your data
     */
    protected <T> void setData(DataKey<T> key, T data) {
        ContextHelper.setData(this.context, key, data);
    }

    /**
     * 获取context中的值
     * @param key
     * @param <T>
     * @return 在context中对应的值
     */
    protected <T> T getData(DataKey<T> key) {
        return ContextHelper.getData(this.context, key);
    }

    /**
     * 获取context中的值
     * @param key key of your data
     * @param defaultData default data
     * @param <T>
     */
    protected <T> T getDataOrDefault(DataKey<T> key, T defaultData) {
        return ContextHelper.getDataOrDefault(this.context, key, defaultData);
    }

    /**
     * 获取context中的值
     * @param context context of workflow
     * @param key key of your data
     * @param defaultData default value
     * @param <T>
     * @return
     */
    protected <T> T getDataOrDefault(IWorkFlowContext context, DataKey<T> key, T defaultData) {
        // Reads from an explicitly passed context, such as the extraContext given to canTransfer.
        // A null context yields the default.
        return ContextHelper.getDataOrDefault(context, key, defaultData);
    }

    /**
     * 获取context中的值
     * @param context context of workflow
     * @param key key of data in context
     * @param <T> data type
     * @return data associated with key
     */
    protected <T> T getData(IWorkFlowContext context, DataKey<T> key) {
        // A null context yields null.
        return ContextHelper.getData(context, key);
    }

    @Override
    public void setFlowName(String name) {
        // Tags take the same "workFlow-<name>-<class>" form as tasks.
        this.flowName = name;
        this.logTag = "workFlow-" + name + "-" + getClass().getSimpleName();
    }
}
