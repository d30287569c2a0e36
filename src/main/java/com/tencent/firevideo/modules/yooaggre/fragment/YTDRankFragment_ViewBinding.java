/*
 * Connects YTDRankFragment's mRankTabView to the RankTabView with id R.id.jl in the given layout,
 * and unbind sets that field back to null.
 */
package com.tencent.firevideo.modules.yooaggre.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.yooaggre.view.RankTabView;

public class YTDRankFragment_ViewBinding implements Unbinder {
    private YTDRankFragment target;

    @UiThread
    public YTDRankFragment_ViewBinding(YTDRankFragment ytdRankFragment, View view) {
        this.target = ytdRankFragment;
        // Throws if the layout has no such view or it is not a RankTabView, so a wrong layout
        // fails at bind time.
        ytdRankFragment.mRankTabView = Utils.findRequiredViewAsType(view, R.id.jl, "field 'mRankTabView'", RankTabView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YTDRankFragment ytdRankFragment = this.target;
        // A second unbind throws, because the first one clears target.
        if (ytdRankFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        ytdRankFragment.mRankTabView = null;
    }
}
