/*
 * Recycler adapter for one chat session's messages, with header and footer handling from its base
 * class. setSession records the session. The load methods then ask ChatDataClient for a page,
 * passing this adapter as the MessageDetailListener, and onMessageDetailLoaded applies the result
 * on the main thread and reports it to the DetailLoadListener. Each row is a ChatMessageItemView
 * that receives the feed operator when created and the session sequence when bound.
 * unregisterListener detaches the adapter from ChatDataClient.
 */
package com.tencent.firevideo.modules.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.MessageDetailListener;
import com.tencent.firevideo.modules.chat.ipc.ChatDataClient;
import com.tencent.firevideo.modules.chat.view.ChatMessageItemView;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireSessionInfo;
import com.tencent.qqlive.comment.model.CommentActions;

import java.util.ArrayList;

public class MessageDetailListAdapter extends com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter implements MessageDetailListener {
    private ArrayList<FireMessageData> messages;
    private FireSessionInfo sessionInfo;
    /**
     * Passed to every row's bindData; protected so subclasses can read it.
     */
    protected long sessionSeq;
    protected Context context;
    private DetailLoadListener detailListener;
    /**
     * Read only when a row view is created, so rows created before setFeedOperator is called keep
     * the earlier value.
     */
    private CommentActions feedOperator;

    public MessageDetailListAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
    }

    /**
     * sessionInfo is handed to ChatDataClient by the load methods, so it should be set before
     * they are called.
     */
    public void setSession(FireSessionInfo sessionInfo, long sessionSeq) {
        this.sessionInfo = sessionInfo;
        this.sessionSeq = sessionSeq;
    }

    public void loadFirstMessages() {
        ChatDataClient.getInstance().getFirstMessageList(sessionInfo, this);
    }

    public void loadNextMessages() {
        ChatDataClient.getInstance().getNextMessageList(sessionInfo, this);
    }

    public void unregisterListener() {
        ChatDataClient.getInstance().removeMessageListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup viewGroup, int i) {
        // A fresh view per holder; feedOperator is copied into it at this point.
        ChatMessageItemView messageItemView = new ChatMessageItemView(context);
        messageItemView.setFeedOperator(feedOperator);
        return new TagViewHolder(messageItemView);
    }

    public void setFeedOperator(CommentActions feedOperator) {
        this.feedOperator = feedOperator;
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // getMessage bounds-checks the position, so an out-of-range position leaves the row
        // unbound.
        FireMessageData messageData = getMessage(i);
        if (messageData != null) {
            ((ChatMessageItemView)viewHolder.itemView).bindData(messageData, i, sessionSeq);
        }
    }

    @Override
    public int getInnerItemCount() {
        return MiscUtils.isEmpty(messages) ? 0 : messages.size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        // Every row uses view type 1, so every holder wraps a ChatMessageItemView.
        return 1;
    }

    @Override
    public void onMessageDetailLoaded(int errorCode, boolean isFirstPage, boolean hasNextPage, ArrayList<FireMessageData> messageList,
                                      String emptyText) {
        // The new list is stored and notifyDataSetChanged runs together on the main thread, only
        // when errorCode is 0.
        FireApplication.postToMainThread(() -> {
            if (errorCode == 0) {
                // A successful page replaces the whole list rather than appending to it.
                messages = messageList;
                notifyDataSetChanged();
                // The session is marked read only after a successful load.
                ChatDataClient.getInstance().setSessionRead(sessionInfo);
            }
            // The listener is told on every result, not only errorCode 0. isEmpty comes from the delivered
            // list, not from messages.
            if (detailListener != null) {
                LogUtils.logInfoFormat("MessageDetailListAdapter", "messageDetailListLoadFinish");
                detailListener.onDetailLoaded(errorCode, isFirstPage, hasNextPage, MiscUtils.isEmpty(messageList), emptyText);
            }
        });
    }

    /**
     * Returns null for negative or past-end positions instead of throwing.
     */
    protected FireMessageData getMessage(int position) {
        if (position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    public void setDetailListener(DetailLoadListener detailListener) {
        this.detailListener = detailListener;
    }

    @Override
    public int getInnerViewTypeCount() {
        // Reports the app-wide maximum from ViewTypeTools rather than the single type used here.
        return ViewTypeTools.APP_GLOBAL_MAX_VIEW_TYPE;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_HEADER_VIEW;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }

    /**
     * Called on the main thread with every load outcome; isEmpty is computed from the delivered
     * page.
     */
    public interface DetailLoadListener {
        void onDetailLoaded(int errorCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty, String emptyText);
    }
}
