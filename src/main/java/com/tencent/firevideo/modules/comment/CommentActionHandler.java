/*
 * Implements the comment SDK's CommentActions callbacks by turning each gesture into app work.
 * Reply gestures become CommentActionArgs, then a CommentInfo2 and a CommentTarget handed to the
 * listener. Likes go to LikeCommentModel, reportComment deletes through DeleteCommentModel,
 * openUserPage files a ReportHelper2 report, and action and attachment clicks are forwarded. The
 * Thread and Reply overloads share private CommentBase versions. The context and listener are held
 * weakly, so once either is collected the calls that need it do nothing.
 */
package com.tencent.firevideo.modules.comment;

import android.content.Context;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommentPublishQueueHelper;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.model.DeleteCommentModel;
import com.tencent.firevideo.modules.comment.model.LikeCommentModel;
import com.tencent.firevideo.modules.comment.model.data.CommentInfo2;
import com.tencent.firevideo.modules.comment.publish.target.CommentTarget;
import com.tencent.firevideo.modules.comment.publish.target.CommentTargetFactory;
import com.tencent.firevideo.modules.report.ReportHelper2;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.RepliedComment;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.qqlive.comment.model.ActionCallback;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.CommentBase;
import com.tencent.qqlive.comment.model.CommentThread;
import com.tencent.qqlive.comment.model.Reply;
import com.tencent.qqlive.utils.BaseUtils;

import java.lang.ref.WeakReference;

public class CommentActionHandler implements CommentActions {

    /**
     * Weak so the handler never keeps the screen's context or listener alive; reads go through
     * get() with a null check.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<CommentActionListener> listenerRef;

    public CommentActionHandler(Context context, CommentActionListener listener) {
        contextRef = new WeakReference<>(context);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void replyToComment(CommentThread thread, ActionCallback callback) {
        // A null thread, or one without a feed, opens no input and never runs the callback.
        CommentFeed feed = thread == null ? null : thread.getFeed();
        if (feed != null) {
            // For a top-level reply, the feed id fills both the feedId and rootCommentId slots and
            // the thread's data key becomes the source text; there is no quoted comment or replied
            // user.
            CommentActionArgs args = new CommentActionArgs(feed.user, false,
                    feed.feedId, feed.feedId, feed.dataKey, thread.getDataKey(), null, null);
            openReplyInput(args, callback);
        }
    }

    @Override
    public void replyToReply(Reply reply, ActionCallback callback) {
        ReplyFeed replyFeed = reply == null ? null : reply.getFeed();
        if (replyFeed != null) {
            // The quoted comment is built from the reply's content, attachments and links, and
            // ends up as info.repliedComment.
            RepliedComment repliedComment = new RepliedComment();
            repliedComment.content = replyFeed.content;
            repliedComment.attachmentList = replyFeed.attachmentList;
            repliedComment.linkInfoList = replyFeed.linkInfoList;
            // The reply's user is both the author (kept because isReply is true) and replyUser;
            // the reply's tag becomes the source text.
            CommentActionArgs args = new CommentActionArgs(replyFeed.userInfo, true,
                    replyFeed.feedId, replyFeed.rootCommentId, replyFeed.dataKey, reply.getTag(),
                    repliedComment, replyFeed.userInfo);
            openReplyInput(args, callback);
        }
    }

    /**
     * Returns without effect when args or its author is null. The callback is not run here: it is
     * wrapped so that it fires only when the target invokes its completion runnable, and then only
     * if it is non-null.
     */
    public void openReplyInput(CommentActionArgs args, ActionCallback callback) {
        if (args == null || args.author == null) {
            return;
        }
        // Requires args.author.userInfo to be non-null; the user name goes through
        // BaseUtils.emptyAs with "" as the fallback before filling string resource cb.
        String hint = MiscUtils.getFormattedString(R.string.cb, BaseUtils.emptyAs(args.author.userInfo.userName, ""));
        CommentInfo2 info = new CommentInfo2();
        info.repliedComment = args.repliedComment;
        info.replyAuthor = args.replyUser;
        // Values are mapped as they stand: dataKey into createTime, feedId into commentId,
        // rootCommentId into feedId and sourceText into location.
        info.createTime = args.dataKey;
        info.commentId = args.feedId;
        info.feedId = args.rootCommentId;
        info.location = args.sourceText;
        // author is set only for replies to replies; top-level replies leave it unset.
        if (args.isReply) {
            info.author = args.author;
        }
        CommentTarget target = CommentTargetFactory.create(info, 
                () -> NullSafe.ifPresent(callback, ActionCallback::onComplete), 
                hint);
        // The target is built even when the listener has been collected; in that case it is
        // dropped.
        NullSafe.ifPresent(listenerRef.get(), listener -> listener.onCommentCreated(target));
    }

    @Override
    public void cancelPublish(String key) {
        CommentPublishQueueHelper.getCommentPublishQueue().cancel(key);
    }

    @Override
    public void updateLike(CommentThread thread, boolean isLike) {
        updateLike((CommentBase) thread, isLike);
    }

    @Override
    public void updateLike(Reply reply, boolean isLike) {
        updateLike((CommentBase) reply, isLike);
    }
    
    /**
     * Like state is keyed by the item's data key and feed id in the shared LikeCommentModel
     * instance.
     */
    private void updateLike(CommentBase item, boolean isLike) {
        LikeCommentModel.getInstance().setLiked(item.getDataKey(), item.getFeedId(), isLike);
    }

    @Override
    public void handleAction(Action action, Context context, String clientData) {
        // The context comes from the caller, not from contextRef, so this still works after the
        // stored context is gone, as long as the listener is alive.
        NullSafe.ifPresent(listenerRef.get(), listener -> listener.onActionClick(action, context, clientData));
    }

    @Override
    public void openUserPage(CommentThread thread) {
        openUserPage((CommentBase) thread);
    }

    @Override
    public void openUserPage(Reply reply) {
        openUserPage((CommentBase) reply);
    }

    /**
     * Does nothing once the context is gone; otherwise passes the item's data key to
     * ReportHelper2.report as a comment report (type 2).
     */
    private void openUserPage(CommentBase item) {
        NullSafe.ifPresent(contextRef.get(), context -> {
            ReportHelper2.report(context, 2, item.getDataKey());
        });
    }

    @Override
    public void reportComment(CommentThread thread) {
        reportComment((CommentBase) thread);
    }

    @Override
    public void reportComment(Reply reply) {
        reportComment((CommentBase) reply);
    }


    /**
     * Both reportComment overloads end here and ask the DeleteCommentModel singleton to delete the
     * item identified by its data key, feed id and seq.
     */
    private void reportComment(CommentBase item) {
        String dataKey = item.getDataKey();
        String feedId = item.getFeedId();
        String seq = item.getSeq();
        DeleteCommentModel.getInstance().deleteComment(dataKey, feedId, seq);
    }

    @Override
    public void handleAttachmentClick(View view, Attachment attachment) {
        if (listenerRef.get() != null) {
            listenerRef.get().onAttachmentClick(view, attachment);
        }
    }

    /**
     * Bundle passed from the reply gestures to openReplyInput. A null author means no input is
     * opened.
     */
    public static class CommentActionArgs {
        public ActorInfo author;
        public boolean isReply;
        public String sourceText;
        public RepliedComment repliedComment;
        public String feedId;
        public String rootCommentId;
        public String dataKey;
        public ActorInfo replyUser;

        /**
         * Parameter order differs from field order: sourceText comes sixth, after dataKey. The
         * constructor is package-private.
         */
        CommentActionArgs(ActorInfo author, boolean isReply, String feedId, String rootCommentId, String dataKey,
                          String sourceText, RepliedComment repliedComment, ActorInfo replyUser) {
            this.author = author;
            this.isReply = isReply;
            this.feedId = feedId;
            this.rootCommentId = rootCommentId;
            this.dataKey = dataKey;
            this.sourceText = sourceText;
            this.repliedComment = repliedComment;
            this.replyUser = replyUser;
        }
    }

    /**
     * Callbacks through which the handler hands a ready CommentTarget, a clicked action or a
     * clicked attachment to the hosting screen.
     */
    public interface CommentActionListener {
        void onCommentCreated(CommentTarget target);

        void onActionClick(Action action, Context context, String from);

        void onAttachmentClick(View view, Attachment attachment);
    }
}
