/*
 * Item view for HotCommentData that shows the comment text with a shadow and the avatar, and
 * passes taps with the bound data to the listener stored in the base class.
 */
package com.tencent.firevideo.player.barrage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.player.barrage.data.BarrageData;
import com.tencent.firevideo.player.barrage.data.HotCommentData;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

public class HotCommentView extends AbsFeedView {
    private TXImageView imageView;
    private TextView textView;

    public HotCommentView(Context context) {
        this(context, null);
    }

    public HotCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        textView = findViewById(R.id.p0);
        // The shadow radius comes from its own dimension capped at 25, with a 0.3 downward offset
        // and its own color.
        textView.setShadowLayer(Math.min(ViewUtils.getDimensionPixelSize(R.dimen.c0), 25), 0, 0.3f,
                StringUtils2.getColor(R.color.am));
        imageView = findViewById(R.id.mv);
        // Listener and data are read when the tap happens, so a listener set after construction
        // still receives it.
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBarrageClick(this, data);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cm;
    }

    @Override
    public boolean bindData(BarrageData data) {
        // Only new, non-null data reaches bindItem; binding the same instance again returns false
        // without touching the views.
        if (super.bindData(data)) {
            bindItem(data);
            return true;
        }
        return false;
    }

    private void bindItem(BarrageData data) {
        // Other data types are stored by the base class, but the previous text and avatar stay
        // visible.
        if (data instanceof HotCommentData) {
            HotCommentData hotCommentData = (HotCommentData) data;
            textView.setText(hotCommentData.getContent());
            imageView.updateImageView(hotCommentData.getAvatarUrl(), false, R.drawable.ir);
        }
    }

}
