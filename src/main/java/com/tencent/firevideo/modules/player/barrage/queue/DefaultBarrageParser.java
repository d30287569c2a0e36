/*
 * Turns server barrage comments into items held in one SortedBarrageQueue, which QueueProvider
 * hands out through getQueue. replaceComments swaps the whole set: it copies the list, empties the
 * queue and enqueues everything again. addComment enqueues a single comment on top of what is
 * already queued. enqueueComments keeps only comments whose dwIsOp is 0, built as CommentItem, or
 * 7, built as SystemItem; nulls and every other dwIsOp value are dropped.
 */
package com.tencent.firevideo.modules.player.barrage.queue;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.barrage.item.CommentItem;
import com.tencent.firevideo.modules.player.barrage.item.SystemItem;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;

import java.util.ArrayList;
import java.util.List;

public class DefaultBarrageParser extends QueueProvider {
    /**
     * Copy of the last list given to replaceComments; addComment only queues its comment and does
     * not append it here.
     */
    private final List<DMComment> comments = new ArrayList<>();
    private SortedBarrageQueue queue2;

    public DefaultBarrageParser() {
        queue2 = new SortedBarrageQueue();
    }

    @Override
    protected BarrageQueue createQueue() {
        return queue2;
    }

    public void replaceComments(List<DMComment> comments, long currentPosition) {
        // An empty list leaves the current comments and queue as they are instead of clearing
        // them.
        if (MiscUtils.isEmpty(comments)) {
            return;
        }
        this.comments.clear();

        this.comments.addAll(comments);
        // The queue is emptied first so items from the earlier list don't survive the swap.
        queue2.clear();
        enqueueComments(this.comments);
    }

    public void addComment(DMComment comment) {
        if (comment == null) {
            return;
        }
        List<DMComment> comments = new ArrayList<>(1);
        comments.add(comment);
        enqueueComments(comments);
    }

    private void enqueueComments(List<DMComment> comments) {
        if (MiscUtils.isEmpty(comments)) {
            return;
        }
        LogUtils.logInfoFormat("DefaultBarrageParser", "parseData: size=" + comments.size(), new Object[0]);
        for (DMComment comment : comments) {
            if (comment == null) {
                continue;
            }

            switch (comment.dwIsOp) {
                case 0:
                    CommentItem commentItem = toCommentItem(comment);
                    // A comment whose non -1 id is already queued compares equal in the sorted
                    // queue, so adding it again leaves the size unchanged.
                    queue2.add(commentItem);
                    break;
                case 7:
                    SystemItem systemItem = toSystemItem(comment);
                    queue2.add(systemItem);
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    private CommentItem toCommentItem(DMComment comment) {
        // 弹幕协议的评论包括自己的评论，或者其他人的评论
        // 这里需要组装一下
        CommentItem commentItem = new CommentItem();
        commentItem.setCommentId(comment.ddwCommentId);
        commentItem.setTimePoint(comment.dwTimePoint);
        commentItem.setPostTime(comment.ddwPostTime);

        // isSelf is true only for flag value 1, while selfType keeps the raw flag so other values
        // stay visible.
        commentItem.setSelf(comment.dwIsSelf == 1);
        commentItem.setContent(comment.sContent);
        commentItem.setHeadUrl(comment.strQQHeadUrl);
        commentItem.setSelfType(comment.dwIsSelf);
        return commentItem;
    }

    private SystemItem toSystemItem(DMComment comment) {
        SystemItem item = new SystemItem();
        item.setContent(comment.sContent);
        return item;
    }
}
