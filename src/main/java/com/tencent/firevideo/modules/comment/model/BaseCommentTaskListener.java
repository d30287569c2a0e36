/*
 * Sends task-queue events to handlers chosen by the exact runtime class of each task's request.
 * Subclasses fill the `handlers` map in `registerHandlers`, which the constructor calls. A queue
 * change reaches its handler only when the reason code is 10001. A finished task always reaches
 * its handler. Events for request types with no registered handler are logged and then dropped.
 */
package com.tencent.firevideo.modules.comment.model;

import android.support.v4.util.ArrayMap;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

public abstract class BaseCommentTaskListener extends TaskQueueManager.SimpleTaskListener {
    /**
     * The key is the request's exact class from `getClass()`, so a subclass of a registered
     * request type finds no handler.
     */
    ArrayMap<Class<? extends JceStruct>, CommentTaskHandler> handlers = new ArrayMap<>();

    BaseCommentTaskListener() {
        // This runs inside the base constructor, before any subclass field initializers run.
        // Implementations should only touch the `handlers` map here.
        registerHandlers();
    }

    protected abstract void registerHandlers();

    @Override
    public void onTaskQueueChanged(int errCode, int reason, TaskQueueManager.TaskInfo taskInfo) {
        // A null `taskInfo` gives a null handler, so the method logs "null task" and returns
        // before the reason check.
        CommentTaskHandler handler = findHandler(taskInfo);
        LogUtils.logDebugFormat("BaseCommentTaskListener", "%s.onTaskQueueChanged: errCode = %d, reason = %d," +
                        " request = %s, handler = %s",
                taskInfo == null ? "null task" : MiscUtils.getClassSimpleName(taskInfo.request),
                errCode, reason, taskInfo == null ? "null task" : MiscUtils.getClassSimpleName(taskInfo.request),
                handler == null ? "not found" : "found");
        if (handler == null) {
            return;
        }

        // 仅在 reason 为 10001 时通知处理器
        if (reason == 10001) {
            handler.onChanged(taskInfo);
        }
    }

    @Override
    public boolean onTaskFinish(int errCode, JceStruct originData, JceStruct response, TaskQueueManager.TaskResult result) {
        CommentTaskHandler handler = findHandler(originData);
        LogUtils.logDebugFormat("BaseCommentTaskListener", "%s.onTaskFinish: errCode = %d, request = %s, handler %s",
                MiscUtils.getClassSimpleName(originData), errCode, MiscUtils.getClassSimpleName(originData),
                handler == null ? "not found" : "found");
        if (handler != null) {
            handler.onFinish(errCode, originData, response, result);
        }
        // Returns false whether or not a handler was found and ran.
        return false;
    }

    private CommentTaskHandler findHandler(TaskQueueManager.TaskInfo taskInfo) {
        return taskInfo == null ? null : findHandler(taskInfo.request);
    }

    private CommentTaskHandler findHandler(JceStruct originData) {
        return handlers.get(originData.getClass());
    }
}
