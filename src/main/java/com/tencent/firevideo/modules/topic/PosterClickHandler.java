package com.tencent.firevideo.modules.topic;

import android.view.View;

import com.tencent.firevideo.modules.topic.view.VideoUnlockItemView;
import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Ties a click to the unlock and view bound at instantiateItem. The adapter callback runs first,
 * then the view is handed to VideoReportAgent.
 */
final class PosterClickHandler implements View.OnClickListener {
    private final UnlockPagerAdapter pagerAdapter;
    private final VideoUnlock unlock;
    private final VideoUnlockItemView holderView;

    PosterClickHandler(UnlockPagerAdapter pagerAdapter, VideoUnlock unlock, VideoUnlockItemView holderView) {
        this.pagerAdapter = pagerAdapter;
        this.unlock = unlock;
        this.holderView = holderView;
    }

    @Override
    public void onClick(View view) {
        pagerAdapter.onPosterClick(unlock, holderView, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
