/*
 * A RecyclerView that passes each onScrolled pixel delta to one optional OnScrollChangedListener,
 * and after performing each scrollBy request prints its arguments to standard output.
 */
package com.tencent.firevideo.library.view.timepicker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScrollListenerRecycleView extends RecyclerView {

    private OnScrollChangedListener scrollListener;
    public interface OnScrollChangedListener {
        void onScrollPosition(int dx, int dy);
    }

    public ScrollListenerRecycleView(Context context) {
        super(context);
    }

    public ScrollListenerRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called by RecyclerView after a scroll with the horizontal and vertical deltas in pixels;
     * with no listener set, the deltas are simply dropped.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        if (scrollListener == null) {
            return;
        }
        scrollListener.onScrollPosition(dx, dy);
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
        System.out.println("  --------------------  " + x + "," + y);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }
}
