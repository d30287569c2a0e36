/*
 * Shows the first hot comment with an avatar. The constructor finds the text and image views once
 * the base class has inflated the layout, adds a text shadow, and sends clicks through
 * HotCommentClickListener to the registered listener. Binding an AvatarItem unescapes HTML
 * entities in its content, applies sticker styling and loads the avatar URL, with a default
 * drawable as fallback.
 */
package com.tencent.firevideo.modules.player.barrage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.comment.sticker.StickerManager;
import com.tencent.firevideo.modules.player.barrage.item.AvatarItem;
import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;

import org.apache.commons.text.StringEscapeUtils;

/**
 * 首条热评
 */

public class HotCommentView extends AbsFeedView {

    private TextView textView;
    private TXImageView imageView;

    public HotCommentView(Context context) {
        this(context, null);
    }

    public HotCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        // initViews has to run after super, because the layout is inflated in the base
        // constructor.
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The shadow set below uses the dimension resource as its blur radius, capped at 25 px (a
        // 40 px dimension gives 25), with no horizontal offset and a downward offset of 0.3 dp
        // converted to pixels.
        textView = (TextView) findViewById(R.id.om);
        // 添加阴影
        textView.setShadowLayer(Math.min(AppUiUtils.getDimenPixelSize(R.dimen.bz), 25), 0, DensityUtils.dipToPx(getContext(), 0.3f), MiscUtils.getColorSafe(R.color.as));
        imageView = (TXImageView) findViewById(R.id.mr);
        setOnClickListener(new HotCommentClickListener(this));
    }

    /**
     * Passes this view and the bound item, which is null if the view was clicked before any bind.
     */
    final void onClick(View v) {
        if (clickListener != null) {
            clickListener.onBarrageClick(this, barrage);
        }
    }

    @Override
    public boolean bind(BarrageItem item) {
        // Draws only when the base class accepted a new, non-null item.
        if (super.bind(item)) {
            bindHotComment(item);
            return true;
        }
        return false;
    }

    private void bindHotComment(BarrageItem item) {
        // Other item types are recorded but keep the previous text and avatar; the content is read
        // through the BarrageItem reference.
        if (item instanceof AvatarItem) {
            AvatarItem commentItem = (AvatarItem) item;
            // HTML entities are unescaped before sticker styling, so "&amp;" is shown as "&".
            String unescapeHtmlContent = StringEscapeUtils.unescapeHtml4(item.getContent());
            StickerManager.getInstance().setStyledText(textView, unescapeHtmlContent);
            new TXImageViewBuilder()
                    .url(commentItem.getAvatarUrl()).defaultDrawableId(R.drawable.js).skipWarningBitmapConfig(true)
                    .build(imageView);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dc;
    }
}
