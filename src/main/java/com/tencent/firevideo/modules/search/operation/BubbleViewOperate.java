/*
 * Shows a PAG-animated bubble inside a container some time after a pendant item arrives, and hides
 * it again after a configured time. onItemReady accepts only items that have a bubble URL and a
 * bubble id different from the stored one. It stores that id and posts showRunnable on the main
 * handler after bubbleStartTime ms. showBubble goes ahead only while the home fragment is visible
 * and a bubble is pending; it then loads the URL and posts hideRunnable after the show time. A
 * click on the container hides the bubble and runs the pendant's action. release cancels both
 * runnables.
 */
package com.tencent.firevideo.modules.search.operation;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.search.pag.BaseSearchPagHelper.PagItemListener;
import com.tencent.firevideo.modules.search.pag.BubbleSearchPagHelper;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;

public class BubbleViewOperate implements PagItemListener {
    private ViewGroup container;

    private BubbleSearchPagHelper bubbleView;

    private boolean homeFragmentVisible;
    private boolean bubblePending;
    private PendantItem pendantItem;
    /**
     * Cache of the last accepted bubble id; getBubbleId fills it lazily from preferences.
     */
    private String bubbleId;

    /**
     * Delay in milliseconds before showing. It comes from parseBubbleStartTime, which is seconds
     * times 1000 with a default of 5000.
     */
    private int bubbleStartTime;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable showRunnable = () -> {
        LogUtils.logInfoFormat(TAG, "mShowRunnable run: ");
        showBubble();
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.logInfoFormat(TAG, "mHideRunnable run: ");
            bubbleView.setPagViewInvisible();
        }
    };

    private static final String TAG = "BubbleViewOperate";

    public BubbleViewOperate(@Nullable ViewGroup container) {
        this.container = container;
        bubbleView = new BubbleSearchPagHelper(this.container);
        this.container.setOnClickListener(new BubbleClickListener(this));
    }

    /**
     * Called by BubbleClickListener before the click is reported. It hides the animation and runs
     * the pendant's action with the application context.
     */
    final void onBubbleClick(View view) {
        bubbleView.setPagViewInvisible();
        if (pendantItem != null) {
            ActionManager.doAction2(pendantItem.action, FireApplication.getInstance());
        }
    }

    @Override
    public void onItemReady(PendantItem pendantItem) {
        LogUtils.logInfoFormat(TAG, "pagLoaded: pendantItem=" + pendantItem);
        if (pendantItem == null) {
            return;
        }
        String bubblePagUrl = PollResponseParser.parseBubblePagUrl(pendantItem.info);
        String bubbleId = PollResponseParser.parseBubbleId(pendantItem.info);
        // The id is saved here, when the show is scheduled rather than when the bubble appears. A
        // pending bubble still shows once the fragment becomes visible, but after a restart the
        // same id is skipped.
        if (!TextUtils.isEmpty(bubblePagUrl) && !TextUtils.isEmpty(bubbleId) && !bubbleId.equals(getBubbleId())) {
            bubblePending = true;
            this.pendantItem = pendantItem;
            saveBubbleId(bubbleId);
            this.bubbleStartTime = PollResponseParser.parseBubbleStartTime(pendantItem.info);
            LogUtils.logInfoFormat(TAG, "pagBoxLoadedSuccess: bubbleStartTime=" + bubbleStartTime);
            // Removing the queued run first keeps a single show pending, so a newer item restarts
            // the full delay.
            mainHandler.removeCallbacks(showRunnable);
            mainHandler.postDelayed(showRunnable, bubbleStartTime);
        }
    }

    public void release() {
        mainHandler.removeCallbacks(showRunnable);
        mainHandler.removeCallbacks(hideRunnable);
        bubbleView.release();
    }

    // 如果气泡View悬浮窗已准备就绪，且homeFragment可见，则显示出来；
    private void showBubble() {
        if (!homeFragmentVisible || !bubblePending || pendantItem == null) {
            return;
        }
        // Clearing the flag means each accepted item is shown at most once, even if showRunnable
        // is posted again.
        bubblePending = false;
        container.setVisibility(View.VISIBLE);
        bubbleView.load(PollResponseParser.parseBubblePagUrl(pendantItem.info));
        int bubbleShowTime = PollResponseParser.parseBubbleShowTime(pendantItem.info);
        LogUtils.logInfoFormat(TAG, "showBubbleView: bubbleShowTime=" + bubbleShowTime);
        mainHandler.removeCallbacks(hideRunnable);
        // hideRunnable only makes the PAG view invisible; the container set VISIBLE above stays
        // visible.
        mainHandler.postDelayed(hideRunnable, bubbleShowTime);
    }

    public void setHomeFragmentVisible(boolean homeFragmentVisible) {
        LogUtils.logInfoFormat(TAG, "setHomeFragmentVisible: homeFragmentVisible=" + homeFragmentVisible);
        this.homeFragmentVisible = homeFragmentVisible;

        // Every call cancels the queued show, so hiding the fragment stops it, and becoming
        // visible restarts the whole delay. Example: with a start time of 5000, visible for 3 s
        // then hidden, the next visible call waits another 5000 ms.
        mainHandler.removeCallbacks(showRunnable);
        if (this.homeFragmentVisible && bubblePending) {
            mainHandler.postDelayed(showRunnable, bubbleStartTime);
        }
    }

    private void saveBubbleId(String bubbleId) {
        this.bubbleId = bubbleId;
        // Persisted under the same key that getBubbleId reads, so duplicate suppression survives a
        // process restart.
        PrefsHelper.putString2(PollResponseParser.BUBBLE_ID, bubbleId);
    }

    private String getBubbleId() {
        // An empty cache re-reads preferences on each call, with "" as the default.
        if (TextUtils.isEmpty(bubbleId)) {
            bubbleId = PrefsHelper.getString2(PollResponseParser.BUBBLE_ID, "");
        }
        return bubbleId;
    }
}
