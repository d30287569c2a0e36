/*
 * Watches the channel list's RecyclerView and asks NextPageLoader for the next page once the last
 * visible item comes within a configured distance of the end. Checks run on every list change, and
 * on downward scrolls that follow a handled touch event. The touch flag is cleared after each
 * request, so one gesture triggers at most one scroll-driven load. The other lifecycle callbacks
 * are only forwarded to ChannelPluginHooks.
 */
package com.tencent.firevideo.modules.home.channel.plugin;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.home.channel.ChannelAdapter;
import com.tencent.firevideo.modules.home.channel.NextPageLoader;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.utils.AppNetworkUtils;

/**
 * 频道预下一页插件
 */
public class ChannelPreloadPlugin implements ChannelPluginLifecycle, ONARecyclerView.OnListChangedListener {

    private ONARecyclerView recyclerView;
    private ChannelAdapter pageAdapter;
    private NextPageLoader loader;
    /**
     * Defaults to 4 and is replaced by the remote distance in the constructor; isNearEnd scales it
     * by the span count and halves it.
     */
    private int preloadThreshold = 4;
    /**
     * Set from the handled result of the last touch event and cleared once a preload is requested;
     * it gates only the scroll-driven checks.
     */
    private boolean loadTriggered = false;
    /**
     * Reused buffer for staggered-grid last positions, reallocated only when the span count
     * outgrows it.
     */
    private int[] lastPositions = null;

    public ChannelPreloadPlugin(PullToRefreshRecyclerView listView, ChannelAdapter pageAdapter, NextPageLoader loader) {
        long preload = RemoteConfig.getRecGetNextDistance();
        // A remote distance of zero leaves the plugin unbound: no listeners are added and
        // recyclerView, pageAdapter and loader stay null, so no preload ever runs.
        if (preload == 0) {
            return;
        }
        // Values at or above Integer.MAX_VALUE fall back to 4 so the cast cannot wrap; a remote 6,
        // for example, gives a threshold of 6.
        preloadThreshold = (int) (preload < Integer.MAX_VALUE ? preload : 4);
        bindRecyclerView(listView, pageAdapter, loader);
    }

    private void bindRecyclerView(PullToRefreshRecyclerView listView, ChannelAdapter pageAdapter, NextPageLoader loader) {
        // The list-change and touch listeners below need the refreshable view to be an
        // ONARecyclerView, hence the cast.
        recyclerView = (ONARecyclerView) listView.getRefreshableView();
        // Only downward scrolls (dy > 0) check for preload, and only if a handled touch came after
        // the last request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 向下滑动
                if (dy > 0 && loadTriggered) {
                    tryPreload();
                }
            }
        });
        recyclerView.addOnListChangedListener(this);
        // Records whether each touch event was handled, which re-arms scroll-driven preloading
        // after a request cleared it.
        recyclerView.setOnTouchEventListener((view, event, handled) -> loadTriggered = handled);
        this.pageAdapter = pageAdapter;
        this.loader = loader;
    }

    @Override
    public void onListChanged() {
        // List changes check without the touch flag, so a newly filled list whose end is still on
        // screen requests again without any scroll.
        tryPreload();
    }

    private void tryPreload() {
        if (isNearEnd()) {
            // Requests are made only while the network is active; otherwise the flag stays set and
            // a later scroll retries.
            if (AppNetworkUtils.isNetworkActive()) {
                LogUtils.logDebugFormat("ChannelPreGetNextPlugin", "handlePreload: trigger preload!");
                loadTriggered = false;
                requestNext();
            }
        }
    }

    private boolean isNearEnd() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisibleItem, row;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // A GridLayoutManager uses its span count as the row width; a plain linear list counts
            // 1.
            row = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            lastVisibleItem = 0;
            StaggeredGridLayoutManager sgLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // StaggeredGridLayoutManager writes one position per span, so the buffer must hold at
            // least spanCount entries; the largest one is taken as the last visible item.
            sgLayoutManager.findLastVisibleItemPositions(ensurePositionBuffer(sgLayoutManager));
            for (int position : lastPositions) {
                lastVisibleItem = Math.max(position, lastVisibleItem);
            }
            row = sgLayoutManager.getSpanCount();
        } else {
            // Any other layout manager never triggers a preload.
            return false;
        }
        // Example: threshold 4 on a two-span grid gives thresh 4*2/2 = 4, so with 30 items and 1
        // footer a preload starts once position 25 is visible. A linear list with threshold 4 gets
        // thresh 2 and starts at position 27. Footers are subtracted so they do not count as
        // content.
        int thresh = preloadThreshold * row / 2;
        return lastVisibleItem >= pageAdapter.getItemCount() - thresh - pageAdapter.getFooterViewsCount();
    }

    private int[] ensurePositionBuffer(StaggeredGridLayoutManager layoutManager) {
        int columns = layoutManager.getSpanCount();
        if (lastPositions == null || lastPositions.length < columns) {
            lastPositions = new int[columns];
        }
        return lastPositions;
    }

    private void requestNext() {
        loader.requestNextPage(true);
    }

    @Override
    public void onAttach() {
        // Attach and the other lifecycle callbacks carry no preload logic and are only forwarded
        // to ChannelPluginHooks.
        ChannelPluginHooks.dispatchOnAttach(this);
    }

    @Override
    public void onViewCreated(View rootView) {
        ChannelPluginHooks.dispatchOnViewCreated(this, rootView);
    }

    @Override
    public void onDataLoaded(AbstractModel result, int errCode, boolean next, boolean refresh, boolean unchanged) {
        ChannelPluginHooks.dispatchOnDataLoaded(this, result, errCode, next, refresh, unchanged);
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        ChannelPluginHooks.dispatchOnVisibilityChanged(this, visibility);
    }

    @Override
    public void onDetach() {
        ChannelPluginHooks.dispatchOnDetach(this);
    }

    @Override
    public void onSwitch(boolean visibility) {
        ChannelPluginHooks.dispatchOnSwitch(this, visibility);
    }

    @Override
    public void onDestroy() {
        ChannelPluginHooks.dispatchOnDestroy(this);
    }
}
