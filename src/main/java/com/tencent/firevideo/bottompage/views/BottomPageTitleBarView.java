/*
 * Title bar that inflates its own layout and reports a click anywhere on itself to one listener.
 */
package com.tencent.firevideo.bottompage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;

/**
 * 底页标题栏
 */
public class BottomPageTitleBarView extends RelativeLayout implements View.OnClickListener {
    private TitleBarViewListener listener;

    public BottomPageTitleBarView(Context context) {
        this(context, null);
    }

    public BottomPageTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomPageTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's views as children of the bar.
        inflate(getContext(), R.layout.ct, this);
        setOnClickListener(this);
    }

    public void setTitleBarViewListener(TitleBarViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (listener != null) {
            listener.onTitleBarClick(this);
        }
    }

    /**
     * Receives the bar itself, so one listener can tell apart several bars.
     */
    public interface TitleBarViewListener {
        void onTitleBarClick(BottomPageTitleBarView view);
    }
}
