/*
 * Default barrage item showing a comment with an avatar. After the base class inflates the layout,
 * the constructor looks up a text view and an image view and sends clicks on the whole item
 * through DefaultBarrageClickListener to the registered OnBarrageClickListener. Binding a
 * CommentItem sets its content as sticker-styled text and loads its head image, falling back to a
 * default drawable.
 */
package com.tencent.firevideo.modules.player.barrage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.comment.sticker.StickerManager;
import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;
import com.tencent.firevideo.modules.player.barrage.item.CommentItem;

/**
 * 默认弹幕
 */

public class DefaultBarrageView extends AbsFeedView {

    private TextView textView;
    private TXImageView imageView;

    public DefaultBarrageView(Context context) {
        this(context, null);
    }

    public DefaultBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Must follow super, since the child views only exist once the base constructor has
        // inflated the layout.
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        textView = (TextView) findViewById(R.id.om);
        AppUiUtils.setTextShadow(textView);
        imageView = (TXImageView) findViewById(R.id.mr);
        setOnClickListener(new DefaultBarrageClickListener(this));
    }

    /**
     * Passes this view and the bound item; the item is null if a click arrives before any bind.
     */
    final void onClick(View v) {
        if (clickListener != null) {
            clickListener.onBarrageClick(this, barrage);
        }
    }

    @Override
    public boolean bind(BarrageItem item) {
        // Only a new, non-null item is drawn; binding the same item again leaves the views
        // untouched.
        if (super.bind(item)) {
            bindBarrage(item);
            return true;
        }
        return false;
    }

    private void bindBarrage(BarrageItem item) {
        // Other item types are stored by the base class but leave the previous text and image
        // showing.
        if (item instanceof CommentItem) {
            CommentItem commentItem = (CommentItem) item;
            StickerManager.getInstance().setStyledText(textView, commentItem.getContent());
            new TXImageViewBuilder()
                    .url(commentItem.getHeadUrl()).skipWarningBitmapConfig(true).defaultDrawableId(R.drawable.js)
                    .build(imageView);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.d_;
    }
}
