/*
 * Binds EffectMenu's five annotated view fields by looking up each id in the source view, and
 * unbind sets them back to null. unbind can succeed only once, because it clears target first, so
 * a second call throws.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.effect.EffectRecyclerView;
import com.tencent.firevideo.modules.publish.ui.view.EffectTimePicker;

public class EffectMenu_ViewBinding implements Unbinder {
    private EffectMenu target;

    @UiThread
    public EffectMenu_ViewBinding(EffectMenu target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has the wrong type,
        // naming the quoted field in the error.
        target.cancelTv = Utils.findRequiredViewAsType(source, R.id.xj, "field 'cancelTv'", TextView.class);
        target.deleteTv = Utils.findRequiredViewAsType(source, R.id.xn, "field 'deleteTv'", TextView.class);
        target.finishTv = Utils.findRequiredViewAsType(source, R.id.xo, "field 'finishTv'", TextView.class);
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.kr, "field 'timePicker'", EffectTimePicker.class);
        target.effectRecyclerView = Utils.findRequiredViewAsType(source, R.id.xl, "field 'effectRecyclerView'", EffectRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EffectMenu target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancelTv = null;
        target.deleteTv = null;
        target.finishTv = null;
        target.timePicker = null;
        target.effectRecyclerView = null;
    }
}
