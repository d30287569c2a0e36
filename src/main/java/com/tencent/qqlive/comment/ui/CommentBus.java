/*
 * Static relay that forwards thread and reply change events to one listener; each setListener call
 * replaces the previous one.
 */
package com.tencent.qqlive.comment.ui;

import com.tencent.qqlive.comment.model.CommentThread;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.model.Reply;

import java.util.Collection;

public class CommentBus {
    private static Listener listener;

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void dispatchThread(Collection<ItemData> itemList, CommentThread thread) {
        // setListener must be called first; with no listener set, this throws
        // NullPointerException, as does dispatchReply.
        listener.onThreadsChanged(itemList, thread);
    }

    public static void dispatchReply(Collection<ItemData> itemList, Reply r) {
        listener.onReplyChanged(itemList, r);
    }

    public interface Listener {
        void onThreadsChanged(Collection<ItemData> itemList, CommentThread thread);

        void onReplyChanged(Collection<ItemData> itemList, Reply r);
    }
}
