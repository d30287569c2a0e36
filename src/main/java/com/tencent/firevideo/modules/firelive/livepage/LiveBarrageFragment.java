/*
 * Shows the live room's barrage list. onCreateView builds a hidden tips view and a hidden
 * pull-to-refresh recycler, then creates a BarrageController for pid that fills the BarrageAdapter
 * and starts the first load. The controller reports back through onLoadError and onFirstBatch. A
 * zero code starts polling and shows the list, while a nonzero code with end set replaces the list
 * with an error tip whose click retries the load. atBottom is kept by a scroll listener and
 * decides whether later batches scroll to the newest item. TextEvents from the EventBus are sent
 * as comments, and onDestroyView unregisters from the bus and releases the controller.
 */
package com.tencent.firevideo.modules.firelive.livepage;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.firelive.adapter.BarrageAdapter;
import com.tencent.firevideo.modules.firelive.event.EventBusHelper;
import com.tencent.firevideo.modules.firelive.event.TextEvent;
import com.tencent.firevideo.modules.firelive.manager.BarrageController;
import com.tencent.firevideo.modules.firelive.view.LiveBarrageEntryView;
import com.tencent.firevideo.modules.firelive.view2.LiveViewHelper;
import com.tencent.firevideo.modules.player.barrage.animator.BarrageItemAnimator;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 包名：com.tencent.firevideo.modules.firelive.livepage
 *
 * 说明：直播间弹幕列表
 */
public class LiveBarrageFragment extends LiveTabFragment implements BarrageController.ControllerListener {

    /**
     * Top gap in pixels, given only to the item at adapter position 0 so the first row does not
     * touch the list's top edge.
     */
    private static final int itemTopMargin = AppUtils.dip2px(10.0f);

    private LiveBarrageEntryView barrageEntry;

    private TXImageView coverImage;

    private CommonTipsView tipsView;

    private PullToRefreshRecyclerView refreshLayout;

    private ONARecyclerView recyclerView;

    private BarrageAdapter adapter;

    private BarrageController presenter;

    /**
     * True when the list cannot scroll further down. It starts true, so the list counts as pinned
     * to the newest item before any scrolling happens.
     */
    private boolean atBottom = true;

    private LinearLayoutManager layoutManager;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // canScrollVertically(1) checks downward scrolling. The flag is recomputed on each
            // scroll state change, not in onScrolled, so it reflects where a drag or fling ended.
            atBottom = !recyclerView.canScrollVertically(1);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bx, container, false);
        barrageEntry = (LiveBarrageEntryView) view.findViewById(R.id.jm);
        coverImage = (TXImageView) view.findViewById(R.id.jo);
        // The cover stays hidden until a load result calls showContent(true).
        coverImage.setVisibility(View.GONE);
        initTipsView(view);
        initRecyclerView(view);
        // Registration lets onLiveBarragePublishEvent receive TextEvents. It is undone in
        // onDestroyView.
        EventBusHelper.registerIfNeeded(LiveBarrageFragment.this);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }


    private void initTipsView(View view) {
        tipsView = (CommonTipsView) view.findViewById(R.id.jn);
        tipsView.setVisibility(View.GONE);
        tipsView.setOnClickListener(new HostClickListener(this));
    }

    final void onRetryClick(View view) {
        // Shows the loading state until the controller's next onLoadError call clears it.
        tipsView.setLoading(true);
        if (presenter != null) {
            presenter.loadBarrage();
        }
    }

    private void initRecyclerView(View view) {
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.jp);
        refreshLayout.setVisibility(View.GONE);
        recyclerView = (ONARecyclerView) refreshLayout.getRefreshableView();
        adapter = new BarrageAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLinearLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // getChildAdapterPosition gives the item's adapter position, so only the first
                // data item gets the top margin, whatever view holds it.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = itemTopMargin;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new BarrageItemAnimator());
        recyclerView.setEnabled(true);
        // A cache size of 0 keeps no detached views, so rows that scroll out go straight to the
        // recycled pool.
        recyclerView.setItemViewCacheSize(0);
        // The add, move and remove animations of BarrageItemAnimator each last 300 ms.
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setMoveDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        // pid is inherited. The controller writes into the adapter and reports to this fragment,
        // so it must be built after the adapter and listener-wired before loadBarrage runs.
        presenter = new BarrageController(pid, adapter);
        presenter.setListener(this);
        presenter.loadBarrage();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no tabInfo, the entry view and the cover background keep their defaults.
        if (tabInfo != null) {
            barrageEntry.setTabInfo(tabInfo.extraInfo);
            LiveViewHelper.setBackground(coverImage, tabInfo.tabUiConfig, 0);
        }
    }

    private void scrollToBottom() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        // Positions run from 0 to end-1, so 10 items scroll to position 9. post runs the scroll on
        // a later pass of the message queue, after the current layout work.
        int end = adapter.getInnerItemCount();
        if (end > 0) {
            recyclerView.post(() -> recyclerView.smoothScrollToPosition(end - 1));
        }
    }

    private void showContent(boolean show) {
        // The tips view and the content are never shown together, and the cover follows the list.
        AppUiUtils.setVisible(tipsView, !show);
        AppUiUtils.setVisible(refreshLayout, show);
        AppUiUtils.setVisible(coverImage, show);
    }

    @Subscribe
    public void onLiveBarragePublishEvent(TextEvent event) {
        if (event != null) {
            // presenter is created in initRecyclerView before the bus registration, so it is
            // already set when events arrive.
            presenter.sendComment(event.getText());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(LiveBarrageFragment.this);
        NullSafe.ifPresent(presenter, BarrageController::release);
    }

    @Override
    public void onFirstBatch(boolean firstBatch) {
        // The first batch always jumps to the bottom. Later batches do so only if the user has not
        // scrolled away from the end.
        if (firstBatch || atBottom) {
            scrollToBottom();
        }
    }

    @Override
    public void onLoadError(int code, boolean end) {
        tipsView.setLoading(false);
        // Code 0 counts as success: polling starts and the list is shown. For other codes, end
        // decides: true swaps the list for the error code, and false keeps the list visible.
        if (code == 0) {
            presenter.startPolling();
            this.showContent(true);
        } else {
            if (end) {
                tipsView.showErrorCode(code);
                showContent(false);
            } else {
                showContent(true);
            }
        }
    }
}
