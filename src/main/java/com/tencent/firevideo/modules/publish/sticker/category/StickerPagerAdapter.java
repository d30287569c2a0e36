package com.tencent.firevideo.modules.publish.sticker.category;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.stickerlist.StickerListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the sticker panel, one StickerInfoLayout grid a category.
 */
public class StickerPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<StickerCategoryInfo> categories = new ArrayList<>();
    private final List<StickerInfoLayout> pages = new ArrayList<>();
    private StickerListAdapter.OnStickerItemClickListener listener;

    public StickerPagerAdapter(Context context) {
        this.context = context;
    }

    public void setListener(StickerListAdapter.OnStickerItemClickListener listener) {
        this.listener = listener;
        for (StickerInfoLayout page : pages) {
            page.setOnStickerItemOnClickListener(listener);
        }
    }

    public void setData(List<StickerCategoryInfo> data) {
        categories.clear();
        pages.clear();
        if (data != null) {
            for (StickerCategoryInfo info : data) {
                StickerInfoLayout page = new StickerInfoLayout(context);
                page.setOnStickerItemOnClickListener(listener);
                page.setData(info);
                categories.add(info);
                pages.add(page);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Null takes the selection off every page.
     */
    public void setSelectedSticker(Sticker sticker) {
        if (sticker == null) {
            for (StickerInfoLayout page : pages) {
                page.clearSelection();
            }
        } else {
            for (StickerInfoLayout page : pages) {
                page.onStickerChanged(sticker);
            }
        }
    }

    public void refresh() {
        for (StickerInfoLayout page : pages) {
            page.refreshAdapter();
        }
    }

    public void clear() {
        setData(null);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        StickerInfoLayout page = pages.get(position);
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = pages.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
