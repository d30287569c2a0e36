/*
 * Click handler that TrackTopicView.setData attaches to each bound track view. It keeps the view
 * and the actor it was bound with, so a click runs that actor's track action and then reports the
 * click.
 */
package com.tencent.firevideo.modules.track.view;

import android.view.View;

import com.tencent.firevideo.protocol.qqfire_jce.TrackTopicActor;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class TrackClickListener implements View.OnClickListener {
    private final TrackTopicView trackView;
    private final TrackTopicActor actor;

    TrackClickListener(TrackTopicView trackView, TrackTopicActor actor) {
        this.trackView = trackView;
        this.actor = actor;
    }

    @Override
    public void onClick(View v) {
        // The track action runs before the view is passed to VideoReportAgent.onViewClicked.
        trackView.onTrackClick(actor, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
