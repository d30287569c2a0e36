/*
 * Configures the task queue with the context and a one-entry list naming CommentPublishTaskQueue.
 * Requests in that queue use 3-second connect, read and write timeouts and no retry.
 */
package com.tencent.firevideo.common.global.config;

import android.content.Context;

import com.tencent.qqlive.route.RequestParam;
import com.tencent.qqlive.taskqueue.TaskQueueConfig;
import com.tencent.qqlive.taskqueue.TaskQueueConfig.QueuedRequest;

import java.util.ArrayList;
import java.util.List;

public class TaskQueueInitializer {
    public static void initTaskQueue(Context context) {
        TaskQueueConfig.setContext(context);
        List<QueuedRequest> queuedRequests = new ArrayList<>(1);
        RequestParam requestParam = new RequestParam();
        requestParam.connectTimeoutSecond = 3;//链接超时
        requestParam.readTimeoutSecond = 3;//读取数据超时
        requestParam.writeTimeoutSecond = 3;//发送请求超时
        requestParam.needRetry = false;//是否需要重试
        // The last number, 1000L*60*60*24*7, is 604,800,000 ms, that is seven days.
        QueuedRequest queuedRequest = new QueuedRequest("CommentPublishTaskQueue",
                true, 0, 3000, 1000L*60*60*24*7,requestParam);
        queuedRequests.add(queuedRequest);

        TaskQueueConfig.setRequests(queuedRequests);
    }
}
