/*
 * ButterKnife binding for ClipFragment: the constructor fills the four @BindView fields from the
 * given root, failing if a view is missing or has the wrong type, and unbind clears them.
 */
package com.tencent.firevideo.modules.publish.ui.clipsingle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.modules.publish.ui.composition.menu.ClipVideoMenu;

public class ClipFragment_ViewBinding implements Unbinder {
    private ClipFragment target;

    @UiThread
    public ClipFragment_ViewBinding(ClipFragment target, View source) {
        this.target = target;

        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.jf, "field 'mPlayerView'", CustomPlayerView.class);
        target.menuClipVideo = Utils.findRequiredViewAsType(source, R.id.pd, "field 'menuClipVideo'", ClipVideoMenu.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.hv, "field 'rlTitleBar'", RelativeLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.gd, "field 'ivBack'", ImageView.class);
    }

    /**
     * A second call throws, because the target is set to null first. The fields are nulled so the
     * fragment holds no views after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
        ClipFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerView = null;
        target.menuClipVideo = null;
        target.rlTitleBar = null;
        target.ivBack = null;
    }
}
