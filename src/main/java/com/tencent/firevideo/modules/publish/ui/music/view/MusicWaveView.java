/*
 * A horizontally scrollable music waveform view that hands measuring, drawing, touch handling and
 * seeking to a WaveRenderer built from the audio and video durations. Nothing appears until
 * setDurations runs: before then the renderer is null, so the view measures 0x0, draws nothing and
 * ignores touches. Touches pass through a small swipe state: a press inside the renderer's touch
 * area starts a swipe at once, and only gestures that began there reach the renderer. The move
 * listener and start offset are kept on the view so they can be applied to whichever renderer is
 * current, whether they were set before or after it was created.
 */
package com.tencent.firevideo.modules.publish.ui.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.firevideo.common.utils.DisplayUtils;
import com.tencent.firevideo.common.utils.LogUtils;

public class MusicWaveView extends View implements WaveSelectable {

    private static final String logTag = MusicWaveView.class.getSimpleName();
    /**
     * Durations from the last accepted setDurations call, compared with new values to decide
     * whether the renderer must be rebuilt.
     */
    private long audioDuration;
    private long videoDuration;
    private WaveRenderer waveRenderer;
    /**
     * Start offset remembered on the view and applied again to the renderer on every setDurations
     * call.
     */
    private long currentStart;


    private float baseTime = 0;
    private float selectOffset = 0;
    private float selectDuration = 0;

    private Paint paint = new Paint();
    private boolean hasData = false;

    private float downY = 0;
    private float downX = 0;
    private boolean swiping;   //  是否已经开始滑动了
    /**
     * True when the current gesture began inside the renderer's touch area; it gates forwarding
     * and is what onTouchEvent returns.
     */
    private boolean touching;

    private boolean hasMoved = false;

    // for swipe event
    private final int touchSlop;

    public MusicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled system touch slop in pixels; ACTION_MOVE compares horizontal drift from downX
        // against it.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Non-positive durations are logged and leave all state unchanged. A new renderer is built
     * only when none exists or either duration differs from the last call, so repeated calls with
     * the same durations keep the current renderer; beginOffset and endOffset only take effect at
     * construction. The stored start and listener are then applied, and requestLayout lets
     * onMeasure pick up the renderer's height.
     */
    public void setDurations(long audioDuration, long videoDuration, int beginOffset, int endOffset) {

        Context context = getContext();

        if (audioDuration <= 0 || videoDuration <= 0) {
            LogUtils.error(logTag, "audio duration or video duration is less than 0");
            return;
        }

        int screenViewMargin = DisplayUtils.dpToPx(context, 0);
        // 时长变化时重新创建绘制器
        if (waveRenderer == null || audioDuration != this.audioDuration || videoDuration != this.videoDuration) {
            this.audioDuration = audioDuration;
            this.videoDuration = videoDuration;
            waveRenderer = new WaveRenderer(
                    this,
                    audioDuration,
                    videoDuration,
                    screenViewMargin,
                    beginOffset,
                    endOffset);
        }

        // Applies the remembered start to the renderer, which may be new, using the audio duration
        // as the range length.
        setStart(currentStart, audioDuration);

        if (moveListener != null) {
            waveRenderer.setMoveListener(moveListener);
        }

        paint.setAntiAlias(true);
        hasData = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before setDurations the view takes no space; afterwards it uses the width offered by the
        // parent and the renderer's own height.
        if (waveRenderer == null)
            setMeasuredDimension(0, 0);
        else
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), waveRenderer.getViewHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (waveRenderer != null) {
            waveRenderer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view, or one without data, consumes nothing, so the parent keeps the gesture.
        if (!isEnabled() || waveRenderer == null) {
            return false;
        }
        // Masking removes the pointer index bits, so the multi-touch variants of these actions
        // still match the cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                touching = waveRenderer.isTouchInside(downX, downY);
                // A press outside the renderer's area falls back to default View handling and
                // leaves touching false, so no later event of this gesture is forwarded.
                if (!touching) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                invalidate();
                startSwipe();
                handleTouch(event);
                // Once the gesture is claimed, ancestors such as scroll containers are asked not
                // to intercept it.
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSwiping()) {
                    handleTouch(event);
                } else {
                    final float x = event.getX();
                    // Only horizontal drift counts. For example, with a slop of 16 px, moving from
                    // x=100 to x=117 starts the swipe, while any amount of vertical movement does
                    // not.
                    if (Math.abs(x - downX) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startSwipe();
                        handleTouch(event);
                        disallowParentIntercept();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSwiping()) {
                    handleTouch(event);
                    stopSwipe();
                    setPressed(false);
                    hasMoved = true;
                } else {
                    // Without an active swipe, the flag is set and cleared around handleTouch,
                    // which still forwards only if the gesture began inside the touch area.
                    startSwipe();
                    handleTouch(event);
                    stopSwipe();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isSwiping()) {
                    // On cancel the swipe flag is cleared before the event is forwarded, and then
                    // the pressed state is released.
                    stopSwipe();
                    handleTouch(event);
                    setPressed(false);
                }
                invalidate();
                break;
            default:
                break;
        }
        // If false is returned on ACTION_DOWN, Android sends no further events of that gesture to
        // this view.
        return touching;
    }

    /**
     * The only point that forwards events to the renderer, guarded so only gestures that started
     * inside its area reach it.
     */
    private final void handleTouch(MotionEvent event) {
        if (touching) {
            waveRenderer.onTouch(event);
        }
    }


    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 表示已经开始滑动
     */
    void startSwipe() {
        swiping = true;
    }

    /**
     * 用于判断是否已经开始滑动了
     *
     * @return true for swiping has been started, false otherwise.
     */
    boolean isSwiping() {
        return swiping;
    }

    /**
     * 表示已经停止滑动
     */
    void stopSwipe() {
        swiping = false;
    }

    public float getSelectBeginTime() {
        // The begin time is the base time plus the selection offset, and the end time adds the
        // selected duration to that.
        return baseTime + selectOffset;
    }

    public float getSelectEndTime() {
        return baseTime + selectOffset + selectDuration;
    }

    private WaveRenderer.WaveMoveListener moveListener;

    /**
     * The listener is kept even when no renderer exists yet, because every setDurations call
     * attaches a non-null stored listener to the renderer.
     */
    public void setOnMusicMoveListener(WaveRenderer.WaveMoveListener moveListener) {
        this.moveListener = moveListener;

        if (waveRenderer != null) {
            waveRenderer.setMoveListener(this.moveListener);
        }
    }

    public long getPerScreenDuration() {
        // Returns 0 until setDurations has built a renderer.
        if (waveRenderer != null) {
            return waveRenderer.getPerScreenDuration();
        } else {
            return 0;
        }
    }

    /**
     * Stores start for later setDurations calls. It then gives the renderer a range that begins at
     * the renderer's current start plus start, with dura as its length; for example, a current
     * start of 2000 and a start of 500 pass 2500.
     */
    public void setStart(long start, long dura) {
        this.currentStart = start;
        if (waveRenderer != null) {
            waveRenderer.setRange(getCurrentStart() + start, dura);
        }
    }

    public long getCurrentStart() {
        // Returns 0 before a renderer exists; otherwise the value comes from the renderer.
        if (waveRenderer != null) {
            return waveRenderer.getCurrentStart();
        } else {
            return 0;
        }
    }

    public void seekTo(long start) {
        // Does nothing before setDurations; otherwise seeking is left to the renderer.
        if (waveRenderer != null) {
            waveRenderer.seekTo(start);
        }
    }
}
