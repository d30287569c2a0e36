/*
 * Runs delayed Runnables on a Handler while the handler's queue holds them only weakly: each
 * Runnable is wrapped in a WeakTask with weak references to it and to its list node, while a
 * doubly linked list of TaskNode, anchored at taskList, holds the strong references. postDelayed
 * links a new node right after the head and posts its WeakTask; when the task runs it unlinks its
 * node, then calls the Runnable if it is still reachable. removeCallbacks(null) clears the handler
 * queue and unlinks every node. One ReentrantLock, shared by the head and every node, guards all
 * link changes.
 */
package com.tencent.firevideo.modules.yooaggre.perf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 【描述】计时调度器。用于管理延时任务。
 * 任务通过弱引用投递给 handler，不再需要时应调用 removeCallbacks(null) 释放全部回调，避免内存泄漏。
 */
public class CallbackScheduler {

    /* 一个弱引用任务列表 + 一把锁 */
    private Lock lock = new ReentrantLock();
    /**
     * Head node with a null Runnable; it is never unlinked itself and only anchors the list, and
     * new nodes go in right after it, so the newest task sits first.
     */
    @VisibleForTesting
    final TaskNode taskList = new TaskNode(lock, null);

    /* handler 的回调，始终为 null */
    private final Handler.Callback callback = null;

    private final WeakCallbackHandler handler;

    public CallbackScheduler() {
        handler = new WeakCallbackHandler();
    }

    public CallbackScheduler(@NonNull Looper looper) {
        handler = new WeakCallbackHandler(looper);
    }

    /**
     * @see android.os.Handler#postDelayed(Runnable, long)
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        // The Handler only ever sees the WeakTask; the node stays reachable from taskList until it
        // runs or is removed, which keeps r reachable until then.
        return handler.postDelayed(wrapTask(r), delayMillis);
    }

    /**
     * @param target 关联的目标对象，指定 null 可以删除全部的 callbacks
     */
    public final void removeCallbacks(Object target) {
        // Null removes every pending message of this handler; a non-null value is handed to the
        // handler as the token to match.
        handler.removeCallbacksAndMessages(target);
        if (target == null) {
            // The lock is taken here and again inside each unlink; the same thread can take it
            // twice because it is a ReentrantLock.
            lock.lock();
            try {
                // Each unlink sets the head's next to the removed node's successor, so the loop
                // ends once the head has no successor.
                while (taskList.next != null) {
                    taskList.next.unlink();
                }
            } finally {
                lock.unlock();
            }
        }
    }

    private WeakTask wrapTask(@NonNull Runnable r) {
        // The @NonNull annotation is not checked at run time, so null is rejected here before a
        // node is built around it.
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        TaskNode node = new TaskNode(lock, r);
        // Posting A and then B gives the order head, B, A.
        taskList.linkAfter(node);
        return node.task;
    }

    /**
     * 弱引用handler
     */
    private static class WeakCallbackHandler extends Handler {

        private final WeakReference<Callback> callbackRef = null;

        WeakCallbackHandler() {
            super();
        }

        WeakCallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A message reaches a Callback only through callbackRef; while it is null the message
            // is ignored, and posted Runnables run through Handler's own dispatch without coming
            // here.
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    /**
     * 弱引用任务
     */
    static class WeakTask implements Runnable {

        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        WeakTask(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // The node is unlinked before the Runnable runs, so it leaves the list even if run
            // throws; a collected node is simply skipped.
            Runnable runnable = runnableRef.get();
            TaskNode node = nodeRef.get();
            if (node != null) {
                node.unlink();
            }

            if (runnable == null) {
                // 如果 runnable 已经被回收，不执行
                return;
            }

            runnable.run();
        }
    }

    /* 一组任务的链表节点 */
    static class TaskNode {

        @NonNull
        final Runnable runnable;
        @NonNull
        Lock lock;
        @Nullable
        TaskNode next;
        @Nullable
        TaskNode previous;
        @NonNull
        final WeakTask task;


        public TaskNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The WeakTask points back at this node only weakly, so nothing in the Handler queue
            // keeps the node or the Runnable alive.
            this.task = new WeakTask(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * 去除链表
         *
         * @return 该节点的任务
         */
        public WeakTask unlink() {
            // Calling this on a detached node changes nothing, since both neighbour links are
            // already null.
            lock.lock();
            try {
                if (this.previous != null) {
                    this.previous.next = this.next;
                }
                if (this.next != null) {
                    this.next.previous = this.previous;
                }
                this.next = null;
                this.previous = null;
            } finally {
                lock.unlock();
            }
            return task;
        }

        /**
         * 拼接到目前节点的后边
         */
        public void linkAfter(@NonNull TaskNode thizz) {
            lock.lock();
            try {
                // Inserts thizz between this node and its current successor; with head, A, calling
                // head.linkAfter(B) gives head, B, A.
                if (this.next != null) {
                    this.next.previous = thizz;
                }
                thizz.next = this.next;
                this.next = thizz;
                thizz.previous = this;
            } finally {
                lock.unlock();
            }
        }

    }
}
