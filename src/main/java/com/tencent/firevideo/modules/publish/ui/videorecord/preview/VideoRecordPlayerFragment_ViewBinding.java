/*
 * Connects VideoRecordPlayerFragment's view fields and clicks to a source view. Four ids get a
 * DebouncingOnClickListener that forwards to onViewClicked. Two of those also fill fields, and the
 * other two are kept only so their listeners can be removed later. unbind nulls the six fields,
 * detaches all four listeners and throws if called again. The fragment calls it in onDestroyView.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.preview;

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
     * Held so unbind can detach listeners. The exit and export buttons have no field on the
     * fragment, so only these references reach them.
     */
    private View playView;
    private View exitView;
    private View contentView;
    private View exportView;

    @UiThread
    public VideoRecordPlayerFragment_ViewBinding(final VideoRecordPlayerFragment target, View source) {
        this.target = target;

        View view;
        // The description string ends up in the error raised when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.qj, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.qj, "field 'ivPlay'", ImageView.class);
        playView = view;
        // Drops further clicks until the main thread has handled the current one, so a rapid
        // double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so the fragment's switch on getId picks the right
                // branch.
                target.onViewClicked(p0);
            }
        });
        target.llBottomBtn = Utils.findRequiredViewAsType(source, R.id.qk, "field 'llBottomBtn'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.h_, "field 'flPlayerContent' and method 'onViewClicked'");
        target.flPlayerContent = Utils.castView(view, R.id.h_, "field 'flPlayerContent'", VideoAspectRadioFrameLayout.class);
        contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each remaining field is checked for type as well as presence, so a wrong view class
        // fails here rather than at first use.
        target.flTimePort = Utils.findRequiredViewAsType(source, R.id.qi, "field 'flTimePort'", RecordPlayerTimePortView.class);
        target.pbExportPercent = Utils.findRequiredViewAsType(source, R.id.jg, "field 'pbExportPercent'", ProgressBar.class);
        target.tvExportStatus = Utils.findRequiredViewAsType(source, R.id.jl, "field 'tvExportStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ql, "method 'onViewClicked'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qn, "method 'onViewClicked'");
        exportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoRecordPlayerFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPlay = null;
        target.llBottomBtn = null;
        target.flPlayerContent = null;
        target.flTimePort = null;
        target.pbExportPercent = null;
        target.tvExportStatus = null;

        // Removing the listeners drops the anonymous classes' references to the fragment, along
        // with the stored views.
        playView.setOnClickListener(null);
        playView = null;
        contentView.setOnClickListener(null);
        contentView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        exportView.setOnClickListener(null);
        exportView = null;
    }
}
