/*
 * Binds VideoAspectRatioCoverView's two children with ButterKnife. The constructor finds the
 * required frame layout and space by id and stores them in the target's fields, failing if either
 * is missing or of another type, and unbind nulls both fields.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;

public class VideoAspectRatioCoverView_ViewBinding implements Unbinder {
    private VideoAspectRatioCoverView target;

    @UiThread
    public VideoAspectRatioCoverView_ViewBinding(VideoAspectRatioCoverView target, View source) {
        this.target = target;

        target.flRatio = Utils.findRequiredViewAsType(source, R.id.adn, "field 'flRatio'", VideoAspectRadioFrameLayout.class);
        target.sActionSpace = Utils.findRequiredViewAsType(source, R.id.ado, "field 'sActionSpace'", Space.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAspectRatioCoverView target = this.target;
        // The first unbind nulls target, so a second call throws rather than clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flRatio = null;
        target.sActionSpace = null;
    }
}
