/*
 * Shows local videos in a four-column grid backed by a VideoChooseAdapter. The view registers
 * itself as the adapter's selection and callback listener and relays those events to one
 * ItemSelectionListener, held through a weak reference. When the scroll state changes, it calls
 * adapter.loadMore if the last visible item is near the end and the latest selection report said
 * more videos remain. Most public setters pass straight to the adapter. The view itself keeps only
 * the hasMore and selectable flags, the last scroll direction and a stored bottom padding.
 */
package com.tencent.firevideo.modules.publish.ui.view;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.callback.SelectionCallbacks.SelectionListener;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.ui.videochoose.VideoChooseAdapter;
import com.tencent.qqlive.share.ui.decoration.GridSpacingDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoChooseRecycleView extends RecyclerView implements SelectionListener, VideoChooseAdapter.AdapterCallbackListener {

    private GridLayoutManager layoutManager;
    private VideoChooseAdapter adapter;
    private boolean hasMore;
    private boolean scrolledDown = false;
    /**
     * Held weakly, so the view does not keep the listener alive. If the caller drops its own
     * reference, events are silently no longer delivered.
     */
    private WeakReference<ItemSelectionListener> itemClickListener;
    private static final int ITEM_SPACING = ResourceUtils.getDimen(R.dimen.c8);
    /**
     * Computed once when the class loads: screen width minus three gaps, divided by four columns.
     * With a width of 1080 and a spacing of 12 this gives (1080 - 36) / 4 = 261.
     */
    private static final int itemWidth = (DisplayUtils.getWidthPixels(FireApplication.getAppContext()) - ITEM_SPACING * 3) / 4;
    /**
     * Besides being passed to the adapter, this flag gates the automatic scroll to the focused
     * item in onSelectionChanged.
     */
    private boolean selectable = true;
    /**
     * Only stored and returned here; nothing in this class applies it to layout.
     */
    private int bottomPadding = 0;

    public VideoChooseRecycleView(Context context) {
        this(context, null);
    }

    public VideoChooseRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The span count of 4 matches the divisor used for itemWidth.
        layoutManager = new GridLayoutManager(context, 4);
        setLayoutManager(layoutManager);
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(ITEM_SPACING, ITEM_SPACING);
        addItemDecoration(spacingDecoration);
        adapter = new VideoChooseAdapter(getContext());
        adapter.setRecyclerView(this);
        adapter.setAdapterCallbackListener(this);
        adapter.setSelectionListener(this);
        adapter.setItemWidth(itemWidth);
        setAdapter(adapter);
        // scrollListener is an instance field initializer, which has already run when the
        // constructor body reaches this call, so it is not null here.
        addOnScrollListener(scrollListener);
    }

    public void setSelectable(boolean flag) {
        selectable = flag;
        adapter.setSelectable(flag);
        // A full rebind so every cell redraws under the new selectable state.
        adapter.notifyDataSetChanged();
    }

    public void setChooseType(int chooseType) {
        adapter.setChooseType(chooseType);
    }

    public void filterByKeyword(String keyword) {
        adapter.filterByKeyword(keyword);
    }

    @Override
    public void onSelectionChanged(int selectedCount, boolean hasItemSelected, boolean hasMore, boolean fromAdapter) {
        // Cached for the scroll listener, which asks for more only while this is true.
        this.hasMore = hasMore;
        if (itemClickListener != null) {
            ItemSelectionListener listener = itemClickListener.get();
            if (listener != null) {
                listener.onSelectionChanged(selectedCount, hasItemSelected, hasMore, fromAdapter);
            }
        }
        // When something is selected and the grid is selectable, the view scrolls to the adapter's
        // focused index and reports that item as clicked. It then sets the focus there again. A
        // negative or past-the-end index skips all of this.
        if (hasItemSelected) {
            if (adapter != null) {
                if (selectable) {
                    int index = adapter.getFocusedIndex();
                    if (index >= 0 && index < adapter.getItemCount()) {
                        scrollToPosition(index);
                        if (itemClickListener != null) {
                            ItemSelectionListener listener = itemClickListener.get();
                            if (listener != null) {
                                LocalVideo video = adapter.getVideo(index);
                                if (video != null) {
                                    listener.onItemClicked(index, video);
                                    adapter.setFocusedItem(index);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void setBottomPadding(int padding) {
        this.bottomPadding = padding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    /**
     * Loading starts once the last visible item is within this many positions of the end.
     */
    private static final int LOADING_COUNT_OFFSET = 12;

    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (layoutManager != null) {
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int count = layoutManager.getItemCount();
                if (adapter != null) {
                    // 接近列表末尾时加载更多
                    if ((lastVisible + LOADING_COUNT_OFFSET) > (count - 1)) {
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
            // True only if the most recent scroll step had a positive dy.
            scrolledDown = dy > 0;
        }
    };

    @Override
    public void onItemClicked(int position, LocalVideo video) {
        if (itemClickListener != null) {
            ItemSelectionListener listener = itemClickListener.get();
            if (listener != null) {
                listener.onItemClicked(position, video);
            }
        }
    }

    @Override
    public boolean onItemChecked(int position, LocalVideo video, boolean isSelected) {
        // Defaults to true when no listener is reachable. A listener can veto a check change by
        // returning false.
        boolean proceed = true;
        ItemSelectionListener listener = itemClickListener != null ? itemClickListener.get() : null;
        if (listener != null) {
            proceed = listener.onItemChecked(position, video, isSelected);
        }
        return proceed;
    }

    @Override
    public void onVideosChanged(LocalVideo removed, List<LocalVideo> newest) {
        if (itemClickListener != null) {
            ItemSelectionListener listener = itemClickListener.get();
            if (listener != null) {
                listener.onVideosChanged(removed, newest);
            }
        }
    }

    @Override
    public void onSelectedListChanged(List<LocalVideo> newest) {
        if (itemClickListener != null) {
            ItemSelectionListener listener = itemClickListener.get();
            if (listener != null) {
                listener.onSelectedListChanged(newest);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, the adapter data is reloaded after a short delay.
        if (hasFocus) {
            refreshDelayed();
        }
    }

    public void refreshDelayed() {
        // The runnable is posted on this view 500 ms later. Repeated calls each queue their own
        // refresh.
        postDelayed(() -> {
            adapter.refreshData();
        }, 500);
    }

    public void setOnItemClickListener(ItemSelectionListener listener) {
        // Replaces any earlier listener; passing null wraps a null reference, and events then stop
        // being delivered.
        itemClickListener = new WeakReference<>(listener);
    }

    /**
     * 滑动到指定位置
     */
    public int scrollToVideo(LocalVideo video) {
        // Returns -1 without scrolling when the adapter does not contain the video.
        int index = adapter.indexOf(video);
        if (index != -1) {
            smoothScrollToPosition(index);
        }
        return index;
    }

    /**
     * 删除指定视频(删除之前先取消选中)
     */
    public void removeVideo(LocalVideo video) {
        int index = adapter.indexOf(video);
        if (index != -1) {
            // The video is first reported as unchecked through onItemChecked, so the listener sees
            // the deselection before the adapter removes it. The listener's return value is
            // ignored here.
            onItemChecked(index, video, false);
        }
        adapter.removeVideo(video);
    }

    public void setOnVideoShootClickListener(VideoChooseAdapter.OnVideoShootClickListener callback) {
        adapter.setOnVideoShootClickListener(callback);
    }

    public void setOnVideoSelectedListener(VideoChooseAdapter.OnVideoSelectedListener listener) {
        adapter.setOnVideoSelectedListener(listener);
    }

    /**
     * 替换前后两个视频
     */
    public void replaceVideo(LocalVideo before, LocalVideo after) {
        adapter.replaceVideo(before, after);
    }

    public LocalVideo getFirstVideo() {
        return adapter.getFirstVideo();
    }

    public void setMinDurationLimit(long mDurationLimit) {
        adapter.setMinDurationLimit(mDurationLimit);
    }

    public void setMaxDurationLimit(long mDurationLimit) {
        adapter.setMaxDurationLimit(mDurationLimit);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setMaxCount(int mMaxCount) {
        adapter.setMaxCount(mMaxCount);
    }

    /**
     * The boolean returned by onItemClicked is not used by this view.
     */
    public interface ItemSelectionListener {
        void onSelectionChanged(int selectedCount, boolean hasItemSelected, boolean hasMore, boolean fromAdapter);

        void onVideosChanged(LocalVideo removed, List<LocalVideo> newest);

        void onSelectedListChanged(List<LocalVideo> newest);

        boolean onItemClicked(int index, LocalVideo video);

        boolean onItemChecked(int index, LocalVideo video, boolean isSelected);
    }

    public void setSelectedHistory(ArrayList<String> list) {
        adapter.setSelectedHistory(list);
    }

    public void setSelectedList(List<LocalVideo> list) {
        adapter.setSelectedList(list);
    }

    public void setFocusedItem(int index) {
        adapter.setFocusedItem(index);
    }

}
