/*
 * Displays videos in a four-column grid and bridges a VideoChooseAdapter to one external
 * VideoChooseListener. The adapter reports clicks, selection toggles and list changes back to this
 * view, which forwards each to the listener held through a weak reference and drops them once that
 * listener is gone. Selection changes also record whether more videos can load, which the scroll
 * listener uses to request the next page near the end of the list. Most setters pass configuration
 * straight to the adapter, and the adapter is refreshed 500 ms after the window regains focus.
 */
package com.tencent.firevideo.publish.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.adapter.VideoChooseAdapter;
import com.tencent.firevideo.publish.adapter.VideoChooseAdapter.VideoChooseAdapterListener;
import com.tencent.firevideo.publish.model.VideoItem;
import com.tencent.firevideo.utils.MediaSource.MediaSourceListener;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.decoration.GridSpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoChooseRecycleView extends RecyclerView implements VideoChooseAdapterListener, MediaSourceListener {

    private static final int ITEM_SPACING = ViewUtils.getDimensionPixelSize(R.dimen.c5);
    /**
     * Three gaps sit between four items across the screen width. Example: a 1080px screen with
     * 12px spacing gives (1080 - 36) / 4 = 261px per item, with integer division dropping any
     * remainder.
     */
    private static final int ITEM_SIZE = (ViewUtils.getScreenWidth() - 3 * ITEM_SPACING) / 4; // 一行4个

    private GridLayoutManager layoutManager;
    private VideoChooseAdapter adapter;
    /**
     * Weak so this view does not keep the listener alive; every forwarding path checks both the
     * reference and its target.
     */
    private WeakReference<VideoChooseListener> listenerRef;
    /**
     * Set only by onSelectionChanged, so no paging happens before the adapter first reports a
     * selection.
     */
    private boolean hasMore;
    private boolean scrolledDown = false;
    private boolean selectable = true;
    private int bottomPadding = 0;

    public VideoChooseRecycleView(Context context) {
        this(context, null);
    }

    public VideoChooseRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        layoutManager = new GridLayoutManager(context, 4);
        setLayoutManager(layoutManager);
        addItemDecoration(new GridSpacingItemDecoration(ITEM_SPACING, ITEM_SPACING));
        adapter = new VideoChooseAdapter(getContext());
        adapter.setRecyclerView((RecyclerView) this);
        adapter.setAdapterListener((VideoChooseAdapterListener) this);
        adapter.setMediaSourceListener((MediaSourceListener) this);
        adapter.setItemSize(ITEM_SIZE);
        setAdapter(adapter);
        addOnScrollListener(scrollListener);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        adapter.setSelectable(selectable);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedTag(String tag) {
        adapter.setSelectedTag(tag);
    }

    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (layoutManager != null) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int count = layoutManager.getItemCount();
                if (adapter != null) {
                    // Prefetch triggers when the last visible item is within 12 of the final
                    // index. Example: with 100 items the final index is 99, so last visible 88
                    // gives 100 > 99 and loads, while 87 does not. This check runs on scroll state
                    // changes, not on every scrolled pixel.
                    if (lastVisiblePosition + 12 > --count) {
                        if (hasMore) {
                            adapter.loadMore();
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledDown = dy > 0;
        }
    };

    @Override
    public void onSelectionChanged(int focus, final boolean autoScroll, final boolean hasMore, boolean isOrderChange) {
        this.hasMore = hasMore;
        if (listenerRef != null) {
            VideoChooseListener listener = listenerRef.get();
            if (listener != null) {
                listener.onSelectionChanged(focus, autoScroll, hasMore, isOrderChange);
            }
        }
        // Auto-scroll is skipped when selection is disabled, and a negative or past-the-end top
        // position is ignored.
        if (autoScroll && adapter != null && selectable) {
            final int topPos = adapter.getTopPosition();
            if (topPos >= 0 && topPos < adapter.getItemCount()) {
                scrollToPosition(topPos);
                if (listenerRef != null) {
                    VideoChooseListener listener = listenerRef.get();
                    if (listener != null) {
                        VideoItem video = adapter.getVideo(topPos);
                        if (video != null) {
                            // Scrolling to the top item is also reported as a click on it, so the
                            // listener handles it the same way as a tap.
                            listener.onItemClick(topPos, video);
                        }
                    }
                }
            }
        }
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    /**
     * The listener's boolean result is ignored here.
     */
    @Override
    public void onItemClick(int position, VideoItem video) {
        if (listenerRef != null) {
            VideoChooseListener listener = listenerRef.get();
            if (listener != null) {
                listener.onItemClick(position, video);
            }
        }
    }

    @Override
    public boolean onItemSelectToggle(int position, VideoItem video, boolean current) {
        // Without a live listener every toggle is allowed by returning true.
        if (listenerRef == null) {
            return true;
        }
        VideoChooseListener listener = listenerRef.get();
        if (listener != null) {
            return listener.onItemSelectToggle(position, video, current);
        }
        return true;
    }

    @Override
    public void onVideoChanged(final VideoItem video, final List<VideoItem> selected) {
        if (listenerRef != null) {
            VideoChooseListener listener = listenerRef.get();
            if (listener != null) {
                listener.onVideoChanged(video, selected);
            }
        }
    }

    @Override
    public void onVideoListChanged(final List<VideoItem> selected) {
        if (listenerRef != null) {
            VideoChooseListener listener = listenerRef.get();
            if (listener != null) {
                listener.onVideoListChanged(selected);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            refreshDelayed();
        }
    }

    public void refreshDelayed() {
        // Posted to this view's message queue, so the refresh runs 500 ms later on the UI thread;
        // each focus gain posts its own refresh.
        postDelayed(() -> adapter.refresh(), 500L);
    }

    public void setOnItemClickListener(VideoChooseListener listener) {
        // Replaces any earlier listener; only the latest one receives callbacks.
        listenerRef = new WeakReference<>(listener);
    }

    public int scrollToVideo(VideoItem video) {
        int position = adapter.indexOf(video);
        // Scrolls only when the adapter finds the video; -1 is returned unchanged so callers can
        // detect absence.
        if (position != -1) {
            smoothScrollToPosition(position);
        }
        return position;
    }

    /**
     * 删除某个视频，视频可以不被选中
     */
    public void removeVideo(VideoItem video) {
        int index = adapter.indexOf(video);
        if (index != -1) {
            // A video found in the list is toggled off first, so the listener sees its deselection
            // at its old index before the adapter removes it; a video not in the list goes
            // straight to the adapter.
            onItemSelectToggle(index, video, false);
        }
        adapter.removeVideo(video);
    }

    /**
     * 替换某个视频
     */
    public void replaceVideo(VideoItem originVideo, VideoItem newVideo) {
        adapter.replaceVideo(originVideo, newVideo);
    }

    /**
     * 获取列表中第一个视频项
     */
    public VideoItem getFirstVideo() {
        // Index 0 is read directly; what an empty list yields depends on the adapter's getVideo.
        return adapter.getVideo(0);
    }

    /**
     * Callbacks mirror the adapter's; onItemClick's boolean reaches this view but is not used,
     * while onItemSelectToggle's result is returned to the adapter.
     */
    public interface VideoChooseListener {
        void onSelectionChanged(final int focus, final boolean autoScroll, final boolean hasMore, boolean isOrderChange);

        void onVideoChanged(final VideoItem video, final List<VideoItem> selected);

        void onVideoListChanged(final List<VideoItem> selected);

        boolean onItemClick(int position, VideoItem item);

        boolean onItemSelectToggle(final int position, VideoItem videoItem, final boolean current);
    }

    public void setTimeRange(long start, long end) {
        adapter.setTimeRange(start, end);
    }

    public void setMaxCount(int maxCount) {
        adapter.setMaxCount(maxCount);
    }

    public void setSelectedHistory(ArrayList<String> selectedIds) {
        adapter.setSelectedHistory(selectedIds);
    }

    public void setSelectedList(List<VideoItem> selectedList) {
        adapter.setSelectedList(selectedList);
    }

    public void setFocusedItem(int position) {
        adapter.setFocusedItem(position);
    }
}
