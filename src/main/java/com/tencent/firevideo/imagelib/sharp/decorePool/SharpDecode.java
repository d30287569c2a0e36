/*
 * Decodes a SharpP image held in a ByteBuffer one frame at a time into int pixel arrays borrowed
 * from a BitmapProvider. parseHeader must run first: it reads the header, caps the frame count,
 * picks a sample size, sizes the output frame and decodes an initial frame. Callers then poll
 * decodeOneFrameData, which hands over the last finished pixels and queues at most one background
 * decode of the next frame on the executor. Decoding holds this object's monitor, mSyncTask guards
 * the pending-task state and mSyncOutData guards the hand-off array; stop and release are queued
 * on the same executor.
 */
package com.tencent.firevideo.imagelib.sharp.decorePool;

import com.tencent.firevideo.imagelib.imagecache.ImageCacheLog;
import com.tencent.firevideo.imagelib.sharp.decode.SharpDecoder;
import com.tencent.firevideo.imagelib.sharp.decode.SharpHeader;
import com.tencent.firevideo.imagelib.util.LogUtil;
import com.tencent.firevideo.imagelib.util.SharpParamUtil;
import com.tencent.firevideo.imagelib.util.SharpUtil;
import com.tencent.sharpP.SharpPDecoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SharpDecode {

    private static final String TAG = "SharpDecode";

    /**
     * Source of the temporary byte arrays and pixel arrays; arrays taken from it are handed back
     * through its release method.
     */
    private SharpDecoder.BitmapProvider provider;

    /**
     * Passed to the native decoder and appended to error logs.
     */
    public String uri;

    /**
     * Encoded image, turned into a provider array for each header parse or frame decode, and
     * dropped on release.
     */
    private ByteBuffer byteBuffer;

    private SharpPDecoder mSharpPDecoder;

    /**
     * Header data filled by parseHeader; cleared on any parse failure before it is copied into the
     * SharpHeader.
     */
    private SharpPDecoder.SharpPFeature mFeature;

    /**
     * Output frame with the scaled width and height; its pixel buffer is attached only while a
     * decode runs and is detached afterwards.
     */
    private SharpPDecoder.SharpPOutFrame mCurrentFrame;

    private int targetWidth;
    private int targetHeight;
    private int maxFrameCount;
    /**
     * Divisor applied to the image size; stays 1 until a header is parsed.
     */
    private float sampleSize = 1;

    /**
     * Set under this object's monitor by release; a DecodeTask that sees it returns without
     * decoding.
     */
    private boolean release = false;

    /**
     * Last finished frame waiting for the caller; each read takes it and sets it back to null, so
     * a frame is handed out once.
     */
    private int[] outData;

    private final Object mSyncOutData = new Object();

    /**
     * Tasks currently running; together with mTaskQueued it tells decodeOneFrameData whether a
     * decode is already under way. Both are guarded by mSyncTask.
     */
    private List<DecodeTask> mTasks = new ArrayList<>();
    private boolean mTaskQueued = false;
    private final Object mSyncTask = new Object();

    /**
     * Smallest accepted length of the encoded stream, and the cap on the pixel-buffer length check
     * in DecodeTask.
     */
    private final static int MIN_DATA = 50;

    public SharpDecode(String uri, ByteBuffer byteBuffer, SharpDecoder.BitmapProvider bitmapPool, int targetWidth, int targetHeight, int maxFrameCount) {
        this.uri = uri;
        provider = bitmapPool;
        this.byteBuffer = byteBuffer;
        mSharpPDecoder = new SharpPDecoder(uri);
        mFeature = new SharpPDecoder.SharpPFeature();
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.maxFrameCount = maxFrameCount;
    }

    /**
     * Synchronized so it cannot overlap a frame decode; the sample size is copied only after
     * parsing has set it.
     */
    synchronized public void parseHeader(SharpHeader header, SharpDecoder.BitmapProvider provider) {
        parseHeadInWorkThread(header, provider);
        header.sampleSize = sampleSize;
    }

    private void parseHeadInWorkThread(SharpHeader header, SharpDecoder.BitmapProvider provider) {
        try {
            byte[] streams = SharpUtil.byteBuffer2Array(byteBuffer, provider);
            if (streams != null) {
                // The stream array is only needed for parsing, so it goes back to the provider
                // right away.
                int parseHeadResult = mSharpPDecoder.parseHeader(streams, mFeature);
                provider.release(streams);
                // 图片检测失败，需要直接结束
                if (parseHeadResult != 0) {
                    ImageCacheLog.d(TAG, "parseHeadInWorkThread error: parseHeadResult" + parseHeadResult);
                    mFeature.clear();
                    return;
                }
                // Caps the frames played, e.g. 40 frames with maxFrameCount 10 leaves 10.
                mFeature.frameCount = Math.min(mFeature.frameCount, maxFrameCount);
                sampleSize = SharpUtil.getSampleSize(mFeature.width, mFeature.height, targetWidth, targetHeight);
                // Integer.MAX_VALUE marks a size SharpUtil could not scale; the header is cleared
                // just as for a parse error.
                if (sampleSize == Integer.MAX_VALUE) {
                    ImageCacheLog.d(TAG, "getSampleSize error :" + mFeature.width + " " + mFeature.height);
                    mFeature.clear();
                    return;
                }
                // E.g. a 1000x600 image with sample size 2 gives a 500x300 frame and a 150000-int
                // buffer.
                int w = (int) (mFeature.width / sampleSize);
                int h = (int) (mFeature.height / sampleSize);
                //为outFrame分配空间
                mCurrentFrame = new SharpPDecoder.SharpPOutFrame();
                mCurrentFrame.setDstWidth(w);
                mCurrentFrame.setDstHeight(h);
                int[] outData = provider.obtainIntArray(w * h);
                mCurrentFrame.setOutBuf(outData);
                //解码第一帧
                decodeOnFrame(0);
            } else {
                ImageCacheLog.e("zmh001_parseHeadInWorkThread", "streams = null");
            }
        } catch (Exception e) {
            mFeature.clear();
            e.printStackTrace();
        } finally {
            // Runs on every path, so the header receives the current feature whether it was filled
            // or cleared.
            header.feature.copy(mFeature);
            // no output frame exists when the header could not be parsed
            if (mCurrentFrame != null) {
                // Delay of the frame just decoded, multiplied by ten.
                header.delayTime = mCurrentFrame.getDelayTime() * 10;
            }
        }
    }

    /**
     * Returns the most recently decoded frame data. Unless the image has a single frame
     * or a decode task is still pending, decoding of the frame after {@code index} is
     * scheduled on the executor.
     *
     * @param index    index of the frame whose successor is decoded next
     * @param executor executor that runs the decoding
     * @return the decoded pixels, or null if none are ready
     */
    public int[] decodeOneFrameData(final int index, SharpDecodeExecutor executor) {
        // No frame exists until parseHeader has succeeded.
        if (mCurrentFrame == null) {
            return null;
        }
        // A single frame is decoded only once, during parseHeader, so its pixels are returned on
        // the first call and null afterwards.
        if (mFeature.frameCount == 1) {
            synchronized (mSyncOutData) {
                int[] data = outData;
                outData = null;
                return data;
            }
        }
        boolean hasTask;
        // Checking and claiming the slot in one synchronized block keeps at most one decode
        // queued; a running task also counts because it sits in mTasks.
        synchronized (mSyncTask) {
            hasTask = mTasks.size() > 0 || mTaskQueued;
            if (!hasTask) {
                mTaskQueued = true;
            }
        }
        // A decode is pending, so only the current hand-off is returned, which may be null.
        if (hasTask) {
            synchronized (mSyncOutData) {
                int[] data = outData;
                outData = null;
                return data;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SharpDecode.this) {
                    try {
                        SharpDecoder.BitmapProvider provider = SharpDecode.this.provider;
                        // A fresh buffer for every frame, because the previous one has been handed
                        // to the caller through outData.
                        int size = mCurrentFrame.getWidth() * mCurrentFrame.getHeight();
                        int[] outData = provider.obtainIntArray(size);
                        mCurrentFrame.setOutBuf(outData);
                        // Decodes frame (index + 1) % frameCount, e.g. index 4 of 5 frames wraps
                        // to frame 0.
                        decodeOnFrame(index);
                    } finally {
                        synchronized (mSyncTask) {
                            // Cleared in finally so an exception during the decode does not block
                            // later scheduling.
                            mTaskQueued = false;
                        }
                    }
                }
            }
        });
        // Returns the frame finished so far, not the one just scheduled; that one is picked up by
        // a later call.
        synchronized (mSyncOutData) {
            int[] data = outData;
            outData = null;
            return data;
        }
    }

    /**
     * Synchronized, and reached with the monitor held, so decodes never overlap. The task joins
     * mTasks before running and removes itself on each of its return paths.
     */
    private synchronized void decodeOnFrame(int targetIndex) {
        byte[] stream = SharpUtil.byteBuffer2Array(byteBuffer, provider);
        if (stream != null) {
            DecodeData data = new DecodeData(this, stream, (targetIndex + 1) % mFeature.frameCount);
            DecodeTask task = new DecodeTask(data);
            synchronized (mSyncTask) {
                mTasks.add(task);
            }
            task.run();
            // Detaches the buffer from the frame; after a successful decode it already lives in
            // outData.
            mCurrentFrame.setOutBuf(null);
            provider.release(stream);
            // 如果是一帧，就直接关闭释放吧
            if (mFeature.frameCount == 1) {
                // A single-frame image will not be decoded again, so the native decoder is closed
                // at once.
                mSharpPDecoder.closeDecode();
            }
        } else {
            ImageCacheLog.e("zmh001_decodeOnFrame", "streams = null");
        }
    }

    /**
     * Always reports zero.
     */
    public int getSize() {
        return 0;
    }

    /**
     * Closing is queued on the executor and takes this object's monitor, so it waits for a decode
     * that is already running.
     */
    public void stop(SharpDecodeExecutor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SharpDecode.this) {
                    if (mSharpPDecoder != null) {
                        mSharpPDecoder.closeDecode();
                    }
                }
            }
        });
    }

    /**
     * Queued like stop. The flag and the cleared task list make any later DecodeTask return at
     * once; the frame buffer and any unclaimed outData go back to the given provider.
     */
    public void release(final SharpDecoder.BitmapProvider provider, SharpDecodeExecutor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (SharpDecode.this) {
                    release = true;
                    synchronized (mSyncTask) {
                        mTasks.clear();
                    }
                    if (mCurrentFrame != null) {
                        mCurrentFrame.release(provider);
                    }
                    SharpDecode.this.byteBuffer = null;
                    synchronized (mSyncOutData) {
                        if (outData != null) {
                            provider.release(outData);
                            outData = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * Inputs of one decode: the owner, its encoded bytes and the index of the frame to produce.
     */
    private static final class DecodeData {

        private final SharpDecode sharpDecode;
        private final byte[] stream;
        private final int index;

        DecodeData(SharpDecode sharpDecode, byte[] stream, int index) {
            this.sharpDecode = sharpDecode;
            this.stream = stream;
            this.index = index;
        }
    }

    /**
     * Runs one frame decode against the owner's native decoder and, on success, moves the frame's
     * pixel buffer into outData.
     */
    private static final class DecodeTask {
        private final DecodeData decodeData;

        DecodeTask(DecodeData decodeData) {
            this.decodeData = decodeData;
        }

        public void run() {
            SharpPDecoder decoder = decodeData.sharpDecode.mSharpPDecoder;
            if (decodeData.sharpDecode.release) {
                removeTask();
                return;
            }

            int w = decodeData.sharpDecode.mCurrentFrame.getWidth();
            int h = decodeData.sharpDecode.mCurrentFrame.getHeight();
            // Rejects a frame that was never given a size.
            if (w == 0 || h == 0) {
                String msg = "decored error decodeData width:" + w + " height:" + h
                        + " uri: " + decodeData.sharpDecode.uri;
                LogUtil.e("DecodeTask", msg);
                ImageCacheLog.d("zmh001_DecodeTask1", msg);
                removeTask();
                return;
            }
            int[] outData = decodeData.sharpDecode.mCurrentFrame.getpOutBuf();
            // The buffer must hold min(w * h, MIN_DATA) ints: a 5x4 frame needs 20, a 500x300
            // frame only 50.
            if (outData == null || outData.length < Math.min(w * h, MIN_DATA)) {
                String msg = "decored error outData size " + (outData == null ? "null" : outData.length)
                        + " uri: " + decodeData.sharpDecode.uri;
                LogUtil.e("DecodeTask", msg);
                ImageCacheLog.d("zmh001_DecodeTask2", msg);
                removeTask();
                return;
            }
            // Streams shorter than MIN_DATA bytes are rejected before reaching the native decoder.
            if (decodeData.stream == null || decodeData.stream.length < MIN_DATA) {
                String msg = "decored error stream size " + (decodeData.stream == null ? "null" : decodeData.stream.length)
                        + " uri: " + decodeData.sharpDecode.uri;
                LogUtil.e("DecodeTask", msg);
                ImageCacheLog.d("zmh001_DecodeTask2", msg);
                removeTask();
                return;
            }

            // A nonzero result from startDecode aborts this frame.
            int startDecodeResult = decoder.startDecode(decodeData.stream);
            if (startDecodeResult != 0) {
                ImageCacheLog.d("zmh001_DecodeTask2", "startDecode error " + startDecodeResult);
                removeTask();
                return;
            }
            // Decode time is used only by the optional SharpParamUtil check below.
            long startDecodeTime = System.currentTimeMillis();
            int decodeResult = decoder.decodeOneFrameData(decodeData.sharpDecode.mCurrentFrame, decodeData.stream, decodeData.index);
            long costTime = System.currentTimeMillis() - startDecodeTime;

            SharpDecode sharpDecode = decodeData.sharpDecode;
            if (SharpParamUtil.checkParam()) {
                SharpParamUtil.getErrorPixels(decodeData.sharpDecode.mFeature.frameCount,
                        decodeData.sharpDecode.byteBuffer,
                        decodeData.sharpDecode.sampleSize, costTime,
                        w, h, decodeData.sharpDecode.mCurrentFrame.getpOutBuf(),
                        decodeData.sharpDecode.provider);
            }

            // 该处只有返回值大于0时不能播放GIF，其它的播放GIF算了
            if (decodeResult > 0) {
                ImageCacheLog.e("zmh000", "decode " + decodeData.index + " failed");
                removeTask();
                return;
            }
            // Publishing under mSyncOutData keeps decodeOneFrameData from reading outData
            // mid-update; the frame then lets go of the buffer so the next decode gets a new one.
            synchronized (decodeData.sharpDecode.mSyncOutData) {
                decodeData.sharpDecode.outData = decodeData.sharpDecode.mCurrentFrame.getpOutBuf();
                decodeData.sharpDecode.mCurrentFrame.setOutBuf(null);
            }
            removeTask();
        }

        /**
         * Called on each return path of run, so the task list empties once a decode finishes and a
         * new one can be scheduled.
         */
        private void removeTask() {
            decodeData.sharpDecode.mCurrentFrame.setOutBuf(null);
            synchronized (decodeData.sharpDecode.mSyncTask) {
                List<DecodeTask> list = decodeData.sharpDecode.mTasks;
                if (list.contains(this)) {
                    list.remove(this);
                }
            }
        }
    }
}
