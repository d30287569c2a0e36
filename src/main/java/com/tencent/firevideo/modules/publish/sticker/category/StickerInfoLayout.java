/*
 * A single sticker page for one category: a grid view with a StickerListAdapter attached. setData
 * keeps the category and hands its sticker list to the adapter. The click listener, scrolling,
 * refresh and clearing of the selection are all passed on to that adapter.
 */
package com.tencent.firevideo.modules.publish.sticker.category;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.stickerlist.StickerDataGridRecycleView;
import com.tencent.firevideo.modules.publish.sticker.stickerlist.StickerListAdapter;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

public class StickerInfoLayout extends ExposureRelativeLayout {
    @BindView(R.id.abl)
    StickerDataGridRecycleView stickerDataGridRecycleView;
    private StickerListAdapter adapter;
    private StickerCategoryInfo stickerCategory;

    public StickerInfoLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sticker_info, this);
        // Binding has to follow inflate, because it looks up the grid by id among the children
        // that were just inflated.
        ButterKnife.bind(this);
        setChildViewNeedReport(true);
        adapter = new StickerListAdapter();
        stickerDataGridRecycleView.setAdapter(adapter);
    }

    public void setOnStickerItemOnClickListener(StickerListAdapter.OnStickerItemClickListener listener) {
        adapter.setListener(listener);
    }

    public void scrollToTop() {
        stickerDataGridRecycleView.smoothScrollToPosition(0);
    }

    public void onStickerChanged(Sticker selectSticker) {
    }

    /**
     * data must be non-null, since its sticker list is read without a check.
     */
    public void setData(StickerCategoryInfo data) {
        Log.i("StickerTypeItemVPaaaaa", "setData");
        this.stickerCategory = data;
        adapter.setData(data.getStickers());
        adapter.notifyDataChanged();
    }

    public StickerCategoryInfo getStickerCategory() {
        return stickerCategory;
    }

    public void refreshAdapter() {
        adapter.notifyDataChanged();
    }


    public void clearSelection() {
        adapter.clearSelection();
    }
}
