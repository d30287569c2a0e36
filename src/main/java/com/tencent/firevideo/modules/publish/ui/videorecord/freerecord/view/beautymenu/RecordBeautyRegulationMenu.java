/*
 * A panel of three seek bars that edit one BeautyWeights object, loaded when the view is
 * constructed, and show each value as text beside its bar. Each bar's listener writes its progress
 * into the shared weights and refreshes its label, and only changes made by the user go to the
 * BeautyReporter. The weights are saved when instance state is saved and again on detach, and
 * detach also unregisters from the global event bus and releases the reporter. A HookClickEvent
 * fades the panel out, and every visibility change copies isShown() into the shared RecordConfig's
 * beautyMenuShown flag.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.beautymenu;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.HookClickEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu.BeautyReporter;
import com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu.BeautyWeights;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.FunctionManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordConfig;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordBeautyRegulationMenu extends ConstraintLayout {

    @BindView(R.id.acu)
    SeekBar seekBuffing;
    @BindView(R.id.acx)
    SeekBar seekFace;
    @BindView(R.id.acz)
    SeekBar seekEyes;

    @BindView(R.id.acv)
    DINAlternateBoldTextView tvValueBuffing;
    @BindView(R.id.acw)
    DINAlternateBoldTextView tvValueFace;
    @BindView(R.id.ad0)
    DINAlternateBoldTextView tvValueEyes;

    /**
     * One instance shared by all three listeners. getWeights hands out this same object, so
     * callers see edits as they happen.
     */
    private final BeautyWeights weights;

    /**
     * Null until onFinishInflate fetches it from FunctionManager, which is why onVisibilityChanged
     * checks it first.
     */
    private RecordConfig recordConfig;
    private final BeautyReporter weightsReporter;

    public RecordBeautyRegulationMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root adds the layout's children directly, so
        // ButterKnife.bind can find all six ids before onFinishInflate uses them.
        LayoutInflater.from(context).inflate(R.layout.free_record_beauty_regulation_menu, this);
        ButterKnife.bind(this);
        // A clickable view consumes touches, so taps on the panel's empty areas don't reach views
        // underneath it.
        setClickable(true);
        setFocusable(true);

        weights = BeautyWeights.load();
        weightsReporter = new BeautyReporter();
    }

    public void show() {
        ViewAnimator.fadeIn(this, 200, null);
    }

    public void hide() {
        // isShown is false when this view or any ancestor is hidden, so repeated hide calls, such
        // as one per HookClickEvent, don't restart the fade on a menu that is already invisible.
        if (isShown()) {
            ViewAnimator.fadeOut(this, 200);
        }
    }

    @NonNull
    public BeautyWeights getWeights() {
        return weights;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.recordConfig = FunctionManager.getInstance().getRecordConfig();
        GlobalEventBus.register(this);

        // The listeners are attached before the restoring setProgress calls below, so those calls
        // can run through them with fromUser false: they fill the labels without sending a report.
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

        // For example, a stored buffing of 40 moves the bar to 40, which calls setBuffing(40) and
        // shows "40" with no report.
        seekBuffing.setProgress(weights.getBuffing());
        seekFace.setProgress(weights.getFace());
        seekEyes.setProgress(weights.getEyes());
    }

    /**
     * Shared by all three bars. The report sends the whole weights object, so dragging any one bar
     * reports all three current values.
     */
    private void updateValueText(int value, boolean fromUser, TextView textView) {
        textView.setText(String.valueOf(value));
        if (fromUser) {
            weightsReporter.report(weights);
        }
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // The weights go to their own storage, not into the returned Parcelable. They come back
        // through BeautyWeights.load in the constructor.
        weights.save();
        return super.onSaveInstanceState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Saving comes first, so the last slider edits are stored before the event bus and the
        // reporter are torn down.
        weights.save();
        super.onDetachedFromWindow();
        GlobalEventBus.unregister(this);
        weightsReporter.release();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (recordConfig != null) {
            // Uses isShown() rather than the visibility argument, so the flag matches what is
            // really on screen whichever ancestor changed.
            recordConfig.beautyMenuShown = isShown();
        }
    }

    /**
     * Left empty, so the clickable panel never enters the pressed state, and neither do children
     * that duplicate its state.
     */
    @Override
    public void setPressed(boolean pressed) {
        // Do nothing
    }

    /**
     * Delivered on the main thread because hide() starts a view animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHookClick(HookClickEvent event) {
        hide();
    }

    /**
     * Fills in the two tracking callbacks with no-ops, so each bar only has to supply
     * onProgressChanged.
     */
    private static abstract class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Do nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Do nothing
        }
    }
}
