/*
 * Extends the base time picker with an effect strip. A single tap on the timeline finds the effect
 * area under the tap, reports it to a listener and seeks the player to the start of that area.
 * Time changes from the picker are forwarded to the effect layout so its play marker follows
 * along. setPolarInfos rescales the layout to the picker's time per item. Two independent flags
 * can switch off all touch handling or suppress play clicks.
 */
package com.tencent.firevideo.modules.publish.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.firevideo.library.utils.RectUtils;
import com.tencent.firevideo.library.utils.ThreadUtils;
import com.tencent.firevideo.library.view.timepicker.TimePicker;
import com.tencent.firevideo.library.view.timepicker.TimePickerConfig;
import com.tencent.firevideo.library.view.timepicker.TimePickerEffectLayout;
import com.tencent.firevideo.presentation.module.edit.model.PolarInfo;

import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;

public class EffectTimePicker extends TimePicker {


    public interface UpdateChooseModelListener {
        void onEffectSelected(TimePickerEffectLayout.EffectArea effectArea, boolean fromUser);
    }

    private UpdateChooseModelListener updateChooseModelListener;

    GestureDetector gestureDetector;


    /**
     * Gates onPlayClick and is true until setPlayEnabled changes it.
     */
    private boolean playEnabled = true;

    /**
     * When false, dispatchTouchEvent consumes every event without passing it on.
     */
    private boolean touchEnabled = true;

    public EffectTimePicker(Context context) {
        super(context);
    }

    public EffectTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        effectLayout.setVisibility(View.VISIBLE);
        effectLayout.setTimePicker(this);

        // This detector is fed only from dispatchTouchEvent, and only when the picker is not
        // scrolling, so taps here do not compete with drags.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int x = (int) e.getX();
                TimePickerEffectLayout.EffectArea effectArea = effectLayout.findAreaAtX(x);
                // The listener is told even when no area lies under x and gets null then, while
                // the seek happens only for a real area.
                if (updateChooseModelListener != null)
                    updateChooseModelListener.onEffectSelected(effectArea, true);
                if (effectArea != null)
                    player.seekTo(effectArea.startTime);
                return true;
            }
        });
    }

    @Override
    public void setPolarInfos(List<PolarInfo> polarInfos) {
        super.setPolarInfos(polarInfos);
        // Runs after super so the layout's scale uses the time per item that follows from the new
        // infos.
        effectLayout.updateTimeScale(getTimePerItem(), TimePickerConfig.ITEM_WIDTH);
    }

    public void setUpdateChooseModelListener(UpdateChooseModelListener updateChooseModelListener) {
        this.updateChooseModelListener = updateChooseModelListener;
    }

    public void setCurrentPlayTime(long currPlayTime) {
        effectLayout.setCurrentPlayTime(currPlayTime);
    }

    public void setEffects(List<TimePickerEffectLayout.EffectArea> effects) {
        effectLayout.setEffectAreas(effects);
    }

    public void updateEffect(TimePickerEffectLayout.EffectArea effectArea, TimeRange timeRange) {
        effectLayout.setSelectedArea(effectArea, timeRange);
    }

    public void reloadEffects() {
        // The refresh is posted to the UI thread, so callers on any thread can use this, but the
        // redraw happens after this method returns.
        ThreadUtils.postOnUiThread(() -> effectLayout.refresh());
    }

    public TimePickerEffectLayout.EffectArea getCurrentSelectedEffect() {
        // Looks up the area at the player's current time rather than any remembered tap selection.
        return effectLayout.findAreaAtTime(player.getCurrentTime());
    }

    @Override
    protected void onTimeChanged(int position, boolean fromNotifyTime) {
        super.onTimeChanged(position, fromNotifyTime);
        // Keeps the layout's marker in step after the base class has applied the new time,
        // including changes that come from notifyTime.
        setCurrentPlayTime(getCurrentTime());
    }

    public void setEndMarkerVisible(boolean visible) {
        if (endMarker != null) {
            endMarker.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void reselectCurrent() {
        if (player != null) {
            // Does nothing when no player is attached.
            scrollToTime(player.getCurrentTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            boolean editClick = false;
            if (editView != null) {
                Rect editRect = new Rect();
                editView.getGlobalVisibleRect(editRect);
                // The y passed here is the rect's own bottom edge, not the touch's y.
                editClick = RectUtils.contains(editRect, ev.getRawX(), editRect.bottom);
            }
            // The base picker always gets the event first, so scrolling keeps working, and its
            // result is what this method returns.
            boolean open = super.dispatchTouchEvent(ev);

            // taps outside the edit view's span, while not scrolling, pick an effect
            if (!editClick && scrollState == 0) {
                gestureDetector.onTouchEvent(ev);
            }
            return open;
        }
        // Reports the event as handled while touch is disabled, so neither the base picker nor the
        // tap detector reacts.
        return true;
    }


    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPlayEnabled(boolean enabled) {
        playEnabled = enabled;
    }

    @Override
    public void onPlayClick(View view) {
        // When play is disabled the base handling is skipped entirely and only a log line is
        // written.
        if (playEnabled) {
            super.onPlayClick(view);
            Log.i("jdoe", "play");
        } else {
            Log.i("jdoe", "not play");
        }
    }
}
