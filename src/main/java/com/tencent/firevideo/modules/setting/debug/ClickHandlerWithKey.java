/*
 * Click listener bound to one key string: each click passes that key and the view to the owner's
 * showInfoDialog, then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.View;

final class ClickHandlerWithKey implements View.OnClickListener {
    private final DebugSettingsFragment owner;
    private final String key;

    ClickHandlerWithKey(DebugSettingsFragment owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        owner.showInfoDialog(key, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);

    }
}
