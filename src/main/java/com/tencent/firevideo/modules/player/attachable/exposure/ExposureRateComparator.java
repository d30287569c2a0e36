/*
 * Sorts attachable views by whether they reach their own playable exposure rate, using the
 * shelter-aware rate from ShelterExposureCalculator.
 */
package com.tencent.firevideo.modules.player.attachable.exposure;

import com.tencent.firevideo.modules.player.attachable.AttachableView;

import java.util.Comparator;

public class ExposureRateComparator implements Comparator<AttachableView> {

    private ShelterExposureCalculator exposureCalculator;

    public ExposureRateComparator(ShelterExposureCalculator exposureCalculator) {
        this.exposureCalculator = exposureCalculator;
    }

    @Override
    public int compare(AttachableView left, AttachableView right) {
        return compareExposure(left, right);
    }

    /**
     * 满足曝光率的视图排在后面
     *
     * @return > 0, 若只有a满足曝光率
     * == 0, 若两者都满足或都不满足
     * < 0, 若只有b满足曝光率
     */
    public int compareExposure(AttachableView a, AttachableView b) {
        // Scores are 1 or 0, so the difference is always -1, 0 or 1 and cannot overflow.
        return getExposureScore(a) - getExposureScore(b);
    }

    private int getExposureScore(AttachableView view) {
        return isExposed(view) ? 1 : 0;
    }

    private boolean isExposed(AttachableView view) {
        // Reaching the threshold exactly counts: a rate of 0.5 against a threshold of 0.5 scores
        // 1.
        return exposureCalculator.getExposureRate(view) >= view.getPlayableExposureRate();
    }

}
