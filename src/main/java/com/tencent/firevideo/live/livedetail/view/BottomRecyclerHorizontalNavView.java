/*
 * Horizontal scroll nav bar with fixed focus and normal colors. It has a container that forwards
 * taps to a single OnNavClickListener and a text view that shows a count. The constructor looks up
 * both views right after the superclass constructor, so they must already be present in the layout
 * returned by getLayoutResId.
 */
package com.tencent.firevideo.live.livedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.view.RecyclerHorizontalScrollNav;

public class BottomRecyclerHorizontalNavView extends RecyclerHorizontalScrollNav {

    private LinearLayout navContainer;
    private TextView countView;
    private OnNavClickListener listener;

    public BottomRecyclerHorizontalNavView(Context context) {
        this(context, null);
    }

    public BottomRecyclerHorizontalNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusColor(StringUtils2.getColor(R.color.m));
        setNormalColor(StringUtils2.getColor(R.color.fg));
        navContainer = (LinearLayout) findViewById(R.id.s5);
        // The lambda reads listener at tap time, so setListener may be called after construction.
        // While it is null, taps do nothing.
        navContainer.setOnClickListener(view -> {
            if (listener != null) {
                listener.onNavClick();
            }
        });
        countView = (TextView) findViewById(R.id.s7);
    }

    @Override
    protected int getLayoutResId() {
        return 2130968738;
    }

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.dp;
    }

    public void setCount(long count) {
        // Shows the plain decimal value with no abbreviation; for example, 12000 shows as "12000".
        countView.setText(String.valueOf(count));
    }

    public void setListener(OnNavClickListener listener) {
        this.listener = listener;
    }

    public interface OnNavClickListener {
        void onNavClick();
    }
}
