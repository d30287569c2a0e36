/*
 * Forwards a click on the banner's "see more" view to its owning banner view, then reports the
 * click to the video report agent.
 */
package com.tencent.firevideo.modules.home.channel.view;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
    private final ChannelBottomFollowSelectBannerView mBanner;

    BannerClickListener(ChannelBottomFollowSelectBannerView banner) {
        this.mBanner = banner;
    }

    @Override
    public void onClick(View v) {
        // The banner handles the click first; the report call runs after it.
        mBanner.onSeeMoreClick(v);

        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
