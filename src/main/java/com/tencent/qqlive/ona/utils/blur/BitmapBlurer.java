/*
 * Pairs one source bitmap with an engine chosen at construction and blurs it with the given
 * radius, keeping the last result.
 */
package com.tencent.qqlive.ona.utils.blur;

import android.graphics.Bitmap;

/**
 * 使用指定引擎对{@link Bitmap}进行模糊处理
 */
class BitmapBlurer {
    private final BlurEngine engine;
    private final Bitmap source;
    private Bitmap blurred;

    public BitmapBlurer(Bitmap bitmap, int blurEngine) {
        this.source = bitmap;
        engine = BlurEngineFactory.createEngine(blurEngine);
    }

    /**
     * 模糊处理
     *
     * @param radius 模糊半径
     * @return 模糊处理后的Bitmap
     */
    public Bitmap blur(int radius) {
        // The int radius widens to the engine's float parameter.
        blurred = engine.blur(source, radius);
        return blurred;
    }
}
