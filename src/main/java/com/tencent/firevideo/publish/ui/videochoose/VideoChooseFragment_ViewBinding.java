/*
 * Binds a VideoChooseFragment to its inflated layout. The constructor looks up each required child
 * view by id, casts it to the field's declared type and stores it on the fragment. Three of those
 * views also get debounced click listeners that forward to the fragment's handler methods. The
 * binding keeps its own references to those three views so unbind can detach their listeners
 * later. unbind works once: it clears every fragment field, drops the listeners and the target,
 * and a second call throws IllegalStateException.
 */
package com.tencent.firevideo.publish.ui.videochoose;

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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.player.CustomControlView;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.publish.ui.view.VideoChooseRecycleView;
import com.tencent.firevideo.view.TxPAGView;

public class VideoChooseFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the bound views. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private VideoChooseFragment target;
    /**
     * These three clickable views are held here, apart from the fragment's fields, because unbind
     * nulls the fragment's references before it removes the listeners.
     */
    private View ivCloseView;
    private View pvNoneVideoView;
    private View tvGoPermissionView;

    @UiThread
    public VideoChooseFragment_ViewBinding(final VideoChooseFragment videoChooseFragment, View view) {
        this.target = videoChooseFragment;
        // findRequiredView throws if the layout lacks the id. The description names both the field
        // and the click method, so the failure message says what the layout must provide.
        View view2 = Utils.findRequiredView(view, R.id.mc, "field 'ivClose' and method 'onViewClicked'");
        videoChooseFragment.ivClose = Utils.castView(view2, R.id.mc, "field 'ivClose'", ImageView.class);
        this.ivCloseView = view2;
        // DebouncingOnClickListener ignores a click that arrives while the previous one is still
        // being handled, so a rapid double tap does not run onViewClicked twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoChooseFragment.onViewClicked();
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call. It is used for views
        // that need no listener.
        videoChooseFragment.playerVideo = Utils.findRequiredViewAsType(view, R.id.nk, "field 'playerVideo'", CustomPlayerView.class);
        videoChooseFragment.layoutPlayer = Utils.findRequiredViewAsType(view, R.id.nj, "field 'layoutPlayer'", FrameLayout.class);
        videoChooseFragment.playerControl = Utils.findRequiredViewAsType(view, R.id.go, "field 'playerControl'", CustomControlView.class);
        videoChooseFragment.viewVideoGallery = Utils.findRequiredViewAsType(view, R.id.nl, "field 'viewVideoGallery'", VideoChooseRecycleView.class);
        videoChooseFragment.tvChoosedCount = Utils.findRequiredViewAsType(view, R.id.nu, "field 'tvChoosedCount'", TextView.class);
        videoChooseFragment.rvChoose = Utils.findRequiredViewAsType(view, R.id.nt, "field 'rvChoose'", RecyclerView.class);
        videoChooseFragment.tvOk = Utils.findRequiredViewAsType(view, R.id.nv, "field 'tvOk'", TextView.class);
        videoChooseFragment.rl_choose = Utils.findRequiredViewAsType(view, R.id.ns, "field 'rl_choose'", RelativeLayout.class);
        videoChooseFragment.flMenu = Utils.findRequiredViewAsType(view, R.id.nr, "field 'flMenu'", FrameLayout.class);
        videoChooseFragment.pvErrorIcon = Utils.findRequiredViewAsType(view, R.id.np, "field 'pvErrorIcon'", TxPAGView.class);
        videoChooseFragment.llNonePermission = Utils.findRequiredViewAsType(view, R.id.no, "field 'llNonePermission'", LinearLayout.class);
        View view3 = Utils.findRequiredView(view, R.id.nn, "field 'pvNoneVideo' and method 'onTvGoShootClicked'");
        videoChooseFragment.pvNoneVideo = Utils.castView(view3, R.id.nn, "field 'pvNoneVideo'", TxPAGView.class);
        this.pvNoneVideoView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoChooseFragment.onTvGoShootClicked();
            }
        });
        videoChooseFragment.llNoneVideo = Utils.findRequiredViewAsType(view, R.id.nm, "field 'llNoneVideo'", LinearLayout.class);
        View view4 = Utils.findRequiredView(view, R.id.nq, "field 'tvGoPermission' and method 'onTvGoPermissionClicked'");
        videoChooseFragment.tvGoPermission = Utils.castView(view4, R.id.nq, "field 'tvGoPermission'", TextView.class);
        this.tvGoPermissionView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoChooseFragment.onTvGoPermissionClicked();
            }
        });
        // vDim and v_dim_left are bound as plain View, so no cast is applied.
        videoChooseFragment.vDim = Utils.findRequiredView(view, R.id.nx, "field 'vDim'");
        videoChooseFragment.v_dim_left = Utils.findRequiredView(view, R.id.nw, "field 'v_dim_left'");
        videoChooseFragment.ivVideoShoot = Utils.findRequiredViewAsType(view, R.id.ng, "field 'ivVideoShoot'", ImageView.class);
        videoChooseFragment.llPlayer = Utils.findRequiredViewAsType(view, R.id.nh, "field 'llPlayer'", LinearLayout.class);
        videoChooseFragment.flControl = Utils.findRequiredViewAsType(view, R.id.ni, "field 'flControl'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoChooseFragment videoChooseFragment = this.target;
        // A non-null target means the bindings are still live. It is cleared first, so any later
        // call falls through to the exception.
        if (videoChooseFragment != null) {
            this.target = null;
            videoChooseFragment.ivClose = null;
            videoChooseFragment.playerVideo = null;
            videoChooseFragment.layoutPlayer = null;
            videoChooseFragment.playerControl = null;
            videoChooseFragment.viewVideoGallery = null;
            videoChooseFragment.tvChoosedCount = null;
            videoChooseFragment.rvChoose = null;
            videoChooseFragment.tvOk = null;
            videoChooseFragment.rl_choose = null;
            videoChooseFragment.flMenu = null;
            videoChooseFragment.pvErrorIcon = null;
            videoChooseFragment.llNonePermission = null;
            videoChooseFragment.pvNoneVideo = null;
            videoChooseFragment.llNoneVideo = null;
            videoChooseFragment.tvGoPermission = null;
            videoChooseFragment.vDim = null;
            videoChooseFragment.v_dim_left = null;
            videoChooseFragment.ivVideoShoot = null;
            videoChooseFragment.llPlayer = null;
            videoChooseFragment.flControl = null;
            // The listeners are removed through the binding's own view references, which are still
            // set here even though the fragment's fields are already null.
            this.ivCloseView.setOnClickListener(null);
            this.ivCloseView = null;
            this.pvNoneVideoView.setOnClickListener(null);
            this.pvNoneVideoView = null;
            this.tvGoPermissionView.setOnClickListener(null);
            this.tvGoPermissionView = null;
            return;
        }
        // Reached only when unbind runs after an earlier unbind has already cleared the target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
