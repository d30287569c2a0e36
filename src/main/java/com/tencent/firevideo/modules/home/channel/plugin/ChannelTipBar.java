/*
 * Shows a short tip bar over the channel list after a page load succeeds with new data, using the
 * page identifier as its text, and fades it out two seconds later. showTip cancels any pending
 * hide and running fade. It then shows the tip at once if the list is at the top, or waits for the
 * list's scroll to finish. Showing runs a 50 ms clip-width slide and posts a delayed message to
 * the main-thread Handler. handleMessage then starts a fade whose end hides the view and may
 * scroll the list back to offset 0. The loading flag set by onSwitch holds back that scroll.
 */
package com.tencent.firevideo.modules.home.channel.plugin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.chat.reddot.RedDotManager;
import com.tencent.firevideo.modules.home.channel.ChannelAdapter;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.utils.AppNetworkUtils;

/**
 * 刷新tip
 */
public class ChannelTipBar implements Handler.Callback, ChannelPluginLifecycle {

    private ChannelAdapter pageModel;
    private PullToRefreshRecyclerView listView;
    private TextView tipView;
    private Handler handler; // 用于延迟隐藏气泡
    private final int hideMessageWhat = 10001;
    private ValueAnimator slideAnimator;
    private ObjectAnimator fadeAnimator;
    /**
     * Mirrors the visibility passed to onSwitch; while it is true, the end of the fade-out does
     * not scroll the list back.
     */
    private boolean loading;

    public ChannelTipBar(TextView tipView, PullToRefreshRecyclerView listView, ChannelAdapter pageModel) {
        this.listView = listView;
        this.pageModel = pageModel;
        this.tipView = tipView;
        this.tipView.setOnClickListener(new TipClickListener(this));
        // Bound to the main looper so the delayed hide and the fade run on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    final void onTipClick(View view) {
        hideTip();
    }

    private TextView getTipView() {
        return tipView;
    }

    private void showTip(String tip) {
        // An empty tip or an inactive network hides any current tip instead of showing a new one.
        if (MiscUtils.isEmpty(tip) || !AppNetworkUtils.isNetworkActive()) {
            hideTip();
            return;
            // 关注气泡特殊处理
        } else if (tip.contains("#FOCUS_NUM#")) {
            // The focus placeholder is replaced with the red dot count; with a count of zero or
            // less the method returns without showing, and any current tip is left as it is.
            if (RedDotManager.getInstance().getRedDotCount() <= 0) {
                return;
            }
            tip = tip.replaceFirst("#FOCUS_NUM#", String.valueOf(RedDotManager.getInstance().getRedDotCount()));
        }
        // 气泡位置矫正
        listView.adjustHeaderPosition(tipView);
        // 移除隐藏消息
        handler.removeMessages(hideMessageWhat);
        getTipView().clearAnimation();
        // Listeners are removed before cancel, so the old fade's end callback cannot hide the view
        // or scroll the list under the new tip.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        // 已经顶部
        if (listView.isAtTop()) {
            scheduleHide(tip);
            return;
        }
        // 未在顶部，滚动结束后显示
        final String tip2 = tip;
        // tip2 is an effectively final copy that the lambda needs because tip may have been
        // reassigned; the listener clears itself first so it fires only once per tip.
        listView.setScrollFinishListener(() -> {
            listView.setScrollFinishListener(null);
            scheduleHide(tip2);
        });
    }

    /**
     * Clears the text and the pending hide, then ends running animators rather than cancelling
     * them. A fade's end listener therefore still runs and may scroll the list before the view is
     * forced to GONE.
     */
    private void hideTip() {
        handler.removeMessages(hideMessageWhat);
        getTipView().setText("");
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.end();
            fadeAnimator = null;
        }

        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.end();
            slideAnimator = null;
        }
        getTipView().setVisibility(View.GONE);
    }

    /**
     * Shows the tip now and posts the hide message 2000 ms later; handleMessage turns that message
     * into fadeOut.
     */
    private void scheduleHide(String tip) {
        slideIn(tip);
        Message message = handler.obtainMessage();
        message.what = hideMessageWhat;
        handler.sendMessageDelayed(message, 2000L);
    }

    private void slideIn(String tip) {
        final int originWidth = 420;
        applyTip(tip);
        slideAnimator = ValueAnimator.ofInt(originWidth, DisplayUtils.getWidthPixels(getTipView().getContext()));
        // The clip window stays centered and widens from 420 px to the full screen width over 50
        // ms. On a 1080 px screen, for example, it starts at left 330, right 750 and ends at 0,
        // 1080.
        final int startLeft = (DisplayUtils.getWidthPixels(getTipView().getContext()) - originWidth) / 2;
        final Rect bounds = new Rect(
                startLeft,
                0,
                startLeft + originWidth,
                getTipView().getHeight());
        getTipView().setClipBounds(bounds);
        slideAnimator.setDuration(50);
        slideAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            bounds.left = (DisplayUtils.getWidthPixels(getTipView().getContext()) - value) / 2;
            bounds.right = bounds.left + value;
            getTipView().setClipBounds(bounds);
        });
        slideAnimator.start();
    }

    private void applyTip(String tip) {
        getTipView().setVisibility(View.VISIBLE);
        getTipView().setText(tip);
        // Alpha is reset because an earlier fade may have left it at 0.
        getTipView().setAlpha(1.0f);
    }


    private void fadeOut() {
        handler.removeMessages(hideMessageWhat);
        // Fade lasts 240 ms; the removeMessages call above stops a second hide message from
        // starting fadeOut again.
        fadeAnimator = ObjectAnimator.ofFloat(getTipView(), "alpha", 1.0f, 0.0f);
        fadeAnimator.setDuration(240L);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getTipView().setVisibility(View.GONE);
                // The list scrolls back to offset 0 only when no refresh header is showing and no
                // switch is in progress.
                if (!isHeaderShowing() && !isLoading()) {
                    listView.smoothScrollToOffset(0);
                }
            }
        });
        fadeAnimator.start();
    }

    private boolean isLoading() {
        return loading;
    }

    private boolean isHeaderShowing() {
        // Header state 2 counts as showing only while not loading.
        return listView.getHeaderState() == 2 && !loading;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == hideMessageWhat) {
            fadeOut();
        }
        // Returning false lets the Handler's own handleMessage run as well, which is not
        // overridden here.
        return false;
    }

    @Override
    public void onDataLoaded(AbstractModel result, int errCode, boolean next, boolean refresh, boolean unchanged) {
        // 刷新提示
        if (next && !unchanged && errCode == 0) {
            showTip(pageModel.getPageIdentifier());
        }
    }

    @Override
    public void onDestroy() {
        hideTip();
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // Becoming visible hides any leftover tip at once.
        if (visibility) {
            hideTip();
        }
    }

    @Override
    public void onSwitch(boolean visibility) {
        loading = visibility;
        // A visible tip fades early only when a fade animator exists and is idle, which requires
        // an earlier fadeOut that was not ended by hideTip.
        if (getTipView().getVisibility() == View.VISIBLE && fadeAnimator != null && !fadeAnimator.isRunning()) {
            fadeOut();
        }
    }

    @Override
    public void onAttach() {
        // Attach, view creation and detach are only forwarded to ChannelPluginHooks.
        ChannelPluginHooks.dispatchOnAttach(this);
    }

    @Override
    public void onViewCreated(View rootView) {
        ChannelPluginHooks.dispatchOnViewCreated(this, rootView);
    }

    @Override
    public void onDetach() {
        ChannelPluginHooks.dispatchOnDetach(this);
    }
}
