/*
 * ButterKnife view binding for StickerAddedLayout. The constructor looks up the strip and the time
 * picker by id and fails if either is missing or has the wrong type. unbind nulls both fields.
 */
package com.tencent.firevideo.modules.publish.sticker.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.timepicker.TimePicker;

public class StickerAddedLayout_ViewBinding implements Unbinder {
    private StickerAddedLayout target;

    @UiThread
    public StickerAddedLayout_ViewBinding(StickerAddedLayout target, View source) {
        this.target = target;
        target.mStickerStamp = Utils.findRequiredViewAsType(source, R.id.aaq, "field 'mStickerStamp'", StickerStampRecyclerView.class);
        target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.pg, "field 'mTimePicker'", TimePicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerAddedLayout target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mStickerStamp = null;
        target.mTimePicker = null;
    }
}
