/*
 * Serves SharpP frames as Bitmaps for animation playback, holding a parsed SharpHeader, the raw
 * data and an executor passed to the SharpDecode. A frame pointer that starts at -1 picks the
 * frame; advance moves it, getNextFrame decodes the current frame through the header's SharpDecode
 * into a bitmap from the provider. For a multi-frame image a second copy of the latest frame is
 * kept so that a stopped decoder, or a frame that fails to decode, can return a copy of it
 * instead. Public methods are synchronized on the instance; clear releases the header, the kept
 * frame and the debug tracking entry.
 */
package com.tencent.firevideo.imagelib.sharp.decode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.firevideo.imagelib.imagecache.ImageCacheLog;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheUtil;
import com.tencent.firevideo.imagelib.sharp.decorePool.SharpDecodeExecutor;
import com.tencent.firevideo.imagelib.util.SharpUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class StandardSharpDecoder implements SharpDecoder {

    /**
     * Instances are recorded in sMemory, and their memory is logged, only while this flag is true.
     */
    private static boolean DEBUG;
    private static final Object SYNC_MEMORY = new Object();

    private static ArrayList<StandardSharpDecoder> sMemory = new ArrayList<>();

    /**
     * No frame is selected until the first advance, which moves the pointer from -1 to 0.
     */
    private static final int INITIAL_FRAME_POINTER = -1;

    private int mFramePointer;
    private int mStatus;
    private SharpHeader mHeader;
    private ByteBuffer mRawData;
    private Bitmap mPreBitmap;
    /**
     * Reset to -1 whenever a new frame is decoded, so getCacheBitmapSize measures the new bitmap
     * once and reuses that value.
     */
    private int mPreBitmapSize = -1; // byte size of mPreBitmap, computed once per decoded frame


    private Bitmap.Config mConfig = Bitmap.Config.ARGB_8888;
    /**
     * While false, getNextFrame returns copies of the kept frame without decoding.
     */
    private boolean mIsStart = true;

    private final BitmapProvider bitmapProvider;
    private SharpDecodeExecutor mDecodeExecutor;

    public StandardSharpDecoder(@NonNull BitmapProvider provider, SharpHeader header, ByteBuffer data,
                                SharpDecodeExecutor executor) {
        this.bitmapProvider = provider;
        this.mStatus = 0;
        this.mHeader = header;
        this.mRawData = data;
        this.mDecodeExecutor = executor;
        add(this);
    }

    @Override
    public synchronized int getWidth() {
        return mHeader == null ? 0 : mHeader.getWidth();
    }

    @Override
    public synchronized int getHeight() {
        return mHeader == null ? 0 : mHeader.getHeight();
    }

    @Override
    @NonNull
    public synchronized ByteBuffer getData() {
        return mRawData;
    }

    @Override
    public synchronized int getStatus() {
        return mStatus;
    }

    @Override
    public synchronized void advance() {
        if (mHeader == null) {
            return;
        }
        // Wraps at the end: with 3 frames the pointer goes 0, 1, 2, 0.
        mFramePointer = (mFramePointer + 1) % mHeader.frameCount;
    }

    @Override
    public synchronized int getDelay(int n) {
        if (mHeader == null) {
            return -1;
        }
        // Indexes outside 0 to frameCount-1 return -1; delays are only set once a frame has been
        // decoded, so earlier they read 0.
        return 0 <= n && n < mHeader.frameCount ? mHeader.frames.get(n).getDelay() : -1;
    }

    @Override
    public synchronized int getNextDelay() {
        // Returns 0 before the first advance or when there are no frames, instead of -1 from
        // getDelay.
        if (mHeader == null || mHeader.frameCount <= 0 || mFramePointer < 0) {
            return 0;
        }
        return getDelay(mFramePointer);
    }

    @Override
    public synchronized int getFrameCount() {
        return mHeader == null ? 0 : mHeader.frameCount;
    }

    @Override
    public synchronized int getCurrentFrameIndex() {
        return mFramePointer;
    }

    @Override
    public synchronized void resetFrameIndex() {
        mFramePointer = INITIAL_FRAME_POINTER;
    }

    /**
     * Maps loopCount to a total play count: -1 gives 1, 0 gives 0 for endless looping, and a value
     * of 2 gives 3.
     */
    @Override
    public synchronized int getTotalIterationCount() {
        if (mHeader == null) {
            return 1;
        } else if (mHeader.loopCount == SharpHeader.NETSCAPE_LOOP_COUNT_DOES_NOT_EXIST) {
            return 1;
        } else if (mHeader.loopCount == SharpHeader.NETSCAPE_LOOP_COUNT_FOREVER) {
            return 0;
        } else {
            return mHeader.loopCount + 1;
        }
    }

    @Override
    public synchronized int getByteSize() {
        // Adds the raw data length, the SharpDecode's reported size and the kept frame's bitmap
        // size.
        return mRawData.limit() + SharpHeader.getSize(mHeader) + getCacheBitmapSize();
    }

    private int getCacheBitmapSize() {
        if (mPreBitmapSize != -1) {
            return mPreBitmapSize;
        }
        mPreBitmapSize = ImageCacheUtil.getBitmapByteSize(mPreBitmap);
        if (DEBUG) {
            ImageCacheLog.e("dev000", " mPreBitmapSize :" + SharpUtil.formateFileSize(mPreBitmapSize));
        }
        return mPreBitmapSize;
    }

    /**
     * Status 1 is set when there are no frames or no frame has been selected yet, and any status
     * of 1 or 2 makes this return null.
     */
    @Override
    @Nullable
    public synchronized Bitmap getNextFrame() {
        if (!mIsStart) {
            if (mPreBitmap == null) {
                return null;
            } else {
                return copyBitmap(mPreBitmap);
            }
        }
        if (mHeader == null) {
            ImageCacheLog.e("dev001", "catch exception: getNextFrame after clear ,return null");
            return null;
        }
        // status 1: format error, 2: end of data
        if (mHeader.frameCount <= 0 || mFramePointer < 0) {
            mStatus = 1;
        }
        if (mStatus == 1 || mStatus == 2) {
            return null;
        }
        mStatus = 0;
        mHeader.currentFrame = mHeader.frames.get(mFramePointer);
        return readAnimSharpP(mFramePointer);
    }

    /**
     * Decodes the frame's pixels as an int array, records the header's delay on the frame, and
     * returns a new bitmap the caller owns. If decoding yields null, a copy of the kept frame is
     * returned, or null if none is kept. Otherwise the previous kept frame goes back to the
     * provider, a fresh copy is kept only when there is more than one frame, and the pixel array
     * is given back to the provider after both bitmaps are filled.
     */
    private Bitmap readAnimSharpP(int frameIndex) {
        if (frameIndex < 0 || frameIndex >= mHeader.frameCount) {
            throw new RuntimeException("readAnimSharpP exception frameIndex:" + frameIndex);
        }
        int[] data = mHeader.decode.decodeOneFrameData(frameIndex,mDecodeExecutor);
        mHeader.frames.get(frameIndex).setDelay(mHeader.delayTime);
        if (data == null) {
            if (mPreBitmap == null) {
                return null;
            } else {
                return copyBitmap(mPreBitmap);
            }
        }
        if (mPreBitmap != null) {
            bitmapProvider.release(mPreBitmap);
            mPreBitmap = null;
        }
        mPreBitmapSize = -1;
        if (mHeader.frameCount > 1) {
            mPreBitmap = getNextBitmap(mHeader.getWidth(), mHeader.getHeight());
            data2Bitmap(mPreBitmap, data, mHeader.getWidth(), mHeader.getHeight());
        }
        Bitmap nextBitmap = getNextBitmap(mHeader.getWidth(), mHeader.getHeight());
        data2Bitmap(nextBitmap, data, mHeader.getWidth(), mHeader.getHeight());
        bitmapProvider.release(data);
        return nextBitmap;
    }

    /**
     * Throws if the bitmap size differs from the frame size, so pixels are only written with a row
     * stride equal to the width.
     */
    private static void data2Bitmap(Bitmap bitmap, int[] data, int width, int height) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new RuntimeException("data2Bitmap size error");
        }
        bitmap.setPixels(data, 0, width, 0, 0, width, height);
    }

    @NonNull
    private Bitmap copyBitmap(Bitmap bitmap) {
        Bitmap nextBitmap = getNextBitmap(bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(nextBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.setBitmap(null);
        return nextBitmap;
    }


    /**
     * After this every getter returns its empty value and getNextFrame returns null while started,
     * since the header is gone.
     */
    @Override
    public synchronized void clear() {
        if (mHeader != null) {
            mHeader.release(bitmapProvider,mDecodeExecutor);
        }
        mHeader = null;
        mRawData = null;
        if (mDecodeExecutor != null) {
            mDecodeExecutor = null;
        }
        if (mPreBitmap != null) {
            bitmapProvider.release(mPreBitmap);
            mPreBitmap = null;
        }
        remove(this);
        dump("StandardSharpDecoder clear count ");
    }

    @Override
    public synchronized void start() {
        mIsStart = true;
    }

    /**
     * Also tells the SharpDecode to stop through the executor, and later getNextFrame calls return
     * copies until start is called.
     */
    @Override
    public synchronized void stop() {
        mIsStart = false;
        if (mHeader != null && mHeader.decode != null) {
            mHeader.decode.stop(mDecodeExecutor);
        }
    }

    @Override
    public synchronized void setDefaultBitmapConfig(@NonNull Bitmap.Config config) {
        mConfig = config;
    }

    /**
     * Bitmaps from the provider may be reused, so the alpha flag is set again on every one
     * obtained.
     */
    private Bitmap getNextBitmap(int width, int height) {
        Bitmap nextBitmap = bitmapProvider.obtain(width, height, mConfig);
        nextBitmap.setHasAlpha(true);
        return nextBitmap;
    }

    private static void add(StandardSharpDecoder sharpDecoder) {
        if (!DEBUG) {
            return;
        }
        synchronized (SYNC_MEMORY) {
            if (!sMemory.contains(sharpDecoder)) {
                sMemory.add(sharpDecoder);
            }
        }
    }

    private static void remove(StandardSharpDecoder sharpDecoder) {
        if (!DEBUG) {
            return;
        }
        synchronized (SYNC_MEMORY) {
            if (sMemory.contains(sharpDecoder)) {
                sMemory.remove(sharpDecoder);
            }
        }
    }

    /**
     * Sums getByteSize over every tracked decoder while holding the shared lock, so the list does
     * not change during the sum.
     */
    public static void dump(String content) {
        if (!DEBUG) {
            return;
        }
        synchronized (SYNC_MEMORY) {
            long memory = 0;
            for (StandardSharpDecoder decoder : sMemory) {
                memory += decoder.getByteSize();
            }
            ImageCacheLog.e("dev000", content + " " + sMemory.size() + "  current memory: " + SharpUtil.formateFileSize(memory));
        }
    }
}
