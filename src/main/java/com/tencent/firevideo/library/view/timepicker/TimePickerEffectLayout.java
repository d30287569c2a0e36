/*
 * Draws one coloured bar per effect area along a timeline, lined up with a TimePicker that
 * supplies the time-to-pixel mapping, the centre time, its width and the total duration. Callers
 * push a copied list of areas with setEffectAreas, and onDraw reads that list inside the view's
 * monitor, which every synchronized method here also holds. setTimePicker must be called before
 * the first draw, because onDraw dereferences the picker without a null check. Touch code can look
 * up areas by time, or by x through timeScale, centerX and currentPlayTime. The selected area and
 * range, if set, replace the drawn extent of every bar on the selected track.
 */
package com.tencent.firevideo.library.view.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.utils.ScreenUtils;
import com.tencent.firevideo.res.R;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;

public class TimePickerEffectLayout extends View {
    private Paint paint;
    private TimePicker timePicker;
    private ArrayList<EffectArea> effectAreas = new ArrayList<>();
    /**
     * Pixels per unit of time, used only by findAreaAtX; set by updateTimeScale, and 0 until then,
     * so findAreaAtX gives every area zero width and finds nothing.
     */
    private float timeScale; // 时间比例
    /**
     * Read once when the view is built, so a later change in screen width is not picked up.
     */
    private int centerX = ScreenUtils.getScreenWidth() / 2; // 指针所在的x坐标
    private long currentPlayTime = 0; // 当前播放时间
    private EffectArea selectedArea = null;
    private TimeRange selectedRange = null;


    public TimePickerEffectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public TimePickerEffectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TimePickerEffectLayout(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        setWillNotDraw(false);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setTimePicker(TimePicker timePicker) {
        this.timePicker = timePicker;
    }

    /**
     * Float division, so 600 and 30000 give 0.02, and a 5000-long area then spans 100 px in
     * findAreaAtX; a zero max duration gives Infinity, or NaN when positionMills is also 0.
     */
    public void updateTimeScale(long netSceneMaxDuration, long positionMills) {
        timeScale = positionMills / (float) netSceneMaxDuration;
    }

    /**
     * Negative times are ignored. onDraw takes its centre from the picker, so this value only
     * changes hit-testing in findAreaAtX.
     */
    public void setCurrentPlayTime(long currentPlayTime) {
        if (currentPlayTime >= 0) {
            this.currentPlayTime = currentPlayTime;
            invalidate();
        }
    }

    /**
     * Builds new EffectArea objects so that later edits to the caller's objects do not reach
     * drawing; it does not invalidate, so callers use refresh() to redraw. A null list or a null
     * element throws.
     */
    public synchronized void setEffectAreas(List<EffectArea> effectAreas) {
        this.effectAreas.clear();
        for (EffectArea effectArea : effectAreas) {
            EffectArea temp = new EffectArea(effectArea.effectId, effectArea.startTime, effectArea.color, effectArea.trackId);
            temp.duration = effectArea.duration;
            this.effectAreas.add(temp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long centerPointTime = timePicker.getCenterPointTime();
        //计算偏移量
        int offset = (int) (timePicker.getWidth() / 2 - timePicker.timeToDistance(centerPointTime));

        // The same monitor that setEffectAreas and setSelectedArea hold, so the list and the
        // selection cannot change in the middle of a frame.
        synchronized (this) {
            for (EffectArea area : effectAreas) {
                // Zero-length and negative-length areas are not drawn.
                if (area.duration <= 0) {
                    continue;
                }
                if (area.startTime >= timePicker.totalDuration) {
                    continue;
                }

                paint.setColor(area.color);
                float startX = timePicker.timeToDistance(area.startTime);
                // Clamps the end to the total duration: start 8000, duration 5000 and total 10000
                // draw up to 10000.
                long endTime = (area.startTime + area.duration > timePicker.totalDuration) ? timePicker.totalDuration : area.startTime + area.duration;
                float endX = timePicker.timeToDistance(endTime);

                // Every area whose trackId matches the selected one is drawn over the selected
                // range instead of its own times, so the bar follows the range while it is being
                // dragged.
                if (selectedArea != null && area.trackId == selectedArea.trackId && selectedRange != null) { //选中了本条轨道
                    startX = timePicker.timeToDistance(selectedRange.start());
                    endX = timePicker.timeToDistance(selectedRange.start() + selectedRange.duration());
                }
                // The left edge is truncated and the right edge rounded up, so a bar never loses
                // its last partial pixel; a negative left edge is left to the canvas to clip.
                int leftX = (int) (startX + offset);

                int rightX = (int) Math.ceil(endX + offset);
                if (rightX > canvas.getWidth()) {//到边界后画到canvas的右边界
                    rightX = canvas.getWidth();
                }

                // Each bar starts at the top and is a fixed 44dp tall, whatever the view's own
                // height.
                canvas.drawRect(leftX, 0, rightX, getEffectHeight(), paint);
            }
        }
    }

    private int getEffectHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.size_44dp);
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Both ends are inclusive, and the first match in list order wins; a zero-duration area
     * matches only its start time.
     */
    public synchronized EffectArea findAreaAtTime(long currentTime) {
        for (EffectArea area : effectAreas) {
            if (area != null
                    && currentTime >= area.startTime
                    && currentTime <= area.startTime + area.duration) {
                return area;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes the pointer at centerX as currentPlayTime: with centerX 540, play time 3000, start
     * 1000, duration 2000 and scale 0.1, x is 340 and width 200, so touches at 341 to 539 hit;
     * both edges are exclusive.
     */
    public synchronized EffectArea findAreaAtX(int touchX) {
        for (EffectArea area : effectAreas) {
            if (area == null) {
                continue;
            }
            int width = (int) (area.duration * timeScale);
            int x = centerX - (int) ((currentPlayTime - area.startTime) * timeScale);
            if (touchX > x && touchX < x + width){
                return area;
            }
        }
        return null;
    }

    /**
     * Does not redraw; the new selection shows on the next onDraw, and null for either argument
     * turns the override off.
     */
    public  synchronized void  setSelectedArea(EffectArea area, TimeRange range){
        selectedArea = area;
        selectedRange = range;
    }

    public static class EffectArea {
        public String effectId; // 特效ID
        public long startTime; // 特效起始位置
        public long duration; // 特效时长
        public int color; //特效色
        public long trackId; // 对应特效的轨道id

        public EffectArea(String effectId, long startTime, int color, long trackId) {
            this.effectId = effectId;
            this.startTime = startTime;
            this.color = color;
            this.trackId = trackId;
        }

        /**
         * Two areas are equal when start, duration and effectId match; colour and trackId are not
         * compared.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (!(obj instanceof EffectArea)) {
                result = false;
            } else if (obj == this) {
                result = true;
            } else {
                EffectArea area = (EffectArea) obj;
                if (area.startTime == startTime && area.duration == duration && TextUtils.equals(effectId, area.effectId)) {
                    result = true;
                }
            }
            return result;
        }

        @Override
        public String toString() {
            return "EffectAreaInfo{" +
                    "effectId='" + effectId + '\'' +
                    ", effectStartTime=" + startTime +
                    ", duration=" + duration +
                    ", endTime=" + (startTime + duration) +
                    ", color=" + color +
                    '}';
        }
    }
}
