package com.tencent.firevideo.modules.personal.profile;

import android.view.View;

/**
 * Forwards back-button clicks to PersonalFragment first, then hands the view to the videoreport module.
 */
final class AvatarClickListener implements View.OnClickListener {

    private final PersonalFragment fragment;

    AvatarClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackClick(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
