/*
 * Turns touches on a sticker RecyclerView into PanelListener calls: a single tap calls onShow with
 * the touched child, and a long press starts a drag that calls onHide whenever the finger reaches
 * a different child and onSwitch with the last one when the finger lifts or the gesture is
 * cancelled. It registers itself both as an item touch listener and as a plain touch listener. The
 * GestureDetector is fed through onInterceptTouchEvent, and once dragging is true interception
 * returns true so later events reach onTouchEvent instead of the list. A touched view is found two
 * levels deep: the item under the point, then that item's child containing it.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.comment.sticker.PanelListener;

/**
 * 贴纸列表触摸处理器。
 */

public class StickerTouchHandler implements RecyclerView.OnItemTouchListener, View.OnTouchListener {

    private PanelListener listener;
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    private View highlightedView;
    /**
     * True from a long press on a child until ACTION_UP or ACTION_CANCEL; while true the
     * RecyclerView's own handling gets no events.
     */
    private boolean dragging;

    public StickerTouchHandler(RecyclerView recyclerView, @NonNull PanelListener listener) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.recyclerView.addOnItemTouchListener(this);
        this.recyclerView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(this.recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                View view = findTouchedView(e);
                if (view != null) {
                    dragging = true;
                    highlight(view);
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View view = findTouchedView(e);
                if (StickerTouchHandler.this.listener != null)
                    StickerTouchHandler.this.listener.onShow(view);
                return view != null;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The rv argument is never read in onTouchEvent, so null is passed; the event is consumed
        // only while a drag is running.
        onTouchEvent(null, event);
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The gesture detector only sees events while no drag is running; a tap on a child also
        // intercepts, because onSingleTapUp then returns true.
        return dragging || gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!dragging || listener == null)
            return;
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                View view = findTouchedView(e);
                // When the finger is over no child this is null, and highlight then passes null on
                // to onHide.
                highlight(view);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Reports the last highlighted view, which may be null, then clears the drag state
                // so the next gesture starts fresh.
                listener.onSwitch(highlightedView);
                highlightedView = null;
                dragging = false;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            default:
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private View findTouchedView(MotionEvent e) {
        float[] pos = {e.getX(), e.getY()};
        View view = recyclerView.findChildViewUnder(pos[0], pos[1]);
        // Only items that are ViewGroups are searched; any other item gives null.
        if (view instanceof ViewGroup) {
            // Converts list coordinates to item-local ones: an item with left 100 and translationX
            // 0 turns a touch at x 130 into 30.
            pos[0] -= view.getTranslationX() + view.getLeft();
            pos[1] -= view.getTranslationY() + view.getTop();
            return findChildAt((ViewGroup) view, pos[0], pos[1]);
        }
        return null;
    }

    private View findChildAt(ViewGroup viewGroup, float x, float y) {
        // Scans from the last child so the one drawn on top wins where children overlap; the
        // bounds are inclusive on all four edges.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            float translationX = child.getTranslationX();
            float translationY = child.getTranslationY();
            if (x >= child.getLeft() + translationX &&
                    x <= child.getRight() + translationX &&
                    y >= child.getTop() + translationY &&
                    y <= child.getBottom() + translationY) {
                return child;
            }
        }
        return null;
    }

    private void highlight(View view) {
        // onHide fires only when the touched view changes, so moving within one child calls it
        // once.
        if (listener != null && view != highlightedView) {
            listener.onHide(view);
            highlightedView = view;
        }
    }
}
