/*
 * Shows one sticker category as a horizontal pager with a row of dot indicators beneath it.
 * setData hands the category to a StickerCategoryAdapter, adds one dot per adapter page and
 * selects the first page and dot. The page listener keeps one dot selected by tracking
 * currentPosition, and item clicks and the selected-sticker highlight pass straight through to the
 * adapter.
 */
package com.tencent.firevideo.publish.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.adapter.StickerCategoryAdapter;
import com.tencent.firevideo.publish.adapter.StickerListAdapter.StickerItemClickListener;
import com.tencent.firevideo.publish.data.Sticker;
import com.tencent.firevideo.publish.data.StickerCategory;
import com.tencent.firevideo.utils.ViewUtils;

public class StickerTypeItemViewPager extends FrameLayout {

    @BindView(R.id.a0j)
    ViewPager stickerViewpager;
    @BindView(R.id.a0k)
    LinearLayout stickerVpIndicator;

    private StickerCategoryAdapter adapter;
    /**
     * Index of the dot currently marked selected; onPageSelected clears that dot before marking
     * the new one.
     */
    private int currentPosition = 0;
    private StickerCategory category;

    public StickerTypeItemViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.hf, this);
        ButterKnife.bind(this);
        adapter = new StickerCategoryAdapter(getContext());
        stickerViewpager.setAdapter(adapter);
        stickerViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.i("StickerTypeItemVPaaaaa", "onPageSelected  position = " + i);
                // getChildAt returns null for an index with no dot, so these checks cover pages
                // selected before the dots exist or beyond their count.
                if (StickerTypeItemViewPager.this.stickerVpIndicator.getChildAt(currentPosition) != null) {
                    stickerVpIndicator.getChildAt(currentPosition).setSelected(false);
                }
                if (StickerTypeItemViewPager.this.stickerVpIndicator.getChildAt(i) != null) {
                    stickerVpIndicator.getChildAt(i).setSelected(true);
                }
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setOnStickerItemOnClickListener(StickerItemClickListener listener) {
        adapter.setOnStickerItemClickListener(listener);
    }

    public void resetPosition() {
        if (stickerViewpager != null) {
            stickerViewpager.setCurrentItem(0);
        }
    }

    public void setData(StickerCategory category) {
        Log.i("StickerTypeItemVPaaaaa", "setData");
        this.category = category;
        adapter.setData(category);
        // The dot count follows the adapter's page count, so the adapter must receive the data
        // before the dots are added.
        addIndicators(adapter.getCount());
        if (stickerVpIndicator.getChildAt(0) != null) {
            stickerVpIndicator.getChildAt(0).setSelected(true);
        }
        stickerViewpager.setCurrentItem(0);
    }

    private void addIndicators(int count) {
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.dm);
            // Each dot is 6dp square with 5dp on each side, so dots sit 16dp apart centre to
            // centre.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dp2px(6.0F),
                    ViewUtils.dp2px(6.0F));
            params.setMargins(ViewUtils.dp2px(5.0F), 0, ViewUtils.dp2px(5.0F), 0);
            stickerVpIndicator.addView(imageView, params);
        }
    }

    public StickerCategory getStickerCategory() {
        return category;
    }

    public void setSelectedSticker(Sticker selected) {
        if (adapter != null) {
            adapter.setSelectedSticker(selected);
        }
    }
}
