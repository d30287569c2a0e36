/*
 * Renders at most ten hot search words in a horizontally oriented grid RecyclerView. setData
 * copies up to MAX_COUNT entries into mTexts, and HotWordAdapter reads that list by position. Each
 * bound item gets a click handler that dispatches event 1003 with its word to the listener from
 * setViewEventListener, and it also reports the click to VideoReportAgent. Bind events are
 * reported there as well. SearchGridDecoration adds vertical spacing between the grid's rows.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.search.view.SimpleSearchHotWordItemView;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventDispatcher;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONASearchHotWordList;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ONASearchHotWordListView extends FrameLayout implements IONAView, ViewEventListenerSetter {

    /**
     * MAX_COUNT caps how many words are kept, and half of it gives the grid's span count.
     */
    private static final int MAX_COUNT = 10;

    private HotWordAdapter mAdapter;
    /**
     * mTexts is the adapter's only data source, so it must be changed before each
     * notifyDataSetChanged call.
     */
    private ArrayList<IconTagText> mTexts = new ArrayList<>(MAX_COUNT);
    private ONASearchHotWordList mJceData;
    private ViewEventListener mViewEventListener;

    public ONASearchHotWordListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ONASearchHotWordListView(Context context) {
        this(context, null);
    }

    public ONASearchHotWordListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setData(Object data) {
        // Payloads of another type, or the same instance again, leave the grid unchanged.
        if (data instanceof ONASearchHotWordList && mJceData != data) {
            mJceData = (ONASearchHotWordList) data;
            // The list is cleared before the null check, so a payload with no word list empties
            // the grid instead of keeping old words.
            mTexts.clear();
            ArrayList<IconTagText> hotWords = mJceData.hotWords;
            List<IconTagText> items = hotWords;
            if (items == null) {
                mAdapter.notifyDataSetChanged();
                return;
            } else if (hotWords.size() > MAX_COUNT) {
                // For example, 14 hot words are trimmed to the first 10, indexes 0 to 9.
                items = hotWords.subList(0, MAX_COUNT);
            }
            mTexts.addAll(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String from) {
        // Only the listener is kept; position and from are not used.
        this.mViewEventListener = viewEventListener;
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    private static class SearchGridDecoration extends RecyclerView.ItemDecoration {
        // 多行时item的纵向间隔
        private static final int DIVIDER = AppUtils.dip2px(4);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // grid
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (!(lm instanceof GridLayoutManager)) {
                return; // 非grid
            }
            // In a horizontal grid the span count is the number of rows and items fill down each
            // column first, so position % spanCount, stored as cloumn, is the item's row.
            int childViewAdapterPosition = parent.getChildAdapterPosition(view);
            GridLayoutManager glm = (GridLayoutManager) lm;
            int spanCount = glm.getSpanCount();
            int cloumn = childViewAdapterPosition % spanCount;
            // 仅横向grid时使用
            if (glm.getOrientation() == GridLayoutManager.HORIZONTAL) {
                // Row r gets a top inset of DIVIDER*r/5 and a bottom inset of DIVIDER*(4-r)/5, so
                // row 0 has no top inset and row 4 has no bottom inset. The gap between rows r and
                // r+1 adds up to DIVIDER*(4-r+r+1)/5 = DIVIDER, before integer truncation; with
                // DIVIDER 8 px, row 0 bottom is 6 and row 1 top is 1.
                outRect.top = DIVIDER * cloumn / spanCount;
                outRect.bottom = DIVIDER * (spanCount - 1 - cloumn) / spanCount;
            }
        }
    }

    private static class HotWordHolder extends RecyclerView.ViewHolder {

        private SimpleSearchHotWordItemView mItemView;

        private HotWordHolder(View itemView) {
            super(itemView);
            mItemView = (SimpleSearchHotWordItemView)itemView;
        }

        private void updateView(int position, IconTagText text) {
            if (mItemView != null) {
                mItemView.bind(position, text);
            }
        }
    }

    class HotWordAdapter extends RecyclerView.Adapter<HotWordHolder> {

        @NonNull
        @Override
        public HotWordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HotWordHolder(new SimpleSearchHotWordItemView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull HotWordHolder holder, int position) {
            IconTagText text = mTexts.get(position);
            holder.updateView(position, text);
            // The click listener is replaced on every bind, so a recycled holder always dispatches
            // the word it currently shows rather than a stale one.
            holder.mItemView.setOnClickListener(v -> {
                ViewEventDispatcher.dispatchEventWithData(mViewEventListener, 1003, text.text);
                VideoReportAgent.getInstance().onViewClicked(v);
            });
            VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            return mTexts.size();
        }
    }

    private void initView(Context context) {
        // Only bottom padding is set, 10dp rounded to pixels.
        setPadding(0, 0, 0, DensityUtils.dipToPxRounded(context, 10));
        RecyclerView rv = new RecyclerView(context);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Span count MAX_COUNT / 2 = 5 means five rows, so ten words fill two columns; the false
        // argument keeps layout order unreversed.
        rv.setLayoutManager(new GridLayoutManager(context, MAX_COUNT / 2, GridLayoutManager.HORIZONTAL, false));
        rv.addItemDecoration(new SearchGridDecoration());
        mAdapter = new HotWordAdapter();
        rv.setAdapter(mAdapter);
        addView(rv);
    }

}
