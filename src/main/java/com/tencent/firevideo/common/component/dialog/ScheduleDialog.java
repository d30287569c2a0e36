/*
 * Routes showing through DialogScheduleManager: show queues the dialog as a task keyed by getType,
 * and the real platform show happens only when the scheduler calls onStart. dismiss hides the
 * dialog and then removes its task.
 */
package com.tencent.firevideo.common.component.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.tencent.task.schedule.TaskScheduler2;
import com.tencent.task.schedule.task.TaskItem;
import com.tencent.task.schedule.task.TaskOptions;
import com.tencent.task.schedule.task.TaskProtocol;

/**
 * use {@link DialogScheduleManager} manager the dialog and task
 */

public abstract class ScheduleDialog extends BaseDialog implements DialogInterface, TaskProtocol {

    protected ScheduleDialog(Context context) {
        this(context, 0);
    }

    protected ScheduleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected abstract String getType();

    @Override
    public void show() {
        // A dialog that is already visible is shown again directly rather than queued a second
        // time.
        if (isShowing()) {
            super.show();
            return;
        }

        TaskOptions options = new TaskOptions();
        options.setEnabled(true);
        options.setKey(getType());
        DialogScheduleManager.getInstance().addTask(this, options);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogScheduleManager.getInstance().finishTask(this);
    }

    @Override
    public void onStart(TaskScheduler2 taskScheduler2, TaskItem taskItem) {
        // super.show skips the queuing show above.
        super.show();
        Log.i("CommonScheduleDialog", "onStart key = " + taskItem.getOptions().getKey());
    }

    @Override
    public void onEnd(TaskScheduler2 taskScheduler2, TaskItem taskItem) {
        Log.i("CommonScheduleDialog", "onEnd key = " + taskItem.getOptions().getKey());
    }

    public boolean isUpdate() {
        // getType must not return null here.
        return getType().equals("update");
    }
}
