/*
 * Shared stateless click listener for template buttons: each click runs ButtonTemplate.noOpClick,
 * then reports the view to VideoReportAgent.
 */
package com.tencent.firevideo.common.component.dialog.template;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ButtonClickListener implements View.OnClickListener {

    static final View.OnClickListener INSTANCE = new ButtonClickListener();

    private ButtonClickListener() {

    }

    @Override
    public void onClick(View view) {
        ButtonTemplate.noOpClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
