/*
 * Puts four views, found by id in the source hierarchy, into TemplateSamplePlayerFragment's
 * player, container, overlay and title fields, and clears them again on unbind. Each lookup checks
 * that the view exists and has the expected class.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.modules.publish.ui.view.TemplateAlphaView;

public class TemplateSamplePlayerFragment_ViewBinding implements Unbinder {
    private TemplateSamplePlayerFragment target;

    @UiThread
    public TemplateSamplePlayerFragment_ViewBinding(TemplateSamplePlayerFragment target, View source) {
        this.target = target;

        // Any missing id or mismatched view class throws here, so the layout must provide all four
        // views with these types.
        target.mPlayer = Utils.findRequiredViewAsType(source, R.id.gw, "field 'mPlayer'", CustomPlayerView.class);
        target.mPlayerContainer = Utils.findRequiredViewAsType(source, R.id.hx, "field 'mPlayerContainer'", RelativeLayout.class);
        target.mAlphaView = Utils.findRequiredViewAsType(source, R.id.pe, "field 'mAlphaView'", TemplateAlphaView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.ge, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is captured and cleared first, so a repeated unbind throws instead of nulling
        // the fields twice.
        TemplateSamplePlayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayer = null;
        target.mPlayerContainer = null;
        target.mAlphaView = null;
        target.mTitle = null;
    }
}
