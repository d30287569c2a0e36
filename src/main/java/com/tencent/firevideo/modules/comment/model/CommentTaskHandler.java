/*
 * Base handler for comment tasks, with empty default callbacks. Subclasses override only the
 * finish or queue-change event they need.
 */
package com.tencent.firevideo.modules.comment.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

public abstract class CommentTaskHandler {
    public void onFinish(int errCode, JceStruct originData, JceStruct response, TaskQueueManager.TaskResult result) {}

    public void onChanged(TaskQueueManager.TaskInfo taskInfo) {}
}
