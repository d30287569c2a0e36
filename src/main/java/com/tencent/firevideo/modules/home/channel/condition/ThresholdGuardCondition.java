/*
 * Allows a load only when every threshold set at construction is met. A negative duration or a
 * percent outside 0 to 100 switches that check off, and a false disliked flag needs no dismissal.
 */
package com.tencent.firevideo.modules.home.channel.condition;

/**
 * 所有条件都满足才返回reach
 */
public class ThresholdGuardCondition implements LoadCondition {

    private long mDuration;
    private int mPercent;
    private boolean mDisliked;

    public ThresholdGuardCondition(long duration, int percent, boolean disliked) {
        mDuration = duration;
        mPercent = percent;
        mDisliked = disliked;
    }


    @Override
    public boolean shouldLoad(long thisDuration, int thisPercent, boolean thisDisliked) {
        if (mDuration >= 0 && thisDuration < mDuration) {
            return false;
        }

        // With mPercent 50, a current 49 blocks the load even when the duration threshold has been
        // reached.
        if (mPercent >= 0 && mPercent <= 100 && thisPercent < mPercent) {
            return false;
        }

        if (mDisliked && !thisDisliked) {
            return false;
        }

        return true;
    }
}
