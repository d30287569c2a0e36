package com.tencent.firevideo.library.view.player.zoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose content the user zooms (pinch) and pans (drag). The engine keeps the zoom (at
 * least 1) and the pan, and places the children by them; the listener hears when the user moved
 * the content.
 */
public class ZoomLayout extends FrameLayout {

    public interface PositionChangedListener {
        /**
         * The user zoomed or panned the content.
         */
        void onFrameChanged();

        /**
         * The content got its size and is placed.
         */
        void onPlayerReady();
    }

    private final ZoomEngine engine = new ZoomEngine();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;
    private PositionChangedListener listener;
    private boolean hasClickableChildren;
    private boolean zoomEnabled = true;
    private boolean overScrollable;
    private boolean gestureEnabled = true;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                engine.setZoom(engine.getZoom() * detector.getScaleFactor());
                notifyChanged();
                return true;
            }
        });
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                engine.moveBy(-distanceX, -distanceY);
                notifyChanged();
                return true;
            }
        });
    }

    public ZoomEngine getEngine() {
        return engine;
    }

    public void setListener(PositionChangedListener listener) {
        this.listener = listener;
    }

    public void setHasClickableChildren(boolean hasClickableChildren) {
        this.hasClickableChildren = hasClickableChildren;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
        if (!enabled) {
            engine.setZoom(1f);
        }
    }

    public void setScalable(boolean scalable) {
        setZoomEnabled(scalable);
    }

    /**
     * Whether the content may be dragged past the frame's edges.
     */
    public void setOverScrollable(boolean overScrollable) {
        this.overScrollable = overScrollable;
        engine.apply();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onFrameChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (engine.frame.isEmpty()) {
            engine.frame.set(0, 0, right - left, bottom - top);
        }
        engine.apply();
        if (changed && listener != null) {
            listener.onPlayerReady();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children that take clicks get single taps; two fingers or a drag go to the zoom.
        if (!gestureEnabled || !zoomEnabled) {
            return false;
        }
        return !hasClickableChildren || ev.getPointerCount() > 1 || ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled || !zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            panDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * The zoom and pan, and where they put the content.
     */
    public class ZoomEngine {
        private static final float MAX_ZOOM = 4f;
        private float zoom = 1f;
        private float panX;
        private float panY;
        private float contentWidth;
        private float contentHeight;
        private final RectF frame = new RectF();

        public float getZoom() {
            return zoom;
        }

        public void setZoom(float zoom) {
            this.zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
            apply();
        }

        public void zoomTo(float zoom, long duration) {
            setZoom(zoom);
        }

        public void animateZoomTo(float target, long duration) {
            ValueAnimator animator = ValueAnimator.ofFloat(zoom, target);
            animator.setDuration(duration);
            animator.addUpdateListener(a -> setZoom((float) a.getAnimatedValue()));
            animator.start();
        }

        public void setContentSize(float width, float height) {
            contentWidth = width;
            contentHeight = height;
            apply();
        }

        /**
         * The part of the view the content is framed in.
         */
        public void setFrameRect(RectF rect) {
            frame.set(rect);
            apply();
        }

        public void panBy(float dx, float dy, long duration) {
            moveBy(dx, dy);
        }

        public void panTo(float x, float y, long duration) {
            panX = x;
            panY = y;
            apply();
        }

        public void setGestureEnabled(boolean enabled) {
            gestureEnabled = enabled;
        }

        /**
         * How far the content's middle is moved from the frame's middle, as a share of the
         * content's shown width.
         */
        public float getCenterX() {
            float width = shownWidth();
            return width > 0 ? panX / width : 0f;
        }

        public float getCenterY() {
            float height = shownHeight();
            return height > 0 ? panY / height : 0f;
        }

        /**
         * Where the content stands in the view.
         */
        public RectF getCurrentRect() {
            float width = shownWidth();
            float height = shownHeight();
            float left = frame.centerX() + panX - width / 2f;
            float top = frame.centerY() + panY - height / 2f;
            return new RectF(left, top, left + width, top + height);
        }

        void moveBy(float dx, float dy) {
            panX += dx;
            panY += dy;
            apply();
        }

        private float shownWidth() {
            return (contentWidth > 0 ? contentWidth : frame.width()) * zoom;
        }

        private float shownHeight() {
            return (contentHeight > 0 ? contentHeight : frame.height()) * zoom;
        }

        /**
         * Keeps the content over the frame (unless it may over-scroll) and places the children.
         */
        void apply() {
            if (!overScrollable) {
                float maxX = Math.max(0f, (shownWidth() - frame.width()) / 2f);
                float maxY = Math.max(0f, (shownHeight() - frame.height()) / 2f);
                panX = Math.max(-maxX, Math.min(maxX, panX));
                panY = Math.max(-maxY, Math.min(maxY, panY));
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setScaleX(zoom);
                child.setScaleY(zoom);
                child.setTranslationX(panX);
                child.setTranslationY(panY);
            }
        }
    }
}
