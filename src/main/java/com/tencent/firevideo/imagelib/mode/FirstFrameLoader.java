package com.tencent.firevideo.imagelib.mode;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.tencent.firevideo.imagelib.decode.GifInputStream;
import com.tencent.firevideo.imagelib.util.RedirectUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Glide ModelLoader that turns a FirstFrame into bytes. It opens the URL through RedirectUtil and
 * reads the first chunk to sniff the image type. FirstFrameUtil then continues with the same
 * stream, buffer and output stream, so the sniffed bytes stay in the result. A GIF yields data cut
 * after its first frame. Non-GIF data yields the whole body when onlyFirstFrame is set, and
 * otherwise a load failure.
 */
public class FirstFrameLoader implements ModelLoader<FirstFrame, ByteBuffer> {

    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull FirstFrame firstFrame, int width, int height,
                                              @NonNull Options options) {
        // The cache key is the FirstFrame itself, so it relies on FirstFrame's equals and
        // hashCode.
        return new LoadData<>(new ObjectKey(firstFrame), new BitmapFetcher(firstFrame));
    }

    @Override
    public boolean handles(@NonNull FirstFrame firstFrame) {
        // Every FirstFrame is accepted, whatever its URL.
        return true;
    }

    private static final class BitmapFetcher implements DataFetcher<ByteBuffer> {
        private final FirstFrame firstFrame;

        BitmapFetcher(FirstFrame firstFrame) {
            this.firstFrame = firstFrame;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
            ByteBuffer buffer = null;
            GifInputStream gifInputStream = null;
            try {
                gifInputStream = RedirectUtil.loadDataWithRedirects(firstFrame.uri);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len = 0;
                Object imageType = null;
                len = gifInputStream.read(buf);
                // An empty stream leaves imageType null, which is not GIF. With onlyFirstFrame set
                // this gives an empty buffer; without it, the load fails below.
                if (len != -1) {
                    outputStream.write(buf, 0, len);
                    imageType = FirstFrameUtil.parseImgType(ByteBuffer.wrap(outputStream.toByteArray()));
                }
                buffer = FirstFrameUtil.loadData(imageType, gifInputStream, buf,
                        outputStream, firstFrame.onlyFirstFrame);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onLoadFailed(e);
                return;
            } finally {
                try {
                    if (gifInputStream != null) {
                        gifInputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A null buffer comes only from non-GIF data with onlyFirstFrame false, so it is
            // reported as a failure rather than as empty data.
            if (buffer == null) {
                callback.onLoadFailed(new UnsupportedOperationException("do not need parse first frame"));
            } else {
                callback.onDataReady(buffer);
            }
        }

        @Override
        public void cleanup() {
            // Do nothing
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        /**
         * Cancel does nothing, so a started fetch reads until it finishes or fails.
         */
        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    /**
     * Registered with Glide to create the loader; it holds no resources, so teardown has nothing
     * to free.
     */
    public static class Factory implements ModelLoaderFactory<FirstFrame, ByteBuffer> {
        @NonNull
        @Override
        public ModelLoader<FirstFrame, ByteBuffer> build(@NonNull MultiModelLoaderFactory factory) {
            return new FirstFrameLoader();
        }

        @Override
        public void teardown() {
        }
    }

}
