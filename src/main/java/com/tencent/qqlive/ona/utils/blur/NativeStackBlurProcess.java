/*
 * Blurs a mutable ARGB_8888 copy of the source in place through a native routine, splitting the
 * work into one slice per processor and running two rounds on the shared pool. invokeAll blocks
 * until every task of round 1 has finished before round 2 starts, so round 2 sees round 1 complete
 * across all slices.
 */
package com.tencent.qqlive.ona.utils.blur;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class NativeStackBlurProcess implements BlurEngine {

    @Override
    public Bitmap blur(Bitmap src, float radius) {
        // Working on a copy leaves src untouched; the float radius is truncated for the native
        // call, so 7.9 becomes 7.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        List tasks1 = new ArrayList<>(BlurThreadPool.cpuCount);
        List tasks2 = new ArrayList<>(BlurThreadPool.cpuCount);
        for(int i = 0; i < BlurThreadPool.cpuCount; i++){
            tasks1.add(new BlurSliceTask(bitmap, (int) radius, BlurThreadPool.cpuCount, i, 1));
            tasks2.add(new BlurSliceTask(bitmap, (int) radius, BlurThreadPool.cpuCount, i, 2));
        }
        try {
            BlurThreadPool.threadPool.invokeAll(tasks1);
        } catch (InterruptedException e) {
            // When interrupted, null is returned rather than the partly blurred copy, so the
            // caller falls back.
            Thread.currentThread().interrupt();
            return null;
        }
        try {
            BlurThreadPool.threadPool.invokeAll(tasks2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return bitmap;
    }

    /**
     * Each call receives the slice index, the slice count and the round number, 1 or 2.
     */
    private static native void functionToBlur(Bitmap bitmapOut, int radius, int threadCount, int threadIndex, int round);

    static {
        // The library loads when the class is initialised; a load failure surfaces at first use
        // and is caught by the Throwable handler in BitmapBlurUtil.blurByEngine.
        System.loadLibrary("blur");
    }

    /**
     * One slice of one round, run on the pool; it returns no value.
     */
    private static class BlurSliceTask implements Callable {
        private final Bitmap bitmap;
        private final int radius;
        private final int threadCount;
        private final int index;
        private final int step;

        @Override
        public Object call() {
            return blurSlice();
        }

        BlurSliceTask(Bitmap bitmap, int radius, int threadCount, int index, int step) {
            this.bitmap = bitmap;
            this.radius = radius;
            this.threadCount = threadCount;
            this.index = index;
            this.step = step;
        }

        public Void blurSlice() {
            NativeStackBlurProcess.functionToBlur(bitmap, radius, threadCount, index, step);
            return null;
        }
    }
}
