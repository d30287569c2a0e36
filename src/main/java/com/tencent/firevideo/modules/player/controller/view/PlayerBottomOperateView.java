/*
 * Bottom control bar for the player: a play/pause button, current and total time labels, and a
 * seek bar on a 0 to 1000 scale. Callers push state in through setPauseState, setProgress and the
 * time setters, and getSeekBar hands the bar itself out. Play button clicks go to one
 * OperateClickListener and to the video report agent. Seek bar touches are swallowed while the
 * player info reports that resident tips are shown.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.view.DinBoldTimeTextView;

public class PlayerBottomOperateView extends LinearLayout implements View.OnClickListener {

    private ImageView playButton;
    private DinBoldTimeTextView currentTimeText;
    private SeekBar seekBar;
    private DinBoldTimeTextView totalTimeText;

    private OperateClickListener clickListener;
    private IFirePlayerInfo playerInfo;

    public PlayerBottomOperateView(Context context) {
        this(context, null);
    }

    public PlayerBottomOperateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerBottomOperateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.me, this);
        initViews();
    }

    public void setOperateClickListener(OperateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFirePlayerInfo(IFirePlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setPauseState(boolean isPause) {
        // The paused flag is stored as the button's selected state.
        playButton.setSelected(isPause);
    }

    public void setProgress(long currentProgress, long totalProgress) {
        // Progress is scaled to the bar's max of 1000: 30000 of 120000 gives 0.25, so 250. A total
        // of 0 gives NaN, cast to 0, when current is also 0. For any other current it gives
        // Infinity, cast to Integer.MAX_VALUE and then clamped to 1000.
        seekBar.setProgress((int) (currentProgress * 1.0 / totalProgress * 1000.0));
    }

    public void setTotalTime(long totalTime) {
        totalTimeText.setTime(totalTime);
    }

    public void setCurrentTime(long currentTime) {
        currentTimeText.setTime(currentTime);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height the parent asks for is ignored and replaced by an exact dimension, so the bar
        // always measures to that height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AppUiUtils.getDimenPixelSize(R.dimen.dy), MeasureSpec.EXACTLY));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ace:
                if (null != clickListener) {
                    clickListener.onOperateClick();
                }
                break;
            default:
                break;
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        playButton = (ImageView) findViewById(R.id.ace);
        playButton.setOnClickListener(this);
        currentTimeText = (DinBoldTimeTextView) findViewById(R.id.a1o);
        seekBar = (SeekBar) findViewById(R.id.a1p);
        totalTimeText = (DinBoldTimeTextView) findViewById(R.id.a1q);
        // The max must stay 1000 to match the scale used in setProgress.
        seekBar.setMax(1000);
        // Returning true consumes the touch, so the bar cannot be dragged while resident tips show.
        // With no player info the touch passes through.
        seekBar.setOnTouchListener((v, event) -> playerInfo != null && playerInfo.isResidentTipsShown());
        setClipChildren(false);
        AppUiUtils.expandTouchArea(seekBar,
                R.dimen.c_, R.dimen.ck, R.dimen.c_, R.dimen.ck);
    }

    public interface OperateClickListener {
        void onOperateClick();
    }

}
