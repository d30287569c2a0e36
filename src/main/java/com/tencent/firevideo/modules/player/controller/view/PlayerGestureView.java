package com.tencent.firevideo.modules.player.controller.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;

/**
 * The player's gesture surface. It takes the touches the controller hands it (handleTouchEvent)
 * and tells the listener: a tap, a double tap, a horizontal drag (seek), a vertical drag on the
 * left half (brightness) or right half (volume), or a vertical drag while the play list shows.
 */
public class PlayerGestureView extends FrameLayout {

    public static final int GESTURE_IDLE = 0;
    public static final int GESTURE_VOLUME = 1;
    public static final int GESTURE_BRIGHTNESS = 2;
    public static final int GESTURE_PLAY_LIST = 3;
    public static final int GESTURE_SEEK = 4;

    private static final int BRIGHTNESS_MAX = 255;

    public interface PlayerGestureListener {
        void onGestureMove();

        void onGestureStart(int gestureType);

        void onTap();

        void onDoubleTapAt(float x, float y);

        void onSeekRelative(float percent, boolean forward, float scale);

        boolean isPlayListShowing();

        void onPlayListScroll(int scrollRange, int totalRange);

        void onSeekEnd(boolean isForward);

        void onGestureEnd(int gestureType);

        void onBrightnessChanged(int newBrightness, int max);

        void onVolumeChanged(int newVolume, int max);

        IFirePlayerInfo getPlayerInfo2();
    }

    private GestureDetector detector;
    private int touchSlop;
    private PlayerGestureListener listener;
    private int state = GESTURE_IDLE;
    private float downX;
    private float downY;
    private float lastX;
    private int videoViewTop;
    private boolean scaleVideoView;
    private boolean seekBackward;
    private int startVolume;
    private int startBrightness;

    public PlayerGestureView(Context context) {
        super(context);
        init(context);
    }

    public PlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null && state == GESTURE_IDLE) {
                    listener.onTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null && state == GESTURE_IDLE) {
                    listener.onDoubleTapAt(e.getRawX(), e.getRawY());
                }
                return true;
            }
        });
    }

    /**
     * Touches on the view itself, where no list hands them on to the controller (the detail
     * pages' players): it takes the gesture from its down. One that no player binds (a layout that
     * other views inflate too) lets them through.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return listener != null && (handleTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN);
    }

    public void setPlayerGestureListener(PlayerGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Where the video starts inside this view; touches above it don't start a drag.
     */
    public void setVideoViewTop(int top) {
        this.videoViewTop = top;
    }

    /**
     * While the video is shown enlarged, drags don't change brightness or volume.
     */
    public void setScaleVideoView(boolean scaleLarge) {
        this.scaleVideoView = scaleLarge;
    }

    public boolean isGestureActive() {
        return state != GESTURE_IDLE;
    }

    public int getState() {
        return state;
    }

    public boolean isSeekGesture(int gestureType) {
        return gestureType == GESTURE_SEEK;
    }

    public boolean isBrightnessGesture(int gestureType) {
        return gestureType == GESTURE_BRIGHTNESS || gestureType == GESTURE_VOLUME;
    }

    public boolean isPlayListGesture(int gestureType) {
        return gestureType == GESTURE_PLAY_LIST;
    }

    /**
     * Whether the last drag went back (left for a seek, down for the play list).
     */
    public boolean isSeekBackward() {
        return seekBackward;
    }

    /**
     * Returns whether the touch was used by a gesture (a drag in progress or ending).
     */
    public boolean handleTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state = GESTURE_IDLE;
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (state == GESTURE_IDLE && !startGesture(event)) {
                    return false;
                }
                moveGesture(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == GESTURE_IDLE) {
                    return false;
                }
                int ended = state;
                state = GESTURE_IDLE;
                if (listener != null) {
                    listener.onGestureEnd(ended);
                }
                return true;
            default:
                return state != GESTURE_IDLE;
        }
    }

    private boolean startGesture(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (listener == null || Math.max(Math.abs(dx), Math.abs(dy)) <= touchSlop || downY < videoViewTop) {
            return false;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            state = GESTURE_SEEK;
        } else if (listener.isPlayListShowing()) {
            state = GESTURE_PLAY_LIST;
        } else if (scaleVideoView) {
            return false;
        } else if (downX < getWidth() / 2f) {
            state = GESTURE_BRIGHTNESS;
            startBrightness = currentBrightness();
        } else {
            state = GESTURE_VOLUME;
            AudioManager audio = audioManager();
            startVolume = audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        listener.onGestureStart(state);
        return true;
    }

    private void moveGesture(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        switch (state) {
            case GESTURE_SEEK:
                seekBackward = x < downX;
                listener.onSeekRelative((x - downX) / width, x >= lastX, 1.0f);
                break;
            case GESTURE_PLAY_LIST:
                seekBackward = y > downY;
                listener.onPlayListScroll((int) (y - downY), height);
                break;
            case GESTURE_BRIGHTNESS: {
                int brightness = clamp(startBrightness + (int) ((downY - y) / height * BRIGHTNESS_MAX), 0, BRIGHTNESS_MAX);
                applyBrightness(brightness);
                listener.onBrightnessChanged(brightness, BRIGHTNESS_MAX);
                break;
            }
            case GESTURE_VOLUME: {
                AudioManager audio = audioManager();
                int max = audio == null ? 0 : audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volume = clamp(startVolume + Math.round((downY - y) / height * max), 0, max);
                if (audio != null) {
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
                listener.onVolumeChanged(volume, max);
                break;
            }
            default:
                break;
        }
        lastX = x;
        listener.onGestureMove();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private AudioManager audioManager() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The window's brightness (0 to 255); the middle when the window follows the system.
     */
    private int currentBrightness() {
        if (getContext() instanceof Activity) {
            float value = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (value >= 0) {
                return Math.round(value * BRIGHTNESS_MAX);
            }
        }
        return BRIGHTNESS_MAX / 2;
    }

    private void applyBrightness(int brightness) {
        if (getContext() instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
            params.screenBrightness = brightness / (float) BRIGHTNESS_MAX;
            ((Activity) getContext()).getWindow().setAttributes(params);
        }
    }
}
