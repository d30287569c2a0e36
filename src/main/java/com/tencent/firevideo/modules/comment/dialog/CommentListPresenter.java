/*
 * Extends the comment helper used by the dialog's list with a comment target and with listeners on
 * the shared comment publish queue. prepare registers a publish listener and a reply listener
 * under fixed model keys, and release removes the same pair, so the two calls bracket the period
 * in which queue results are received.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.support.v4.app.Fragment;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommentPublishQueueHelper;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.model.data.CommentDraft;
import com.tencent.firevideo.modules.comment.publish.target.CommentTarget;
import com.tencent.firevideo.modules.comment.publish.target.CommentTargetFactory;
import com.tencent.qqlive.taskqueue.TaskQueueManager;

public class CommentListPresenter extends CommentHelper {

    /**
     * Resolved once when the class loads and used as the title when postDataKey is null.
     */
    protected static final String placeholderTitle = MiscUtils.getStringSafe(R.string.c_);

    private TaskQueueManager.TaskQueue taskQueue;
    private TaskQueueManager.TaskListener publishCommentTask;
    private TaskQueueManager.TaskListener replyCommentTask;

    public CommentListPresenter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void prepare() {
        publishCommentTask = createPublishCallback();
        replyCommentTask = createReplyCallback();
        taskQueue = CommentPublishQueueHelper.getCommentPublishQueue();
        // The keys here must match those in release, or the listeners stay registered on the
        // shared queue.
        taskQueue.addListener("PublishCommentModel", publishCommentTask);
        taskQueue.addListener("ReplyCommentModel", replyCommentTask);
    }

    @Override
    protected CommentTarget createCommentModel() {
        CommentDraft draft = new CommentDraft();
        // The draft's text holds dataKey; the callback reports action 100401 through
        // reportUserAction.
        draft.text = dataKey;
        return CommentTargetFactory.create(draft,
                () -> reportUserAction("0", "1", 100401),
                postDataKey != null ? postDataKey : placeholderTitle);
    }

    @Override
    public void release() {
        super.release();
        // The null check makes release a no-op for the queue part when prepare never ran.
        if (taskQueue != null) {
            taskQueue.removeListener("PublishCommentModel", publishCommentTask);
            taskQueue.removeListener("ReplyCommentModel", replyCommentTask);
        }
    }
}
