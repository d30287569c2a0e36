package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Tips shown while a gesture runs: type 0 is the seek preview, 1 the volume and 2 the brightness,
 * the last two sharing one vertical preview whose icon follows the type.
 */
public class PlayerGestureTipsView extends FrameLayout {

    private final PlayerSeekPreviewView seekPreview;
    private final PlayerVerticalSeekPreviewView verticalPreview;

    public PlayerGestureTipsView(Context context) {
        this(context, null);
    }

    public PlayerGestureTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerGestureTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        seekPreview = new PlayerSeekPreviewView(context);
        verticalPreview = new PlayerVerticalSeekPreviewView(context);
        addView(seekPreview, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(verticalPreview, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hideSeekPreviews();
    }

    public void showSeekPreview(int type) {
        setVisibility(VISIBLE);
        seekPreview.setVisibility(type == 0 ? VISIBLE : GONE);
        verticalPreview.setVisibility(type == 0 ? GONE : VISIBLE);
        verticalPreview.setSeekType(type);
    }

    public void hideSeekPreviews() {
        seekPreview.setVisibility(GONE);
        verticalPreview.setVisibility(GONE);
    }

    public void updateSeekPreview(long currentTime, long totalTime, boolean forward) {
        seekPreview.updatePreview(currentTime, totalTime, forward);
    }

    /**
     * Volume: the icon turns to the muted one at 0.
     */
    public void updateLeftSeekPreview(int volume, int maxVolume) {
        verticalPreview.updateProgress(volume, maxVolume, true);
    }

    /**
     * Brightness keeps its own icon.
     */
    public void updateRightSeekPreview(int brightness, int maxBrightness) {
        verticalPreview.updateProgress(brightness, maxBrightness, false);
    }
}
