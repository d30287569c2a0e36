/*
 * Shows tracked entries from ONAMyYooTracks as a horizontal strip of fixed height, filled by
 * TrackAdapter. The items overlap by 22dp and are laid out stacking from the end. They are drawn
 * in reverse order, so each earlier item paints over the next one. Each setData call reloads the
 * adapter and scrolls back to position 0.
 */
package com.tencent.firevideo.modules.track.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.ui.DensityUtil;
import com.tencent.firevideo.modules.track.adapter.TrackAdapter;
import com.tencent.firevideo.modules.view.exposure.AutoExposureRecyclerView;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolderWrappers;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAMyYooTracks;

/**
 * 我的追踪view
 */
public class ONAMyTrackView extends FrameLayout implements IONAView {
    private AutoExposureRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TrackAdapter adapter;

    public ONAMyTrackView(Context context) {
        this(context, null);
    }

    public ONAMyTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAMyTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ev, this);
        recyclerView = (AutoExposureRecyclerView) findViewById(R.id.uz);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setStackFromEnd(true);
        // Reverses drawing order. With three children, child 0 is drawn last, so it sits over its
        // neighbour.
        recyclerView.setChildDrawingOrderCallback((childCount, i) -> childCount - i - 1);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except position 0 gets a -22dp left offset, which slides it under the
                // item before it.
                if (layoutManager.getPosition(view) != 0) {
                    outRect.left = -DensityUtil.dp2px(getContext(), 22);
                }
            }
        });
        // Created once, and attached to the list only in setData.
        adapter = new TrackAdapter();
    }

    /**
     * Height in dp, converted to pixels in onMeasure.
     */
    private static final float FIX_HEIGHT = 76;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with exactly 76dp, while the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(getContext(), FIX_HEIGHT), MeasureSpec.EXACTLY));
    }

    @Override
    public void setOnActionListener(IActionListener onActionListener) {

    }

    @Override
    public void setData(Object data) {
        // There is no identity check here. Every call resets the adapter data, attaches it again
        // and scrolls to the first item.
        if (data instanceof ONAMyYooTracks) {
            ONAMyYooTracks actorTrack = (ONAMyYooTracks) data;
            adapter.setData(actorTrack.trackInfos);
            recyclerView.setAdapter(adapter);
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public ItemHolderWrappers.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }
}
