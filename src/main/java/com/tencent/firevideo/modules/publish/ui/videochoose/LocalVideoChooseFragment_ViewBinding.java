/*
 * Binding helper that finds each annotated view of LocalVideoChooseFragment in the inflated root
 * and stores it in the matching field, then clears those fields on unbind. The constructor is
 * marked for the UI thread and must run after the layout is inflated; unbind may run once, and a
 * second call throws.
 */
package com.tencent.firevideo.modules.publish.ui.videochoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.player.CustomControlView;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.modules.publish.ui.view.VideoChooseRecycleView;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

public class LocalVideoChooseFragment_ViewBinding implements Unbinder {
    private LocalVideoChooseFragment target;

    @UiThread
    public LocalVideoChooseFragment_ViewBinding(LocalVideoChooseFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // a different type, so a layout lacking any of these ids fails binding.
        target.customPlayerView = Utils.findRequiredViewAsType(source, R.id.oy, "field 'customPlayerView'", CustomPlayerView.class);
        target.customControlView = Utils.findRequiredViewAsType(source, R.id.i1, "field 'customControlView'", CustomControlView.class);
        target.closeIv = Utils.findRequiredViewAsType(source, R.id.oz, "field 'closeIv'", ImageView.class);
        target.noneVideoLayout = Utils.findRequiredViewAsType(source, R.id.p0, "field 'noneVideoLayout'", LinearLayout.class);
        target.noneVodepPagView = Utils.findRequiredViewAsType(source, R.id.p1, "field 'noneVodepPagView'", TxPAGView.class);
        target.videoChooseRecycleView = Utils.findRequiredViewAsType(source, R.id.ox, "field 'videoChooseRecycleView'", VideoChooseRecycleView
                .class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalVideoChooseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind hits the check above
        // instead of running again.
        this.target = null;

        target.customPlayerView = null;
        target.customControlView = null;
        target.closeIv = null;
        target.noneVideoLayout = null;
        target.noneVodepPagView = null;
        target.videoChooseRecycleView = null;
    }
}
