/*
 * Lets the user choose how long a stretch of the loaded clips to keep, using a TimePicker,
 * quick-select buttons for three fixed lengths and a select-all button. setClipWraapers loads the
 * clips into the picker and passes the sum of their durations to setDuration. setDuration enables
 * the quick selects the total is long enough for and registers the picker callback. setClipRange
 * sets the lower and upper bounds that button clicks clamp the chosen length to. Picker callbacks
 * report each new range to the MenuActionListener once per change and keep the quick-select
 * highlighting in step with the selected clip's length. Button clicks rewrite the picker's range
 * and report the new start.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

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
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.library.view.timepicker.PickerRange;
import com.tencent.firevideo.library.view.timepicker.TimePicker;
import com.tencent.firevideo.library.view.timepicker.TimePickerChoose;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSingleHelper;
import com.tencent.firevideo.presentation.module.edit.EditPicker;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;

import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;

public class ClipVideoMenu extends LinearLayout implements CompositionMenu {

    /**
     * Tolerance used by the select-all highlight to decide that the chosen length covers the whole
     * total.
     */
    private static final long MIN_DURATION = TimeUtils.msToUs(50L);

    private static final long ONE_SECOND = TimeUtils.secondsToUs(1.0F);
    private static final long TWO_SECONDS = TimeUtils.secondsToUs(2.0F);
    private static final long TEN_SECONDS = TimeUtils.secondsToUs(10.0F);
    private static final long THIRTY_SECONDS = TimeUtils.secondsToUs(30.0F);
    private static final long ONE_MINUTE = TimeUtils.secondsToUs(60.0F);
    private static final long HUNDRED_SECONDS = TimeUtils.secondsToUs(100.0F);
    private static final long TEN_MINUTES = TimeUtils.secondsToUs(600.0F);

    /**
     * Formatted text of the three quick-select lengths. Clip lengths are matched against these
     * strings, so any length that formats to the same text counts as a match.
     */
    private static final String LABEL_3S = TimeUtils.formatTime(TEN_SECONDS);
    private static final String LABEL_5S = TimeUtils.formatTime(THIRTY_SECONDS);
    private static final String LABEL_10S = TimeUtils.formatTime(ONE_MINUTE);

    @BindView(R.id.kg)
    TimePicker timepicker;

    @BindView(R.id.aey)
    LinearLayout llOk;

    @BindView(R.id.aes)
    LinearLayout llTimeSelects;

    @BindView(R.id.aez)
    TextView tvBack;

    @BindView(R.id.aet)
    TextView tv3Second;
    @BindView(R.id.aeu)
    TextView tv5Second;
    @BindView(R.id.aev)
    TextView tv10Second;
    @BindView(R.id.aew)
    TextView tvSelectall;
    @BindView(R.id.s5)
    TextView tvOk;

    @BindView(R.id.aex)
    LinearLayout llMenu;

    /**
     * Sum of all clip durations, set by setDuration.
     */
    private long duration;
    /**
     * Used as the minimum and maximum allowed length of the chosen range. onViewClicked clamps
     * lengths between them, and the limit tips show them in seconds.
     */
    private long clipStart;
    private long clipEnd;
    /**
     * The last range sent to onRangeChanged. It is replaced by a new object on each change so
     * duplicate notifications are skipped.
     */
    private TimeRange timeRange = new TimeRange();

    private ClipSingleHelper clipHelper = new ClipSingleHelper();

    public interface MenuActionListener {
        void onOk();

        void onStartChanged(long l);

        void onRangeChanged(TimeRange range);

        void onBack();
    }

    MenuVisibilityListener visibilityListener;

    private MenuActionListener menuActionListener;

    private EditPicker.EditCallback pickerListener = new EditPicker.EditCallback() {
        @Override
        public void onTimeChanged(long currentTime) {

        }

        @Override
        public void onScrollingChanged(boolean isChooseStart) {
            // Reports only when the picker's start or length differs from the last reported range.
            // timeRange is not updated while no listener is set.
            PickerRange choosedModel = timepicker.getChoosedModel();
            if (menuActionListener != null) {
                if (choosedModel != null
                        && (timeRange.start() != choosedModel.start || timeRange.duration() != choosedModel.duration)) {
                    timeRange = new TimeRange(choosedModel.start, choosedModel.duration);
                    menuActionListener.onRangeChanged(timeRange);
                }
            }
        }

        @Override
        public void onTouchStateChanged(boolean isPlaying) {

        }

        @Override
        public void onChooseActiveChanged(TimePickerChoose picker, boolean isStart) {
            // The start handle shows the minimum-length tip only when a positive minimum is set.
            // The end handle always shows the maximum tip.
            if (isStart) {
                if (clipStart > 0) {
                    clipHelper.showLimitTip(ClipSingleHelper.LIMIT_MIN, TimeUtils.timeToSeconds(clipStart));
                }
            } else {
                clipHelper.showLimitTip(ClipSingleHelper.LIMIT_MAX, TimeUtils.timeToSeconds(clipEnd));
            }

        }

        @Override
        public void onClipsChanged(List<EditClipModel> clips, EditClipModel selectedClip, boolean dataChanged) {
            if (selectedClip != null) {
                long curDuration = selectedClip.getDuration();
                String durationStr = TimeUtils.formatTime(curDuration);
                // All four are cleared first, so at most one quick select, plus possibly
                // select-all, ends up highlighted.
                tv3Second.setSelected(false);
                tv5Second.setSelected(false);
                tv10Second.setSelected(false);
                tvSelectall.setSelected(false);
                if (durationStr.equals(LABEL_3S)) {
                    tv3Second.setSelected(true);
                } else if (durationStr.equals(LABEL_5S)) {
                    tv5Second.setSelected(true);
                } else if (durationStr.equals(LABEL_10S)) {
                    tv10Second.setSelected(true);
                }

                // Select-all is highlighted when the clip is within MIN_DURATION (50 ms) of the
                // total, or within ten times that when the clip is over 99 s. Example: a total of
                // 100.3 s and a clip of 99.9 s leave 0.4 s, which is under 500 ms, and 99.9 s
                // exceeds 99 s, so select-all is highlighted.
                if (duration - curDuration < MIN_DURATION) {
                    tvSelectall.setSelected(true);
                } else if (duration - curDuration < MIN_DURATION * 10) {
                    if (curDuration > TimeUtils.secondsToUs(99.0F)) {
                        tvSelectall.setSelected(true);
                    }
                }
                // Same change-only reporting as onScrollingChanged.
                PickerRange choosedModel = timepicker.getChoosedModel();
                if (menuActionListener != null) {
                    if (choosedModel != null
                            && (timeRange.start() != choosedModel.start || timeRange.duration() != choosedModel.duration)) {
                        timeRange = new TimeRange(choosedModel.start, choosedModel.duration);
                        menuActionListener.onRangeChanged(timeRange);
                    }
                }
            }

        }
    };


    public ClipVideoMenu(Context context) {
        super(context);
        initViews();
    }

    public ClipVideoMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ClipVideoMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates into this layout and binds before anything reads the bound fields.
        View view = View.inflate(getContext(), R.layout.lb, this);
        ButterKnife.bind(this, view);
        // lb also holds PublishShareDialogFragment's card, around its background a_s: not on this menu
        ((View) view.findViewById(R.id.a_s).getParent()).setVisibility(GONE);
    }

    public void hideQuickSelects() {
        tv3Second.setVisibility(GONE);
        tv5Second.setVisibility(GONE);
        tv10Second.setVisibility(GONE);
        tvSelectall.setVisibility(GONE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    public void setBackVisible(boolean visible) {
        tvBack.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Notifies the visibility listener only when the value actually changes.
     */
    @Override
    public void setVisibility(int newVisibility) {
        int original = getVisibility();
        super.setVisibility(newVisibility);
        if (original != newVisibility && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, newVisibility);
        }
    }

    public void setSubmitText(String title) {
        tvOk.setText(title);
    }

    public void setVisibilityChangedListener(MenuVisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * Only stores the bounds. They take effect on the next button click or handle tip.
     */
    public void setClipRange(long start, long end) {
        clipStart = start;
        clipEnd = end;
    }

    /**
     * Enables each quick select only when the total exceeds its length and never disables one, so
     * a later shorter total keeps earlier enables. Each call also registers pickerListener, so
     * picker callbacks start only after the first call.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (duration > TEN_SECONDS) {
            tv3Second.setEnabled(true);
        }
        if (duration > THIRTY_SECONDS) {
            tv5Second.setEnabled(true);
        }
        if (duration > ONE_MINUTE) {
            tv10Second.setEnabled(true);
        }
        // Select-all starts highlighted when the whole total fits in the picker's chosen length.
        if (duration <= timepicker.getChosenDuration()) {
            tvSelectall.setSelected(true);
        }
        timepicker.setOnChosenTimeChangedListener(pickerListener);
    }

    public TimePicker getTimePicker() {
        return timepicker;
    }

    @OnClick
    public void onBackClicked(View view) {
        if (menuActionListener != null) {
            menuActionListener.onBack();
        }
    }

    @OnClick
    public void onViewClicked(View view) {
        // Stays 0 for an unlisted id and is then raised to clipStart by the clamp below.
        long nextDuration = 0;
        long nextStart = timepicker.getChosenStart();
        switch (view.getId()) {
            case R.id.aet:
                nextDuration = TEN_SECONDS;
                break;
            case R.id.aeu:
                nextDuration = THIRTY_SECONDS;
                break;
            case R.id.aev: {
                nextDuration = ONE_MINUTE;
            }
            break;
            // Select-all asks for the maximum length. If the total fits within it, the whole total
            // from position 0 is chosen instead; otherwise the maximum tip is shown.
            case R.id.aew: {
                nextDuration = clipEnd;
                if (duration > nextDuration){
                    clipHelper.showLimitTip(ClipSingleHelper.LIMIT_MAX, TimeUtils.timeToSeconds(clipEnd));
                }
                if (nextDuration >= duration) {
                    nextDuration = duration;
                    nextStart = 0;
                }
            }
        }

        PickerRange model = timepicker.getChoosedModel();
        // Clamps the length to the configured range, then moves the start back if the range runs
        // past the end. Example: total 40 s, start 35 s, length 10 s moves the start to 30 s.
        if (nextDuration > clipEnd) {
            nextDuration = clipEnd;
            if (duration > nextDuration){
                clipHelper.showLimitTip(ClipSingleHelper.LIMIT_MAX, TimeUtils.timeToSeconds(clipEnd));
            }
        } else if (nextDuration < clipStart) {
            nextDuration = clipStart;
        }
        // When the requested length exceeds the total, Math.min caps it at the total and the start
        // becomes 0, so the start never goes negative.
        if (nextDuration > duration - nextStart) {
            nextDuration = Math.min(nextDuration, duration);
            nextStart = duration - nextDuration;
        }
        // An existing picker range is edited in place and handed back. Without one, only the
        // chosen length is set.
        if (model != null) {
            model.start = nextStart;
            model.duration = nextDuration;
            timepicker.setClipModels(model);
        } else {
            timepicker.setChosenTime(nextDuration);
        }
        if (menuActionListener != null) {
            // Reads the start back from the picker, so the listener gets the value the picker
            // actually applied.
            menuActionListener.onStartChanged(timepicker.getChosenStart());
        }
        // Stops playback and moves the indicator to the new start.
        timepicker.pause();
        timepicker.updateIndicatorTime(timepicker.getChosenStart());
    }

    /**
     * Resets the picker with an initial range of 0 to 180 s capped by a maxDuration of 100 s,
     * loads the clips and scrolls to the start. It then passes the summed clip length to
     * setDuration. An empty list gives a total of 0, which enables no quick select.
     */
    public void setClipWraapers(List<EditClipModel> list) {
        PickerRange model = new PickerRange();
        model.start = 0;
        model.duration = ONE_SECOND * 3 * 60;
        model.maxDuration = HUNDRED_SECONDS;
        timepicker.showClip(model);
        timepicker.resetClipModels(list);
        timepicker.setLockModeEnabled(true, false);
        timepicker.scrollToStart(true);
        long durationTatal = 0;
        for (EditClipModel entity : list) {
            durationTatal += entity.getDuration();
        }
        setDuration(durationTatal);
    }

    public MenuActionListener getMenuActionListener() {
        return menuActionListener;
    }

    /**
     * Setting a listener also reveals llMenu.
     */
    public void setMenuActionListener(MenuActionListener menuActionListener) {
        this.menuActionListener = menuActionListener;
        llMenu.setVisibility(VISIBLE);
    }

    @OnClick
    public void onLlOkClicked() {
        // Ignored when no listener is set.
        if (menuActionListener != null) {
            menuActionListener.onOk();
        }
    }

}
