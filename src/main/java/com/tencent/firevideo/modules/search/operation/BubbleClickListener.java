package com.tencent.firevideo.modules.search.operation;

import android.view.View;

import com.tencent.qqlive.module.videoreport.a.b;

final class BubbleClickListener implements View.OnClickListener {

    private final BubbleViewOperate owner;

    BubbleClickListener(BubbleViewOperate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Owner runs first, so the bubble is hidden before b.a().a(view) is called.
        owner.onBubbleClick(view);
        b.a().a(view);
    }
}
