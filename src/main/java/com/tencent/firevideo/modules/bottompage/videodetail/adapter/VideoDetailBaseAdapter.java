/*
 * Extends the list adapter with three extra row kinds: comment rows, a spacer row and a tips row.
 * Comment rows come from ListItem data, and their view type is raised by 200000 so they can be
 * told apart when holders are created. The spacer row uses view type 210000 and the tips row
 * 210001, and each is a single holder created lazily and reused. scrollToComment finds those same
 * holder instances in mDataList to decide where the comment section starts.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.adapter.BaseOnaListAdapter;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.TipsData;
import com.tencent.firevideo.modules.comment.sdk.CommentViewFactory;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.qqlive.comment.adapter.CommentAdapter;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.model.ListItem;
import com.tencent.qqlive.comment.ui.Highlighter;
import com.tencent.qqlive.comment.view.CommentView;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

public abstract class VideoDetailBaseAdapter<T extends ResponseInfo> extends BaseOnaListAdapter<T> {

    /**
     * Holds the feed id to highlight.
     */
    private Highlighter commentHelper = new Highlighter();
    /**
     * One instance is created and reused, so that indexOf in scrollToComment finds the same object
     * that was added to the list.
     */
    private ItemHolder spacerHolder;
    private ItemHolder tipsHolder;
    private CommentActions commentListener;

    public void setCommentListener(CommentActions listener) {
        this.commentListener = listener;
    }

    public void setCommentId(String feedId) {
        commentHelper.setHighlightText(feedId);
    }

    public String getCommentId() {
        return commentHelper.getHighlightText();
    }

    @Override
    public int getInnerItemViewType(int pos) {
        final IItemData data = getItemData(pos);
        if (data instanceof ListItem) {
            // Example: a comment of view type 3 becomes 200003, and onCreateInnerViewHolder
            // subtracts 200000 again before asking the factory for the view.
            return data.getViewType() + 200000;
        } else {
            return super.getInnerItemViewType(pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        // The spacer and tips types are checked first because they are also above 200000 and would
        // otherwise be created as comment views.
        if (viewType == 210000) {
            return new SpacerViewHolder(parent);
        } else if (viewType == 210001) {
            return new TipsViewHolder(parent);
        } else if (viewType >= 200000) {
            return new CommentAdapter.CommentViewHolder(CommentViewFactory.getInstance().createView(parent.getContext(), viewType - 200000));
        }
        return super.onCreateInnerViewHolder(parent, viewType);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof TipsViewHolder) {
            final IItemData itemData = getItemData(pos);
            // A tips row whose data is not TipsData is left unbound. Each bind clears the loading
            // state and attaches a new click listener.
            if (itemData.getData() instanceof TipsData) {
                CommonTipsView tipsView = holder.itemView.findViewById(R.id.id);
                bindUpdateTime(holder.itemView);
                tipsView.setLoading(false);
                tipsView.setOnClickListener(new TipsClickListener(this, tipsView));
                final TipsData tipsData = (TipsData) itemData.getData();
                // Code 0 shows the message with an icon; any other code is shown as an error code.
                if (tipsData.code == 0) {
                    tipsView.showTextWithIcon(tipsData.message, R.drawable.o7);
                } else {
                    tipsView.showErrorCode(tipsData.code);
                }
            }
        } else if (holder instanceof CommentAdapter.CommentViewHolder) {
            CommentView commentView = ((CommentAdapter.CommentViewHolder) holder).commentView;
            // Assumes each comment holder sits at a position whose data is a comment ItemData.
            ItemData itemData = (ItemData) getItemData(pos);
            // Rows whose feed id equals the stored highlight text are highlighted.
            commentHelper.highlight(holder.itemView, itemData.getFeedId());
            commentView.bindFeedOperator(commentListener);
            commentView.bindData(itemData);
        } else if (holder instanceof SpacerViewHolder) {
            bindUpdateTime(holder.itemView);
        } else {
            super.onBindInnerViewHolder(holder, pos);
        }
    }

    /**
     * Puts the tips view into loading state, then calls the hook, which does nothing here;
     * subclasses override it to act on the click.
     */
    final void onTipsClick(CommonTipsView tipsView, View view) {
        tipsView.setLoading(true);
        onTipsShown();
    }

    protected void onTipsShown() {
    }

    private void bindUpdateTime(View spacerView) {
        final TextView updateTime = spacerView.findViewById(R.id.ic);
        if (updateTime != null) {
            long updateStamp = getUpdateTime();
            // An update time of 0 shows one fixed string; any other value is formatted as a count
            // and inserted into a second string. Views without the text view are left unchanged.
            updateTime.setText(updateStamp == 0 ? updateTime.getResources().getString(R.string.c0)
                    : updateTime.getResources().getString(R.string.o2, StringFormatUtils.formatCountWithW(updateStamp)));
        }
    }

    /**
     * The base adapter always returns 0; subclasses override this to show a real value.
     */
    public long getUpdateTime() {
        return 0;
    }

    public ItemHolder getTipsHolder() {
        if (tipsHolder == null) {
            tipsHolder = new ItemHolder();
            tipsHolder.viewType = 210001;
        }
        return tipsHolder;
    }

    public ItemHolder getSpacerHolder() {
        if (spacerHolder == null) {
            spacerHolder = new ItemHolder();
            spacerHolder.viewType = 210000;
        }
        return spacerHolder;
    }

    /**
     * The target is the spacer row, or the tips row if there is no spacer. A non-negative offset
     * moves the target to offset + 1 rows after that row; for example, a spacer at 5 with offset 0
     * targets 6. It scrolls when the target is below the first visible row and the list is already
     * at its top, or when force is set, and then returns true. Otherwise, when forward is set, it
     * smooth-scrolls back to position 0 and returns false. A layout manager that is not linear
     * always gives false.
     */
    public boolean scrollToComment(RecyclerView rv, boolean forward, boolean force, int offset) {
        int dest = mDataList.indexOf(spacerHolder);
        if (dest < 0) {
            dest = mDataList.indexOf(tipsHolder);
        }
        if (offset >= 0) {
            dest = dest + offset + 1;
        }
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            final int first = lm.findFirstVisibleItemPosition();
            final View targetView = lm.findViewByPosition(dest);
            if ((first < dest && !rv.canScrollVertically(-1)) || force) {
                // A target that is already laid out is scrolled smoothly to the top edge;
                // otherwise the list jumps straight to the target's position.
                if (targetView != null) {
                    rv.smoothScrollBy(0, targetView.getTop());
                } else {
                    lm.scrollToPositionWithOffset(dest, 0);
                }
                return true;
            }
            if (forward) {
                rv.smoothScrollToPosition(0);
            }
        }
        return false;
    }

    private static class TipsViewHolder extends RecyclerView.ViewHolder implements HeaderFooterAdapter.NoReportMarker {

        TipsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.az, parent, false));
        }
    }

    private static class SpacerViewHolder extends RecyclerView.ViewHolder {

        SpacerViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.lu, parent, false));
        }
    }
}
