/*
 * Click handler for the egg overlay. It hands the shown drawable and the host fragment to
 * FullEggManager.onEggClick, which removes the overlay, and then reports the click.
 */
package com.tencent.firevideo.modules.fullegg;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class EggClickListener implements View.OnClickListener {
    private final Drawable drawable;
    private final Fragment fragment;

    EggClickListener(Drawable drawable, Fragment fragment) {
        super();
        this.drawable = drawable;
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        FullEggManager.onEggClick(drawable, fragment, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
