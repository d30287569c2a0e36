/*
 * Allows a load as soon as any one threshold set at construction is met. A negative duration or a
 * percent outside 0 to 100 switches that check off, and a false flag never triggers.
 */
package com.tencent.firevideo.modules.home.channel.condition;

/**
 * 满足其中至少一个条件返回reach
 */
public class ThresholdReachedCondition implements LoadCondition {

    private long mDuration;
    private int mPercent;
    private boolean mDisliked;

    public ThresholdReachedCondition(long duration, int percent, boolean disliked) {
        mDuration = duration;
        mPercent = percent;
        mDisliked = disliked;
    }

    @Override
    public boolean shouldLoad(long thisDuration, int thisPercent, boolean thisDisliked) {
        if (mDuration >= 0 && thisDuration >= mDuration) {
            return true;
        }

        if (mPercent >= 0 && mPercent <= 100 && thisPercent >= mPercent) {
            return true;
        }

        // The dismissal triggers only when the board set the flag; a dismissal on its own returns
        // false otherwise.
        if (thisDisliked && mDisliked) {
            return true;
        }

        return false;
    }
}
