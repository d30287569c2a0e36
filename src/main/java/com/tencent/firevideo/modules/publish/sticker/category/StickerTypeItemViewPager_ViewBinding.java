/*
 * ButterKnife view binding for StickerTypeItemViewPager. The constructor finds three views by id
 * in source and assigns them to the target's fields. unbind clears those fields and may only be
 * called once.
 */
package com.tencent.firevideo.modules.publish.sticker.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.exposure.ExposureViewPager;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

public class StickerTypeItemViewPager_ViewBinding implements Unbinder {
    private StickerTypeItemViewPager target;

    @UiThread
    public StickerTypeItemViewPager_ViewBinding(StickerTypeItemViewPager target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name appears in that error.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.a94, "field 'rootLayout'", ExposureRelativeLayout.class);
        target.stickerViewpager = Utils.findRequiredViewAsType(source, R.id.a95, "field 'stickerViewpager'", ExposureViewPager.class);
        target.stickerVpIndicator = Utils.findRequiredViewAsType(source, R.id.a96, "field 'stickerVpIndicator'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StickerTypeItemViewPager target = this.target;
        // target is set to null on the first unbind, so a second call ends here with an exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rootLayout = null;
        target.stickerViewpager = null;
        target.stickerVpIndicator = null;
    }
}
