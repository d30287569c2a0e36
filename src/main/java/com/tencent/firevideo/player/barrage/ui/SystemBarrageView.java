/*
 * Text-only item view for SystemBarrageData with a shadowed label; unlike the other item views it
 * has no avatar and sets no click handler of its own.
 */
package com.tencent.firevideo.player.barrage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.player.barrage.data.BarrageData;
import com.tencent.firevideo.player.barrage.data.SystemBarrageData;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

public class SystemBarrageView extends AbsFeedView {
    private TextView textView;

    public SystemBarrageView(Context context) {
        this(context, null);
    }

    public SystemBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SystemBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        textView = findViewById(R.id.p4);
        // The radius is the dimension capped at 25 with a 0.3 downward offset, the same dimension
        // and color the default barrage view uses.
        textView.setShadowLayer(Math.min(ViewUtils.getDimensionPixelSize(R.dimen.c1), 25), 0, 0.3f,
                StringUtils2.getColor(R.color.ap));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cq;
    }

    @Override
    public boolean bindData(BarrageData data) {
        // Text is set only when the base class accepts a new, non-null instance; a repeated bind
        // returns false.
        if (super.bindData(data)) {
            bindItem(data);
            return true;
        }
        return false;
    }

    private void bindItem(BarrageData data) {
        // Non-system data is still stored by the base class, but the label keeps its previous
        // text.
        if (data instanceof SystemBarrageData) {
            SystemBarrageData sysData = (SystemBarrageData) data;
            textView.setText(sysData.getContent());
        }
    }
}
