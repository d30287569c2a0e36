/*
 * Three shot aspect classes; fromRatio maps a ratio above 1.385 to hor, one below 0.78 to
 * vertical, and any other ratio to square.
 */
package com.tencent.firevideo.presentation.module.edit.model;

public enum ShotRatio {
    square(1),
    vertical(9f / 16),
    hor(16f / 9);

    private float ratio;

    ShotRatio(float ratio) {
        this.ratio = ratio;
    }

    public static ShotRatio fromRatio(Float ratio) {
        return ratio > 1.385 ? hor : ratio < 0.78 ? vertical : square;
    }
}
