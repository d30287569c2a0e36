/*
 * Highlights the view whose bound text equals a pending highlight text. The first match creates a
 * HighlightDrawable and starts its single fade; later matches move it to whichever view now shows
 * that text, and other views lose it. When the fade ends, the text and the drawable are both
 * cleared, so each highlight text shows once.
 */
package com.tencent.qqlive.comment.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;

public class Highlighter {
    private String highlightText;
    private HighlightDrawable highlightDrawable;

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public void highlight(View view, String text) {
        // A null or empty highlight text never matches.
        if (!TextUtils.isEmpty(highlightText) && TextUtils.equals(highlightText, text)) {
            // One drawable per fade, dropped when it ends. Its fade starts when it is created, not on each
            // attach.
            if (highlightDrawable == null) {
                highlightDrawable = new HighlightDrawable(0xfffff9ed);
                highlightDrawable.fadeInAndOut(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        highlightText = null;
                        highlightDrawable = null;
                    }
                });
            }
            highlightDrawable.attach(view);
        } else {
            // detach does nothing unless this view holds the drawable, so a recycled view now
            // showing other text is the only one that loses it.
            Optionals.ifPresent(highlightDrawable, d -> d.detach(view));
        }
    }
}
