/*
 * Shows a bold title over a horizontal list of actor cards. setData takes an
 * ONASeriesActorRcmdList, puts its group title in the header and hands its tvList to an
 * ActorRcmdAdapter that the RecyclerView renders. A private item decoration pads the two ends of
 * the row wider than the gaps between cards. Each time the list stops scrolling, the view sends
 * event 1004 to whatever listener setViewEventListener last stored.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.series.adapter.ActorRcmdAdapter;
import com.tencent.firevideo.modules.view.exposure.ExposureRecyclerView;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventDispatcher;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesActorRcmdList;
import com.tencent.qqlive.exposure_report.ExposureConstraintLayout;
import com.tencent.qqlive.utils.AppUtils;

/**
 * 角色推荐列表
 */
public class ONASeriesActorRcmdListView extends ExposureConstraintLayout implements IONAView, ViewEventListenerSetter {
    /**
     * Pixel sizes are worked out once, when the class loads, from dp values through
     * AppUtils.dip2px. The decoration reads them for every child it measures.
     */
    private static final int DP_10 = AppUtils.dip2px(10.0F);
    private static final int DP_12 = AppUtils.dip2px(12.0F);
    private static final int DP_02 = AppUtils.dip2px(2.0F);

    private ActorRcmdAdapter mActorAdapter;
    private ViewEventListener mIViewEventListener;

    private TextView mTvTitle;
    private ExposureRecyclerView mRlvActorList;

    public ONASeriesActorRcmdListView(Context context) {
        this(context, null);
    }

    public ONASeriesActorRcmdListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASeriesActorRcmdListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ij, this);
        // Only the top gets 12dp of padding; the row's side insets come from
        // SeriesActorRcmdSpaceDecoration instead.
        setPadding(0, DP_12, 0, 0);

        mTvTitle = (TextView) findViewById(R.id.a5g);
        mRlvActorList = (ExposureRecyclerView) findViewById(R.id.a5h);
        // One adapter lives for the whole view; later setData calls refill it rather than
        // replacing it.
        mActorAdapter = new ActorRcmdAdapter(context);

        // 设置总标题粗体
        mTvTitle.getPaint().setFakeBoldText(true);
        mRlvActorList.setFocusableInTouchMode(false);
        mRlvActorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRlvActorList.setAdapter(mActorAdapter);
        mRlvActorList.addItemDecoration(new SeriesActorRcmdSpaceDecoration());
        mRlvActorList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on every return to idle after a scroll. mIViewEventListener is null until
                // setViewEventListener runs, and what happens in that case is left to
                // ViewEventDispatcher.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ViewEventDispatcher.dispatchEvent(mIViewEventListener, 1004);
                }
            }
        });
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String reportKey) {
        // Only the listener is kept. position and reportKey are ignored.
        mIViewEventListener = viewEventListener;
    }

    @Override
    public void setData(Object data) {
        if (data instanceof ONASeriesActorRcmdList) {
            ONASeriesActorRcmdList model = (ONASeriesActorRcmdList) data;
            // A missing or empty title leaves the text view as it was, so a reused view can keep
            // the title from earlier data, while the list is always replaced.
            if (model.groupTitle != null && !TextUtils.isEmpty(model.groupTitle.title)) {
                mTvTitle.setText(model.groupTitle.title);
            }
            mActorAdapter.setBoards(model.tvList);
        }
    }

    /**
     * Spacing rule: position 0 gets 12dp on the left and 2dp on the right, interior positions get
     * 2dp on each side, and the rest get 12dp on the right. Neighbouring cards thus sit 4dp apart
     * (2dp + 2dp) with 12dp at each end. With a single item only the first branch runs, so its
     * right inset is 2dp. An unbound view, whose position is -1, falls to the last branch.
     */
    private class SeriesActorRcmdSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                final RecyclerView.State state) {
            int adapterPosition = parent.getChildAdapterPosition(view);
            if (adapterPosition == 0) {
                outRect.left = DP_12;
                outRect.right = DP_02;
                outRect.top = 0;
                outRect.bottom = 0;
            } else if (adapterPosition > 0 && mActorAdapter != null && adapterPosition < mActorAdapter.getItemCount() - 1) {
                outRect.left = DP_02;
                outRect.right = DP_02;
                outRect.top = 0;
                outRect.bottom = 0;
            } else {
                outRect.left = DP_02;
                outRect.right = DP_12;
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }
}
