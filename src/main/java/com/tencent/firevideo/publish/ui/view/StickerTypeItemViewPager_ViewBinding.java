/*
 * Looks up the pager and indicator row by id inside a source view, failing if either is missing or
 * has the wrong type, and assigns them to a StickerTypeItemViewPager. unbind clears both fields
 * once; a second call throws because target has already been set to null.
 */
package com.tencent.firevideo.publish.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class StickerTypeItemViewPager_ViewBinding implements Unbinder {
    private StickerTypeItemViewPager target;

    @UiThread
    public StickerTypeItemViewPager_ViewBinding(StickerTypeItemViewPager target, View source) {
        this.target = target;

        target.stickerViewpager = Utils.findRequiredViewAsType(source, R.id.a0j, "field 'stickerViewpager'", ViewPager.class);
        target.stickerVpIndicator = Utils.findRequiredViewAsType(source, R.id.a0k, "field 'stickerVpIndicator'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerTypeItemViewPager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stickerViewpager = null;
        target.stickerVpIndicator = null;
    }
}
