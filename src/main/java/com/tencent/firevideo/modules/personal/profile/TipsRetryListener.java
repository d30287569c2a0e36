/*
 * Click listener for the tips view: it first calls PersonalFragment.onTipsRetry, which restarts
 * loading, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.personal.profile;

import android.view.View;

final class TipsRetryListener implements View.OnClickListener {

    private final PersonalFragment fragment;

    TipsRetryListener(PersonalFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onTipsRetry(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
