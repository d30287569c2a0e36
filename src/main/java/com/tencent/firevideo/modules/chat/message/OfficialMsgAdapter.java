/*
 * Detail adapter that MessageDetailFragment picks for messageType 2501. Every inner item is an
 * OfficialMsgDetailView, bound to the message, its position and the adapter's sessionSeq.
 */
package com.tencent.firevideo.modules.chat.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.modules.chat.adapter.MessageDetailListAdapter;
import com.tencent.firevideo.modules.chat.view.OfficialMsgDetailView;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;

public class OfficialMsgAdapter extends MessageDetailListAdapter {

    public OfficialMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder kind, so viewType is not used.
        return new TagViewHolder(new OfficialMsgDetailView(context));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        FireMessageData message = getMessage(position);
        // When a position has no message, the recycled view keeps whatever it was bound to last.
        if (message != null) {
            ((OfficialMsgDetailView) holder.itemView).bindData(message, position, sessionSeq);
        }
    }
}
