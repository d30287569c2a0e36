/*
 * Clickable text span whose background is filled with getBackgroundColor while highlighted and
 * left clear otherwise; subclasses still supply onClick.
 */
package com.tencent.qqlive.comment.ui;

import android.support.annotation.CallSuper;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class HighlightSpan extends ClickableSpan {
    private boolean highlighted = false;

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @CallSuper
    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's default link colour and underline are not
        // applied; 0 means no background, which is also the default colour here.
        ds.bgColor = highlighted ? getBackgroundColor() : 0;
    }

    protected int getBackgroundColor() {
        return 0;
    }
}
