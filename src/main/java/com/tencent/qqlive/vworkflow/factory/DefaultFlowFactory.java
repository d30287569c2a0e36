/*
 * Builds the framework's built-in tasks and transitions from numeric type codes, and hands out a
 * fresh data context. createTask maps type 0 to a StartTask and Integer.MAX_VALUE to an EndTask;
 * any other type gives null. createTransition maps type 0 to an EndTransition that keeps this
 * factory, so the transition can later ask it for the task it leads to. Both stamp the flow id and
 * name on what they build.
 */
package com.tencent.qqlive.vworkflow.factory;

import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;
import com.tencent.qqlive.vworkflow.impl.EndTask;
import com.tencent.qqlive.vworkflow.impl.EndTransition;
import com.tencent.qqlive.vworkflow.impl.StartTask;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTask;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTransition;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

/**
 * 工厂类，创建各个流程实例
 */
public class DefaultFlowFactory implements ITaskFactory {
    @Override
    public IFlowTask createTask(String name, int id, int type) {
        WorkFlowLog.info("FlowFactory", "createTask flowId:" + id + " taskType:" + type);
        IFlowTask task = null;
        switch (type){
            case 0:
                task = new StartTask();
                break;
            case Integer.MAX_VALUE:
                task = new EndTask();
                break;
            // An unknown type leaves task null and null is returned; BaseTransition.transfer
            // throws a RuntimeException when it gets null here.
            default:
                break;
        }
        if (task != null) {
            task.setFlowId(id);
            task.setFlowName(name);
        }
        return task;
    }

    @Override
    public IFlowTransition createTransition(String name, int id,
                                            int type, IWorkFlowContext context, IFlowTaskStateChangeListener listener) {
        IFlowTransition transition = null;
        WorkFlowLog.info("FlowFactory", "createTransition flowId:" + id + " transitionType:" + type);
        switch (type) {
            case 0:
                // EndTransition targets type Integer.MAX_VALUE, so its later transfer comes back
                // to createTask and gets an EndTask.
                transition = new EndTransition(context, this, listener);
                break;
            default:
        }
        if (transition != null) {
            transition.setFlowId(id);
            transition.setFlowName(name);
        }
        return transition;
    }

    @Override
    public IWorkFlowContext createContext() {
        return new DefaultWorkFlowContext();
    }
}
