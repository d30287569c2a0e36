/*
 * Shared stateless click listener that calls DebugSettingsFragment.openX5Debug, then reports the
 * click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;

final class ClickHandlerB implements View.OnClickListener {
    static final View.OnClickListener instance = new ClickHandlerB();

    private ClickHandlerB() {
    }

    @Override
    public void onClick(View v) {
        DebugSettingsFragment.openX5Debug(v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);

    }
}
