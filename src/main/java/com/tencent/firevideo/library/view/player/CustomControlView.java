/*
 * Playback control bar that keeps position and duration text, a seek bar and a play/pause button
 * in step with a VideoPlayer. One inner ControlListener handles clicks, seek bar callbacks and
 * player status, and forwards status to the attached CustomPlayerView and an optional
 * OnPlayStatusListener. A self-rescheduling Runnable refreshes text and bar while the view is
 * attached, and stops when the player is missing, stopped or finished. Dragging pauses the player,
 * seeks on each change, and resumes on release if it was playing before.
 */
package com.tencent.firevideo.library.view.player;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.library.time.TimeFormat;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.resource.R;

import tv.fenvavex.videocore.play.IPlayer.PlayerListener;
import tv.fenvavex.videocore.play.IPlayer.PlayerStatus;
import tv.fenvavex.videocore.play.VideoPlayer;

public class CustomControlView extends FrameLayout {

    private View rootView;
    private ImageButton playButton;
    private TextView positionText;
    private TextView durationText;
    private SeekBar seekBar;

    private VideoPlayer player;
    private CustomPlayerView playerView;

    private ControlListener controlListener;

    private boolean attached;

    private boolean tracking;
    /**
     * Set in onStartTrackingTouch from the player's state just before it is paused, and read on
     * release to decide whether to resume.
     */
    public boolean wasPlayingBeforeSeek = false;

    private OnIndicatorChangeListener indicatorListener;
    private OnPlayStatusListener playStatusListener;

    /**
     * When nonzero, shown in place of the player's duration divided by 1000 and used as the clamp
     * limit for the position text; the seek bar mapping still uses the player's duration.
     */
    private long fixedDuration;
    private boolean controlsHidden;
    /**
     * Last raw position written to the seek bar; an unchanged position skips setProgress and the
     * indicator callback that it triggers.
     */
    private long lastPosition;

    public CustomControlView(Context context) {
        this(context, null);
    }

    public CustomControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {

        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_custom_playback_control, this, true);
        playButton = (ImageButton) rootView.findViewById(R.id.pc_play);
        positionText = (TextView) rootView.findViewById(R.id.pc_position);
        durationText = (TextView) rootView.findViewById(R.id.pc_duration);
        seekBar = (AppCompatSeekBar) rootView.findViewById(R.id.pc_seek);
        // The bar spans the full int range so positionToProgress can place a position at fine
        // resolution.
        seekBar.setMax(Integer.MAX_VALUE);
        controlListener = new ControlListener();
        seekBar.setOnSeekBarChangeListener(controlListener);
        playButton.setOnClickListener(controlListener);
        positionText.setOnClickListener(controlListener);

        initTextPaint();

        // Widens the seek bar's touch target: a press within 50 px above or below its hit rect
        // starts forwarding the whole gesture to the bar.
        setOnTouchListener(new OnTouchListener() {

            private boolean touching = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Rect hitRect = new Rect();
                seekBar.getHitRect(hitRect);

                // Only ACTION_DOWN can start forwarding; after that, moves anywhere on the view
                // keep going to the bar until UP or CANCEL.
                if (event.getY() >= hitRect.top - 50 && event.getY() <= hitRect.bottom + 50 && event.getAction() == MotionEvent.ACTION_DOWN) {
                    touching = true;
                }

                boolean b = false;
                if (touching) {
                    // The copy keeps the original times and action, but x is made relative to the
                    // bar's left edge and clamped to its width, and y is fixed at the middle of
                    // the hit rect, so a finger past either end pins the thumb to that end.
                    float y = hitRect.top + (hitRect.height() / 2);
                    float x = event.getX() - hitRect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > hitRect.width()) {
                        x = hitRect.width();
                    }

                    MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());

                    b = seekBar.onTouchEvent(me);
                    // MotionEvent.obtain takes an instance from a pool, so the copy is handed back
                    // once the bar has used it.
                    me.recycle();
                }

                // Reset only after forwarding, so the UP or CANCEL itself still reaches the bar
                // and ends its tracking.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touching = false;
                }
                return b;
            }
        });
    }

    private void initTextPaint() {
        positionText.getPaint();
    }

    public void setOnIndicatorChangeListener(OnIndicatorChangeListener indicatorChangeListener) {
        this.indicatorListener = indicatorChangeListener;
    }

    public void setOnPlayStatusListener(OnPlayStatusListener playbackListener) {
        this.playStatusListener = playbackListener;
    }

    public void setTypeface(Typeface typeface) {
        durationText.setTypeface(typeface);
        positionText.setTypeface(typeface);
    }

    /**
     * INVISIBLE keeps the view's space in layout; showing it again refreshes at once instead of
     * waiting for the next tick.
     */
    public void setControlsHidden(boolean controlsHidden) {
        this.controlsHidden = controlsHidden;
        if (controlsHidden) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            updateProgress();
        }
    }

    public void setRootViewBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(VideoPlayer newPlayer) {
        player = newPlayer;
        if (player != null) {
            player.addListener(controlListener);
        }
    }

    /**
     * A player view without a player is ignored, leaving playerView and player unchanged;
     * otherwise its player is adopted and listened to.
     */
    public void setPlayerView(CustomPlayerView playerView) {
        if (playerView.getPlayer() != null) {
            this.playerView = playerView;
            this.setPlayer(this.playerView.getPlayer());
        }
    }

    public void refresh() {
        updateProgress();
    }

    public void setFixedDuration(long duration) {
        fixedDuration = duration;
    }

    //播放过程中不断的更新进度条，使用runnable
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private void scheduleUpdate(long delay) {
        postDelayed(progressUpdater, delay);
    }

    private void cancelUpdate() {
        removeCallbacks(progressUpdater);
    }

    /**
     * Seeks through the player view and does nothing without one; the display is refreshed either
     * way.
     */
    private void seekTo(long position) {
        if (playerView != null) {
            playerView.seekTo(position);
        }
        updateProgress();
    }

    private void updateProgress() {
        // Nothing is shown or scheduled before attach or after detach; onDetachedFromWindow also
        // removes any pending tick.
        if (!attached) {
            return;
        }
        // A fixedDuration of 0 means none; with no player the duration is 0, and clampPosition
        // then pins the position text to 0 too.
        long duration = fixedDuration == 0 ?
                player == null ? 0 : (player.getDuration() / 1000) : fixedDuration;
        long position = player == null ? 0 : player.getCurrentPosition();
        long clippedPosition = clampPosition(position / 1000, duration);
        durationText.setText(TimeFormat.format(duration));
        positionText.setText(TimeFormat.format(clippedPosition));
        // Skipped while the user drags so the thumb is not pulled back.
        if (!tracking && lastPosition != position) {
            seekBar.setProgress(positionToProgress(position));
            lastPosition = position;
        }
        // Remove scheduled updates.
        cancelUpdate();
        // Schedule an update if necessary.
        if (player == null || player.getStatus() == PlayerStatus.FINISHED || player.getStatus() == PlayerStatus.STOPPED) {
            return;
        }
        long delay;
        if (player.isPlaying()) {
            // While playing, delay is 50 minus clippedPosition modulo 50, raised by 50 when below
            // 20: a clippedPosition of 10 gives 40 ms, while 45 gives 5, which becomes 55.
            // Otherwise ticks come every 50 ms.
            delay = 50 - clippedPosition % 50;
            if (delay < 20) {
                delay += 50;
            }
        } else {
            delay = 50;
        }
        // The cancelUpdate above keeps at most one tick pending, however many callers run
        // updateProgress.
        scheduleUpdate(delay);
    }

    private long clampPosition(long position, long duration) {
        if (position > duration) {
            position = duration;
        }
        if (position + 100 > duration) {
            position = duration;
        }
        return position;
    }

    private void updatePlayButton(PlayerStatus status) {
        if (status == PlayerStatus.PAUSED || status == PlayerStatus.STOPPED || status == PlayerStatus.FINISHED) {
            playButton.setImageResource(R.drawable.publish_play);
        } else {
            playButton.setImageResource(R.drawable.publish_pause);
        }
    }

    /**
     * Scales a raw position onto 0..Integer.MAX_VALUE by the player's duration. Example: 30000 of
     * 60000 gives 1073741823. A missing player or a duration of 0 or -1 gives 0.
     */
    private int positionToProgress(long position) {
        long duration = player == null ? -1 : player.getDuration();
        return (duration == -1 || duration == 0) ? 0 : (int) ((position * Integer.MAX_VALUE) / duration);
    }

    /**
     * Inverse of positionToProgress: progress 1073741823 with duration 60000 gives 29999 after
     * truncation.
     */
    private long progressToPosition(int progress) {
        long duration = player == null ? -1 :
                player.getDuration();
        return duration == -1 ? 0 : (duration * progress) / Integer.MAX_VALUE;
    }

    /**
     * Precondition: a player must be set.
     */
    long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Touches that the touch listener does not consume end here, so they do not fall through to
     * views behind the bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Decides by player.isPlaying() rather than by the icon; the icon is set here and again by
     * updatePlayButton when the status callback arrives.
     */
    public void togglePlayPause() {
        if (player != null) {
            if (player.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        }
    }

    private void pausePlayback() {
        if (player != null) {
            player.pause();
            playButton.setImageResource(R.drawable.publish_play);
        }
    }

    private void startPlayback() {
        if (player != null) {
            player.start();
            playButton.setImageResource(R.drawable.publish_pause);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        cancelUpdate();
    }

    private final class ControlListener implements OnClickListener, SeekBar.OnSeekBarChangeListener,
            PlayerListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            long position = progressToPosition(progress);
            if (fromUser) {
                positionText.setText(TimeFormat.format(position / 1000));
                seekTo(progressToPosition(seekBar.getProgress()));
            }
            if (indicatorListener != null) {
                indicatorListener.onIndicatorChanged(position, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Ticks are cancelled and tracking is set before pausing, so a tick cannot move the
            // thumb under the finger.
            cancelUpdate();
            tracking = true;
            wasPlayingBeforeSeek = false;
            if (player != null) {
                wasPlayingBeforeSeek = player.isPlaying();
                player.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            if (wasPlayingBeforeSeek) {
                startPlayback();
            }
            // Replaces any tick queued during the drag with one 200 ms later.
            cancelUpdate();
            scheduleUpdate(200);
        }

        @Override
        public void onClick(View v) {
            if (playButton == v || positionText == v) {
                togglePlayPause();
            }
        }

        @Override
        public void onProgress(long position) {

        }

        @Override
        public void onStatusChanged(final PlayerStatus playerStatus) {
            Logger.log("control", "status: " + playerStatus);
            // The work is wrapped in a Runnable passed to MiscUtils.runOnUiThread; inside, the
            // player view hears the status first, then the icon and progress are updated, then the
            // external listener is told.
            MiscUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null) {
                        playerView.dispatchPlayerStatus(playerStatus);
                    }
                    updatePlayButton(playerStatus);
                    // Each of the five named statuses refreshes progress; any other status only
                    // updates the icon and the listeners.
                    switch (playerStatus) {
                        case READY:
                            updateProgress();
                            break;
                        case PLAYING:
                            updateProgress();
                            break;
                        case PAUSED:
                            updateProgress();
                            break;
                        case STOPPED:
                            updateProgress();
                            break;
                        case FINISHED:
                            updateProgress();
                            break;
                        default:
                            break;
                    }
                    if (playStatusListener != null) {
                        playStatusListener.onStatusChanged(playerStatus);
                    }
                }
            });
        }
    }

    public interface OnIndicatorChangeListener {
        void onIndicatorChanged(long indicatorWhere, boolean fromUser);
    }

    public interface OnPlayStatusListener {
        void onStatusChanged(PlayerStatus playerStatus);
    }

}
