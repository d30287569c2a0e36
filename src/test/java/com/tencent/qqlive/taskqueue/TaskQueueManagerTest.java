package com.tencent.qqlive.taskqueue;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.common.global.appinfo.CommentPublishQueueHelper;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comment publish queue: a queued request reaches the backend stand-in and comes back to the listeners of its type. */
@RunWith(RobolectricTestRunner.class)
public class TaskQueueManagerTest {

    private static class Recorder extends TaskQueueManager.SimpleTaskListener {
        final List<TaskQueueManager.TaskInfo> added = new ArrayList<>();
        final List<JceStruct> responses = new ArrayList<>();
        final List<TaskQueueManager.TaskResult> results = new ArrayList<>();

        @Override
        public void onTaskQueueChanged(int errCode, int reason, TaskQueueManager.TaskInfo taskInfo) {
            if (reason == TaskQueueManager.REASON_TASK_ADDED) {
                added.add(taskInfo);
            }
        }

        @Override
        public synchronized boolean onTaskFinish(int errCode, JceStruct request, JceStruct response, TaskQueueManager.TaskResult result) {
            responses.add(response);
            results.add(result);
            return false;
        }

        synchronized int finished() {
            return results.size();
        }
    }

    private static PubCommentRequest request(String seq) {
        PubCommentRequest request = new PubCommentRequest();
        request.dataKey = "vid=v1";
        request.content = "first!";
        request.seq = seq;
        return request;
    }

    @Test
    public void queuedRequestIsAnsweredToTheListenersOfItsType() throws Exception {
        TaskQueueManager.TaskQueue queue = CommentPublishQueueHelper.getCommentPublishQueue();
        Recorder publish = new Recorder();
        Recorder reply = new Recorder();
        queue.addListener("PublishCommentModel", publish);
        queue.addListener("ReplyCommentModel", reply);
        try {
            String seq = TaskQueueManager.createSeq();
            byte[] extra = {1, 2, 3};
            queue.addTask("PublishCommentModel", seq, request(seq), null, extra);

            assertEquals(1, publish.added.size());
            assertEquals(seq, publish.added.get(0).seq);
            AppRunner.waitFor("task finished", () -> publish.finished() == 1);
            // The stand-in answers the request itself (signed out, it refuses the write).
            assertTrue(publish.responses.get(0) instanceof PubCommentResponse);
            assertTrue(((PubCommentResponse) publish.responses.get(0)).errCode != 0);
            assertEquals(seq, publish.results.get(0).seq);
            assertArrayEquals(extra, publish.results.get(0).extraData);
            assertEquals(0, reply.added.size());
            assertEquals(0, reply.finished());
        } finally {
            queue.removeListener("PublishCommentModel", publish);
            queue.removeListener("ReplyCommentModel", reply);
        }
    }

    @Test
    public void cancelledTaskIsNotReported() throws Exception {
        TaskQueueManager.TaskQueue queue = CommentPublishQueueHelper.getCommentPublishQueue();
        Recorder publish = new Recorder();
        queue.addListener("PublishCommentModel", publish);
        try {
            String cancelled = TaskQueueManager.createSeq();
            queue.addTask("PublishCommentModel", cancelled, request(cancelled), null, null);
            queue.cancel(cancelled);
            String kept = TaskQueueManager.createSeq();
            queue.addTask("PublishCommentModel", kept, request(kept), null, null);

            AppRunner.waitFor("task finished", () -> publish.finished() >= 1);
            Thread.sleep(300);
            AppRunner.idle();
            assertEquals(1, publish.finished());
            assertEquals(kept, publish.results.get(0).seq);
        } finally {
            queue.removeListener("PublishCommentModel", publish);
        }
    }
}
