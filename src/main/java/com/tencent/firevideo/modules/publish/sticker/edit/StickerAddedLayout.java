/*
 * Pairs a sticker stamp strip with a time picker so a chosen sticker's start and duration can be
 * set against the clips' timeline. setTimerPickerData supplies the clips and totalDuration.
 * setStickers, updateSticker, pullCurrentSticker and strip selections set currentSticker, and
 * syncPickerToSticker then loads that sticker's range, clamped to totalDuration, into the picker.
 * Touch edits on the picker flow back through pickerListener into currentSticker and pickerState.
 * LayoutListener hears edits and lock changes, and LoopPlayListener gets each new range, with
 * lastTimeRange suppressing repeats.
 */
package com.tencent.firevideo.modules.publish.sticker.edit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.library.view.timepicker.PickerRange;
import com.tencent.firevideo.library.view.timepicker.TimePicker;
import com.tencent.firevideo.modules.publish.sticker.StickerHelper;
import com.tencent.firevideo.modules.publish.sticker.StickerReporter;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.presentation.module.edit.EditEventListener;
import com.tencent.firevideo.presentation.module.edit.EditPicker;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.play.IPlayer;

public class StickerAddedLayout extends LinearLayout implements BaseStampRecyclerView.StampListener {
    /**
     * Handed to the picker as defaultDuration in both places a PickerRange is built.
     */
    private static final long defaultDuration = TimeUtils.msToUs(600L);
    @BindView(R.id.aaq)
    StickerStampRecyclerView mStickerStamp;
    @BindView(R.id.pg)
    TimePicker mTimePicker;
    private long totalDuration;
    /**
     * Last range given to the picker. It is null until setTimerPickerData or a sync builds one,
     * and touch edits keep it in step.
     */
    private PickerRange pickerState = null;
    private LoopPlayListener loopPlayListener;
    private Sticker currentSticker;
    /**
     * Last range sent to loopPlayListener. A callback fires only when start or duration differs,
     * and resetting this to null forces the next one.
     */
    private TimeRange lastTimeRange;
    /**
     * Own copy of the list passed to setStickers, so later changes to the caller's list don't
     * reach it. onStampCleared empties it.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private LayoutListener layoutListener;
    /**
     * Clips from the previous setTimerPickerData call. Their disposables are disposed when a new
     * clip list arrives.
     */
    private List<EditClipModel> segments;

    public StickerAddedLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public StickerAddedLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerAddedLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sticker_added, this);
        // ButterKnife fills mStickerStamp and mTimePicker here. The two calls below would hit null
        // fields if they ran first.
        ButterKnife.bind(this);
        mStickerStamp.setListener(this);
        mTimePicker.setOnChosenTimeChangedListener(pickerListener);
    }

    /**
     * 设置新的底图和选中项
     */
    public void setStickers(List<Sticker> stickers, Sticker animToSticker) {
        StickerHelper.prepare(stickers);
        this.stickers.clear();
        this.stickers.addAll(stickers);
        // When animToSticker is null the first sticker is chosen, so the list must then be
        // non-empty.
        currentSticker = animToSticker != null ? animToSticker : stickers.get(0);
        // Swaps in the list's own instance with the same id, so the selected flag set next lands
        // on the object the strip shows. A sticker with no id match is kept as given.
        currentSticker = findMatchingSticker(currentSticker);
        currentSticker.setSelected(true);
        mTimePicker.setVisibility(View.VISIBLE);
        // The picker is shown first. The sync itself waits until the picker has a non-zero width.
        alignPickerWhenLaidOut();
        mStickerStamp.setVisibility(View.VISIBLE);
        mStickerStamp.setStickers(this.stickers, currentSticker);
        if (layoutListener != null && currentSticker != null) {
            layoutListener.onStickerEdited(currentSticker);
        }
    }

    public Sticker getCurrentEditSticker() {
        return currentSticker;
    }

    /**
     * 更新被修改后的贴纸
     */
    public void updateSticker(Sticker sticker) {
        if (sticker != null) {
            // A UId of -1 leaves currentSticker unchanged. Otherwise the matching list instance is
            // removed from the strip and becomes the sticker being edited.
            if (sticker.getUId() != -1) {
                sticker = findMatchingSticker(sticker);
                mStickerStamp.removeSticker(sticker);
                currentSticker = sticker;
            }
        }
        if (currentSticker != null) {
            syncPickerToSticker();
        }
    }

    public void pullCurrentSticker() {
        // May be null when nothing is selected. In that case syncPickerToSticker does nothing and
        // no edit is reported.
        currentSticker = mStickerStamp.takeSelectedSticker();
        syncPickerToSticker();
        if (layoutListener != null && currentSticker != null) {
            layoutListener.onStickerEdited(currentSticker);
        }
    }

    /**
     * 有没有可编辑的贴纸
     */
    public boolean hasEditableSticker() {
        if (!ResourceUtils.isEmpty(stickers)) {
            for (int i = 0; i < stickers.size(); i++) {
                Sticker sticker = stickers.get(i);
                if (sticker != null && sticker.isEditable()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clearSelection(boolean isSave) {
        for (int i = 0; i < stickers.size(); i++) {
            // Only a save clears the selected flags. The editing flag is cleared either way.
            if (isSave) {
                stickers.get(i).setSelected(false);
            }
            stickers.get(i).setEditing(false);
        }
        mStickerStamp.resetStamps();
        currentSticker = null;
        // Nulling lastTimeRange makes the next sync report its range to loopPlayListener, even if
        // it equals the previous one.
        lastTimeRange = null;
    }


    public void setTimerPickerData(List<EditClipModel> clips) {
        if (this.segments != null) {
            for (EditClipModel s : segments) {
                if (s.disposable != null) {
                    s.disposable.dispose();
                }
            }
        }
        this.segments = clips;
        // Sum of all clip durations. For example, clips of 3,000,000 and 2,000,000 give 5,000,000,
        // the upper bound for every picker range.
        totalDuration = 0;
        for (EditClipModel s : clips) {
            totalDuration += s.getDuration();
        }
        if (mTimePicker != null && pickerState != null) {
            // Clamps the existing range into the new total. With a total of 5,000,000, start
            // 4,000,000 and duration 2,000,000, the duration drops to 1,000,000. A start of
            // 6,000,000 becomes 5,000,000 with duration 0.
            if (pickerState.start > totalDuration) {
                pickerState.start = totalDuration;
            }
            if (pickerState.start + pickerState.duration > totalDuration) {
                pickerState.duration = totalDuration - pickerState.start;
            }
            // The listener is detached while the clips are replaced, so the reset doesn't write
            // back into currentSticker. It is attached again afterwards.
            mTimePicker.setOnChosenTimeChangedListener(null);
            mTimePicker.setClipModelsReset(clips);
            mTimePicker.updateIndicatorTime(pickerState.start);
            mTimePicker.setOnChosenTimeChangedListener(pickerListener);

        } else if (mTimePicker != null) {
            // On the first call the range starts at 0 with duration 1. That duration is cut to 0
            // when totalDuration is 0.
            pickerState = new PickerRange();
            pickerState.start = 0;
            pickerState.duration = 1;
            if (pickerState.start > totalDuration) {
                pickerState.start = totalDuration;
            }
            if (pickerState.start + pickerState.duration > totalDuration) {
                pickerState.duration = totalDuration - pickerState.start;
            }
            pickerState.maxDuration = totalDuration;
            pickerState.defaultDuration = defaultDuration;
            mTimePicker.resetClipModels(clips);
            mTimePicker.setLockModeEnabled(true, false);
            mTimePicker.showClip(pickerState);
        }
    }

    public void setPlayer(IPlayer player) {
        mTimePicker.setPlayer(player);
    }

    public void reset() {
        if (mTimePicker != null) {
            mTimePicker.release();
        }
        mStickerStamp.resetStamps();
    }

    @Override
    public void onStampSelected(Sticker sticker) {
        this.currentSticker = sticker;
        syncPickerToSticker();
        if (layoutListener != null) {
            layoutListener.onStickerEdited(sticker);
        }
    }

    @Override
    public void onStampCleared() {
        // The strip reports it has been emptied, so the local list and the current sticker are
        // dropped too.
        stickers.clear();
        currentSticker = null;
    }

    /**
     * Receives picker events. syncPickerToSticker detaches it while applying a range, so range
     * changes made in code are not written back.
     */
    private EditPicker.EditCallback pickerListener = new EditEventListener() {
        @Override
        public void onTouchStateChanged(boolean isEdit) {
            if (layoutListener != null) {
                layoutListener.onEditStateChanged(isEdit);
            }
            // Writes the picker's chosen range into the sticker. It then asks the strip to note a
            // changed order position, so the strip can re-center after item animations.
            if (currentSticker != null) {
                currentSticker.setSelected(true);
                currentSticker.setStartTime(mTimePicker.getChosenStart());
                currentSticker.setDuration(mTimePicker.getChosenDuration());
                mStickerStamp.updateSelectPosition();
                StickerReporter.report("2", "1", currentSticker);
                if (pickerState != null) {
                    pickerState.start = mTimePicker.getChosenStart();
                    pickerState.duration = mTimePicker.getChosenDuration();
                }
            }
            if (loopPlayListener != null) {
                // Sends the range only when it differs from the last one sent.
                if (lastTimeRange == null ||
                    lastTimeRange.start() != mTimePicker.getChosenStart()
                        || lastTimeRange.duration() != mTimePicker.getChosenDuration()) {
                    lastTimeRange = new TimeRange(mTimePicker.getChosenStart(), mTimePicker.getChosenDuration());
                    loopPlayListener.onLoopRangeChanged(lastTimeRange);
                }
            }
        }


        @Override
        public void onClipsChanged(List<EditClipModel> segments, EditClipModel clip, boolean deleted) {

        }

        @Override
        public void onScrollingChanged(boolean isLock) {
            super.onScrollingChanged(isLock);
            if (layoutListener != null) {
                layoutListener.onEditStateChanged(isLock);
            }
        }
    };

    private void alignPickerWhenLaidOut() {
        if (mTimePicker != null) {
            // A width of 0 means the picker is not laid out yet. The listener waits for the first
            // layout with positive width, removes itself so it runs once, then syncs.
            if (mTimePicker.getWidth() == 0) {
                mTimePicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top,
                                               int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (right - left > 0) {
                            mTimePicker.removeOnLayoutChangeListener(this);
                            syncPickerToSticker();
                        }
                    }
                });
            } else {
                syncPickerToSticker();
            }
        }
    }

    private void syncPickerToSticker() {

        // Without a width nothing is applied, which is why alignPickerWhenLaidOut defers this
        // call.
        if (mTimePicker != null && mTimePicker.getWidth() != 0) {
            if (currentSticker != null) {
                pickerState = new PickerRange();
                pickerState.start = (currentSticker.getStart());
                // A sticker with no duration yet gets its own length, but at least 2,000,000. A
                // length of 1,500,000 yields 2,000,000, and 3,000,000 yields 3,000,000. The value
                // is written back into the sticker.
                if (currentSticker.getDuration() == 0) {
                    if (currentSticker.getLength() >= 2000000) {
                        pickerState.duration = (currentSticker.getLength());
                    } else {
                        pickerState.duration = 2 * 1000000;
                    }
                    currentSticker.setDuration(pickerState.duration);
                } else {
                    pickerState.duration = (currentSticker.getDuration());
                }

                // Same clamping as in setTimerPickerData, so the range never runs past
                // totalDuration.
                if (pickerState.start > totalDuration) {
                    pickerState.start = totalDuration;
                }

                if (pickerState.start + pickerState.duration > totalDuration) {
                    pickerState.duration = totalDuration - pickerState.start;
                }
                pickerState.maxDuration = totalDuration;
                pickerState.defaultDuration = defaultDuration;
                mTimePicker.setOnChosenTimeChangedListener(null);
                mTimePicker.setClipModels(pickerState);
                // pickerListener is restored only 20 ms later, so picker callbacks in that window
                // are not handled.
                mTimePicker.postDelayed(() -> mTimePicker.setOnChosenTimeChangedListener(pickerListener), 20);
                if (loopPlayListener != null) {
                    // Sends the range only when it differs from the last one sent.
                    if (lastTimeRange == null ||
                            lastTimeRange.start() != pickerState.start
                                    || lastTimeRange.duration() != pickerState.duration) {
                        lastTimeRange = new TimeRange(pickerState.start, pickerState.duration);
                        loopPlayListener.onLoopRangeChanged(lastTimeRange);
                    }
                }
            }

        }
    }

    /**
     * Linear search by getId. Returns the first list element with the same id, or the argument
     * itself when nothing matches or it is null.
     */
    private Sticker findMatchingSticker(Sticker stamp) {
        if (stamp != null) {
            for (Sticker sticker : stickers) {
                if (sticker.getId() == stamp.getId()) {
                    return sticker;
                }
            }
        }
        return stamp;
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setStickerLoopPlayListener(LoopPlayListener loopPlayListener) {
        this.loopPlayListener = loopPlayListener;
    }

    /**
     * Told when a sticker becomes the one being edited, and when the picker's touch or scroll lock
     * state changes.
     */
    public interface LayoutListener {
        void onStickerEdited(Sticker sticker);

        void onEditStateChanged(boolean isLock);
    }

    public interface LoopPlayListener {
        void onLoopRangeChanged(TimeRange loopRange);
    }
}
