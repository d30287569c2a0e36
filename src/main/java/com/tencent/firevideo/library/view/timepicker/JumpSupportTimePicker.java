/*
 * Adds a jump mode to the time picker: scrolling is turned off, and playback moves from one chosen
 * segment (a choice) to the next. After each selection, updateCanJump checks whether there is
 * enough free time to the right of the indicator and tells the listener when that answer changes.
 * prepareJump sorts the choices by left pixel into sortedChoices, places the timeline on the
 * current or next choice, sets jumpPending and starts playback. onPositionChanged then posts each
 * reported position to the main thread and, while jumpPending is set, skips the gaps between
 * choices or pauses after the last one, so prepareJump must run first to fill sortedChoices.
 */
package com.tencent.firevideo.library.view.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.firevideo.library.util.CollectionUtils;
import com.tencent.firevideo.library.util.MainThreadHelper;

import java.util.ArrayList;
import java.util.List;

public class JumpSupportTimePicker extends TimePicker {

    private JumpTimePickerListener jumpListener;
    /**
     * When true, scrolling is off and prepareJump and onPositionChanged use the jump logic instead
     * of the superclass behaviour.
     */
    private boolean jumpEnabled;
    /**
     * Last value sent to the listener. It starts true, so a first computed false is reported but a
     * first computed true is not.
     */
    private boolean canJump = true;

    public JumpSupportTimePicker(Context context) {
        super(context);
    }

    public JumpSupportTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JumpSupportTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setJumpTimePickerListener(JumpTimePickerListener jumpListener) {
        this.jumpListener = jumpListener;
    }

    public void setJumpEnabled(boolean jumpEnabled) {
        this.jumpEnabled = jumpEnabled;
    }

    @Override
    protected boolean isScrollEnabled() {
        // Free scrolling is only allowed while jump mode is off.
        return !jumpEnabled;
    }

    @Override
    protected void onChoiceSelected(int position, boolean fromUser) {
        super.onChoiceSelected(position, fromUser);
        // Recomputed after the superclass has handled the selection, so chosenChoice reflects the
        // new state.
        updateCanJump();
        // Passes 0 as the time when no choice is selected.
        seekToChoice(chosenChoice, chosenChoice == null ? 0 : chosenChoice.getChosenTime(), false);
        if (jumpListener != null) {
            jumpListener.onJumpStarted();
        }
    }

    private void updateCanJump() {
        // Without jump mode the stored flag is left as it is and no callback fires.
        if (!jumpEnabled) {
            return;
        }
        boolean canJump = false;
        // A jump is only possible when no choice is selected and at least minJumpGap remains
        // between the current time and maxTime.
        if (chosenChoice == null && maxTime - getCurrentTime() >= jumpConfig.minJumpGap) {
            long jumpTimeSpan = jumpConfig.jumpDuration;
            long leftX = indicatorView.getIndicatorPos();
            // The free span starts at the content's right edge; the loop below narrows it to the
            // nearest choice that begins after the indicator.
            float rightX = getContentRight();
            // nearest choice to the right of the indicator limits the free span
            for (TimePickerChoose choose : choices) {
                if (choose.getContentLeftPos() > leftX && choose.getContentLeftPos() < rightX) {
                    rightX = choose.getContentLeftPos();
                }
            }
            // The usable span is the smaller of the configured jump duration and the free pixel
            // span converted to time. Example: jumpDuration 3000, free span worth 1200 and
            // minJumpGap 1000 give 1200 >= 1000, so a jump is possible; a free span worth 800
            // would rule it out.
            if (Math.min(jumpTimeSpan, pixelToTime(rightX - leftX)) >= jumpConfig.minJumpGap) {
                canJump = true;
            }
        }
        // The listener is told only when the answer changes, not on every recompute.
        if (this.canJump != canJump) {
            this.canJump = canJump;
            if (jumpListener != null) {
                jumpListener.onCanJumpChanged(canJump);
            }
        }
    }

    @Override
    public void setChosenTime(long time) {
        super.setChosenTime(time);
        if (jumpEnabled && chosenChoice != null) {
            // In jump mode, the timeline is aligned to the chosen segment's left edge and playback
            // seeks to its start, so the picker and the player agree.
            scrollToPixel(chosenChoice.getContentLeftPos());
            timeController.seekTo(getChoiceStart(chosenChoice));
        }
    }

    private List<TimePickerChoose> sortedChoices;

    @Override
    public void prepareJump() {
        // Falls back to the superclass when jump mode is off or there are no choices to jump
        // between.
        if (!jumpEnabled || CollectionUtils.isEmpty(choices)) {
            super.prepareJump();
            return;
        }
        float leftX = indicatorView.getIndicatorPos();
        // choices sorted by their left position
        sortedChoices = new ArrayList<>();
        for (TimePickerChoose choose : choices) {
            // Insertion sort: i defaults to the end, and the first entry with a strictly larger
            // left position sets the insert index, so choices with equal positions keep their
            // original order.
            int i = sortedChoices.size();
            for (int index = 0; index < sortedChoices.size(); index++) {
                if (sortedChoices.get(index).getContentLeftPos() > choose.getContentLeftPos()) {
                    i = index;
                    break;
                }
            }
            if (i < sortedChoices.size()) {
                sortedChoices.add(i, choose);
            } else {
                sortedChoices.add(choose);
            }
        }
        TimePickerChoose chooseAtMid = null;
        long nextStartTime = Long.MAX_VALUE;
        boolean onChoice = false;
        boolean onTrail = false;
        for (TimePickerChoose choose : sortedChoices) {
            // The indicator counts as on a choice from the choice's left edge up to its right edge
            // minus half the indicator width, with 5 pixels of slack.
            if (leftX >= choose.getContentLeftPos() && leftX <= choose.getContentRightPos() - indicatorView.getMeasuredWidth() / 2 + 5) {
                chooseAtMid = choose;
                // Within 5 pixels of that trailing limit the indicator sits at the choice's tail,
                // and it is moved back to the choice's start further down.
                if (Math.abs(choose.getContentRightPos() - indicatorView.getMeasuredWidth() / 2 - leftX) <= 5) {
                    onTrail = true;
                }
                onChoice = true;
                break;
            }
            // Tracks the earliest start among choices to the right of the indicator. Only choices
            // before a match are checked, because the loop breaks on the match.
            if (choose.getContentLeftPos() > leftX && getChoiceStart(choose) < nextStartTime) {
                nextStartTime = getChoiceStart(choose);
            }
        }
        if (!onChoice) {
            // No later choice starts within maxTime, which includes the case where none lies to
            // the right and the value is still Long.MAX_VALUE, so playback wraps to the leftmost
            // choice.
            if (nextStartTime > maxTime) {
                TimePickerChoose choose = sortedChoices.get(0);
                for (TimePickerChoose item : sortedChoices) {
                    if (item.getContentLeftPos() < choose.getContentLeftPos()) {
                        choose = item;
                    }
                }
                scrollToPixel(choose.getContentLeftPos());
                nextStartTime = getChoiceStart(choose);
            } else {
                scrollToPixel(timeToPixel(nextStartTime));
            }
            timeController.seekTo(nextStartTime);
        } else {
            // Inside a choice but not at its tail, playback carries on from where it is without
            // seeking.
            if (onTrail) {
                long chosenTime = getChoiceStart(chooseAtMid);
                scrollToPixel(chooseAtMid.getContentLeftPos());
                timeController.seekTo(chosenTime);
            }
        }
        // Arms the jump handling in onPositionChanged before playback starts.
        jumpPending = true;
        notifyChanged(true);
        timeController.play();
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public void onPositionChanged(final long position) {
        if (!jumpEnabled || CollectionUtils.isEmpty(choices)) {
            super.onPositionChanged(position);
            return;
        }
        // The handling below is posted to the main thread through MainThreadHelper, so it runs
        // after this call returns.
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                updateProgress(position);
                TimePickerChoose choose = null;
                boolean needPlay = false;
                if (jumpPending && !CollectionUtils.isEmpty(choices) && !CollectionUtils.isEmpty(sortedChoices)) {
                    // The indicator width in time. The last choice's end is shortened by it,
                    // matching the trailing limit used in prepareJump.
                    long trailWidth = pixelToTime(indicatorView.getMeasuredWidth());
                    for (int i = 0; i < sortedChoices.size(); i++) {
                        TimePickerChoose item = sortedChoices.get(i);
                        long contentLeftTime = getChoiceStart(item);
                        long contentRightTime = getChoiceEnd(item);
                        if (i == sortedChoices.size() - 1) {
                            contentRightTime = contentRightTime - trailWidth;
                        }
                        // A position within 50*1000 of a choice's range counts as inside it, so
                        // playback continues and the picker simply follows it.
                        if (position >= contentLeftTime - 50 *1000 && position <= contentRightTime + 50 *1000) {
                            choose = item;
                            needPlay = false;
                            break;
                        }
                        // position lies in the gap before the next choice
                        if (i + 1 < sortedChoices.size()
                                && position > contentRightTime
                                && position < getChoiceStart(sortedChoices.get(i + 1))) {
                            // There is no break here, so a later choice that contains the position
                            // in range still overrides this one.
                            choose = sortedChoices.get(i + 1);
                            needPlay = true;
                        }
                    }
                    Log.d("TimePicker", "position: " + position);
                    // Nothing matched, either because the position is before the first choice's
                    // tolerance or past the last choice. Playback pauses and the position is
                    // pinned at the last end minus trailWidth: an end of 60000 with trailWidth
                    // 2000 pins it at 58000.
                    if (choose == null) {
                        Log.d("TimePicker", "pause");
                        timeController.pause();
                        setPosition(getChoiceEnd(sortedChoices.get(sortedChoices.size()-1)) - trailWidth);
                    } else {
                        if (needPlay) {
                            // In a gap, playback jumps straight to the next choice's start instead
                            // of playing through the gap.
                            timeController.seekTo(getChoiceStart(choose));
                        } else {
                            setPosition(position);
                        }
                    }
                }
            }
        });
    }

    public interface JumpTimePickerListener {

        void onJumpStarted();

        void onCanJumpChanged(boolean canJump);
    }
}
