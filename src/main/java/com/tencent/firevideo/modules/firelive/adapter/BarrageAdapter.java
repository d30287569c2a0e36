/*
 * Shows live barrage comments in a RecyclerView list that can carry header and footer views. It
 * keeps its own ordered list of DMComment items and reports each change through the parent's
 * numbered notify methods. addComments triggers a full refresh, appendComments reports an inserted
 * range, and addComment adds a single item unless an equal one is already in the list. Every item
 * uses one view type, built as a LiveBarrageItemView wrapped in a TagViewHolder.
 */
package com.tencent.firevideo.modules.firelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.firelive.view.LiveBarrageItemView;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class BarrageAdapter extends HeaderFooterAdapter {
    /**
     * Backing list whose order is the display order; items are only ever added at the end, never
     * removed.
     */
    private List<DMComment> comments = new ArrayList<>();
    private Context context;

    public BarrageAdapter(Context context) {
        this.context = context;
    }

    public void addComments(List<DMComment> comments) {
        // Empty input is ignored, so no refresh is triggered for it.
        if (!MiscUtils.isEmpty(comments)) {
            this.comments.addAll(comments);
            notifyDataSetChanged2();
        }
    }

    public void appendComments(List<DMComment> comments) {
        // The old size is where the new block starts, e.g. 5 existing plus 3 new reports an insert
        // of 3 at index 5.
        int size = this.comments.size();
        if (this.comments.addAll(comments)) {
            notifyItemRangeInserted2(size, comments.size());
        }
    }

    public void addComment(DMComment comment) {
        int size = comments.size();
        // Duplicates are found with equals on DMComment, so an equal comment arriving twice is
        // shown once.
        if (!comments.contains(comment)) {
            if (comments.add(comment)) {
                notifyItemRangeInserted2(size, 1);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        LiveBarrageItemView itemView = new LiveBarrageItemView(context);
        return new TagViewHolder(itemView);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder viewHolder, int realPosition) {
        // realPosition indexes the comment list directly, so it is expected to already exclude
        // header items.
        DMComment comment = comments.get(realPosition);

        // A holder that does not carry the barrage item view is left unbound.
        if (!(viewHolder.itemView instanceof LiveBarrageItemView)) {
            return;
        }

        LiveBarrageItemView itemView = (LiveBarrageItemView) viewHolder.itemView;
        itemView.setData(comment);
    }

    @Override
    public int getInnerItemCount() {
        return comments.size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        // There is only one inner view type, so every position returns the same value and the
        // count below is 1.
        return 0;
    }

    @Override
    public int getInnerViewTypeCount() {
        return 1;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_HEADER_VIEW;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }
}
