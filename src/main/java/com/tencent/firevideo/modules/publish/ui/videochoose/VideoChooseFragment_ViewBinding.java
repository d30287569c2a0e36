/*
 * Binding helper for VideoChooseFragment. The constructor finds fifteen views by id in the
 * inflated root and stores them in the fragment's fields, and unbind sets those same fields to
 * null so the fragment drops its view references. The constructor is marked for the UI thread, and
 * unbind may run only once per instance.
 */
package com.tencent.firevideo.modules.publish.ui.videochoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.player.CustomControlView;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.modules.publish.ui.view.VideoChooseRecycleView;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

public class VideoChooseFragment_ViewBinding implements Unbinder {
    private VideoChooseFragment target;

    @UiThread
    public VideoChooseFragment_ViewBinding(VideoChooseFragment target, View source) {
        this.target = target;

        // Each typed lookup throws with the field named when its id is absent or the view cannot
        // be cast. The ids for the close button, player, controls, gallery and empty-state views
        // match those bound for LocalVideoChooseFragment.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.oz, "field 'ivClose'", ImageView.class);
        target.playerVideo = Utils.findRequiredViewAsType(source, R.id.oy, "field 'playerVideo'", CustomPlayerView.class);
        target.playerControl = Utils.findRequiredViewAsType(source, R.id.i1, "field 'playerControl'", CustomControlView.class);
        target.viewVideoGallery = Utils.findRequiredViewAsType(source, R.id.ox, "field 'viewVideoGallery'", VideoChooseRecycleView
                .class);
        target.tvChoosedCount = Utils.findRequiredViewAsType(source, R.id.s3, "field 'tvChoosedCount'", TextView.class);
        target.rvChoose = Utils.findRequiredViewAsType(source, R.id.s4, "field 'rvChoose'", RecyclerView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.s5, "field 'tvOk'", TextView.class);
        target.rl_choose = Utils.findRequiredViewAsType(source, R.id.s2, "field 'rl_choose'", RelativeLayout.class);
        target.selectPrompTv = Utils.findRequiredViewAsType(source, R.id.s0, "field 'selectPrompTv'", TextView.class);
        target.flMenu = Utils.findRequiredViewAsType(source, R.id.s1, "field 'flMenu'", FrameLayout.class);
        target.pvNoneVideo = Utils.findRequiredViewAsType(source, R.id.p1, "field 'pvNoneVideo'", TxPAGView.class);
        target.llNoneVideo = Utils.findRequiredViewAsType(source, R.id.p0, "field 'llNoneVideo'", LinearLayout.class);
        // These two are bound as plain View with no cast, so any view type under these ids
        // satisfies the binding.
        target.vDim = Utils.findRequiredView(source, R.id.s6, "field 'vDim'");
        target.v_dim_left = Utils.findRequiredView(source, R.id.s7, "field 'v_dim_left'");
        target.llPlayer = Utils.findRequiredViewAsType(source, R.id.ow, "field 'llPlayer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoChooseFragment target = this.target;
        // A second call finds the target already cleared and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is cleared here, so a field added to one list
        // has to be added to the other.
        target.ivClose = null;
        target.playerVideo = null;
        target.playerControl = null;
        target.viewVideoGallery = null;
        target.tvChoosedCount = null;
        target.rvChoose = null;
        target.tvOk = null;
        target.rl_choose = null;
        target.selectPrompTv = null;
        target.flMenu = null;
        target.pvNoneVideo = null;
        target.llNoneVideo = null;
        target.vDim = null;
        target.v_dim_left = null;
        target.llPlayer = null;
    }
}
