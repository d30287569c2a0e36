/*
 * Forwards a click to the host fragment's onRetryClick, then reports the same view click to the
 * video report agent.
 */
package com.tencent.firevideo.modules.home.fragment;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {
    private final HomeTabFragment host;

    FragmentClickListener(HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onRetryClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
