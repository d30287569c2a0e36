/*
 * A shared, stateless listener for TeenagerTipsDialog's quit button. A single INSTANCE serves
 * every dialog because onQuitClick is static and acts on the dialog's static instance. onClick
 * goes through ClickDispatcher and then reports the click to VideoReportAgent.
 */
package com.tencent.firevideo.modules.teenager.dialog;

import android.view.View;

import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class QuitClickListener implements HandledClickListener {
    static final HandledClickListener INSTANCE = new QuitClickListener();

    /**
     * The private constructor keeps INSTANCE the only object of this class.
     */
    private QuitClickListener() {
    }

    @Override
    public void handleClick(View v) {
        TeenagerTipsDialog.onQuitClick(v);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
