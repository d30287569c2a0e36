/*
 * Pages through VideoUnlock entries in a ViewPager, one VideoUnlockItemView per page. setUnlocks
 * rebuilds the page list, and because every page reports POSITION_NONE, all pages rebind.
 * instantiateItem reuses views parked by destroyItem, binds them, routes poster clicks through
 * PosterClickHandler and registers each view with a VideoUnlockManager. The current page is found
 * from the ViewPager's current item, both for its data, where a per-page map keeps a watch
 * progress value, and for its view, located by a position tag.
 */
package com.tencent.firevideo.modules.topic;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.topic.manager.VideoUnlockManager;
import com.tencent.firevideo.modules.topic.controller.VideoUnlockPollManager;
import com.tencent.firevideo.modules.topic.view.VideoUnlockItemView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UnlockPagerAdapter extends PagerAdapter {

    /**
     * One entry per unlock, in setUnlocks order; a page position equals its list index.
     */
    private final List<PageItem> pageItems = new ArrayList<>();
    /**
     * Views removed by destroyItem wait here, and instantiateItem takes them from the front.
     */
    private final LinkedList<VideoUnlockItemView> recycledViews = new LinkedList<>();
    private final ViewPager viewPager;
    private final VideoUnlockPollManager controller;
    private PosterClickListener clickListener;
    private ActivityStartListener activityStartListener;
    private String dataKey;
    private ONAViewTools.ItemHolderWrapper itemHolderWrapper;

    /**
     * Created with the adapter; its constructor registers it with TopicNotifier.
     */
    private VideoUnlockManager unlockManager = new VideoUnlockManager();

    public UnlockPagerAdapter(ViewPager viewPager,
                              ONAViewTools.ItemHolderWrapper itemHolderWrapper,
                              VideoUnlockPollManager controller) {
        this.viewPager = viewPager;
        this.itemHolderWrapper = itemHolderWrapper;
        this.controller = controller;
    }

    public void setUnlocks(List<VideoUnlock> unlocks, String dataKey) {
        // A null list is ignored, while an empty list clears all pages.
        if (unlocks == null) {
            return;
        }
        // New PageItems are made on every call, so any saved watch progress is dropped.
        pageItems.clear();
        this.dataKey = dataKey;
        for (VideoUnlock unlock : unlocks) {
            PageItem item = new PageItem();
            item.unlock = unlock;
            pageItems.add(item);
        }
        notifyDataSetChanged();
    }

    public void setClickListener(PosterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setActivityStartListener(ActivityStartListener activityStartListener) {
        this.activityStartListener = activityStartListener;
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate and rebind already created page views.
        return POSITION_NONE;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int index = mapPosition(position);
        final PageViewHolder viewHolder;
        VideoUnlockItemView videoUnlockItemView;
        // A new view gets its holder as its plain tag; a recycled view brings back the holder set
        // when it was created.
        if (recycledViews.size() == 0) {
            viewHolder = new PageViewHolder();
            videoUnlockItemView = new VideoUnlockItemView(container.getContext());
            viewHolder.posterView = videoUnlockItemView;
            videoUnlockItemView.setTag(viewHolder);
        } else {
            videoUnlockItemView = recycledViews.removeFirst();
            viewHolder = (PageViewHolder)videoUnlockItemView.getTag();
        }
        // 记录页面位置，供 getCurrentItemView 查找当前页
        videoUnlockItemView.setTag(Integer.MAX_VALUE, position);
        VideoUnlock unlock = pageItems.get(index).unlock;
        // A fresh handler is set on each bind, so a recycled view reports its new unlock on click,
        // not the old one.
        videoUnlockItemView.getPosterImageView()
                .setOnClickListener(new PosterClickHandler(this, unlock, videoUnlockItemView));
        videoUnlockItemView.setActivityStartListener(activityStartListener);
        viewHolder.posterView.bind(unlock, dataKey, itemHolderWrapper, controller);
        container.addView(videoUnlockItemView, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.WRAP_CONTENT);
        // Maps the unlock's dataKey to this view; a later bind with the same key replaces the
        // mapping.
        unlockManager.bindItem(unlock, videoUnlockItemView);
        return videoUnlockItemView;
    }

    final void onPosterClick(VideoUnlock unlock, VideoUnlockItemView viewHolder, View v) {
        // Forwarded only if a listener is set; PosterClickHandler still reports the click to
        // VideoReportAgent either way.
        if (clickListener != null) {
            clickListener.onClick(unlock, viewHolder);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        View v = (View)object;
        container.removeView(v);
        // The view is kept for the next instantiateItem rather than discarded.
        recycledViews.add((VideoUnlockItemView)v);
    }

    public VideoUnlock getCurrentUnlock() {
        PageItem item = getCurrentPageItem();
        return item != null ? item.unlock : null;
    }

    private PageItem getCurrentPageItem() {
        // For example, current item 2 with three pages gives the third PageItem. With no pages, or
        // an index out of range, the result is null.
        int currentIndex = mapPosition(viewPager.getCurrentItem());
        if (MiscUtils.isEmpty(pageItems)) {
            return null;
        }
        return currentIndex >= 0 && currentIndex < pageItems.size() ? pageItems.get(currentIndex) : null;
    }

    public VideoUnlockItemView getCurrentItemView() {
        if (viewPager == null) {
            return null;
        }
        int position = viewPager.getCurrentItem();
        // Page positions come from the tag set in instantiateItem, not from child indices.
        for (int index = 0; index < viewPager.getChildCount(); index++) {
            View child = viewPager.getChildAt(index);
            if (child instanceof VideoUnlockItemView) {
                Object childPos = child.getTag(Integer.MAX_VALUE);
                if (childPos instanceof Integer && ((Integer)childPos) == position) {
                    return (VideoUnlockItemView)child;
                }
            }
        }
        return null;
    }

    public void saveWatchProgress(IFirePlayerInfo playerInfo) {
        // Stores the player's buffered position as the current page's progress; nothing happens
        // when there is no current page.
        NullSafe.ifPresent(getCurrentPageItem(), item -> withMapAction(item.extras, map -> {
            map.put("watch_progress", playerInfo.getBufferedPosition());
        }));
    }

    public void clearWatchProgress() {
        NullSafe.ifPresent(getCurrentPageItem(), item -> withMapAction(item.extras, map -> {
            // Removes the current page's stored progress.
            map.remove("watch_progress");
        }));
    }

    public void discardWatchProgress() {
        NullSafe.ifPresent(getCurrentPageItem(), item -> withMapAction(item.extras, map -> {
            // Also removes the stored progress, with the same effect as clearWatchProgress.
            map.remove("watch_progress");
        }));
    }

    public Long getWatchProgress() {
        PageItem item = getCurrentPageItem();
        if (item != null) {
            // Null when this page has no saved progress; -1 is returned only when there is no
            // current page at all.
            return withMap(item.extras, map -> (Long)map.get("watch_progress"));
        } else {
            return -1L;
        }
    }

    private <T> T withMap(ArrayMap map, Function<ArrayMap, T> doFunc) {
        return NullSafe.mapNonNull(map, doFunc);
    }

    private void withMapAction(ArrayMap map, Consumer<ArrayMap> doAction) {
        NullSafe.ifPresent(map, doAction);
    }

    // 页面位置与数据下标目前一一对应
    private int mapPosition(int position) {
        return position;
    }

    /**
     * Per-page data: the unlock plus an extras map that holds the "watch_progress" entry.
     */
    private class PageItem {
        VideoUnlock unlock;
        ArrayMap<String, Object> extras = new ArrayMap<>();
    }

    /**
     * Holder kept as a page view's tag; only its poster view field is ever set.
     */
    public final class PageViewHolder {
        private VideoUnlockItemView posterView;
    }

    public interface PosterClickListener {
        void onClick(final VideoUnlock unlock, final VideoUnlockItemView viewHolder);
    }

    public interface ActivityStartListener {
        void onActivityStart(final VideoUnlock unlock, final VideoUnlockItemView viewHolder);
    }
}
