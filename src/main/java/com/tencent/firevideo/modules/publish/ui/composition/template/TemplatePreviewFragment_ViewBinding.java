/*
 * Puts the player view found by id in the source hierarchy into
 * TemplatePreviewFragment.mPlayerView, and clears that field again on unbind.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.PlayerView;

public class TemplatePreviewFragment_ViewBinding implements Unbinder {
    private TemplatePreviewFragment target;

    @UiThread
    public TemplatePreviewFragment_ViewBinding(TemplatePreviewFragment target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or the view is not a PlayerView, so the layout
        // and this type must agree.
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.gw, "field 'mPlayerView'", PlayerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplatePreviewFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerView = null;
    }
}
