/*
 * Connects ClipVideoMenu's view fields and click handlers to its inflated layout. The constructor
 * finds each required view by id and casts it into the menu's field. For each of the seven
 * clickable views, it also installs a DebouncingOnClickListener that forwards to the matching menu
 * method, and keeps the view in a private field. unbind clears the menu's fields, then uses those
 * kept views to remove the click listeners; it may run only once, and a second call throws.
 */
package com.tencent.firevideo.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.timepicker.JumpSupportTimePicker;

public class ClipVideoMenu_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and also the marker that the bindings are already cleared.
     */
    private ClipVideoMenu target;

    /**
     * Kept only so that unbind can remove the listeners. The menu's own fields are nulled first,
     * so at that point these are the only handles left to the clickable views.
     */
    private View tv3SecondClickView;
    private View tv5SecondClickView;
    private View tv10SecondClickView;
    private View tvSelectallClickView;
    private View llRotateClickView;
    private View llOkClickView;
    private View tvBackClickView;

    @UiThread
    public ClipVideoMenu_ViewBinding(ClipVideoMenu target, View view) {
        this.target = target;

        // findRequiredView throws when the id is absent, and castView throws when the view has
        // another type, so a layout mismatch fails during binding.
        View tv3SecondView = Utils.findRequiredView(view, R.id.a3c, "field 'tv3Second' and method 'onViewClicked'");
        target.tv3Second = Utils.castView(tv3SecondView, R.id.a3c, "field 'tv3Second'", TextView.class);
        tv3SecondClickView = tv3SecondView;
        // DebouncingOnClickListener drops a tap that comes right after one it has just handled, so
        // a double tap does not run onViewClicked twice.
        tv3SecondView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // The 5 s, 10 s and select-all tags share onViewClicked, which tells them apart by view
        // id.
        View tv5SecondView = Utils.findRequiredView(view, R.id.a3d, "field 'tv5Second' and method 'onViewClicked'");
        target.tv5Second = Utils.castView(tv5SecondView, R.id.a3d, "field 'tv5Second'", TextView.class);
        tv5SecondClickView = tv5SecondView;
        tv5SecondView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View tv10SecondView = Utils.findRequiredView(view, R.id.a3e, "field 'tv10Second' and method 'onViewClicked'");
        target.tv10Second = Utils.castView(tv10SecondView, R.id.a3e, "field 'tv10Second'", TextView.class);
        tv10SecondClickView = tv10SecondView;
        tv10SecondView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View tvSelectallView = Utils.findRequiredView(view, R.id.a3f, "field 'tvSelectall' and method 'onViewClicked'");
        target.tvSelectall = Utils.castView(tvSelectallView, R.id.a3f, "field 'tvSelectall'", TextView.class);
        tvSelectallClickView = tvSelectallView;
        tvSelectallView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // These three views have no click handler, so no view is kept for them.
        target.llTimeSelects = Utils.findRequiredViewAsType(view, R.id.a3b, "field 'llTimeSelects'", LinearLayout.class);
        target.timepicker = Utils.findRequiredViewAsType(view, R.id.i2, "field 'timepicker'", JumpSupportTimePicker.class);

        // Rotate taps are filtered twice: by this debouncing listener and by ClickThrottle inside
        // onLlRotateClicked.
        View llRotateView = Utils.findRequiredView(view, R.id.a3g, "field 'llRotate' and method 'onLlRotateClicked'");
        target.llRotate = Utils.castView(llRotateView, R.id.a3g, "field 'llRotate'", LinearLayout.class);
        llRotateClickView = llRotateView;
        llRotateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLlRotateClicked();
            }
        });

        View llOkView = Utils.findRequiredView(view, R.id.a3h, "field 'llOk' and method 'onLlOkClicked'");
        target.llOk = Utils.castView(llOkView, R.id.a3h, "", LinearLayout.class);
        llOkClickView = llOkView;
        llOkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLlOkClicked();
            }
        });

        target.llMenu = Utils.findRequiredViewAsType(view, R.id.gx, "field 'llMenu'", LinearLayout.class);

        // Back passes the view on, matching onBackClicked(View), and the menu then asks for
        // confirmation.
        View tvBackView = Utils.findRequiredView(view, R.id.a3a, "field 'tvBack' and method 'onBackClicked'");
        target.tvBack = Utils.castView(tvBackView, R.id.a3a, "field 'tvBack'", TextView.class);
        tvBackClickView = tvBackView;
        tvBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local before nulling the field lets the rest of the method keep
        // using it.
        ClipVideoMenu target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields first does not affect the listener removal below, which works
        // through the kept click views.
        target.tv3Second = null;
        target.tv5Second = null;
        target.tv10Second = null;
        target.tvSelectall = null;
        target.llTimeSelects = null;
        target.timepicker = null;
        target.llRotate = null;
        target.llOk = null;
        target.llMenu = null;
        target.tvBack = null;

        // Removing each listener frees the views from the anonymous listeners, which refer to the
        // menu through target.
        tv3SecondClickView.setOnClickListener(null);
        tv3SecondClickView = null;
        tv5SecondClickView.setOnClickListener(null);
        tv5SecondClickView = null;
        tv10SecondClickView.setOnClickListener(null);
        tv10SecondClickView = null;
        tvSelectallClickView.setOnClickListener(null);
        tvSelectallClickView = null;
        llRotateClickView.setOnClickListener(null);
        llRotateClickView = null;
        llOkClickView.setOnClickListener(null);
        llOkClickView = null;
        tvBackClickView.setOnClickListener(null);
        tvBackClickView = null;
    }
}
