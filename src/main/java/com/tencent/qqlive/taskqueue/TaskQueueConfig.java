/*
 * Holds static configuration that callers in the same package read back: a Context and a list of
 * QueuedRequest descriptions. The request list is only touched under the class lock. setRequests
 * swaps its whole contents, and getRequests hands out a copy, so callers can iterate without
 * seeing later changes.
 */
package com.tencent.qqlive.taskqueue;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.qqlive.route.RequestParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TaskQueueConfig {
    /**
     * Silences the lint check against keeping a Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void setContext(Context context) {
        TaskQueueConfig.context = context;
    }


    static Context getContext() {
        return context;
    }


    private static List<QueuedRequest> requests = new ArrayList<QueuedRequest>();

    public static synchronized void setRequests(Collection<QueuedRequest> requests) {
        // A null collection leaves the current list as it was, while an empty one clears it.
        if (requests != null) {
            TaskQueueConfig.requests.clear();
            TaskQueueConfig.requests.addAll(requests);
        }
    }

    static synchronized List<QueuedRequest> getRequests() {
        return new ArrayList<QueuedRequest>(requests);
    }


    /**
     * Describes one queued request. Its package-private fields are set only by this constructor.
     */
    public static class QueuedRequest {
        String taskName;
        boolean serial;
        int priority;
        int maxRetries;
        long delayMillis;
        RequestParam requestParam;

        public QueuedRequest(String taskName, boolean serial, int priority, int maxRetries, long delayMillis, RequestParam requestParam) {
            this.taskName = taskName;
            this.serial = serial;
            this.priority = priority;
            this.maxRetries = maxRetries;
            this.delayMillis = delayMillis;
            this.requestParam = requestParam;
        }
    }
}
