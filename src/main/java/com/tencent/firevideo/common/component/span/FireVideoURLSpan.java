/*
 * Underlines a link without ClickableSpan's link coloring. When tapped, it passes its URL and
 * source tag to CommonHelper instead of opening the URL the way URLSpan does.
 */
package com.tencent.firevideo.common.component.span;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.modules.FireApplication;

public class FireVideoURLSpan extends URLSpan {

    private String sourceTag;

    public FireVideoURLSpan(String url, String tag) {
        super(url);
        sourceTag = tag;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // The application instance is passed rather than the clicked view's context.
        CommonHelper.openActionWithTitle(FireApplication.getInstance(), getURL(),
                null, sourceTag);
    }
}
