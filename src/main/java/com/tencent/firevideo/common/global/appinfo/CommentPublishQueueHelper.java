package com.tencent.firevideo.common.global.appinfo;

import com.tencent.qqlive.taskqueue.TaskQueueManager;

/**
 * The queue that comment publishes, replies and deletes go through (set up by
 * TaskQueueInitializer).
 */
public class CommentPublishQueueHelper {

    public static TaskQueueManager.TaskQueue getCommentPublishQueue() {
        return TaskQueueManager.getTaskQueue("CommentPublishTaskQueue");
    }
}
