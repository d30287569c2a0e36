/*
 * Forwards a click on the avatar view to PickListFragment.onAvatarClick, which opens the header
 * actor's action, then reports the same click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.live.picklist;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class AvatarClickListener implements View.OnClickListener {

    private final PickListFragment fragment;

    AvatarClickListener(PickListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onAvatarClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
