/*
 * Holds the workflow's shared typed data in a ConcurrentHashMap keyed by DataKey, together with
 * the current state number and the current task. Reads cast each value with the key's Class. clone
 * gives the copy its own map with the same entries, so a put on one copy does not show in the
 * other, but the stored values themselves are shared.
 */
package com.tencent.qqlive.vworkflow.impl;

import com.tencent.qqlive.vworkflow.helper.DataKey;
import com.tencent.qqlive.vworkflow.interfaces.IFlowTask;
import com.tencent.qqlive.vworkflow.interfaces.IWorkFlowContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据的上下文
 *
 */
public class DefaultWorkFlowContext implements IWorkFlowContext, Cloneable {

    private int currentState = 0;

    private IFlowTask currentTask;

    private ConcurrentHashMap<DataKey<?>, Object> data = new ConcurrentHashMap<>();

    @Override
    public <T> T getData(DataKey<T> key) {
        Object value = data.get(key);
        // Class.cast returns null for a missing key and throws ClassCastException if the stored
        // value is not of the key's type.
        return key.type.cast(value);
    }

    @Override
    public <T> T getData(DataKey<T> key, T defaultValue) {
        T result = getData(key);
        if (result != null) {
            return key.type.cast(result);
        }
        return defaultValue;
    }

    @Override
    public <T> void setData(DataKey<T> key, T value) {
        // Null keys and values are skipped, since ConcurrentHashMap rejects them, so a null can
        // never overwrite an existing value.
        if (key != null && value != null) {
            data.put(key, value);
        }
    }

    @Override
    public void reset() {
        data.clear();
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }
    
    @Override
    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    @Override
    public IFlowTask getCurrentTask() {
        return currentTask;
    }

    public void setCurrentTask(IFlowTask currentTask) {
        this.currentTask = currentTask;
    }

    @Override
    public IWorkFlowContext clone() throws CloneNotSupportedException {
        DefaultWorkFlowContext copyObj = (DefaultWorkFlowContext) super.clone();
        copyObj.data = new ConcurrentHashMap<>(data);
        copyObj.currentState = currentState;
        copyObj.currentTask = currentTask;
        return copyObj;
    }


}
