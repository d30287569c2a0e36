/*
 * Singleton item builder installed through CommentApp.setItemBuilder. It appends one list item per
 * changed thread or reply to the collection it is given: a thread becomes a CommentItem with type
 * 0, and a reply becomes a ReplyItem with type 1. Null data, or data whose feed is null, leaves
 * the collection unchanged. The holder class creates the single instance when getInstance is first
 * called.
 */
package com.tencent.firevideo.modules.comment.sdk;

import com.tencent.qqlive.comment.model.CommentItem;
import com.tencent.qqlive.comment.model.CommentThread;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.model.ReplyItem;
import com.tencent.qqlive.comment.model.Reply;
import com.tencent.qqlive.comment.ui.CommentBus;

import java.util.Collection;

class CommentItemFactory implements CommentBus.Listener {

    private CommentItemFactory() {
    }

    public static CommentItemFactory getInstance() {
        return CommentItemFactory.InstanceHolder.instance;
    }

    @Override
    public void onThreadsChanged(Collection<ItemData> items, CommentThread data) {
        if (data == null || data.getFeed() == null) {
            return;
        }
        items.add(new CommentItem(data, 0));
    }

    @Override
    public void onReplyChanged(Collection<ItemData> items, Reply data) {
        if (data == null || data.getFeed() == null) {
            return;
        }
        items.add(new ReplyItem(data, 1));
    }

    private static class InstanceHolder {

        private static CommentItemFactory instance = new CommentItemFactory();
    }
}
