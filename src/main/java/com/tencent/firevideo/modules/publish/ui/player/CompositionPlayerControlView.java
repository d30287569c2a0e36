/*
 * Combines a play/pause button, a sectioned seek bar and current and total time labels into one
 * control bar for an IPlayer. State arrives from two places. As a registered player listener,
 * onProgress updates the labels and onStatusChanged updates the button. Callers can also push
 * state through updateProgress and updateTime. The button only reports play or pause to a
 * PlayControlListener and toggles nothing itself, and seek bar events are relayed to every
 * listener added with addSeekBarListener. While the user drags, progressUpdateEnabled blocks
 * pushed progress so the thumb is not pulled away from the finger.
 */
package com.tencent.firevideo.modules.publish.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.library.time.TimeFormat;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.ui.view.SeekBarHelper;
import com.tencent.firevideo.modules.publish.ui.view.sectionseekbar.SectionItem;
import com.tencent.firevideo.modules.publish.ui.view.sectionseekbar.SectionSeekBar;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.play.IPlayer;

public class CompositionPlayerControlView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, IPlayer.PlayerListener {

    /**
     * Mirrors the last value given to setPlayButtonStatus. Because it starts true, a click before
     * any status update reports a pause.
     */
    boolean playing = true;
    ImageView playButton;

    TextView totalTimeText;

    TextView currentTimeText;

    SectionSeekBar seekBar;

    private IPlayer player;

    /**
     * False from onStartTrackingTouch until onStopTrackingTouch.
     */
    private boolean progressUpdateEnabled = true;

    private List<SectionItem> sections = new ArrayList<>();

    private List<SeekBar.OnSeekBarChangeListener> seekBarListeners = new ArrayList<>();

    private int currentProgress = 0;

    private int maxProgress = 100;

    private PlayControlListener controlClickListener;

    public void setControlerClickListener(PlayControlListener playControlListener) {
        this.controlClickListener = playControlListener;
    }

    public CompositionPlayerControlView(Context context) {
        super(context);
        initViews();
    }

    public CompositionPlayerControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CompositionPlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Shared by all three constructors. Inflating with this as root attaches the layout
        // directly inside this LinearLayout.
        View view = inflate(getContext(), R.layout.composition_player_control, this);
        seekBar = (SectionSeekBar) view.findViewById(R.id.agp);
        playButton = (ImageView) view.findViewById(R.id.ago);
        totalTimeText = (TextView) view.findViewById(R.id.wl);
        currentTimeText = (TextView) view.findViewById(R.id.ug);
        seekBar.setOnSeekBarChangeListener(this);
        // Only forwards the request to the listener; the icon changes later, when
        // setPlayButtonStatus runs, for example from onStatusChanged.
        playButton.setOnClickListener(v -> {
            if (!playing) {
                if (controlClickListener != null) {
                    controlClickListener.onPlayClick();
                }
            } else {
                if (controlClickListener != null) {
                    controlClickListener.onPauseClick();
                }
            }

        });

        // 20dp is converted to pixels for the current screen density before being passed.
        SeekBarHelper.setTouchPadding(seekBar, DensityUtils.dipToPx(getContext(), 20f));
    }

    /**
     * player must be non-null, since addListener is called on it directly.
     */
    public void setPlayer(IPlayer player) {
        this.player = player;
        this.player.addListener(this);
    }

    /**
     * The seek bar's max becomes the sum of the section lengths. For example, lengths 3000, 2000
     * and 1000 give sizes {3000,2000,1000} and max 6000. The old progress is re-applied only when
     * it is at most 6000, and an empty list gives max 0.
     */
    public void setSections(List<SectionItem> sections) {
        this.sections.clear();
        this.sections.addAll(sections);
        int progress = seekBar.getProgress();
        int[] sizes = new int[sections.size()];
        int totalLength = 0;
        for (int i = 0; i < sizes.length; ++i) {
            sizes[i] = sections.get(i).length;
            totalLength += sizes[i];
        }
        seekBar.setSections(sizes);
        seekBar.setMax(totalLength);
        if (progress <= totalLength) {
            seekBar.setProgress(progress);
        }
    }

    public void setSeekPosition(int position) {
        seekBar.seekTo(position);
    }

    public void resetSeekBar() {
        seekBar.reset();
    }

    /**
     * false shows the nc drawable and true shows nb; playing is stored first so the next click
     * reports the right action.
     */
    public void setPlayButtonStatus(boolean playing) {
        this.playing = playing;
        if (!playing) {
            playButton.setImageResource(R.drawable.nc);
        } else {
            playButton.setImageResource(R.drawable.nb);
        }
    }

    /**
     * The values are stored even while a drag blocks the seek bar update.
     */
    public void updateProgress(int progress, int maxProgress) {
        Logger.log("CPPlayerControler", "updateProgress progress(%s),maxProgress(%s)", new Object[]{progress, maxProgress});
        this.currentProgress = progress;
        this.maxProgress = maxProgress;
        if (progressUpdateEnabled) {
            seekBar.setProgress(progress);
            seekBar.setMax(maxProgress);
        }
    }

    public void setTimeTexts(String currentText, String totalText) {
        currentTimeText.setText(currentText);
        totalTimeText.setText(totalText);
    }

    public void addSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBarListeners.add(listener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each listener is called in the order it was added; this view keeps no logic of its own
        // for progress changes.
        for (SeekBar.OnSeekBarChangeListener l : seekBarListeners) {
            l.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Blocks updateProgress from moving the seek bar while the user drags.
        progressUpdateEnabled = false;
        for (SeekBar.OnSeekBarChangeListener l : seekBarListeners) {
            l.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressUpdateEnabled = true;
        for (SeekBar.OnSeekBarChangeListener l : seekBarListeners) {
            l.onStopTrackingTouch(seekBar);
        }
    }

    public PlayControlListener getControlerClickListener() {
        return controlClickListener;
    }

    /**
     * Only the total time label changes, between full and half opacity.
     */
    public void setTotalTimeHighlighted(boolean highlighted) {
        if (highlighted) {
            totalTimeText.setAlpha(1.0F);
        } else {
            totalTimeText.setAlpha(0.5F);
        }
    }

    /**
     * Times are cast to int for the seek bar and then formatted. Values above 3599000 are shown as
     * the fixed text 59:59.
     */
    public void updateTime(long currentTime, long totalTime) {
        updateProgress((int) currentTime, (int) totalTime);
        setTimeTexts(currentTime > 3599000L ? "59:59" : TimeFormat.format(currentTime),
                totalTime > 3599000L ? "59:59" : TimeFormat.format(totalTime));
    }

    /**
     * Labels use TimeUtils.formatTime with the player's duration as the total, without
     * updateTime's 59:59 cap. The seek bar is not moved here.
     */
    @Override
    public void onProgress(long l) {
        if (player != null) {
            setTimeTexts(TimeUtils.formatTime(l), TimeUtils.formatTime(player.getDuration()));
        }
    }

    @Override
    public void onStatusChanged(IPlayer.PlayerStatus playerStatus) {
        // The button follows player.isPlaying rather than the reported status.
        setPlayButtonStatus(player.isPlaying());
    }

    public interface PlayControlListener {
        void onPlayClick();

        void onPauseClick();
    }
}
