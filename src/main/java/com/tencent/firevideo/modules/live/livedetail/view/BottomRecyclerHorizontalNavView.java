/*
 * A horizontal scroll nav bar that supplies its own bar and item layouts and its focus and normal
 * colors. It shows a count and forwards clicks on its container to an OnNavClickListener.
 */
package com.tencent.firevideo.modules.live.livedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav;

public class BottomRecyclerHorizontalNavView extends RecyclerHorizontalScrollNav {

    private TextView countText;
    private LinearLayout containerLayout;

    private OnNavClickListener listener;

    public BottomRecyclerHorizontalNavView(Context context) {
        this(context, null);
    }

    public BottomRecyclerHorizontalNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusColor(MiscUtils.getColorSafe(R.color.n));
        setNormalColor(MiscUtils.getColorSafe(R.color.fy));
        // These lookups run right after super(...), so the views must exist by then; if
        // containerLayout were null, setOnClickListener would throw.
        containerLayout = (LinearLayout) findViewById(R.id.wg);
        containerLayout.setOnClickListener(v -> {
            // Clicks are ignored until setListener supplies a listener.
            if (listener != null) {
                listener.onNavClick();
            }
        });
        countText = (TextView) findViewById(R.id.wi);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.eg;
    }

    @Override
    protected int getRecyclerItemLayoutResId() {
        return R.layout.eh;
    }

    public void setCount(long count) {
        // The count is shown as a plain decimal with no formatting, e.g. 12345 becomes "12345".
        countText.setText(String.valueOf(count));
    }

    public void setListener(OnNavClickListener listener) {
        this.listener = listener;
    }

    public interface OnNavClickListener {
        void onNavClick();
    }

}
