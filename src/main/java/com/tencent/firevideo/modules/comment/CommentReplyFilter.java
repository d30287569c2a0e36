/*
 * CommentThread subclass that reconciles each freshly loaded reply page with local state. Cached
 * pending replies are merged in at the top, and replies whose seq is in the expired set are
 * dropped. feed.commentCount is adjusted to match both steps.
 */
package com.tencent.firevideo.modules.comment;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.publish.cache.PublishCacheManager;
import com.tencent.firevideo.modules.comment.publish.cache.StringCacheManager;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.qqlive.comment.model.CommentThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CommentReplyFilter extends CommentThread {
    public CommentReplyFilter(CommentFeed feed) {
        super(feed);
    }

    @Override
    protected void onRepliesLoaded(ArrayList<ReplyFeed> replies) {
        String dataKey = feed.dataKey;
        // Runs before the cache is read back, so the read below sees the cache after it has been
        // checked against the loaded replies' seqs.
        PublishCacheManager.getInstance().removeCachedReplies(dataKey, replies, reply -> reply.seq);

        List<ReplyFeed> cachedReplyList = PublishCacheManager.getInstance().getCachedReplies(dataKey);
        if (!MiscUtils.isEmpty(cachedReplyList)) {
            replies.addAll(0, cachedReplyList);
            feed.commentCount += cachedReplyList.size();
        }

        HashSet<String> expiredReplySeqSet = StringCacheManager.getInstance().removeExpiredAndGetKeys();
        int removedCount = 0;
        Iterator<ReplyFeed> iterator = replies.iterator();
        while (iterator.hasNext()) {
            String seq = iterator.next().seq;
            if (!TextUtils.isEmpty(seq) && expiredReplySeqSet.contains(seq)) {
                removedCount++;
                iterator.remove();
            }
        }
        // Example: a count of 10 plus 2 cached replies gives 12, and removing 3 expired replies
        // gives 9; a negative result is clamped to 0. Replies with an empty seq are never removed.
        int count = feed.commentCount - removedCount;
        feed.commentCount = Math.max(0, count);
    }
}
