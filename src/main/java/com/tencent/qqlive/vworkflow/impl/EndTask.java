/*
 * Terminal task of type Integer.MAX_VALUE, the code that DefaultFlowFactory.createTask maps to it.
 * Its prepare and execute do nothing, so start reports a start and then, unless repeat is set, a
 * finish straight away; the remaining overrides defer to BaseTask.
 */
package com.tencent.qqlive.vworkflow.impl;

import com.tencent.qqlive.vworkflow.interfaces.IFlowTaskStateChangeListener;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

public class EndTask extends BaseTask {

    public EndTask() {
        super(Integer.MAX_VALUE);
    }

	@Override
	protected void execute() {
	}


    @Override
    protected void prepare() {

    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public int getTaskType() {
        return super.getTaskType();
    }

    @Override
    public void setWorkFlowContext(IWorkFlowContext context) {
        super.setWorkFlowContext(context);
    }

    @Override
    public void setStateChangeListener(IFlowTaskStateChangeListener listener) {
        super.setStateChangeListener(listener);
    }
}
