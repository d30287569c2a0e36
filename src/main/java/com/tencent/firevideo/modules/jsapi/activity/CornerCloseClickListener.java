/*
 * Forwards a click on the popup's corner close button to H5PopupActivity, which finishes itself,
 * then reports the clicked view to VideoReportAgent.
 */
package com.tencent.firevideo.modules.jsapi.activity;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class CornerCloseClickListener implements View.OnClickListener {
    private final H5PopupActivity activity;

    CornerCloseClickListener(H5PopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCornerCloseClick(v);
        // The report runs after the activity has already requested finish().
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
