/*
 * Shows a rounded cover image that follows the finger as it drags. onTouchEvent moves the view by
 * the raw-screen change between events, then calls TouchCallback.onMove; on release it calls onUp.
 * It consumes every event so it keeps receiving the whole gesture. TemplateCompositionLayout
 * forwards all touches to it while it is that layout's child. setCover loads the image, and
 * setListener and clearListener attach or drop the callback.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.bitmap.RoundRectLayoutHelper;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.imagelib.util.GlideUtils;

/**
 * 跟随手指拖动的封面视图
 */
public class TemplateCompositionTouchView extends ConstraintLayout {

    /**
     * Computed once at class load and shared by all instances.
     */
    private static final int CORNER_RADIUS = ResourceUtils.getDimensionPixelSize(R.dimen.cc);

    private RoundRectLayoutHelper roundRectHelper;

    @BindView(R.id.ajk)
    ImageView mCoverIv;

    /**
     * Last raw finger position. It is 0,0 only before any event arrives, because nothing resets it
     * after ACTION_UP.
     */
    private int lastX;
    private int lastY;

    private TouchCallback listener;

    public TemplateCompositionTouchView(Context context) {
        this(context, null);
    }

    public TemplateCompositionTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateCompositionTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundRectHelper = new RoundRectLayoutHelper(context, attrs);
        initView();
    }

    private void initView() {
        roundRectHelper.setRadius(CORNER_RADIUS);
        roundRectHelper.setBackground(new ColorDrawable(ResourceUtils.getColor(R.color.gc)));
        inflate(getContext(), R.layout.template_composition_touch, this);
        ButterKnife.bind(this);
    }

    public void setCover(String path) {
        // An empty path leaves whatever image is already shown.
        boolean localFileCacheOk = !ResourceUtils.isEmpty(path);
        if (localFileCacheOk) {
            GlideUtils.with(mCoverIv.getContext())
                    .load(path)
                    .into(mCoverIv);
        }
    }

    public void setListener(TouchCallback listener) {
        this.listener = listener;
    }

    /**
     * Same effect as setListener(null); after this, moves and releases report nothing.
     */
    public void clearListener() {
        this.listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are needed because the view moves under the finger, so local coordinates
        // would absorb each shift and undercount the drag.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        Logger.debug("TemplateTouchView", "touch x is " + rawX);
        Logger.debug("TemplateTouchView", "touch y is " + rawY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = rawX;
                lastY = rawY;
                break;
            // Only ACTION_UP reports a release; ACTION_CANCEL falls to the default branch and
            // calls neither callback.
            case MotionEvent.ACTION_UP:
                Logger.debug("TemplateTouchView", "up x is " + event.getX());
                Logger.debug("TemplateTouchView", "up y is " + event.getY());
                if (listener != null) {
                    listener.onUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If a move arrives with no earlier position, it seeds the position so the first
                // offset is zero rather than a jump measured from the screen corner.
                if (lastX == 0 && lastY == 0) {
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                // For example, last (100, 200) and now (130, 180) move the view by +30 and -20.
                int offX = rawX - lastX;
                int offY = rawY - lastY;
                Logger.debug("TemplateTouchView", "move x is " + rawX);
                Logger.debug("TemplateTouchView", "move y is " + rawY);
                Logger.debug("TemplateTouchView", "move lastX is " + lastX);
                Logger.debug("TemplateTouchView", "move lastY is " + lastY);
                Logger.debug("TemplateTouchView", "move offX is " + offX);
                Logger.debug("TemplateTouchView", "move offY is " + offY);
                // The position is updated after moving, so each offset covers only the change
                // since the previous event.
                offsetBy(offX, offY);
                lastX = rawX;
                lastY = rawY;
                if (listener != null) {
                    listener.onMove();
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps this view as the receiver for the rest of the
        // gesture.
        return true;
    }

    private void offsetBy(int offX, int offY) {
        // setX and setY change the translation, not the layout position, so a later layout pass
        // does not undo the drag.
        setX(getX() + offX);
        setY(getY() + offY);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The save and restore pair keeps the rounded clip from leaking into drawing done after
        // this view.
        int count = canvas.save();
        roundRectHelper.clipAndDraw(this, canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * onMove fires after the view has already been shifted, so the callback sees the new position.
     */
    public interface TouchCallback {
        void onUp();

        void onMove();
    }
}
