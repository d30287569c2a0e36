/*
 * Reply variant of CommentHelper. prepare registers a reply ResponseCallback on the shared comment
 * publish queue under the key "ReplyCommentModel", and release removes it again. Its default
 * target is a CommentInfo2 located at the loaded feed's dataKey, or at the helper's own dataKey
 * before any feed is set.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.tencent.firevideo.common.global.appinfo.CommentPublishQueueHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.comment.model.data.CommentInfo2;
import com.tencent.firevideo.modules.comment.publish.target.CommentTarget;
import com.tencent.firevideo.modules.comment.publish.target.CommentTargetFactory;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

/**
 * 回复评论帮助类
 */
public class ReplyCommentHelper extends CommentHelper {

    private TaskQueueManager.TaskListener replyTask;

    private TaskQueueManager.TaskQueue taskQueue;
    private CommentFeed feed;

    public ReplyCommentHelper(Fragment fragment) {
        super(fragment);
    }

    public void setFeed(CommentFeed feed) {
        this.feed = feed;
    }

    @Override
    public void prepare() {
        replyTask = createReplyCallback();
        taskQueue = CommentPublishQueueHelper.getCommentPublishQueue();
        taskQueue.addListener("ReplyCommentModel", replyTask);
    }

    @Override
    protected @NonNull
    CommentTarget createCommentModel() {
        CommentInfo2 target = new CommentInfo2();
        // feed is set by CommentListFragment after a successful refresh; until then feedId stays
        // null.
        target.location = feed == null ? dataKey : feed.dataKey;
        target.createTime = target.location;
        target.feedId = NullSafe.mapNonNull(feed, f -> f.feedId);

        return CommentTargetFactory.create(target, () -> {
            reportUserAction("0", "1", 100402);
        }, CommentTags.REPLY_TAG);
    }

    @Override
    public void release() {
        super.release();

        // prepare may never have run, in which case taskQueue is still null.
        if (taskQueue != null) {
            taskQueue.removeListener("ReplyCommentModel", replyTask);
        }
    }
}
