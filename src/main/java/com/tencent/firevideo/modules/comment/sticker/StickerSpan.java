/*
 * Image span that shows one sticker inline in text. The special delete sticker uses a bundled
 * drawable; any other sticker uses a StickerDrawable that loads from the sticker's URL and reports
 * back to this span when loading finishes. The span sizes itself from the paint's text size on
 * each measure and draws the image centered on the middle of the font's ascent-to-descent range.
 * When the load completes, it requests a layout on a weakly held view.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;

import java.lang.ref.WeakReference;

/**
 * Draws a sticker image vertically centered on the text line.
 */

public class StickerSpan extends DynamicDrawableSpan implements StickerDrawable.OnLoadListener {

    @NonNull
    private Drawable drawable;

    /**
     * Weak, so text that keeps this span does not keep the view alive; it stays null for the
     * delete sticker, which has nothing to wait for.
     */
    private WeakReference<View> viewRef;

    public StickerSpan(@NonNull View view, @NonNull Sticker sticker) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        // Compared by identity with the shared DELETE_STICKER instance, not by equals.
        if (sticker == StickerUtils.DELETE_STICKER) { // 匹配到删除标签
            drawable = FireApplication.getInstance().getResources().getDrawable(R.drawable.i0);
        } else {
            StickerDrawable stickerDrawable = new StickerDrawable(view, sticker.getSourceFileUrl());
            stickerDrawable.setListener(this);
            drawable = stickerDrawable;
            viewRef = new WeakReference<>(view);
        }
    }

    /**
     * Makes the view the one laid out again when the sticker image has loaded.
     */
    public void attachView(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The square side is 1.2 times the integer text size. Example: text size 40 gives (int)(40
        // * 1.2) = 48, so bounds are 0,0,48,48 and the span is 48 px wide.
        int spacing = (int) ((int) paint.getTextSize() * 1.2F);
        drawable.setBounds(0, 0, spacing, spacing);

        if (fm != null) {
            // The paint's own font metrics are reported unchanged, so the sticker does not make
            // the line taller than plain text.
            paint.getFontMetricsInt(fm);
        }

        Rect bounds = drawable.getBounds();
        return bounds.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            @NonNull Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Center of ascent and descent around the baseline, minus half the image height. Example:
        // baseline 100, ascent -37, descent 10 and height 48 give (100 + 10 + 100 - 37) / 2 - 24 =
        // 86 - 24 = 62.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;// 计算y方向的位移

        // save and restore keep the translation from affecting text that is drawn after this span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLoaded() {
        // A layout pass is needed because a StickerDrawable swaps images once the load finishes;
        // if the view is gone, the call is dropped.
        View view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.requestLayout();
        }
    }
}
