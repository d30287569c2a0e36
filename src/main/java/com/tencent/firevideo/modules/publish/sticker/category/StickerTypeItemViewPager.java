/*
 * A sticker-panel page that shows one StickerCategory in a ViewPager fed by StickerAdapter, with a
 * row of dot indicators under it. The constructor inflates the layout, binds the views and wires
 * the adapter and a page-change listener. setData then loads a category, builds one dot per
 * adapter page and selects the first. When the user changes page, the listener moves the selected
 * dot using currentPage. When scrolling settles, it notifies the optional PageIdleListener. The
 * click listener and the filter are passed straight to the adapter, and exposure reporting of
 * child views is turned on.
 */
package com.tencent.firevideo.modules.publish.sticker.category;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.DisplayUtils;
import com.tencent.firevideo.modules.publish.sticker.data.StickerFilter;
import com.tencent.firevideo.modules.view.exposure.ExposureViewPager;
import com.tencent.qqlive.exposure_report.BaseExposureLayout;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

public class StickerTypeItemViewPager extends BaseExposureLayout {
    @BindView(R.id.a94)
    ExposureRelativeLayout rootLayout;
    @BindView(R.id.a95)
    ExposureViewPager stickerViewpager;
    @BindView(R.id.a96)
    LinearLayout stickerVpIndicator;
    //参数
    private int currentPage = 0;
    /**
     * Category from the last setData call, returned by getStickerCategory; it is null until
     * setData runs.
     */
    private StickerCategory category;
    //控件
    private StickerAdapter adapter;
    //回调
    private PageIdleListener pageListener;

    public StickerTypeItemViewPager(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * May be null; the idle callback is then skipped.
     */
    public void setViewPagerListener(PageIdleListener pageListener) {
        this.pageListener = pageListener;
    }

    private void initViews() {
        // The layout must be inflated into this view before ButterKnife.bind, because the bound
        // ids are looked up among this view's children.
        inflate(getContext(), R.layout.j_, this);
        ButterKnife.bind(this);
        adapter = new StickerAdapter(getContext());
        rootLayout.setChildViewNeedReport(true);
        stickerViewpager.setAdapter(adapter);
        stickerViewpager.setPageMargin(DisplayUtils.getDimen(R.dimen.c_));
        stickerViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int idx) {
                // getChildAt returns null for an index with no dot, for example before setData has
                // added any, so both lookups are guarded.
                if (stickerVpIndicator.getChildAt(currentPage) != null) {
                    stickerVpIndicator.getChildAt(currentPage).setSelected(false);
                }
                if (stickerVpIndicator.getChildAt(idx) != null) {
                    stickerVpIndicator.getChildAt(idx).setSelected(true);
                }
                // Remembered so the next page change knows which dot to deselect.
                currentPage = idx;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && pageListener != null) {
                    pageListener.onPageIdle();
                }
            }
        });
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    public void setOnStickerItemOnClickListener(StickerItemView.StickerItemClickListener listener) {
        adapter.setOnStickerItemClickListener(listener);
    }

    public void resetPage() {
        if (stickerViewpager != null) {
            stickerViewpager.setCurrentItem(0);
        }
    }

    public void setData(StickerCategory stickerCategory) {
        Log.i("StickerTypeItemVPaaaaa", "setData");
        this.category = stickerCategory;
        adapter.setData(stickerCategory);
        // Old dots are cleared first so that repeated setData calls do not stack indicators.
        stickerVpIndicator.removeAllViews();
        addIndicators(adapter.getCount());
        // The first dot is selected directly because setCurrentItem(0) does not call
        // onPageSelected when the pager is already on page 0.
        if (stickerVpIndicator.getChildAt(0) != null) {
            stickerVpIndicator.getChildAt(0).setSelected(true);
        }
        stickerViewpager.setCurrentItem(0);
    }

    /**
     * Adds one 6dp dot per page with 5dp margins on each side, so each dot takes 16dp of the row;
     * for example, 3 pages take 48dp.
     */
    private void addIndicators(int size) {
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.ee);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6.0F), DisplayUtils.dpToPx(6.0F));
            lp.setMargins(DisplayUtils.dpToPx(5.0F), 0, DisplayUtils.dpToPx(5.0F), 0);
            stickerVpIndicator.addView(imageView, lp);
        }
    }

    public StickerCategory getStickerCategory() {
        return category;
    }

    public void setStickerItemFilter(StickerFilter filter) {
        if (adapter != null) {
            adapter.setStickerFilter(filter);
        }
    }

    public interface PageIdleListener {
        void onPageIdle();
    }
}
