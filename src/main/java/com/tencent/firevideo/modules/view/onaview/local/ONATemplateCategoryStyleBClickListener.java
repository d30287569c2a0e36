/*
 * Click listener for the action bar of ONATemplateCategoryStyleB. onClick passes itself to
 * ClickDispatcher.dispatch, then reports the view to VideoReportAgent. handleClick forwards the
 * view to the owner's onActionBarClick.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ONATemplateCategoryStyleBClickListener implements HandledClickListener {

    private final ONATemplateCategoryStyleB owner;

    ONATemplateCategoryStyleBClickListener(ONATemplateCategoryStyleB owner) {
        this.owner = owner;
    }

    @Override
    public void handleClick(View view) {
        // Package-private call into the owner, which runs the action of its currently bound
        // category.
        owner.onActionBarClick(view);
    }

    @Override
    public void onClick(View view) {
        ClickDispatcher.dispatch(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
