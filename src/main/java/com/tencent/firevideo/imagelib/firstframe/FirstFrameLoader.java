/*
 * Glide ModelLoader that turns a FirstFrame into a ByteBuffer. The fetcher opens the URL, reads a
 * first 4096-byte chunk to sniff the image type, then hands the same stream, buffer and
 * accumulated bytes to FirstFrameUtil.loadData to finish reading. A null result becomes a load
 * failure. Glide can then try another loader.
 */
package com.tencent.firevideo.imagelib.firstframe;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.tencent.firevideo.imagelib.util.GifInputStream;
import com.tencent.firevideo.imagelib.util.RedirectUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FirstFrameLoader implements ModelLoader<FirstFrame, ByteBuffer> {
    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull FirstFrame model, int width, int height, @NonNull Options options) {
        // The cache key wraps the model itself, so FirstFrame's equals and hashCode decide cache
        // hits.
        return new LoadData<>(new ObjectKey(model), new BitmapFetcher(model));
    }

    @Override
    public boolean handles(@NonNull FirstFrame model) {
        // Claims every FirstFrame; whether bytes are produced is decided in loadData.
        return true;
    }

    private static final class BitmapFetcher implements DataFetcher<ByteBuffer> {
        private final FirstFrame firstFrame;

        BitmapFetcher(FirstFrame firstFrame) {
            this.firstFrame = firstFrame;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
            ByteBuffer in = null;
            GifInputStream is = null;
            ByteArrayOutputStream baos = null;
            try {
                is = RedirectUtil.loadDataWithRedirects(firstFrame.uri);
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len = is.read(buffer);
                Object type = null;
                // An empty stream leaves type null, which loadData treats like any non-GIF type.
                // Otherwise baos keeps this chunk so later reads append to it rather than re-read
                // it.
                if (len != -1) {
                    baos.write(buffer, 0, len);
                    type = FirstFrameUtil.parseImgType(ByteBuffer.wrap(baos.toByteArray()));
                }
                in = FirstFrameUtil.loadData(type, is, buffer, baos, firstFrame.onlyFirstFrame);
            } catch (IOException e) {
                e.printStackTrace();
                // The early return skips the null check below; the finally block still closes the
                // stream.
                callback.onLoadFailed(e);
                return;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Null is returned for a non-GIF image when onlyFirstFrame is false.
            if (in == null) {
                callback.onLoadFailed(new UnsupportedOperationException("do not need parse first frame"));
                return;
            }
            callback.onDataReady(in);
        }

        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {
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


    /**
     * Builds a fresh stateless loader on each build call, so teardown has nothing to release.
     */
    public static class Factory implements ModelLoaderFactory<FirstFrame, ByteBuffer> {

        @NonNull
        @Override
        public ModelLoader<FirstFrame, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new FirstFrameLoader();
        }

        @Override
        public void teardown() {

        }
    }

}
