/*
 * Wires the fragment's recording-screen views to the fragment's fields and its click handler. The
 * constructor looks up each view in the inflated layout by id, assigns it to the matching field,
 * and hooks the record, close and hook views to the shared onViewClicked(View). unbind() reverses
 * all of it: it nulls the fragment's view fields, detaches the three click listeners and drops its
 * own references. The constructor must run first and unbind() can succeed only once.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.CameraFocusLayout;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordBottomControllerView;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordButton;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordFilterMenu;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordMultiClipControllerView;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordProgressView;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.RecordRightTopControllerView;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.view.VideoAspectRatioCoverView;
import com.tencent.firevideo.publish.ui.videorecord.templaterecord.prompter.PrompterView;
import com.tencent.firevideo.view.fontview.TencentTextView;

public class VideoRecordFragment_ViewBinding implements Unbinder {
    private VideoRecordFragment target;

    /**
     * The three clicked views are kept here only so unbind() can remove their listeners after the
     * fragment's own fields have been nulled.
     */
    private View viewRecord;

    private View viewClose;

    private View viewHook;

    @UiThread
    public VideoRecordFragment_ViewBinding(final VideoRecordFragment target, View source) {
        this.target = target;

        target.rlRatioCover = Utils.findRequiredViewAsType(source, R.id.o0, "field 'rlRatioCover'", VideoAspectRatioCoverView.class);
        target.flPreviewContent = Utils.findRequiredViewAsType(source, R.id.ny, "field 'flPreviewContent'", FrameLayout.class);
        target.viewPrompter = Utils.findRequiredViewAsType(source, R.id.o1, "field 'viewPrompter'", PrompterView.class);
        target.llRightTopController = Utils.findRequiredViewAsType(source, R.id.o8, "field 'llRightTopController'", RecordRightTopControllerView.class);
        target.clBottomController = Utils.findRequiredViewAsType(source, R.id.o2, "field 'clBottomController'", RecordBottomControllerView.class);
        View view;
        // The lookup and the cast are separate steps because the same View instance also needs a
        // click listener.
        view = Utils.findRequiredView(source, R.id.o4, "field 'ivRecord' and method 'onViewClicked'");
        target.ivRecord = Utils.castView(view, R.id.o4, "field 'ivRecord'", RecordButton.class);
        viewRecord = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first
        // one's posted reset has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three listeners call the same method, so onViewClicked has to tell the
                // record, close and hook views apart by the View it receives.
                target.onViewClicked(v);
            }
        });
        target.flFilterMenu = Utils.findRequiredViewAsType(source, R.id.o7, "field 'flFilterMenu'", RecordFilterMenu.class);
        view = Utils.findRequiredView(source, R.id.mc, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.mc, "field 'ivClose'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.o6, "field 'vHook' and method 'onViewClicked'");
        // The hook view is stored as a plain View with no cast, so any view type in the layout is
        // accepted.
        target.vHook = view;
        viewHook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.o3, "field 'tvCountdown'", TencentTextView.class);
        target.vRecordProgress = Utils.findRequiredViewAsType(source, R.id.o9, "field 'vRecordProgress'", RecordProgressView.class);
        target.flMultiClipController = Utils.findRequiredViewAsType(source, R.id.o5, "field 'flMultiClipController'", RecordMultiClipControllerView.class);
        target.flFocusLayout = Utils.findRequiredViewAsType(source, R.id.nz, "field 'flFocusLayout'", CameraFocusLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target before the work means a second unbind() hits the null check and
        // throws instead of silently succeeding.
        VideoRecordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlRatioCover = null;
        target.flPreviewContent = null;
        target.viewPrompter = null;
        target.llRightTopController = null;
        target.clBottomController = null;
        target.ivRecord = null;
        target.flFilterMenu = null;
        target.ivClose = null;
        target.vHook = null;
        target.tvCountdown = null;
        target.vRecordProgress = null;
        target.flMultiClipController = null;
        target.flFocusLayout = null;

        // The anonymous listeners capture the fragment, so they are removed here to stop the views
        // from holding on to it after unbinding.
        viewRecord.setOnClickListener(null);
        viewRecord = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewHook.setOnClickListener(null);
        viewHook = null;
    }
}
