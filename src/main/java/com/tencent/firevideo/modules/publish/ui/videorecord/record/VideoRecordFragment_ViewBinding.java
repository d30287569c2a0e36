/*
 * Connects VideoRecordFragment's view fields to the views with the matching ids inside a source
 * view, and makes the close button call the fragment's onBack. The constructor fills every field.
 * Butter Knife's required lookups throw when a view is missing or has the wrong type, and the
 * description strings name the field in that error. unbind clears the same fields and the click
 * listener, and a second call throws, so each binding can be released only once.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordPreviewView;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordBottomControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordButton;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordMultiClipControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordRightTopControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.VideoAspectRatioCoverView;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;

public class VideoRecordFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes it double as the already-cleared guard.
     */
    private VideoRecordFragment target;

    /**
     * Kept so unbind can detach the click listener from the close view.
     */
    private View closeView;

    @UiThread
    public VideoRecordFragment_ViewBinding(final VideoRecordFragment target, View source) {
        this.target = target;

        target.rlRatioCover = Utils.findRequiredViewAsType(source, R.id.sb, "field 'rlRatioCover'", VideoAspectRatioCoverView.class);
        target.previewTextureView = Utils.findRequiredViewAsType(source, R.id.s8, "field 'previewTextureView'", RecordPreviewView.class);
        target.vSurfaceCover = Utils.findRequiredView(source, R.id.s9, "field 'vSurfaceCover'");
        target.llRightTopController = Utils.findRequiredViewAsType(source, R.id.sq, "field 'llRightTopController'", RecordRightTopControllerView.class);
        target.clBottomController = Utils.findRequiredViewAsType(source, R.id.se, "field 'clBottomController'", RecordBottomControllerView.class);
        target.ivRecord = Utils.findRequiredViewAsType(source, R.id.sg, "field 'ivRecord'", RecordButton.class);
        View view;
        // The close view is looked up once, then cast for the field and used for the click
        // listener, so both refer to the same view.
        view = Utils.findRequiredView(source, R.id.oz, "field 'ivClose' and method 'onBack'");
        target.ivClose = Utils.castView(view, R.id.oz, "field 'ivClose'", ImageView.class);
        closeView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so quick repeated taps do not call onBack several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.sf, "field 'tvCountdown'", TencentTextView.class);
        target.flMultiClipController = Utils.findRequiredViewAsType(source, R.id.sh, "field 'flMultiClipController'", RecordMultiClipControllerView.class);
        // These fields hold the ViewStub placeholders themselves, not any layout the stubs may
        // later inflate.
        target.viewStubFlRotateHint = Utils.findRequiredViewAsType(source, R.id.sr, "field 'viewStubFlRotateHint'", ViewStub.class);
        target.viewStubPrompter = Utils.findRequiredViewAsType(source, R.id.sn, "field 'viewStubPrompter'", ViewStub.class);
        target.viewStubFilterAnimator = Utils.findRequiredViewAsType(source, R.id.sc, "field 'viewStubFilterAnimator'", ViewStub.class);
        target.viewStubFilterMenu = Utils.findRequiredViewAsType(source, R.id.si, "field 'viewStubFilterMenu'", ViewStub.class);
        target.viewStubProgressView = Utils.findRequiredViewAsType(source, R.id.sl, "field 'viewStubProgressView'", ViewStub.class);
        target.viewStubTimePort = Utils.findRequiredViewAsType(source, R.id.so, "field 'viewStubTimePort'", ViewStub.class);
        target.viewStubBeautyMenu = Utils.findRequiredViewAsType(source, R.id.sj, "field 'viewStubBeautyMenu'", ViewStub.class);
        target.vBottomBg = Utils.findRequiredView(source, R.id.s_, "field 'vBottomBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the field can be cleared while the fragment's views are still
        // reachable.
        VideoRecordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared before the views, so a repeated unbind hits the exception instead
        // of clearing again.
        this.target = null;

        target.rlRatioCover = null;
        target.previewTextureView = null;
        target.vSurfaceCover = null;
        target.llRightTopController = null;
        target.clBottomController = null;
        target.ivRecord = null;
        target.ivClose = null;
        target.tvCountdown = null;
        target.flMultiClipController = null;
        target.viewStubFlRotateHint = null;
        target.viewStubPrompter = null;
        target.viewStubFilterAnimator = null;
        target.viewStubFilterMenu = null;
        target.viewStubProgressView = null;
        target.viewStubTimePort = null;
        target.viewStubBeautyMenu = null;
        target.vBottomBg = null;

        // Removing the listener drops the anonymous class's reference to the fragment held by the
        // close view.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
