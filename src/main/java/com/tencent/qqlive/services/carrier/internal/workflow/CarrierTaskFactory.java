/*
 * Extends the workflow engine's default factory so that task and transition types it does not
 * build itself are created by reflection from class names in FlowClassRegistry, keyed by the
 * integer type. A task class needs an accessible no-argument constructor. A transition class needs
 * a public constructor taking IWorkFlowContext, ITaskFactory and IFlowTaskStateChangeListener.
 * This factory passes itself as the ITaskFactory, so transitions create their tasks through the
 * same lookup. Any reflection failure is logged and yields null.
 */
package com.tencent.qqlive.services.carrier.internal.workflow;

import android.text.TextUtils;

import com.tencent.qqlive.FlowClassRegistry;
import com.tencent.qqlive.vworkflow.factory.DefaultFlowFactory;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTask;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTransition;
import com.tencent.qqlive.vworkflow.interfaces.ITaskFactory;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

import java.lang.reflect.Constructor;

public class CarrierTaskFactory extends DefaultFlowFactory {

    @Override
    public IFlowTask createTask(String flowName, int flowId, int taskType) {
        // The superclass wins; the registry is consulted only when it returns null, and its tasks
        // skip the setters below.
        IFlowTask task = super.createTask(flowName, flowId, taskType);
        if (task != null) {
            return task;
        }
        // A missing or empty class name skips reflection, and the method returns null after
        // logging.
        String taskClsName = FlowClassRegistry.taskClassNames.get(taskType);
        if(!TextUtils.isEmpty(taskClsName)){
            try {
                Class clz = Class.forName(taskClsName);
                task = (IFlowTask) clz.newInstance();
            } catch (Exception e) {
                WorkFlowLog.error("CarrierFlowFactory", e);
            }
        }

        WorkFlowLog.info("CarrierFlowFactory-" + flowName, "create taskType: " + taskType + " task:" + (task != null ? task.getClass().getSimpleName() : "null"));
        if (task != null) {
            // Flow id and name are set only on instances built here by reflection.
            task.setFlowId(flowId);
            task.setFlowName(flowName);
        }
        WorkFlowLog.info("CarrierFlowFactory-" + flowName, "create task finish: " + task);
        return task;
    }

    @Override
    public IFlowTransition createTransition(String flowName, int flowId, int transitionType, IWorkFlowContext context, IFlowTaskStateChangeListener stateChangListener) {
        IFlowTransition transition = super.createTransition(flowName, flowId, transitionType, context, stateChangListener);
        if (transition != null) {
            return transition;
        }

        String transitionClsName = FlowClassRegistry.transitionClassNames.get(transitionType);
        if(!TextUtils.isEmpty(transitionClsName)){
            try {
                Constructor constructor = Class.forName(transitionClsName)
                        .getConstructor(
                                IWorkFlowContext.class,
                                ITaskFactory.class,
                                IFlowTaskStateChangeListener.class);
                if (constructor != null) {
                    // Passing this as the ITaskFactory lets the new transition reach
                    // registry-built task types too.
                    transition = (IFlowTransition) constructor.newInstance(context, this, stateChangListener);
                }
            } catch (Exception e) {
                WorkFlowLog.error("CarrierFlowFactory-" + flowName, e);
            }
        }

        if (transition != null) {
            transition.setFlowId(flowId);
            transition.setFlowName(flowName);
        }
        WorkFlowLog.info("CarrierFlowFactory-" + flowName, "createTransition transitionType:" + transitionType + " transition:" + (transition != null ? transition.getClass().getSimpleName() : "null"));
        return transition;
    }
}
