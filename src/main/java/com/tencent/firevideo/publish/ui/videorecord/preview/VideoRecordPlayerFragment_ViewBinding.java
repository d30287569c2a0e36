/*
 * Wires VideoRecordPlayerFragment to its layout with ButterKnife helpers. Six view fields are
 * looked up by id. Four views get debouncing click listeners that all forward to onViewClicked,
 * which switches on the view id: the play icon oc, the player area gl, and the buttons oe and og.
 * References to those four views are kept so that unbind can detach their listeners after nulling
 * the fields. The fragment obtains this through ButterKnife.bind in onCreateView and calls unbind
 * in onDestroyView.
 */
package com.tencent.firevideo.publish.ui.videorecord.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;

public class VideoRecordPlayerFragment_ViewBinding implements Unbinder {
    private VideoRecordPlayerFragment target;

    /**
     * These are kept only so unbind can remove their click listeners. The play icon and the player
     * area are also fragment fields; the two buttons are not.
     */
    private View playView;
    private View playerContentView;
    private View cancelView;
    private View exportView;

    @UiThread
    public VideoRecordPlayerFragment_ViewBinding(final VideoRecordPlayerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView then checks the type, so one
        // lookup serves both the field and the click listener.
        view = Utils.findRequiredView(source, R.id.oc, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.oc, "field 'ivPlay'", ImageView.class);
        playView = view;
        // DebouncingOnClickListener ignores further clicks until a reset it posts after the first
        // click has run. A quick double tap therefore reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBottomBtn = Utils.findRequiredViewAsType(source, R.id.od, "field 'llBottomBtn'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.gl, "field 'flPlayerContent' and method 'onViewClicked'");
        target.flPlayerContent = Utils.castView(view, R.id.gl, "field 'flPlayerContent'", VideoAspectRadioFrameLayout.class);
        playerContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flTimePort = Utils.findRequiredViewAsType(source, R.id.ob, "field 'flTimePort'", RecordPlayerTimePortView.class);
        target.pbExportPercent = Utils.findRequiredViewAsType(source, R.id.in, "field 'pbExportPercent'", ProgressBar.class);
        target.tvExportStatus = Utils.findRequiredViewAsType(source, R.id.is, "field 'tvExportStatus'", TextView.class);
        // The cancel and export buttons have no field, only a listener.
        view = Utils.findRequiredView(source, R.id.oe, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.og, "method 'onViewClicked'");
        exportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoRecordPlayerFragment target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPlay = null;
        target.llBottomBtn = null;
        target.flPlayerContent = null;
        target.flTimePort = null;
        target.pbExportPercent = null;
        target.tvExportStatus = null;

        // Clearing the listeners means these views no longer reach the fragment through the
        // captured target.
        playView.setOnClickListener(null);
        playView = null;
        playerContentView.setOnClickListener(null);
        playerContentView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        exportView.setOnClickListener(null);
        exportView = null;
    }
}
