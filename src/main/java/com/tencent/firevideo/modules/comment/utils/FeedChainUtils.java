/*
 * Helpers that link list items to the comment objects they show. Delegating wrappers are first
 * unwrapped to their innermost item, which is then compared by identity with a thread or reply,
 * and that test drives removal of one run of matching items from a list.
 */
package com.tencent.firevideo.modules.comment.utils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.DelegatingCommentData;
import com.tencent.qqlive.comment.model.CommentBase;
import com.tencent.qqlive.comment.model.CommentItem;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.model.ReplyItem;

import java.util.Iterator;
import java.util.List;

public class FeedChainUtils {

    /**
     * Follows getDelegate through any number of nested DelegatingCommentData layers and returns
     * the first non-delegating item, or null if a delegate is null.
     */
    public static ItemData unwrapFeed(ItemData feedWrapper) {
        ItemData innerFeedWrapper = null;
        // if it is a delegating wrapper, get its delegate
        while (feedWrapper instanceof DelegatingCommentData) {
            innerFeedWrapper = ((DelegatingCommentData) feedWrapper).getDelegate();
            feedWrapper = innerFeedWrapper;
        }

        return feedWrapper;
    }

    /**
     * Matching uses reference equality (==), so an equal but separate thread or reply object does
     * not count; item types other than CommentItem and ReplyItem never match.
     */
    public static <T extends CommentBase> boolean isFeedOf(ItemData feedWrapper, T container) {
        feedWrapper = unwrapFeed(feedWrapper);
        if (feedWrapper instanceof CommentItem) {
            return ((CommentItem) feedWrapper).getThread() == container;
        }
        if (feedWrapper instanceof ReplyItem) {
            return ((ReplyItem) feedWrapper).getReply() == container;
        }

        return false;
    }

    /**
     * Returns false without touching the list when it is empty or the container is null; otherwise
     * returns whether anything was removed.
     */
    public static <T extends CommentBase> boolean removeFeedsOf(List<ItemData> feedWrapperList, T container) {
        if (MiscUtils.isEmpty(feedWrapperList) || container == null) {
            return false;
        }

        boolean remove = false;
        Iterator<ItemData> iterator = feedWrapperList.iterator();
        while (iterator.hasNext()) {
            ItemData feedWrapper = iterator.next();
            // Removal stops at the first non-matching item after a match, so only the first
            // contiguous run goes: for [a, m, m, b, m] the two m at positions 1 and 2 are removed,
            // b stops the loop, and the last m stays.
            if (isFeedOf(feedWrapper, container)) {
                iterator.remove();
                remove = true;
            } else if (remove) {
                // 被删除的后面如果没有相关元素就直接返回
                break;
            }
        }

        return remove;
    }

}
