/*
 * Playback control bar with play/pause and switch buttons, current and total time, and a seek bar
 * on a 0–1000 scale. setIsHorizontal swaps paddings, widths, icons and background between two
 * layouts and picks the height that onMeasure forces. setImmersiveMode only hides the switch
 * button and shifts the total time. Button taps go to one OperateClickListener, and touches on the
 * seek bar are gated through the IFirePlayerInfo passed to setFirePlayerInfo.
 */
package com.tencent.firevideo.player.controller.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tencent.firevideo.R;
import com.tencent.firevideo.player.IFirePlayerInfo;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.TimeTextView;

public class PlayerCinemaOperateView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    public interface OperateClickListener {
        void onPlayPauseClick();

        void onSwitchClick();
    }

    private ImageView playPauseButton;
    private ImageView switchButton;
    private TimeTextView currentTimeView;
    private TimeTextView totalTimeView;
    private SeekBar seekBar;
    private OperateClickListener operateListener;
    private IFirePlayerInfo playerInfo;

    private boolean horizontal = false;

    public PlayerCinemaOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ei, this);
        initViews();
    }

    public PlayerCinemaOperateView(Context context) {
        this(context, null);
    }

    public PlayerCinemaOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        playPauseButton = (ImageView) findViewById(R.id.uz);
        playPauseButton.setOnClickListener(this);
        switchButton = (ImageView) findViewById(R.id.v0);
        switchButton.setOnClickListener(this);
        currentTimeView = (TimeTextView) findViewById(R.id.v1);
        totalTimeView = (TimeTextView) findViewById(R.id.v3);
        seekBar = (SeekBar) findViewById(R.id.v2);
        // Progress is kept in thousandths of the duration; see updateProgress.
        seekBar.setMax(1000);
        // This view's onTouch decides whether the seek bar receives each touch.
        seekBar.setOnTouchListener(this);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * Immersive mode hides the switch button and gives the total time a right margin; turning it
     * off removes the margin.
     */
    public void setImmersiveMode(boolean isImmersionMode) {
        switchButton.setVisibility(isImmersionMode ? GONE : VISIBLE);
        LayoutParams layoutParams = (LayoutParams) totalTimeView.getLayoutParams();
        if (isImmersionMode) {
            layoutParams.rightMargin = ViewUtils.getDimensionPixelSize(R.dimen.ca);
        } else {
            layoutParams.rightMargin = 0;
        }
        totalTimeView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced exactly to one of two dimensions chosen by horizontal, while the width
        // spec passes through unchanged. The setLayoutParams calls in setIsHorizontal request the
        // layout that applies a new height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(horizontal ? ViewUtils.getDimensionPixelSize(R.dimen.f4) : ViewUtils.getDimensionPixelSize(R.dimen.er), MeasureSpec.EXACTLY));
    }

    public void setIsHorizontal(boolean isHorizontal) {
        horizontal = isHorizontal;
        LayoutParams totalTimeParams = (LayoutParams) totalTimeView.getLayoutParams();
        LayoutParams ppLayoutParams = (LayoutParams) playPauseButton.getLayoutParams();
        // Each branch sets margin, padding, width, switch visibility, icon and background, so
        // calling again with the other value fully switches layouts.
        if (!isHorizontal) {
            totalTimeParams.rightMargin = 0;
            playPauseButton.setPadding(ViewUtils.getDimensionPixelSize(R.dimen.cb), 0, ViewUtils.getDimensionPixelSize(R.dimen.c9), 0);
            ppLayoutParams.width = ViewUtils.getDimensionPixelSize(R.dimen.et);
            switchButton.setVisibility(VISIBLE);
            playPauseButton.setImageResource(R.drawable.cp);
            setBackground(null);
        } else {
            totalTimeParams.rightMargin = ViewUtils.getDimensionPixelSize(R.dimen.ei);
            playPauseButton.setPadding(ViewUtils.getDimensionPixelSize(R.dimen.de), 0, ViewUtils.getDimensionPixelSize(R.dimen.cb), 0);
            ppLayoutParams.width = ViewUtils.getDimensionPixelSize(R.dimen.f_);
            switchButton.setVisibility(GONE);
            playPauseButton.setImageResource(R.drawable.cq);
            setBackgroundResource(R.drawable.as);
        }
        totalTimeView.setLayoutParams(totalTimeParams);
        playPauseButton.setLayoutParams(ppLayoutParams);
    }

    /**
     * Returns the fixed max of 1000 set in initViews.
     */
    public long getMax() {
        return seekBar.getMax();
    }

    public void updateProgress(long position, long duration) {
        // Converts to thousandths: position 30000 of duration 120000 gives 0.25 × 1000 = 250. A
        // zero duration gives Infinity, or NaN when position is also 0, which the int cast turns
        // into Integer.MAX_VALUE or 0.
        int progress = (int) (position * 1.0 / duration * 1000);
        seekBar.setProgress(progress);
    }

    /**
     * Sets only the current time text; updateProgressWithSecondary also sets the total time and
     * both progress values.
     */
    public void setCurrentTime(long currentTime) {
        currentTimeView.setTime(currentTime);
    }

    public void updateProgressWithSecondary(long position, long duration, long secondaryPosition) {
        currentTimeView.setTime(position);
        totalTimeView.setTime(duration);
        int progress = (int) (position * 1.0 / duration * 1000);
        seekBar.setProgress(progress);
        // secondaryPosition is passed as-is, unlike position, so the caller must give it already
        // on the 0–1000 scale.
        seekBar.setSecondaryProgress((int) secondaryPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uz:
                if (operateListener != null) {
                    operateListener.onPlayPauseClick();
                }
                break;
            case R.id.v0:
                if (operateListener != null) {
                    operateListener.onSwitchClick();
                }
                break;
        }
    }

    public void setPauseState(boolean paused) {
        // The paused flag is kept as the button's selected state.
        playPauseButton.setSelected(paused);
    }

    public void setOperateClickListener(OperateClickListener listener) {
        operateListener = listener;
    }

    public void setFirePlayerInfo(IFirePlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the touch, so the seek bar does not respond while isShowTitle is
        // true. setFirePlayerInfo must be called before the first touch, since playerInfo is
        // dereferenced here.
        return playerInfo.isShowTitle();
    }
}
