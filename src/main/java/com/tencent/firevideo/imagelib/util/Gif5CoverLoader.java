/*
 * Glide model loader that downloads a Gif5's GIF and hands on only its first frames as a new,
 * shorter GIF. The fetcher buffers the download as it arrives. At intervals it copies the received
 * bytes into a direct buffer and asks one shared GifSimpleRead whether the wanted frame count or
 * the trailer has been reached. On success it keeps the bytes up to that point, appends a GIF
 * trailer and stops downloading. If no attempt succeeds while the stream is open, one last parse
 * runs on everything received.
 */
package com.tencent.firevideo.imagelib.util;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

public class Gif5CoverLoader implements ModelLoader<Gif5, ByteBuffer> {

    private static final String TAG = "Gif5 Firest";

    /**
     * The default factory for {@link Gif5CoverLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<Gif5, ByteBuffer> {

        @NonNull
        @Override
        public ModelLoader<Gif5, ByteBuffer> build(@NonNull MultiModelLoaderFactory factory) {
            return new Gif5CoverLoader();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull Gif5 gif5, int width, int height,
                                              @NonNull Options options) {
        // The cache key is the Gif5 object itself, so keying follows its equals and hashCode.
        return new LoadData<>(new ObjectKey(gif5), new BitmapFetcher(gif5));
    }

    @Override
    public boolean handles(@NonNull Gif5 gif5) {
        return true;
    }

    private static final class BitmapFetcher implements DataFetcher<ByteBuffer> {
        private final Gif5 gif;

        BitmapFetcher(Gif5 gif) {
            this.gif = gif;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             @NonNull DataCallback<? super ByteBuffer> callback) {
            ByteBuffer result = null;
            HttpURLConnection urlConnection = null;
            GifInputStream is = null;
            try {
                URL url = new URL(this.gif.url);
                urlConnection = (HttpURLConnection) url.openConnection();
                is = RedirectUtil.loadDataWithRedirects(url);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                int downLoadSize = 0;
                // Starts at 4096 bytes; ensureCapacity replaces it with a larger buffer as the
                // download grows.
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.length);

                // 解析次数柱子
                int parsePlotTotal = 0;

                // One reader serves every parse attempt. It remembers the header, the frames
                // counted so far and the offset after the last complete frame, so each attempt
                // resumes there rather than starting over.
                GifSimpleRead r = new GifSimpleRead(byteBuffer);
                while ((len = is.read(buffer)) != -1) {
                    // 缓存下载的字节流
                    byteArrayOutputStream.write(buffer, 0, len);
                    downLoadSize += len;

                    // 下载量不足总长度的1/20, 不解析
                    if (is.getLength() != 0 && downLoadSize < is.getLength() / 20) {
                        // With a known length of 200000 bytes, nothing is parsed until 10000 bytes
                        // have arrived; a length of 0 skips this wait.
                        continue;
                    }

                    // 每4次解析一次
                    parsePlotTotal++;
                    // Only the 4th, 8th, 12th and later reads past that point trigger a parse.
                    if (parsePlotTotal % 4 != 0) {
                        continue;
                    }
                    byteBuffer = ensureCapacity(byteBuffer, downLoadSize);
                    ByteBuffer bb = parseBuffer(byteBuffer, byteArrayOutputStream, downLoadSize, r);
                    if (bb != null) {
                        result = bb;
                        break;
                    }
                }
                // 最后一次尝试
                if (result == null) {
                    // Parses all bytes received, which catches a GIF that ended or finished
                    // between scheduled parses; result stays null if this attempt also fails.
                    byteBuffer = ensureCapacity(byteBuffer, downLoadSize);
                    ByteBuffer bb = parseBuffer(byteBuffer, byteArrayOutputStream, downLoadSize, r);
                    result = bb;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException skips onDataReady, but the finally block still closes the stream.
                callback.onLoadFailed(e);
                return;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An IOException is reported as a load failure. Otherwise the data is handed on, null
            // when too few frames were found.
            callback.onDataReady(result);
        }

        private static ByteBuffer ensureCapacity(ByteBuffer byteBuffer, int size) {
            if (byteBuffer.capacity() >= size) {
                return byteBuffer;
            }
            // Grows to the larger of the needed size and double the old capacity; a capacity of
            // 4096 and 5000 needed bytes give 8192.
            return ByteBuffer.allocateDirect(Math.max(size, byteBuffer.capacity() * 2));
        }

        /**
         * Copies the first downLoadSize bytes into the direct buffer and limits it there. Returns
         * a trimmed GIF ending in 0x3B, or null when too few frames are found.
         */
        private ByteBuffer parseBuffer(ByteBuffer byteBuffer, ByteArrayOutputStream byteArrayOutputStream,
                                       int downLoadSize, GifSimpleRead read) {
            ByteBuffer bb = null;
            byteBuffer.clear();
            byteBuffer.position(0);
            byteBuffer.put(byteArrayOutputStream.toByteArray(), 0, downLoadSize);
            byteBuffer.limit(downLoadSize);

            // Returns the read position once frameCount frames or the trailer are reached,
            // otherwise -1.
            int lastFrameIndex = read.readFrame(byteBuffer, gif.frameCount);
            if (lastFrameIndex > 0) {
                //以0x3b作为结束 根据Gif的标准而来
                final byte EOF = 0x3B;

                // 构造一个新GIF的byte数组
                byte[] bs = new byte[lastFrameIndex + 1];
                // An offset of 5000 copies bytes 0 to 4999 and puts the trailer at index 5000,
                // giving 5001 bytes.
                System.arraycopy(byteArrayOutputStream.toByteArray(), 0, bs, 0, lastFrameIndex);
                bs[lastFrameIndex] = EOF;

                // 包装成ByteBuffer
                bb = ByteBuffer.wrap(bs);
            }
            return bb;
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Cannot cancel.
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
