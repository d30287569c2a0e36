/*
 * Looks up the ratio frame (id a5d) and the spacer (id a5e) in the source view and stores them in
 * VideoAspectRatioCoverView's fields. unbind nulls both fields so the view keeps no references to
 * the old layout.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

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

        // findRequiredViewAsType throws if an id is absent or the view has a different type, so a
        // layout mismatch shows up at bind time rather than on first use.
        target.flRatio = Utils.findRequiredViewAsType(source, R.id.a5d, "field 'flRatio'", VideoAspectRadioFrameLayout.class);
        target.sActionSpace = Utils.findRequiredViewAsType(source, R.id.a5e, "field 'sActionSpace'", Space.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAspectRatioCoverView target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flRatio = null;
        target.sActionSpace = null;
    }
}
