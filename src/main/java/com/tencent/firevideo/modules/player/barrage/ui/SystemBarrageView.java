/*
 * System message barrage: one text view, found after the base class inflates the layout and given
 * a text shadow, shows the content of a bound SystemItem as plain text. No click listener is set
 * on the view, so the listener stored by setOnBarrageClickListener is never called from here.
 */
package com.tencent.firevideo.modules.player.barrage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;
import com.tencent.firevideo.modules.player.barrage.item.SystemItem;

/**
 * 系统消息
 */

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
        // initViews follows super because the text view only exists after the base constructor
        // inflates the layout.
        initViews();
    }

    private void initViews() {
        textView = (TextView) findViewById(R.id.p6);
        AppUiUtils.setTextShadow(textView);
    }

    @Override
    public boolean bind(BarrageItem item) {
        if (super.bind(item)) {
            bindSystemMessage(item);
            return true;
        }
        return false;
    }

    private void bindSystemMessage(BarrageItem item) {
        // Other item types are stored but leave the text unchanged; unlike the comment views, no
        // sticker styling is applied.
        if (item instanceof SystemItem) {
            SystemItem systemItem = (SystemItem) item;
            textView.setText(systemItem.getContent());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.di;
    }
}
