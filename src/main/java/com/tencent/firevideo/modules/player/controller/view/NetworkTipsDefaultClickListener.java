/*
 * Stateless click listener that calls PlayerNetworkTipsView's static onDataFreeTextClick and then
 * reports the click.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class NetworkTipsDefaultClickListener implements View.OnClickListener {
    /**
     * One shared instance is enough because the listener holds no state.
     */
    static final View.OnClickListener INSTANCE = new NetworkTipsDefaultClickListener();

    private NetworkTipsDefaultClickListener() {}

    @Override
    public void onClick(View v) {
        PlayerNetworkTipsView.onDataFreeTextClick(v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
