/*
 * Wires StickerTextActivity to its layout. The constructor finds each required view by id, stores
 * the five typed ones in the activity's fields, and gives the close, confirm and six colour
 * buttons debounced click listeners that call the matching activity method. The eight clickable
 * views are also kept here, because unbind must remove their listeners after it clears the
 * activity's fields. The constructor must run before unbind, and unbind may run only once per
 * instance.
 */
package com.tencent.firevideo.publish.ui.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.view.fontview.DINAlternateBoldTextView;

public class StickerTextActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects a second
     * call.
     */
    private StickerTextActivity target;

    /**
     * Clickable views held so unbind can detach their listeners; close and confirm are also stored
     * on the activity, but unbind clears those fields first.
     */
    private View viewClose;
    private View viewConfirm;
    private View viewWhite;
    private View viewBlack;
    private View viewRed;
    private View viewYellow;
    private View viewGreen;
    private View viewBlue;

    @UiThread
    public StickerTextActivity_ViewBinding(StickerTextActivity target, View source) {
        this.target = target;

        // Reused for each clickable lookup; each result is copied into its own field before the
        // next lookup overwrites it.
        View view;
        // The description names the field and the method, so the error ButterKnife raises for a
        // missing view says what needed it.
        view = Utils.findRequiredView(source, R.id.a08, "field 'mClose' and method 'onCloseClick'");
        target.mClose = Utils.castView(view, R.id.a08, "field 'mClose'", ImageView.class);
        viewClose = view;
        // A DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not
        // reach onCloseClick twice before the debounce resets.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.a09, "field 'mConfirm' and method 'onConfirmClick'");
        target.mConfirm = Utils.castView(view, R.id.a09, "field 'mConfirm'", ImageView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
        // These three views have no click handler, so they are only found, cast and assigned to
        // the activity, and no reference is kept here.
        target.mStickerEditText = Utils.findRequiredViewAsType(source, R.id.a0a, "field 'mStickerEditText'", EditText.class);
        target.mCharacterCount = Utils.findRequiredViewAsType(source, R.id.a0c, "field 'mCharacterCount'", DINAlternateBoldTextView.class);
        target.mHintText = Utils.findRequiredViewAsType(source, R.id.a0b, "field 'mHintText'", TextView.class);
        // The activity has no field for the colour buttons, so each is only given its listener and
        // kept here for unbind.
        view = Utils.findRequiredView(source, R.id.a0d, "method 'onWhiteClick'");
        viewWhite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhiteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.a0e, "method 'onBlackClick'");
        viewBlack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.a0f, "method 'onRedClick'");
        viewRed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRedClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.a0g, "method 'onYellowClick'");
        viewYellow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYellowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.a0h, "method 'onGreenClick'");
        viewGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGreenClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.a0i, "method 'onBlueClick'");
        viewBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlueClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerTextActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are, so any later unbind call fails at the check above.
        this.target = null;

        target.mClose = null;
        target.mConfirm = null;
        target.mStickerEditText = null;
        target.mCharacterCount = null;
        target.mHintText = null;

        // Listeners are removed before the references are dropped: the anonymous listeners capture
        // the activity and would otherwise keep it reachable from these views.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewWhite.setOnClickListener(null);
        viewWhite = null;
        viewBlack.setOnClickListener(null);
        viewBlack = null;
        viewRed.setOnClickListener(null);
        viewRed = null;
        viewYellow.setOnClickListener(null);
        viewYellow = null;
        viewGreen.setOnClickListener(null);
        viewGreen = null;
        viewBlue.setOnClickListener(null);
        viewBlue = null;
    }
}
