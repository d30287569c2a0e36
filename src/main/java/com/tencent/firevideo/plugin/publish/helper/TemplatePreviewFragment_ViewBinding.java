/*
 * Connects TemplatePreviewFragment's mPlayerView to the PlayerView with id R.id.h_ in the given
 * layout, and unbind sets that field back to null.
 */
package com.tencent.firevideo.plugin.publish.helper;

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
    public TemplatePreviewFragment_ViewBinding(TemplatePreviewFragment templatePreviewFragment, View view) {
        this.target = templatePreviewFragment;
        // Throws at bind time if the layout has no such view or it is not a PlayerView.
        templatePreviewFragment.mPlayerView = Utils.findRequiredViewAsType(view, R.id.h_, "field 'mPlayerView'", PlayerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplatePreviewFragment templatePreviewFragment = this.target;
        if (templatePreviewFragment == null) {
            // A second unbind throws, because the first one clears target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        templatePreviewFragment.mPlayerView = null;
    }
}
