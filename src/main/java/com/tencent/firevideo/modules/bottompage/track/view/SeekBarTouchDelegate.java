/*
 * Lets a SeekBar react to touches over a larger rectangle of its parent, deciding from where
 * ACTION_DOWN lands whether the whole gesture belongs to the SeekBar; touchActive carries that
 * decision to the later events of the gesture. Accepted events go through ViewGroup's
 * dispatchTransformedTouchEvent, found once by reflection and cached in a static field shared by
 * all instances. When that lookup or call fails, the event is shifted into the SeekBar's own
 * coordinates and dispatched to it directly.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * SeekBar获得更大的touch事件响应区域
 *
 * 1.消费ACTION_DOWN事件，如果落在touchRect内
 * 2.消费ACTION_MOVE，ACTION_UP，ACTION_CANCEL事件，如果之前的ACTION_DOWN落在touchRect内
 * 3.其他事件不消费，return false
 *
 * 消费的事件通过反射调用SeekBar的parent.dispatchTransformedTouchEvent分发给SeekBar
 */
public class SeekBarTouchDelegate extends TouchDelegate {

    private static final String TAG = "SeekBarTouchDelegate";
    /** SeekBar在父容器的原始touch rect */
    private Rect touchRect;
    /** touchRect按touchSlop向四周扩展后的区域 */
    private Rect expandedRect;
    /** 触屏误差 */
    private int touchSlop;
    /** 记录上次响应ACTION_DOWN触屏instantOnTouchDown是否在touchRect内*/
    private boolean touchActive;
    /** 缓存parent的dispatchTransformedTouchEvent方法 */
    private static Method dispatchMethod;
    /** 父容器 */
    private ViewGroup parent;
    private SeekBar seekBar;

    public SeekBarTouchDelegate(Rect touchRect, SeekBar seekBar, ViewGroup parent) {
        super(touchRect, seekBar);
        this.parent = parent;
        this.touchRect = touchRect;
        this.touchSlop = ViewConfiguration.get(seekBar.getContext()).getScaledTouchSlop();
        /** 给touchRect四周各增加touchSlop个单位 */
        expandedRect = new Rect(touchRect);
        // A negative inset grows the rect: with touchRect (0, 0, 100, 40) and a slop of 8,
        // expandedRect becomes (-8, -8, 108, 48).
        expandedRect.inset(-touchSlop, -touchSlop);
        this.seekBar = seekBar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int instantOnTouchX = (int) event.getX();
        int instantOnTouchY = (int) event.getY();

        boolean isEventConsumived = true;
        // getAction() is not masked, so a second finger's pointer-down and pointer-up actions
        // carry index bits and land in the default branch, which is not consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (touchRect.contains(instantOnTouchX, instantOnTouchY)) {
                    touchActive = true;
                } else {
                    touchActive = false;
                    isEventConsumived = false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                // Moves and the up are forwarded only when the gesture's down landed inside
                // touchRect.
                if (touchActive) {
                    expandedRect.contains(instantOnTouchX, instantOnTouchY);
                } else {
                    isEventConsumived = false;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A cancel is forwarded only if a gesture was active, so the SeekBar can end its
                // drag, and the flag is cleared for the next down.
                isEventConsumived = touchActive;
                touchActive = false;
                break;
            }

            default: {
                isEventConsumived = false;
                break;
            }
        }

        if (isEventConsumived) {
            return dispatchChildTouchEvent(event, parent, seekBar);
        }

        return false;
    }

    /**
     * 触发seekBar的Touch事件
     */
    private boolean dispatchChildTouchEvent(MotionEvent event, ViewGroup parent, View seekBar) {
        /** 1.通过反射调用parent.dispatchTransformedTouchEvent */
        if (dispatchMethod == null) {
            try {
                // Looks the method up by its parameter types; on failure dispatchMethod stays
                // null, so the lookup is tried again on the next event and the direct-dispatch
                // path below is used meanwhile.
                dispatchMethod = ViewGroup.class.getDeclaredMethod("dispatchTransformedTouchEvent", new Class[]{MotionEvent.class, boolean.class, View.class, int.class});
                dispatchMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                LogUtils.logErrorWithThrowable(TAG, "getTransformedEvent get dispatchTransformedTouchEvent method failed!", e);
            }
        }

        if (dispatchMethod != null) {
            try {
                // The second and fourth arguments are false and View.NO_ID; a non-Boolean result
                // or any exception falls through to direct dispatch.
                Object result = dispatchMethod.invoke(parent, new Object[] {event, false, seekBar, View.NO_ID});
                if (result instanceof Boolean) {
                    if (DebugConfig.isDebugEnabled()) {
                        LogUtils.logDebug(TAG, "invoke dispatchTransformedTouchEvent success return " + result);
                    }
                    return ((boolean) (Boolean) result);
                }
            } catch (Exception e) {
                LogUtils.logErrorWithThrowable(TAG, "getTransformedEvent invoke dispatchTransformedTouchEvent method failed!", e);
            }
        }

        /** 2.反射不可用时，偏移坐标后直接执行child控件dispatchTouchEvent */
        float offsetX = seekBar.getLeft();
        float offsetY = seekBar.getTop();
        // A copy is offset so the caller's event keeps parent coordinates, and the copy is
        // recycled afterwards; for a SeekBar at left 20, top 30, a touch at (50, 45) arrives as
        // (30, 15).
        MotionEvent newEvent = MotionEvent.obtain(event);
        newEvent.offsetLocation(-offsetX, -offsetY);
        boolean result = seekBar.dispatchTouchEvent(newEvent);
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug(TAG, "call child.dispatchTouchEvent success return " + result);
        }
        newEvent.recycle();
        return result;
    }
}
