/*
 * Click listener for the bottom tag text: it first runs the owner's tag handling with the bound
 * tag, then reports the click to the video report agent.
 */
package com.tencent.firevideo.modules.view.onaview.bottomboard;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TagClickListener implements View.OnClickListener {
    private final ShareBoardView owner;
    private final IconTagText tag;

    TagClickListener(ShareBoardView owner, IconTagText tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        owner.onTagClicked(tag, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
