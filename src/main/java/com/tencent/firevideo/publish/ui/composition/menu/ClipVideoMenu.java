/*
 * A clip-trimming menu that wraps a JumpSupportTimePicker and reports the chosen time range to a
 * MenuActionListener. setClipWraapers loads a single picker model, hands the clips to the picker,
 * sums their durations and passes the total to setDuration. setDuration enables the 3, 5 and 10
 * second tags and registers the timeline listener. From then on, picker callbacks decide which tag
 * and whether select-all look selected, and report range changes only when they differ from
 * selectedRange. Tapping a tag moves the chosen time within the bounds given by setRange, and the
 * back, rotate and OK buttons forward to the listener.
 */
package com.tencent.firevideo.publish.ui.composition.menu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.dialog.ConfirmDialog;
import com.tencent.firevideo.library.utils.FloatParser;
import com.tencent.firevideo.library.utils.TimeUtils;
import com.tencent.firevideo.library.view.timepicker.JumpSupportTimePicker;
import com.tencent.firevideo.library.view.timepicker.TimePickerModel;
import com.tencent.firevideo.presentation.module.edit.EditListener;
import com.tencent.firevideo.presentation.module.edit.model.ClipWrapper;
import com.tencent.firevideo.publish.ui.clipsingle.ClipSingleController;
import com.tencent.firevideo.publish.ui.view.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;

public class ClipVideoMenu extends LinearLayout implements CompositionMenu {

    /**
     * All times in this class are in microseconds, as the 1,000,000 factor in the timeline
     * listener shows; MIN_DURATION is 50 ms.
     */
    private static final long MIN_DURATION = TimeUtils.msToUs(50);
    private static final long ONE_SECOND = TimeUtils.secondsToUs(1f);
    private static final long TWO_SECONDS = TimeUtils.secondsToUs(2f);
    private static final long THREE_SECONDS = TimeUtils.secondsToUs(3f);
    private static final long FIVE_SECONDS = TimeUtils.secondsToUs(5f);
    private static final long TEN_SECONDS = TimeUtils.secondsToUs(10f);

    /**
     * HUNDRED_UNITS sets the picker's visible window in setClipWraapers.
     */
    private static final long HUNDRED_UNITS = TimeUtils.secondsToUs(100f);
    private static final long SIX_HUNDRED_UNITS = TimeUtils.secondsToUs(600f);
    @BindView(R.id.a3c)
    TextView tv3Second;
    @BindView(R.id.a3d)
    TextView tv5Second;
    @BindView(R.id.a3e)
    TextView tv10Second;
    @BindView(R.id.a3f)
    TextView tvSelectall;
    @BindView(R.id.a3b)
    LinearLayout llTimeSelects;

    @BindView(R.id.i2)
    JumpSupportTimePicker timepicker;
    @BindView(R.id.a3g)
    LinearLayout llRotate;
    @BindView(R.id.a3h)
    LinearLayout llOk;
    @BindView(R.id.gx)
    LinearLayout llMenu;
    @BindView(R.id.a3a)
    TextView tvBack;

    CompositionMenu.VisibilityChangedListener visibilityListener;
    private MenuActionListener menuActionListener;

    /**
     * Bounds set by setRange. The tag handler clamps its target into [rangeStart, rangeEnd], and
     * onEdgeReached passes them to the clip controller as edge times.
     */
    private long rangeStart, rangeEnd;
    /**
     * Sum of all clip durations, set by setDuration. It is compared with the chosen duration to
     * decide whether select-all looks selected.
     */
    private long duration;

    private ClipSingleController clipController = new ClipSingleController();

    public interface MenuActionListener {
        void onStartChanged(long startTime);

        void onRangeChanged(TimeRange timeRange);

        void onOkClicked();

        void onRotateClicked();

        void onBackClicked2();
    }

    /**
     * Last range sent to onRangeChanged. Both picker callbacks compare against it, so a given
     * start and duration is reported only once in a row.
     */
    private TimeRange selectedRange = new TimeRange();

    private EditListener.TimelineListener timePickerListener = new EditListener.TimelineListener() {
        @Override
        public void onChosenTimeChanged(List<ClipWrapper> clipWrappers, ClipWrapper curr, boolean viaUser) {
            if (curr == null) {
                return;
            }

            long currDuration = curr.getSelectedDuration();
            // The selected duration goes to seconds, through FloatParser.format and Float.valueOf,
            // and back by 1,000,000. A tag lights only if the result is exactly 3, 5 or 10
            // seconds.
            long unit = (long) (1000000 * Float.valueOf(FloatParser.format("", TimeUtils.usToSeconds(currDuration))));
            // update tags
            tv3Second.setSelected(false);
            tv5Second.setSelected(false);
            tv10Second.setSelected(false);
            tvSelectall.setSelected(false);
            if (unit == THREE_SECONDS) {
                tv3Second.setSelected(true);
            } else if (unit == FIVE_SECONDS) {
                tv5Second.setSelected(true);
            } else if (unit == TEN_SECONDS) {
                tv10Second.setSelected(true);
            }

            // Select-all lights when less than 50 ms of the total is left out, or less than 500 ms
            // once the selection is over 99 s. For example, a 120 s total with 119.7 s selected
            // leaves 0.3 s out, which passes the second test.
            if (duration - currDuration < MIN_DURATION) {
                tvSelectall.setSelected(true);
            } else if (duration - currDuration < 10 * MIN_DURATION && currDuration > TimeUtils.secondsToUs(99f)) {
                tvSelectall.setSelected(true);
            }

            TimePickerModel model = timepicker.getChoosedModel();
            // Needs both a listener and a chosen model. A new TimeRange replaces selectedRange so
            // that later comparisons use the values just reported.
            if (menuActionListener != null && model != null && (selectedRange.start() != model.start || selectedRange.duration() != model.duration)) {
                selectedRange = new TimeRange(model.start, model.duration);
                menuActionListener.onRangeChanged(selectedRange);
            }
        }

        @Override
        public void onDragStarted(boolean viaUser) {

        }

        @Override
        public void onEdgeReached(boolean selected) {
            // edge 0 takes the range start, edge 1 the range end
            if (selected) {
                // A start edge is applied only when the range does not begin at 0.
                if (rangeStart > 0) {
                    clipController.applyEdgeTime(0, TimeUtils.usToSeconds(rangeStart));
                }
            } else {
                clipController.applyEdgeTime(1, TimeUtils.usToSeconds(rangeEnd));
            }
        }

        @Override
        public void onDragFinished(boolean viaUser) {
            // Same deduplicated report as in onChosenTimeChanged, so a drag that ends with the
            // same range as the last report sends nothing.
            TimePickerModel model = timepicker.getChoosedModel();
            if (menuActionListener != null && model != null && (selectedRange.start() != model.start || selectedRange.duration() != model.duration)) {
                selectedRange = new TimeRange(model.start, model.duration);
                menuActionListener.onRangeChanged(selectedRange);
            }
        }

        @Override
        public void onStartTimeChanged(long modelStartTime) {

        }
    };

    public ClipVideoMenu(Context context) {
        super(context);
        init();
    }

    public ClipVideoMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClipVideoMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Views are bound here, but the picker listener is not attached until setDuration.
     */
    private void init() {
        View rootView = inflate(getContext(), R.layout.i7, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * INVISIBLE keeps the row's space in the layout, whereas setBackMode removes it with GONE.
     */
    public void hideTimeSelects() {
        llTimeSelects.setVisibility(INVISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * The back button and the time tags are shown or removed together.
     */
    public void setBackMode(boolean isBackMode) {
        tvBack.setVisibility(isBackMode ? VISIBLE : GONE);
        llTimeSelects.setVisibility(isBackMode ? VISIBLE : GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // The listener fires only when the visibility actually changes.
        int oldVis = getVisibility();
        super.setVisibility(visibility);
        if (oldVis != visibility && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }

    public void setVisibilityChangedListener(CompositionMenu.VisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    /**
     * Only stores the bounds. Nothing on screen changes until a tag, select-all or an edge
     * callback uses them.
     */
    public void setRange(long start, long end) {
        rangeStart = start;
        rangeEnd = end;
    }

    /**
     * Each tag is enabled only when the total is longer than the tag, so a 5 s total enables the 3
     * s tag but not the 5 s one; this method only ever enables tags. Select-all is marked when the
     * total is no longer than the picker's chosen duration. The listener is attached last, so tag
     * states are in place before any callback arrives.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        tv3Second.setVisibility(VISIBLE);

        if (duration > THREE_SECONDS) {
            tv3Second.setEnabled(true);
        }
        if (duration > FIVE_SECONDS) {
            tv5Second.setEnabled(true);
        }
        if (duration > TEN_SECONDS) {
            tv10Second.setEnabled(true);
        }

        if (duration <= timepicker.getChosenDuration()) {
            tvSelectall.setSelected(true);
        }

        timepicker.setOnChosenTimeChangedListener(timePickerListener);
    }

    public JumpSupportTimePicker getTimePicker() {
        return timepicker;
    }

    @OnClick(R.id.a3a)
    public void onBackClicked(View view) {
        if (menuActionListener != null) {
            // The context must be an Activity for the cast to succeed. onBackClicked2 runs only
            // after the user confirms, and with no listener set no dialog is shown.
            ConfirmDialog.showConfirm((Activity) getContext(), "", "", "", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    menuActionListener.onBackClicked2();
                }
            });
        }
    }

    @OnClick({R.id.a3c, R.id.a3d, R.id.a3e, R.id.a3f})
    public void onViewClicked(View view) {
        // Target time for the picker: the tag length for the 3, 5 and 10 s tags, or rangeEnd for
        // select-all. For select-all, edge 1 is also applied when the total runs past rangeEnd.
        long optionStart = 0;
        switch (view.getId()) {
            case R.id.a3c:
                optionStart = THREE_SECONDS;
                break;
            case R.id.a3d:
                optionStart = FIVE_SECONDS;
                break;
            case R.id.a3e:
                optionStart = TEN_SECONDS;
                break;
            case R.id.a3f:
                optionStart = rangeEnd;
                if (duration > optionStart) {
                    clipController.applyEdgeTime(1, TimeUtils.usToSeconds(rangeEnd));
                }
                break;
            default:
                break;
        }

        // Clamps into [rangeStart, rangeEnd]. For example, with a range of 0 to 4 s the 5 s tag is
        // cut to 4 s, and the default of 0 for an unknown id is raised to rangeStart.
        if (optionStart > rangeEnd) {
            optionStart = rangeEnd;
        } else if (optionStart < rangeStart) {
            optionStart = rangeStart;
        }

        // The picker is updated before the listener is told, so getChosenStart already returns the
        // new time. The refresh and scroll that follow redraw the picker around it.
        timepicker.setChosenTime(optionStart);
        if (menuActionListener != null) {
            menuActionListener.onStartChanged(timepicker.getChosenStart());
        }

        timepicker.refreshChosenRange();
        timepicker.scrollToTime(timepicker.getChosenStart());
    }

    public void setClipWraapers(List<ClipWrapper> clipWraapers) {
        TimePickerModel timePickerModel = new TimePickerModel();
        timePickerModel.start = 0;
        // A single model starting at 0 and spanning 3 * 60 s = 180 s, with 100 s visible at once.
        timePickerModel.duration = 3 * ONE_SECOND * 60;
        timePickerModel.visibleDuration = HUNDRED_UNITS;
        timepicker.setModels(new ArrayList<TimePickerModel>() {{
            add(timePickerModel);
        }});

        timepicker.setClipWrappers(clipWraapers);
        timepicker.setHandlesVisible(true, true);
        timepicker.setJumpEnabled(true);
        // This local total shadows the field and is handed to setDuration. An empty list gives 0,
        // so no tag is enabled.
        long duration = 0;
        for (ClipWrapper clipWraaper : clipWraapers) {
            duration += clipWraaper.getDuration();
        }

        setDuration(duration);
    }

    public MenuActionListener getMenuActionListener() {
        return menuActionListener;
    }

    public void setMenuActionListener(MenuActionListener listener) {
        this.menuActionListener = listener;
        // The menu row is shown only once a listener exists, since each of its buttons forwards to
        // it.
        this.llMenu.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.a3g)
    public void onLlRotateClicked() {
        if (menuActionListener != null) {
            // ClickThrottle.canClick(500) gates repeated taps, on top of the debouncing installed
            // by the view binding.
            boolean isClick = ClickThrottle.canClick(500);
            if (isClick) {
                menuActionListener.onRotateClicked();
            }
        }
    }

    @OnClick(R.id.a3h)
    public void onLlOkClicked() {
        // Unlike rotate, OK goes to the listener without a throttle here.
        if (menuActionListener != null) {
            menuActionListener.onOkClicked();
        }
    }
}
