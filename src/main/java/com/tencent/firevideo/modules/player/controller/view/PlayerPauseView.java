/*
 * Shows a single pause/play icon. A tap on it fires a Releasable callback and is then reported to
 * the video report agent, while showIcon and hideIcon toggle only the icon, not the whole view.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.firevideo.R;

public class PlayerPauseView extends InteractableRelativeLayout implements View.OnClickListener, PlayerViewCallbacks.Marker {

    private ImageView pauseIcon;

    private Releasable pauseEventListener;

    public PlayerPauseView(Context context) {
        this(context, null);
    }

    public PlayerPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.h8, this);
        pauseIcon = (ImageView) findViewById(R.id.a3f);
        pauseIcon.setOnClickListener(this);
        // Registers this view as its own interact listener with InteractableRelativeLayout.
        setInteractListener(this);
    }

    public void setPlayerPauseEvent(Releasable listener) {
        this.pauseEventListener = listener;
    }

    public void showIcon() {
        // Changes visibility only when it differs, which avoids a redundant call.
        if (pauseIcon.getVisibility() != VISIBLE) {
            pauseIcon.setVisibility(VISIBLE);
        }
    }

    public void hideIcon() {
        if (pauseIcon.getVisibility() != GONE) {
            pauseIcon.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // The callback is optional; the click is reported either way.
        if (pauseEventListener != null) {
            pauseEventListener.release();
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

}
