/*
 * Binds one shelter rectangle to exposure calculations. A null shelter means nothing is
 * subtracted, and the Rect is kept as given, so later changes to it affect later rates.
 */
package com.tencent.firevideo.modules.player.attachable.exposure;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import com.tencent.firevideo.modules.player.attachable.AttachableView;

public class ShelterExposureCalculator {

    private final Rect shelter;

    public ShelterExposureCalculator(@Nullable Rect shelter) {
        this.shelter = shelter;
    }

    public double getExposureRate(AttachableView view) {
        return ExposureUtils.calculateExposureRate(view, shelter);
    }
}
