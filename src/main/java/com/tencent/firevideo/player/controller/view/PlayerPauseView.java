/*
 * A pause overlay with a play icon. A tap on the icon and an interaction event both call the
 * listener's onPlayerIconClick, and only when a listener is set. showIcon and hideIcon toggle just
 * the icon, not the overlay.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.firevideo.R;

/**
 * 播放器暂停的时候显示的view
 */
public class PlayerPauseView extends InteractableRelativeLayout implements View.OnClickListener, InteractHost.InteractListener {

    private ImageView iconView;
    private PauseEventListener pauseListener;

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
        inflate(context, R.layout.eo, this);
        iconView = (ImageView) findViewById(R.id.vj);
        iconView.setOnClickListener(this);
        // Registers this view as its own interaction listener, so onInteract is called through
        // setInteractListener.
        setInteractListener(this);
    }

    /**
     * 设置事件监听
     */
    public void setPlayerPauseEvent(PauseEventListener listener) {
        this.pauseListener = listener;
    }

    /**
     * 显示播放按钮
     */
    public void showIcon() {
        // Visibility is set only when it differs from the current value.
        if (iconView.getVisibility() != VISIBLE) {
            iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏播放按钮
     */
    public void hideIcon() {
        // Hiding uses GONE, so an INVISIBLE icon is changed to GONE as well.
        if (iconView.getVisibility() != GONE) {
            iconView.setVisibility(GONE);
        }
    }

    @Override
    public void onInteract() {
        if (pauseListener != null) {
            pauseListener.onPlayerIconClick();
        }
    }

    @Override
    public void onClick(View v) {
        // The same forwarding as onInteract, here for a direct tap on the icon.
        if (pauseListener != null) {
            pauseListener.onPlayerIconClick();
        }
    }
}
