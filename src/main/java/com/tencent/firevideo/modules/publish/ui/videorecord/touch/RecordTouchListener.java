package com.tencent.firevideo.modules.publish.ui.videorecord.touch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.CameraClickEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.HookClickEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;

/**
 * Turns a tap on the camera preview into the record page's events: it closes open menus
 * (HookClickEvent) and asks the camera to focus at the tap (CameraClickEvent). A move past the
 * touch slop is no tap.
 */
public class RecordTouchListener implements View.OnTouchListener {
    private final int touchSlop;
    private final RecordState recordState;
    private float downX;
    private float downY;
    private boolean moved;

    public RecordTouchListener(Context context, RecordState recordState) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.recordState = recordState;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (!recordState.isRecording && !recordState.isCountingDown) {
                        GlobalEventBus.post(new HookClickEvent());
                    }
                    GlobalEventBus.post(new CameraClickEvent(event.getX(), event.getY()));
                }
                return true;
            default:
                return false;
        }
    }
}
