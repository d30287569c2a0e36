package com.tencent.qqlive.taskqueue;

import android.os.Handler;
import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.RequestParam;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Queues of requests that are sent in the background and outlive the page that queued them, such
 * as comment publishing. Each queue is set up by TaskQueueConfig; listeners register per task
 * type and hear when a task is queued and when its request finishes.
 */
public class TaskQueueManager {

    /** Reason given to onTaskQueueChanged when a task has been queued. */
    public static final int REASON_TASK_ADDED = 10001;
    /** Delay before a request that failed on the way is sent again. */
    private static final long RETRY_DELAY_MS = 5000L;

    private static final HashMap<String, TaskQueue> queues = new HashMap<>();

    /**
     * A new unique seq for a task.
     */
    public static String createSeq() {
        return UUID.randomUUID().toString();
    }

    /**
     * The queue with this name, set up from its TaskQueueConfig entry when there is one.
     */
    public static synchronized TaskQueue getTaskQueue(String name) {
        TaskQueue queue = queues.get(name);
        if (queue == null) {
            TaskQueueConfig.QueuedRequest config = null;
            for (TaskQueueConfig.QueuedRequest request : TaskQueueConfig.getRequests()) {
                if (name.equals(request.taskName)) {
                    config = request;
                }
            }
            queue = new TaskQueue(config);
            queues.put(name, queue);
        }
        return queue;
    }

    /**
     * A queued task.
     */
    public static class TaskInfo {
        public final String type;
        public final JceStruct request;
        public final long time;
        public final String seq;
        public final byte[] extraData;
        int attempts;

        TaskInfo(String type, JceStruct request, long time, String seq, byte[] extraData) {
            this.type = type;
            this.request = request;
            this.time = time;
            this.seq = seq;
            this.extraData = extraData;
        }
    }

    /**
     * What a finished task hands back with its response: its time, seq and extra data.
     */
    public static class TaskResult {
        public final long time;
        public final String seq;
        public final byte[] extraData;

        TaskResult(TaskInfo info) {
            this.time = info.time;
            this.seq = info.seq;
            this.extraData = info.extraData;
        }
    }

    public interface TaskListener {
        default boolean onTaskStart(String type, JceStruct request, TaskResult result) {
            return false;
        }

        default void onTaskProgress(int taskType, String type, String source, JceStruct response) {
        }

        /**
         * errCode is the transport's code; the response carries the server's own.
         */
        boolean onTaskFinish(int errCode, JceStruct request, JceStruct response, TaskResult result);

        void onTaskQueueChanged(int errCode, int reason, TaskInfo taskInfo);
    }

    /**
     * A listener that overrides only the callbacks it needs.
     */
    public static abstract class SimpleTaskListener implements TaskListener {
        @Override
        public boolean onTaskFinish(int errCode, JceStruct request, JceStruct response, TaskResult result) {
            return false;
        }

        @Override
        public void onTaskQueueChanged(int errCode, int reason, TaskInfo taskInfo) {
        }
    }

    public static class TaskQueue {
        private final boolean serial;
        private final int maxRetries;
        private final long maxAgeMillis;
        private final RequestParam requestParam;
        private final HashMap<String, ListenerMgr<TaskListener>> listeners = new HashMap<>();
        private final LinkedHashMap<String, TaskInfo> tasks = new LinkedHashMap<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private TaskInfo running;

        TaskQueue(TaskQueueConfig.QueuedRequest config) {
            serial = config != null && config.serial;
            maxRetries = config == null ? 0 : config.maxRetries;
            maxAgeMillis = config == null ? 0L : config.delayMillis;
            requestParam = config == null ? null : config.requestParam;
        }

        private synchronized ListenerMgr<TaskListener> listenersOf(String type) {
            ListenerMgr<TaskListener> result = listeners.get(type);
            if (result == null) {
                result = new ListenerMgr<>();
                listeners.put(type, result);
            }
            return result;
        }

        public void addListener(String type, TaskListener listener) {
            listenersOf(type).register(listener);
        }

        public void removeListener(String type, TaskListener listener) {
            listenersOf(type).unregister(listener);
        }

        /**
         * Queues the request under its seq; listeners of the type hear of it at once.
         */
        public void addTask(String type, String seq, JceStruct request, String tag, byte[] extraData) {
            TaskInfo info = new TaskInfo(type, request, System.currentTimeMillis(), seq, extraData);
            synchronized (this) {
                tasks.put(seq, info);
            }
            listenersOf(type).startNotify(listener -> listener.onTaskQueueChanged(0, REASON_TASK_ADDED, info));
            sendNext();
        }

        /**
         * Drops the task with this seq; a request already on the way is not reported.
         */
        public synchronized void cancel(String seq) {
            if (seq != null) {
                tasks.remove(seq);
            }
        }

        private void sendNext() {
            ArrayList<TaskInfo> toSend = new ArrayList<>();
            synchronized (this) {
                for (TaskInfo info : tasks.values()) {
                    if (serial) {
                        if (running == null) {
                            running = info;
                            toSend.add(info);
                        }
                        break;
                    } else if (info.attempts == 0) {
                        toSend.add(info);
                    }
                }
                for (TaskInfo info : toSend) {
                    info.attempts++;
                }
            }
            for (TaskInfo info : toSend) {
                send(info);
            }
        }

        private void send(TaskInfo info) {
            IProtocolListener callback = (int taskId, int errCode, JceStruct request, JceStruct response,
                                          ResponseHead head) -> onSent(info, errCode, response);
            ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), -1,
                    ProtocolManager.AutoFlag.Unknown, info.request, callback, ProtocolManager.ContentType.JCE, requestParam);
        }

        /**
         * A request that failed on the way is sent again while it has retries left and is younger
         * than the queue's limit; otherwise the task finishes with the result.
         */
        private void onSent(TaskInfo info, int errCode, JceStruct response) {
            boolean retry = errCode != 0 && info.attempts <= maxRetries
                    && System.currentTimeMillis() - info.time < maxAgeMillis;
            boolean cancelled;
            synchronized (this) {
                cancelled = tasks.get(info.seq) != info;
                if (!retry && !cancelled) {
                    tasks.remove(info.seq);
                }
                if (running == info) {
                    running = null;
                }
            }
            if (cancelled) {
                sendNext();
                return;
            }
            if (retry) {
                handler.postDelayed(() -> {
                    synchronized (this) {
                        if (tasks.get(info.seq) != info) {
                            return;
                        }
                        if (!serial) {
                            info.attempts++;
                        }
                    }
                    if (serial) {
                        sendNext();
                    } else {
                        send(info);
                    }
                }, RETRY_DELAY_MS);
                return;
            }
            TaskResult result = new TaskResult(info);
            listenersOf(info.type).startNotify(listener -> listener.onTaskFinish(errCode, info.request, response, result));
            sendNext();
        }
    }
}
