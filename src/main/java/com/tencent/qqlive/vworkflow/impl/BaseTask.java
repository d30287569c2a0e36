/*
 * Base for workflow tasks that report their lifecycle through one listener. start calls
 * notifyStart, prepare and execute in that order. It then sends a finish callback itself, unless
 * repeat is set or execute already reported a finish or an error. Subclasses that finish later set
 * repeat and call notifyFinish, notifyFinishWithContext or notifyError themselves. Data is read
 * and written on the shared context through ContextHelper, while extraContext holds a clone passed
 * in for one transfer and is only read.
 */
package com.tencent.qqlive.vworkflow.impl;

import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.helper.ContextHelper;
import com.tencent.qqlive.vworkflow.helper.DataKey;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTask;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * BaseTask
 * 统一采用回调模式来完成串行任务
 */
public abstract class BaseTask implements IFlowTask {
    

    protected int errorCode;

    protected int taskType;

    protected int flowId;

    // 框架数据上下文
    protected IWorkFlowContext context;

    protected IWorkFlowContext extraContext;

    protected String logTag;

    protected String flowName;

    private IFlowTaskStateChangeListener listener;

    /**
     * Set by the finish and error notifications when a listener exists, so start does not send a
     * second finish for the same run.
     */
    private boolean finished;

    /**
     * When true, start sends no finish callback, and the subclass must report the end itself.
     */
    protected boolean repeat;

    public BaseTask(int taskType) {
        this.taskType = taskType;
        // Until setFlowName runs, the tag holds only the class name, for example workFlow-EndTask.
        this.logTag = "workFlow-" + getClass().getSimpleName();
    }

    @Override
    public void setFlowId(int flowId) {
        this.flowId =flowId;
    }

    @Override
    public int getFlowId() {
        return this.flowId;
    }

    /**
     * prepare execute，这些都不是final的，这样留给子类空间
     */

    @Override
    public void start() {
        WorkFlowLog.info(logTag, "start");
        // Cleared first so that a finish from an earlier run does not suppress this run's
        // callback.
        finished = false;
        notifyStart();
        prepare();
        WorkFlowLog.info(logTag, "task processing " + this);
        execute();
        // Example: with repeat false and a synchronous execute, the run ends here with
        // onTaskFinish(this, null). If execute already called notifyError, finished is true and no
        // finish follows.
        if (!repeat && !finished) {
            finished = true;
            notifyFinish();
        }
    }

    protected void notifyFinishWithContext(IWorkFlowContext context) {
        if (listener != null) {
            finished = true;
            listener.onTaskFinish(this, context);
        }
    }

    protected void notifyFinish() {
        if (listener != null) {
            finished = true;
            listener.onTaskFinish(this, null);
        }
    }

    protected void notifyStart() {
        if (listener != null) {
            listener.onTaskStart(this);
        }
    }

    protected void notifyError(int error) {
        if (listener != null) {
            // errorCode and finished change only when a listener is set.
            this.errorCode = error;
            finished = true;
            listener.onTaskError(this, error);
        }
    }

    /**
     * 将要执行的逻辑
     */
    protected abstract void execute();

    /**
     * 执行逻辑之前的准备工作，子类可以往这里塞东西
     */
    protected abstract void prepare();

    @Override
    public void stop() {
        WorkFlowLog.info(logTag, "stop");

        if (listener != null) {
            listener.onTaskStop(this);
        }
    }

    @Override
    public void reset() {
        WorkFlowLog.info(logTag, "reset");
    }

    @Override
    public int getTaskType() {
        return taskType;
    }

    @Override
    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void setWorkFlowContext(IWorkFlowContext context) {
        this.context = context;
    }

    @Override
    public void setStateChangeListener(IFlowTaskStateChangeListener listener) {
        this.listener = listener;
    }

    public String toString() {
        return String.format("%s[flowId=%s, flowName=%s, taskType=%s]", logTag, flowId, flowName, taskType);
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * 设置context中的值
     *
     * @param key
     * @param obj
     * @param <T>
     */
    protected <T> void setData(DataKey<T> key, T obj) {
        ContextHelper.setData(this.context, key, obj);
    }

    /**
     * 获取context中的值
     *
     * @param key
     * @param <T>
     * @return 在context中对应的值
     */
    protected <T> T getData(DataKey<T> key) {
        return ContextHelper.getData(this.context, key);
    }

    /**
     * 获取context中的值
     *
     * @param key          key of your data
     * @param defaultValue default value of your data
     * @param <T>
     */
    protected <T> T getDataOrDefault(DataKey<T> key, T defaultValue) {
        return ContextHelper.getDataOrDefault(this.context, key, defaultValue);
    }

    protected <T> T getExtraDataOrDefault(DataKey<T> key, T defaultValue) {
        return ContextHelper.getDataOrDefault(this.extraContext, key, defaultValue);
    }

    protected <T> T getExtraData(DataKey<T> key) {
        return ContextHelper.getData(this.extraContext, key);
    }

    public void setExtraContext(IWorkFlowContext context) {
        if (context != null) {
            try {
                // Stores a clone instead of the caller's object. With DefaultWorkFlowContext the
                // clone gets its own data map, so later writes by the caller do not reach this
                // task. If cloning throws, the previous extraContext stays and the error is
                // logged.
                this.extraContext = context.clone();
            } catch (CloneNotSupportedException e) {
                WorkFlowLog.error(logTag, e);
            }
        }
    }

    @Override
    public void setFlowName(String name) {
        this.flowName = name;
        // Example: the name login on an EndTask gives the tag workFlow-login-EndTask, which every
        // later log line and toString use.
        this.logTag = "workFlow-" + name + "-" + getClass().getSimpleName();
    }
}
