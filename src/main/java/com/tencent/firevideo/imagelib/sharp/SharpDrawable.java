package com.tencent.firevideo.imagelib.sharp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.tencent.firevideo.imagelib.sharp.decode.SharpDecoder;

import java.nio.ByteBuffer;

/**
 * An animated sharpp image, played like Glide's GIF drawable: the first frame is shown at once and
 * each later frame is taken from the decoder after the current frame's delay. With one frame it
 * is a still picture.
 */
public class SharpDrawable extends Drawable implements Animatable {

    /** Loop for ever, the default. */
    public static final int LOOP_FOREVER = -1;
    /** Loop as many times as the image itself says. */
    public static final int LOOP_INTRINSIC = 0;

    private final Context context;
    private final SharpDecoder decoder;
    private final Transformation<Bitmap> transformation;
    private final int targetWidth;
    private final int targetHeight;
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Rect destRect = new Rect();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = this::showNextFrame;

    private Bitmap current;
    private boolean running;
    private boolean recycled;
    private int loopCount;
    private int maxLoopCount = LOOP_FOREVER;

    public SharpDrawable(Context context, SharpDecoder decoder, Transformation<Bitmap> transformation,
                         int targetWidth, int targetHeight, Bitmap firstFrame) {
        this.context = context;
        this.decoder = decoder;
        this.transformation = transformation;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.firstFrame = firstFrame;
        this.current = firstFrame;
    }

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    public Transformation<Bitmap> getFrameTransformation() {
        return transformation;
    }

    /** The encoded sharpp bytes this drawable was decoded from. */
    public ByteBuffer getBuffer() {
        return decoder.getData().asReadOnlyBuffer();
    }

    public int getFrameCount() {
        return decoder.getFrameCount();
    }

    public int getSize() {
        return decoder.getByteSize() + (firstFrame == null ? 0 : firstFrame.getAllocationByteCount());
    }

    /**
     * LOOP_FOREVER, LOOP_INTRINSIC (the image's own count) or a count of loops above zero.
     */
    public void setLoopCount(int loopCount) {
        if (loopCount <= 0 && loopCount != LOOP_FOREVER && loopCount != LOOP_INTRINSIC) {
            throw new IllegalArgumentException("Loop count must be greater than 0, or equal to "
                    + "LOOP_FOREVER, or equal to LOOP_INTRINSIC");
        }
        if (loopCount == LOOP_INTRINSIC) {
            int intrinsic = decoder.getTotalIterationCount();
            maxLoopCount = intrinsic == 0 ? LOOP_FOREVER : intrinsic;
        } else {
            maxLoopCount = loopCount;
        }
    }

    @Override
    public void start() {
        if (running || recycled) {
            return;
        }
        running = true;
        loopCount = 0;
        decoder.start();
        scheduleNext();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
        if (!recycled) {
            decoder.stop();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (!visible) {
            stop();
        } else if (!running || restart) {
            start();
        }
        return super.setVisible(visible, restart);
    }

    public void recycle() {
        recycled = true;
        running = false;
        handler.removeCallbacks(nextFrame);
        decoder.clear();
    }

    private void scheduleNext() {
        if (running && decoder.getFrameCount() > 1) {
            handler.postAtTime(nextFrame, SystemClock.uptimeMillis() + Math.max(decoder.getNextDelay(), 10));
        }
    }

    private void showNextFrame() {
        if (!running || recycled) {
            return;
        }
        if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
            loopCount++;
            if (maxLoopCount != LOOP_FOREVER && loopCount >= maxLoopCount) {
                stop();
                return;
            }
        }
        decoder.advance();
        Bitmap next = decoder.getNextFrame();
        if (next != null) {
            current = next;
            invalidateSelf();
        }
        scheduleNext();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        destRect.set(bounds);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (recycled || current == null || current.isRecycled()) {
            return;
        }
        if (destRect.isEmpty()) {
            destRect.set(getBounds());
        }
        canvas.drawBitmap(current, null, destRect, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame == null ? targetWidth : firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame == null ? targetHeight : firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
