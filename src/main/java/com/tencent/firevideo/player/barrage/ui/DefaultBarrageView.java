/*
 * Item view for BarrageMessage data: it shows the message text with a shadow and the sender
 * avatar, and forwards taps, together with the bound data, to the listener stored in the base
 * class.
 */
package com.tencent.firevideo.player.barrage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.player.barrage.data.BarrageData;
import com.tencent.firevideo.player.barrage.data.BarrageMessage;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

/**
 * 默认的弹幕View的实现
 */
public class DefaultBarrageView extends AbsFeedView {
    private TXImageView imageView;
    private TextView textView;

    public DefaultBarrageView(Context context) {
        this(context, null);
    }

    public DefaultBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        textView = findViewById(R.id.p0);
        // The shadow radius is the dimension capped at 25, with no horizontal offset and a 0.3
        // downward offset.
        textView.setShadowLayer(Math.min(ViewUtils.getDimensionPixelSize(R.dimen.c1), 25), 0, 0.3f,
                StringUtils2.getColor(R.color.ap));
        imageView = findViewById(R.id.mv);
        // Listener and data are read when the tap happens, so a listener set or data bound later
        // is picked up; before the first bind, data is null.
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBarrageClick(this, data);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ck;
    }

    @Override
    public boolean bindData(BarrageData data) {
        // Views are updated only when the base class accepts new data; binding the same object
        // again returns false and leaves the views untouched.
        if (super.bindData(data)) {
            bindItem(data);
            return true;
        }
        return false;
    }

    private void bindItem(BarrageData data) {
        // Data of any other type is still stored by the base class, but the previous text and
        // avatar stay on screen.
        if (data instanceof BarrageMessage) {
            BarrageMessage msgData = (BarrageMessage) data;
            textView.setText(msgData.getContent());
            imageView.updateImageView(msgData.getAvatarUrl(), false, R.drawable.ir);
        }
    }
}
