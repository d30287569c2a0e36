/*
 * A workflow step that initializes a plugin's architecture through VPlugin. On success it stores
 * getValue() as the context data and finishes with 4. On failure it finishes with -1.
 */
package com.evvira.rogers.aid.workflow.worker;

import com.evvira.rogers.aid.workflow.VPluginWorker;
import com.evvira.rogers.aid.workflow.VPluginWorkerContext;
import com.evvira.rogers.vplugin.VPlugin;

public class InitArchWorker extends VPluginWorker {

    public InitArchWorker() {
        super(3);
    }

    @Override
    public void attachContext(VPluginWorkerContext context) {
        super.attachContext(context);
        // Reports status 4 as soon as the worker is attached, before doWork runs.
        getWorkerContext().updateStatus(4);
    }

    @Override
    protected void doWork() {
        final VPluginWorkerContext context = getWorkerContext();
        boolean result = VPlugin.initPluginArch(getPluginName());
        if (result) {
            context.setData(getValue());
            onWorkFinish(4, context);
        } else {
            // Records -1 together with the same 3 that was passed to super, before finishing.
            context.updateStatus(-1, 3);
            onWorkFinish(-1, context);
        }
    }
}
