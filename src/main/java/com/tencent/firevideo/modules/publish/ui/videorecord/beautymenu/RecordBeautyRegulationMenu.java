/*
 * Holds the record screen's beauty panel, where three seek bars each write their progress into one
 * shared BeautyWeights object and echo the number in a label beside them. bind must run before
 * anything else, because it builds the weights from the given map, then attaches the listeners and
 * sets the starting progress. The MenuState it receives is the flag that show and hide flip.
 * Weights are committed when a drag that changed them ends and again when the panel hides. While
 * the panel is attached to a window, a HookClickEvent from the global event bus hides it.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.HookClickEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.MenuState;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordLog;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordBeautyRegulationMenu extends ConstraintLayout {
    /**
     * Null until bind runs and replaced on every bind; all three listeners and both commit paths
     * use this one object.
     */
    private BeautyWeights weights;
    /**
     * Set by a user-driven progress change and cleared on touch-up, so commit runs once per
     * gesture rather than once per progress step.
     */
    private boolean weightsChanged;
    /**
     * Created in the constructor so it exists before any listener fires; it receives the weights
     * after each user change and is released on detach.
     */
    @NonNull
    private final BeautyReporter reporter;

    @BindView(R.id.ags)
    SeekBar seekBuffing;
    @BindView(R.id.agt)
    DINAlternateBoldTextView tvValueBuffing;
    @BindView(R.id.agv)
    SeekBar seekFace;
    @BindView(R.id.agu)
    DINAlternateBoldTextView tvValueFace;
    @BindView(R.id.agx)
    SeekBar seekEyes;
    @BindView(R.id.agy)
    DINAlternateBoldTextView tvValueEyes;

    /**
     * Supplied by bind; show and hide return without doing anything while it is null.
     */
    @Nullable
    private MenuState menuState;

    public RecordBeautyRegulationMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated into this view itself, so ButterKnife.bind on the next line can
        // find the bars and labels among its own children.
        LayoutInflater.from(context).inflate(R.layout.record_beauty_regulation_menu, this);
        ButterKnife.bind(this);
        // A clickable layout consumes taps on its empty area, so they stop at the panel instead of
        // passing to views behind it.
        setClickable(true);
        setFocusable(true);
        reporter = new BeautyReporter();
    }

    /**
     * Must be called before show, hide or any touch on the bars; calling it again replaces the
     * weights and the three listeners.
     */
    public void bind(Map<String, Float> initializeWeightMap, MenuState menuState) {
        this.menuState = menuState;
        this.weights = new BeautyWeights(initializeWeightMap);
        // Any listener call caused by setting the starting progress has fromUser false, so the
        // labels are filled in but nothing is flagged or reported.
        initSeekBars();
    }

    public void show() {
        if (this.menuState == null) {
            return;
        }
        // Fades in over 200 ms; the shown flag is set at once, not when the fade ends.
        ViewAnimator.fadeIn(this, 200L, null);
        this.menuState.shown = true;
    }

    public void hide() {
        // Returns early when the panel is not on screen, so commit runs only on an actual close.
        if (!isShown() || this.menuState == null) {
            return;
        }
        // Commits before fading out, whether or not a touch-up has already committed.
        this.weights.commit();
        ViewAnimator.fadeOut(this, 200L);
        this.menuState.shown = false;
    }

    @NonNull
    public BeautyWeights getWeights() {
        return weights;
    }

//    region Event handlers

    @Override
    public void setPressed(boolean pressed) {
        // NO-OP
    }

    /**
     * Registration happens in onAttachedToWindow and is undone in onDetachedFromWindow.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Logs every dispatched event, including moves, before any other handling.
        RecordLog.log("RecordBeautyRegulationM", "dispatchTouchEvent() called with: ev = [" + ev + "]");
        // Commit the weights once a touch that changed them has ended
        boolean changed = weights != null && weightsChanged && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL);
        // Only an UP or CANCEL that follows a user change commits, and the flag is cleared first
        // so that a later UP does not commit again.
        if (changed) {
            weightsChanged = false;
            weights.commit();
        }
        // Dispatch continues normally to the seek bars; this override only watches the event
        // stream.
        return super.dispatchTouchEvent(ev);
    }

//    endregion

    private void initSeekBars() {
        // Each listener stores the raw seek bar progress in the weights before updating its label.
        // For example, dragging the face bar to 40 calls setFace(40) and shows "40".
        seekBuffing.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                weights.setBuffing(progress);
                updateValueText(progress, fromUser, tvValueBuffing);
            }
        });

        seekFace.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                weights.setFace(progress);
                updateValueText(progress, fromUser, tvValueFace);
            }
        });

        seekEyes.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                weights.setEyes(progress);
                updateValueText(progress, fromUser, tvValueEyes);
            }
        });

        // Progress is set only after the listeners are attached, so the labels pick up the initial
        // values.
        seekBuffing.setProgress(weights.getBuffing());
        seekFace.setProgress(weights.getFace());
        seekEyes.setProgress(weights.getEyes());
    }

    /**
     * Shared by all three bars. Every user step is reported at once, while committing waits for
     * the touch-up in dispatchTouchEvent.
     */
    private void updateValueText(int progress, boolean fromUser, TextView tvValue) {
        tvValue.setText(String.valueOf(progress));
        if (fromUser) {
            weightsChanged = true;
            reporter.report(weights);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a HookClickEvent hides the panel only when it is in a
        // window.
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onAttachedToWindow; the reporter is released with the view.
        GlobalEventBus.unregister(this);
        reporter.release();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Empty start and stop callbacks let the three listeners override onProgressChanged alone.
     */
    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Delivered on the main thread, which is where hide has to touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHookClick(HookClickEvent event) {
        hide();
    }
}
