/*
 * Binds the record fragment's view fields to views found by resource id under a source view, and
 * routes clicks on the close view to the fragment's onBack. The constructor fills every field and
 * keeps the target and close view, so that unbind can later null those fields and detach the click
 * listener. A binding can be cleared only once; a second unbind throws.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordBottomControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordButton;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordFilterMenu;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordMultiClipControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordProgressView;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordRightTopControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.VideoAspectRatioCoverView;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.beautymenu.RecordBeautyRegulationMenu;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordPreviewView;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;

public class VideoRecordFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null to mark the binding as
     * cleared.
     */
    private VideoRecordFragment target;

    /**
     * Kept separately so unbind can remove the click listener after the fragment's ivClose field
     * has been nulled.
     */
    private View closeView;

    @UiThread
    public VideoRecordFragment_ViewBinding(final VideoRecordFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and the quoted description appears in the error message.
        target.rlRatioCover = Utils.findRequiredViewAsType(source, R.id.q6, "field 'rlRatioCover'", VideoAspectRatioCoverView.class);
        target.previewTextureView = Utils.findRequiredViewAsType(source, R.id.q4, "field 'previewTextureView'", RecordPreviewView.class);
        target.llRightTopController = Utils.findRequiredViewAsType(source, R.id.qe, "field 'llRightTopController'", RecordRightTopControllerView.class);
        target.clBottomController = Utils.findRequiredViewAsType(source, R.id.q8, "field 'clBottomController'", RecordBottomControllerView.class);
        target.ivRecord = Utils.findRequiredViewAsType(source, R.id.q_, "field 'ivRecord'", RecordButton.class);
        target.flFilterMenu = Utils.findRequiredViewAsType(source, R.id.qc, "field 'flFilterMenu'", RecordFilterMenu.class);
        target.clBeautyMenu = Utils.findRequiredViewAsType(source, R.id.qd, "field 'clBeautyMenu'", RecordBeautyRegulationMenu.class);
        // The close view is looked up untyped first so that one reference serves both the ivClose
        // field, after castView checks it is an ImageView, and the click listener.
        view = Utils.findRequiredView(source, R.id.o7, "field 'ivClose' and method 'onBack'");
        target.ivClose = Utils.castView(view, R.id.o7, "field 'ivClose'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.q9, "field 'tvCountdown'", TencentTextView.class);
        target.vRecordProgress = Utils.findRequiredViewAsType(source, R.id.qf, "field 'vRecordProgress'", RecordProgressView.class);
        target.flMultiClipController = Utils.findRequiredViewAsType(source, R.id.qa, "field 'flMultiClipController'", RecordMultiClipControllerView.class);
        // Both stubs are bound as ViewStub objects, so these fields hold the stubs themselves and
        // not any layout they would inflate.
        target.viewStubFlRotateHint = Utils.findRequiredViewAsType(source, R.id.qg, "field 'viewStubFlRotateHint'", ViewStub.class);
        target.viewStubPrompter = Utils.findRequiredViewAsType(source, R.id.q7, "field 'viewStubPrompter'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoRecordFragment target = this.target;
        // Guards against a second unbind; the target reference is dropped before the fields are
        // cleared, so any later call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlRatioCover = null;
        target.previewTextureView = null;
        target.llRightTopController = null;
        target.clBottomController = null;
        target.ivRecord = null;
        target.flFilterMenu = null;
        target.clBeautyMenu = null;
        target.ivClose = null;
        target.tvCountdown = null;
        target.vRecordProgress = null;
        target.flMultiClipController = null;
        target.viewStubFlRotateHint = null;
        target.viewStubPrompter = null;

        // Removing the listener drops the anonymous listener's reference to the fragment along
        // with the view reference.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
