/*
 * Draws its drawable into a fixed 30dp square at (9dp, 70dp) inside the view, instead of the
 * drawable's own bounds. After the base class aligns the view above the anchor, setAnchorView
 * moves it further down. setup disables the base bottom margin.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * Emoji加入Sticker列表后也表现为Sticker
 * 显示的时候因为尺寸像表情而特殊处理一下
 */
public class EmojiFloatingPreview extends FloatingImageView {

    private Rect previewBounds;
    private Rect savedBounds;
    private int previewSize;
    /**
     * This initializer runs after the base constructor has already called setup, so setup must not
     * read spacing.
     */
    private int spacing = DensityUtils.dipToPxRounded(FireApplication.getInstance(), 2);

    public EmojiFloatingPreview(Context context) {
        super(context);
    }

    public EmojiFloatingPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiFloatingPreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAnchorView(View anchor) {
        super.setAnchorView(anchor);
        // The total shift is down by half the anchor height plus half the preview size plus
        // spacing. For a 40px anchor, a 30px preview and 2px spacing, translationY grows by 20 +
        // 15 + 2 = 37.
        float extraOffset = -anchor.getHeight() / 2.0f;
        extraOffset -= previewSize / 2.0f + spacing;
        setTranslationY(getTranslationY() - extraOffset);
    }

    @Override
    protected void setup() {
        // setup runs from the base constructor. The fields it assigns have no initializers, so
        // their values survive; adding an initializer to any of them would overwrite what setup
        // stored.
        int previewLeft = DensityUtils.dipToPxRounded(getContext(), 9);
        int previewTop = DensityUtils.dipToPxRounded(getContext(), 70);
        int previewContentSize = DensityUtils.dipToPxRounded(getContext(), 30);
        previewBounds = new Rect(previewLeft, previewTop, previewLeft + previewContentSize,
                previewTop + previewContentSize);
        savedBounds = new Rect();
        previewSize = previewContentSize;
        // With a zero bottom margin, the base setAnchorView adds no gap between this view and the
        // anchor.
        setMarginBottom(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The drawable's bounds are saved and restored around this draw, so ImageView's own
            // super.onDraw still uses the original bounds.
            savedBounds.set(drawable.getBounds());
            drawable.setBounds(previewBounds);
            drawable.draw(canvas);
            drawable.setBounds(savedBounds);
        }
        super.onDraw(canvas);
    }
}
