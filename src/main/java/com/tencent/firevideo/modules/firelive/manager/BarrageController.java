/*
 * Feeds live bullet comments into a BarrageAdapter. A BarrageLoader fetches comments, which are
 * stored in a CommentBuffer. While polling is on, a task on the main-thread Handler runs once per
 * second and moves them into the adapter: it dumps the whole buffer when the adapter is empty, and
 * otherwise adds one or two per tick. Comments the user sends go straight into the adapter and are
 * also passed to the loader. After each tick and each send, the listener learns whether the latest
 * batch counts as a first batch.
 */
package com.tencent.firevideo.modules.firelive.manager;

import android.os.Handler;
import android.os.Looper;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.firelive.adapter.BarrageAdapter;
import com.tencent.firevideo.modules.firelive.data.CommentBuffer;
import com.tencent.firevideo.modules.firelive.event.CommentHolder;
import com.tencent.firevideo.modules.firelive.event.EventBusHelper;
import com.tencent.firevideo.modules.firelive.view2.LiveViewHelper;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 直播弹幕控制器：负责加载、管理和展示弹幕消息
 */
public class BarrageController implements BarrageLoader.BarrageListener {

    private ControllerListener listener;
    private BarrageLoader barrageLoader;
    private CommentBuffer cache;
    private BarrageAdapter adapter;
    private String videoId;
    private boolean running;
    private Handler handler;
    private Runnable pollTask;
    /**
     * Set true by a send or a full-buffer dump and false by a trickle tick; passed to the listener
     * through onFirstBatch.
     */
    private boolean firstBatch = true;
    /**
     * Scratch list reused by every tick and cleared at the start of each one.
     */
    private ArrayList<DMComment> pendingComments;

    public BarrageController(String videoId, BarrageAdapter adapter) {
        this.videoId = videoId;
        this.adapter = adapter;
        this.barrageLoader = new BarrageLoader(this.videoId);
        barrageLoader.setListener(this);
        cache = new CommentBuffer();
        pendingComments = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        pollTask = new PollTask();
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    public void loadBarrage() {
        barrageLoader.start();
    }

    public void sendComment(String commentContent) {
        firstBatch = true;
        // Whole seconds from the wall clock, e.g. 5999 ms gives 5; the cast below narrows the
        // value to int for the comment's time point.
        long videoTime = System.currentTimeMillis() / 1000L;
        barrageLoader.sendComment(commentContent, videoTime);
        DMComment comment = LiveViewHelper.createComment(commentContent, (int) videoTime);
        adapter.addComment(comment);
        NullSafe.ifPresent(listener, l -> l.onFirstBatch(firstBatch));
    }

    private class PollTask implements Runnable {

        @Override
        public void run() {
            if (cache == null) {
                return;
            }
            pendingComments.clear();
            NullSafe.ifPresent(adapter, a -> {
                // An empty adapter receives the whole buffer at once, while a non-empty one
                // receives a small random batch.
                if (a.getInnerItemCount() <= 0) {
                    appendCached();
                } else {
                    appendRandom();
                }
            });
            NullSafe.ifPresent(listener, l -> l.onFirstBatch(firstBatch));
            // The task reschedules itself only while running, so once stopPolling clears the flag,
            // the loop ends after the current tick.
            if (running) {
                handler.postDelayed(pollTask, 1000L);
            }
        }

        private void appendRandom() {
            firstBatch = false;
            // 定时为从第一位随机抽取1-2条评论消息
            int max = 1;
            Random random = new Random();
            // nextInt(2) returns 0 or 1, so size is 1 or 2; fewer comments are added if the buffer
            // runs out first.
            int size = random.nextInt(2) + max;
            for (int i = 0; i < size; i++) {
                DMComment comment = cache.pollNext();
                if (comment != null) {
                    pendingComments.add(comment);
                } else {
                    break;  // 弹幕消息已经全部被轮空
                }
            }
            adapter.appendComments(pendingComments);
        }

        private void appendCached() {
            firstBatch = true;
            // 第一屏直接展示缓存下来的评论消息
            pendingComments.addAll(cache.drainAll());
            adapter.addComments(pendingComments);
        }
    }

    private void stopPolling() {
        if (running) {
            running = false;
            // Removes every pending callback and message on this Handler, including a poll that is
            // already scheduled.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void startPolling() {
        if (!running) {
            running = true;
            // Posts the first tick immediately; each later tick comes from the task rescheduling
            // itself.
            handler.post(pollTask);
        }
    }

    public void release() {
        NullSafe.ifPresent(barrageLoader, BarrageLoader::release);
        stopPolling();
    }

    @Override
    public void onError(int err, boolean isCreateSessionError) {
        NullSafe.ifPresent(listener, l -> l.onLoadError(err, isCreateSessionError));
    }

    @Override
    public void onComments(List<DMComment> comments) {
        NullSafe.ifPresent(cache, c -> c.addComments(comments));
    }

    @Override
    public void onComment(DMComment comment) {
        if (comment == null) {
            return;
        }
        EventBusHelper.post(new CommentHolder(comment));
        // After the posted comment is broadcast as a CommentHolder event, its id is given to the
        // buffer through addBlockedId.
        NullSafe.ifPresent(cache, c -> c.addBlockedId(comment.ddwCommentId));
    }

    public interface ControllerListener {

        void onFirstBatch(boolean isFirst);

        void onLoadError(int errCode, boolean isCreateSessionError);

    }
}
