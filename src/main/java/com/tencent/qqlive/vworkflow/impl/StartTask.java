package com.tencent.qqlive.vworkflow.impl;

/**
 * First node of a flow; type 0 is the type the factory maps to StartTask.
 */
public class StartTask extends BaseTask {

    public StartTask() {
        super(0);
    }

    @Override
    protected void execute() {
    }

    @Override
    protected void prepare() {
    }
}
