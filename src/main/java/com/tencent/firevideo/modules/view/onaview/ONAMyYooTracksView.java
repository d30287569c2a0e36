/*
 * Shows track entries as a horizontal row in a RecyclerView fixed at 76dp high, where neighbouring
 * items overlap by 22dp and earlier items are drawn above later ones. setData hands trackInfos to
 * a TrackTopicAdapter, attaches it and scrolls back to position 0.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.track.adapter.TrackTopicAdapter;
import com.tencent.firevideo.modules.view.exposure.AutoExposureRecyclerView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAMyYooTracks;

/**
 * 优播轨迹View
 * ONAMyYooTracksView
 */
public class ONAMyYooTracksView extends FrameLayout implements IONAView {

    private LinearLayoutManager mLayoutManager;

    private AutoExposureRecyclerView mTrackList;

    private TrackTopicAdapter mAdapter;

    public ONAMyYooTracksView(Context context) {
        this(context, null);
    }

    public ONAMyYooTracksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAMyYooTracksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout, then configures a horizontal layout manager anchored at the row's end,
     * a reversed drawing order and an overlap decoration.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fg, this);
        mTrackList = findViewById(R.id.xg);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTrackList.setLayoutManager(mLayoutManager);
        mLayoutManager.setStackFromEnd(true);
        // At drawing step i the child at childCount - i - 1 is drawn; with 3 children the order is
        // 2, 1, 0, so child 0 ends up on top.
        mTrackList.setChildDrawingOrderCallback((childCount, i) -> childCount - i - 1);
        mTrackList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except position 0 gets a negative left offset of 22dp, sliding it
                // under its left neighbour.
                if (mLayoutManager.getPosition(view) != 0) {
                    outRect.left = -DensityUtils.dipToPx(getContext(), 22);
                }
            }
        });
        mAdapter = new TrackTopicAdapter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 76dp whatever the parent asks, while the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dipToPx(getContext(), 76),
                MeasureSpec.EXACTLY));
    }

    @Override
    public void setData(Object data) {
        if (!(data instanceof ONAMyYooTracks)) {
            return;
        }
        ONAMyYooTracks tracks = (ONAMyYooTracks) data;
        // The adapter is attached again on every setData, after its track list is replaced.
        mAdapter.setTopicActors(tracks.trackInfos);
        mTrackList.setAdapter(mAdapter);
        mLayoutManager.scrollToPosition(0);
    }

    /**
     * No item holder wrapper is kept for this view.
     */
    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    /**
     * Child views report their own exposure.
     */
    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
