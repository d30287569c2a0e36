/*
 * Wires a YTDRankHeaderView to its layout: three fields receive the theme text, the countdown view
 * and the rank method text, and taps on the R.id.t9 view call onRankTopicClick. unbind clears the
 * three fields and removes that click listener.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.TXTextView;

public class YTDRankHeaderView_ViewBinding implements Unbinder {
    private YTDRankHeaderView target;
    /**
     * Kept only so unbind can take the listener off the topic view, which is not stored in the
     * header view.
     */
    private View viewRankTopic;

    @UiThread
    public YTDRankHeaderView_ViewBinding(final YTDRankHeaderView ytdRankHeaderView, View view) {
        this.target = ytdRankHeaderView;
        ytdRankHeaderView.mRankThemeTtv = Utils.findRequiredViewAsType(view, R.id.t_, "field 'mRankThemeTtv'", TXTextView.class);
        ytdRankHeaderView.mRemainingDurationTv = Utils.findRequiredViewAsType(view, R.id.ta, "field 'mRemainingDurationTv'", TopicTimerView.class);
        ytdRankHeaderView.mRankMethodDescTv = Utils.findRequiredViewAsType(view, R.id.tb, "field 'mRankMethodDescTv'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.t9, "method 'onRankTopicClick'");
        this.viewRankTopic = findRequiredView;
        // The debouncing listener ignores a tap that arrives right after another, so a fast double
        // tap does not start onRankTopicClick twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                ytdRankHeaderView.onRankTopicClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YTDRankHeaderView ytdRankHeaderView = this.target;
        if (ytdRankHeaderView == null) {
            // A second unbind throws, because the first one clears target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        ytdRankHeaderView.mRankThemeTtv = null;
        ytdRankHeaderView.mRemainingDurationTv = null;
        ytdRankHeaderView.mRankMethodDescTv = null;
        // Removing the listener drops its reference to the header view, so the topic view no
        // longer keeps the header view reachable.
        this.viewRankTopic.setOnClickListener(null);
        this.viewRankTopic = null;
    }
}
