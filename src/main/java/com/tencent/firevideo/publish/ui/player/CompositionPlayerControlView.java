/*
 * A control bar for a player, made of a play/pause button, a section-aware seek bar and start and
 * end time labels. setPlayer registers the view as an IPlayer listener. Each progress callback
 * converts the position and duration to milliseconds, moves the seek bar and writes mm:ss labels,
 * and each status callback sets the button icon from isPlaying. The button never calls the player;
 * it reports to the PlayerControlListener based on the last known playing flag. Seek bar events
 * are passed on to every registered listener, and while the user drags, incoming progress is
 * stored but not applied to the seek bar.
 */
package com.tencent.firevideo.publish.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.utils.TimeUtils;
import com.tencent.firevideo.publish.ui.view.SeekBarPaddingHelper;
import com.tencent.firevideo.publish.ui.view.sectionseekbar.SectionSeekBar;
import com.tencent.firevideo.publish.ui.view.sectionseekbar.SeekBarSection;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.play.IPlayer;

public class CompositionPlayerControlView extends LinearLayout implements OnSeekBarChangeListener, IPlayer.PlayerListener {
    TextView endTimeView;
    TextView startTimeView;
    SectionSeekBar seekBar;
    ImageView playButton;
    /**
     * Starts as true, so a tap before any status update is reported as a pause request.
     */
    boolean playing = true;

    private IPlayer player;

    private PlayerControlListener clickListener;

    public interface PlayerControlListener {
        void onPlay();

        void onPause();
    }

    /**
     * False while the user drags the thumb; updateProgress then only records the values.
     */
    private boolean progressUpdatable = true;

    private List<SeekBarSection> sections = new ArrayList<>();

    private List<OnSeekBarChangeListener> seekBarListeners = new ArrayList<>();

    /**
     * Last reported progress and maximum, recorded even while the seek bar is not being updated.
     */
    private int progress = 0;

    private int maxProgress = 100;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        View view = View.inflate(getContext(), R.layout.ia, this);
        seekBar = (SectionSeekBar) view.findViewById(R.id.a4r);
        playButton = (ImageView) view.findViewById(R.id.a4q);
        endTimeView = (TextView) view.findViewById(R.id.qm);
        startTimeView = (TextView) view.findViewById(R.id.p2);
        seekBar.setOnSeekBarChangeListener(this);
        // The icon is not changed here; it follows setPlayButtonStatus, which the player status
        // callback drives.
        playButton.setOnClickListener(v -> {
            if (!playing) {
                if (clickListener != null) {
                    clickListener.onPlay();
                }
            } else {
                if (clickListener != null) {
                    clickListener.onPause();
                }
            }
        });
        SeekBarPaddingHelper.applyPadding(seekBar, ViewUtils.dpToPx(20.0F));
    }

    public CompositionPlayerControlView(Context context) {
        super(context);
        initView();
    }

    public CompositionPlayerControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CompositionPlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setPlayer(IPlayer player) {
        this.player = player;
        // The player must be non-null, because the listener is added to it right away.
        this.player.addPlayerListener(this);
    }

    public void setSections(List<SeekBarSection> sections) {
        this.sections.clear();
        this.sections.addAll(sections);
        // Read before setMax, because SeekBar.setMax clamps the progress when the new total is
        // smaller.
        int progress = seekBar.getProgress();
        int max = 0;
        // Each section size becomes one segment, and the sizes add up to the new maximum; for
        // example, sizes 3000 and 2000 give a maximum of 5000.
        int[] values = new int[sections.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = sections.get(i).size;
            max += values[i];
        }
        seekBar.setSections(values);
        seekBar.setMax(max);
        // The old position is restored only if it still fits; with a maximum of 5000, a progress
        // of 4000 is restored, while 6000 keeps the value that setMax clamped.
        if (progress <= max) {
            seekBar.setProgress(progress);
        }

    }

    public void setSeekBarProgress(int progress) {
        // Passes the value to the seek bar's setSection, not to setProgress.
        seekBar.setSection(progress);
    }

    public void resetSeekBar() {
        seekBar.clearSection();
    }

    public void setPlayButtonStatus(boolean playing) {
        this.playing = playing;
        if (!playing) {
            playButton.setImageResource(R.drawable.kb);
        } else {
            playButton.setImageResource(R.drawable.ka);
        }
    }

    public void updateProgress(int progress, int maxProgress) {
        Logger.log("CompositionPlayerControler", "updateProgress progress(%s),maxProgress(%s)", new Object[]{progress, maxProgress});
        this.progress = progress;
        this.maxProgress = maxProgress;
        // Skipped during a drag so that playback updates do not pull the thumb away from the
        // user's finger.
        if (progressUpdatable) {
            seekBar.setProgress(progress);
            seekBar.setMax(maxProgress);
        }
    }

    public void setTimeText(String startTime, String endTime) {
        startTimeView.setText(startTime);
        endTimeView.setText(endTime);
    }

    public void addSeekBarListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        seekBarListeners.add(onSeekBarChangeListener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        for (OnSeekBarChangeListener listener :
                seekBarListeners) {
            listener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress updates stop before listeners are told that a drag has started.
        progressUpdatable = false;
        for (OnSeekBarChangeListener listener :
                seekBarListeners) {
            listener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Updates resume, but values recorded during the drag are not replayed; the next
        // updateProgress call moves the thumb.
        progressUpdatable = true;
        for (OnSeekBarChangeListener listener :
                seekBarListeners) {
            listener.onStopTrackingTouch(seekBar);
        }
    }

    public PlayerControlListener getControlerClickListener() {
        return clickListener;
    }

    public void setControlerClickListener(PlayerControlListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows the end time at full opacity when enabled, dimmed otherwise.
     */
    public void setEndTimeEnabled(boolean enabled) {
        if (enabled) {
            endTimeView.setAlpha(1.0f);
        } else {
            endTimeView.setAlpha(0.5f);
        }
    }

    public void updateTime(long currentTime, long totalTime) {
        // Millisecond values are cut to int for the seek bar, which covers positions up to about
        // 24 days.
        updateProgress((int) currentTime, (int) totalTime);

        // The labels have only minutes and seconds, so anything over 3,599,000 ms is shown as
        // 59:59; for example, 3,600,000 ms is shown as 59:59 instead of being formatted.
        String currentTimeString = currentTime > 3599 * 1000 ? "59:59" : TimeUtils.format(currentTime, "mm:ss");
        String totalTimeString = totalTime > 3599 * 1000 ? "59:59" : TimeUtils.format(totalTime, "mm:ss");
        setTimeText(currentTimeString, totalTimeString);
    }

    @Override
    public void onPlayerProgress(long progress) {
        if (player != null) {
            // Position and duration both go through TimeUtils.toMillis; before setPlayer is
            // called, progress callbacks are ignored.
            updateTime(TimeUtils.toMillis(progress), TimeUtils.toMillis(player.getDuration()));
        }
    }

    @Override
    public void onPlayerStatus(final IPlayer.PlayerStatus playerStatus) {
        // The status argument is ignored; the icon follows player.isPlaying() at the time of the
        // callback.
        setPlayButtonStatus(player.isPlaying());
    }

}
