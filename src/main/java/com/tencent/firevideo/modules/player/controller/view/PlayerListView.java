package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The full-screen play list. It takes touches only while its listener says the list may be
 * touched; without a listener it behaves as a plain RecyclerView.
 */
public class PlayerListView extends RecyclerView {

    public interface ICanTouchListener {
        boolean canTouch();
    }

    private ICanTouchListener canTouchListener;

    public PlayerListView(Context context) {
        super(context);
    }

    public PlayerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setICanTouchListener(ICanTouchListener listener) {
        this.canTouchListener = listener;
    }

    private boolean isTouchBlocked() {
        return canTouchListener != null && !canTouchListener.canTouch();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !isTouchBlocked() && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !isTouchBlocked() && super.onTouchEvent(e);
    }
}
