/*
 * Task with id 9 that inherits all its behaviour from BaseCarrierEmptyTask and adds nothing of its
 * own.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.potential;

import com.tencent.qqlive.services.carrier.internal.workflow.task.common.BaseCarrierEmptyTask;

public class PotentialStartTask extends BaseCarrierEmptyTask {

    public PotentialStartTask() {
        super(9);
    }
}
