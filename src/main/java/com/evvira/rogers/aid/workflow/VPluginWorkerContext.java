package com.evvira.rogers.aid.workflow;

import com.evvira.rogers.aid.VPluginWorkFlowStatus;

/**
 * The plugin a work-flow works on, its status (a VPluginConstant.PluginState with an
 * ErrCode) and what its stages hand on to each other. Each worker holds its own copy, which shares
 * the resource state with the one it came from.
 */
public class VPluginWorkerContext {
    private final String pluginName;
    private final VPluginResourceState resourceState;
    private volatile VPluginWorkFlowStatus status = VPluginWorkFlowStatus.UNKNOW;
    private volatile Object data;

    public VPluginWorkerContext(String pluginName) {
        this(pluginName, new VPluginResourceState());
    }

    private VPluginWorkerContext(String pluginName, VPluginResourceState resourceState) {
        this.pluginName = pluginName;
        this.resourceState = resourceState;
    }

    public static VPluginWorkerContext clonePluginWrapper(VPluginWorkerContext context) {
        VPluginWorkerContext clone = new VPluginWorkerContext(context.pluginName, context.resourceState);
        clone.status = context.status;
        clone.data = context.data;
        return clone;
    }

    public String getPluginName() {
        return pluginName;
    }

    public VPluginResourceState getResourceState() {
        return resourceState;
    }

    public void updateStatus(int state) {
        updateStatus(state, 0, null);
    }

    public void updateStatus(int state, int errCode) {
        updateStatus(state, errCode, null);
    }

    public void updateStatus(int state, int errCode, Throwable throwable) {
        status = new VPluginWorkFlowStatus(state, errCode, throwable);
    }

    public VPluginWorkFlowStatus getPluginStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
