/*
 * Shows a music waveform and forwards drags on it to a WaveRenderer, which measures, draws and
 * tracks the position. setup must run with positive audio and video lengths before anything
 * appears. Until then the view measures 0×0, ignores touches and drops seeks. A gesture is claimed
 * only when it starts on the waveform, and the parent is then stopped from intercepting it. The
 * offset given to updateStart is kept and reapplied to every renderer that setup creates.
 */
package com.tencent.firevideo.publish.ui.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.ViewUtils;

/**
 * 波浪View
 */

public class MusicWaveView extends View implements MusicWaveHost {

    private static final String LOG_TAG = MusicWaveView.class.getSimpleName();
    private WaveRenderer renderer;
    private WaveRenderer.OnMusicMoveListener moveListener;
    private float baseTime = 0.0f;
    private float offsetTime = 0.0f;
    private float downX, downY;
    private float selectedSpan = 0.0f;
    private boolean hitWave;
    private boolean dragging;
    private Paint paint = new Paint();
    private boolean ready = false;
    private int touchSlop;
    private boolean pendingRelease = false;
    /**
     * Last offset passed to updateStart, reapplied by setup.
     */
    private long startOffset;
    private long audioDuration, videoDuration;

    public MusicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * 初始化波浪View
     */

    public void setup(long audioDuration, long videoDuration, int width, int height) {
        if (audioDuration <= 0 || videoDuration <= 0) {
            Logger.error(LOG_TAG, "audio duration or video duration is less than 0");
            return;
        }
        int leftOffset = ViewUtils.dipToPx(getContext(),0);
        // 时长变化时重新创建渲染器
        if (renderer == null || audioDuration != this.audioDuration || videoDuration != this.videoDuration) {
            // Width and height reach only a newly created renderer, so a size change with
            // unchanged durations leaves the old one in place.
            this.audioDuration = audioDuration; // 音频时长
            this.videoDuration = videoDuration; // 视频时长
            renderer = new WaveRenderer(this, audioDuration, videoDuration, leftOffset, width, height);
        }
        // 更新起始裁切位置
        updateStart(startOffset, audioDuration);
        // 更新移动监听
        if (moveListener != null) {
            renderer.setOnMusicMoveListener(moveListener);
        }
        paint.setAntiAlias(true);
        ready = true;
        // Makes onMeasure run again and take its height from the renderer.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (renderer == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Width follows the parent's spec, and height is the renderer's own.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), renderer.getViewHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer != null) {
            renderer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || renderer == null) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A DOWN outside the waveform leaves hitWave false, so no event of this gesture
                // reaches the renderer and the view does not claim it.
                hitWave = renderer.contains(downX, downY);
                if (!hitWave) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                invalidate();
                // On a hit the drag starts at DOWN, without waiting for the touch slop.
                beginDrag();
                dispatchTouch(event);
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging()) {
                    // dragging,dispatch it
                    dispatchTouch(event);
                } else {
                    float moveX = event.getX();
                    // Horizontal movement past the system touch slop also starts a drag, but
                    // events still reach the renderer only when the DOWN hit the waveform.
                    if (Math.abs(moveX - downX) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        beginDrag();
                        dispatchTouch(event);
                        disallowParentIntercept();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging()) {
                    dispatchTouch(event);
                    endDrag();
                    setPressed(false);
                    pendingRelease = true;
                } else {
                    // With no drag in progress, the UP is forwarded between begin and end so that
                    // dragging does not stay set.
                    beginDrag();
                    dispatchTouch(event);
                    endDrag();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging()) {
                    // cancel dragging
                    endDrag();
                    dispatchTouch(event);
                    setPressed(false);
                }
                invalidate();
                break;
            default:
                break;
        }

        // Returning true only for gestures that began on the waveform keeps the later MOVE and UP
        // events coming to this view.
        if (hitWave) {
            return true;
        }

        return false;
    }

    private final void dispatchTouch(MotionEvent event) {
        if (hitWave) {
            renderer.handleTouch(event);
        }
    }

    /**
     * 禁用parent拦截事件
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            // Stops a scrolling parent from taking the gesture once a drag has started.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void beginDrag() {
        dragging = true;
    }

    boolean isDragging() {
        return dragging;
    }

    void endDrag() {
        dragging = false;
    }

    /**
     * 拖动选中起点时间
     */
    public float getSelectBeginTime() {
        return baseTime + offsetTime;
    }

    /**
     * 拖动选中结束时间
     */
    public float getSelectEndTime() {
        return baseTime + offsetTime + selectedSpan;
    }

    /**
     * 设置移动监听
     */
    public void setOnMusicMoveListener(WaveRenderer.OnMusicMoveListener listener) {
        this.moveListener = listener;
        if (renderer != null) {
            renderer.setOnMusicMoveListener(this.moveListener);
        }
    }

    public long getPerScreenDuration() {
        // This getter and getCurrentStart both report 0 until setup has built a renderer.
        return renderer != null ? renderer.getPerScreenDuration() : 0;
    }

    public void updateStart(long offset, long audioDuration) {
        this.startOffset = offset;
        if (renderer != null) {
            // The offset is relative: with the renderer at 5000 ms, an offset of 2000 moves it to
            // 7000 ms, and 0 reapplies the current start.
            renderer.updateStart(getCurrentStart() + offset, audioDuration);
        }
    }

    public long getCurrentStart() {
        return renderer != null ? renderer.getCurrentStart() : 0;
    }

    public void setPlayPosition(long start) {
        if (renderer != null) {
            // Before setup there is no renderer, so the seek is dropped.
            renderer.seekTo(start);
        }
    }
}
