/*
 * ButterKnife binding that fills the four annotated views of a TemplateBannerView from a source
 * view and clears them on unbind.
 */
package com.tencent.firevideo.publish.home.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;

public class TemplateBannerView_ViewBinding implements Unbinder {
    private TemplateBannerView target;

    @UiThread
    public TemplateBannerView_ViewBinding(TemplateBannerView target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or holds another view type; the quoted name
        // labels the field in that error.
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.a6j, "field 'mBackground'", TXImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.a6e, "field 'mTitle'", TextView.class);
        target.mIntro = Utils.findRequiredViewAsType(source, R.id.a6k, "field 'mIntro'", TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.a6l, "field 'mButton'", TemplateBigButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplateBannerView target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackground = null;
        target.mTitle = null;
        target.mIntro = null;
        target.mButton = null;
    }
}
