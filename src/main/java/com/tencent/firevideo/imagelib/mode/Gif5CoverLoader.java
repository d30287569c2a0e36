/*
 * Fetches a GIF over HTTP for a Gif5 model and hands Glide a ByteBuffer holding a leading part of
 * the file. The factory builds a stateless loader, and the loader wraps each model in a
 * BitmapFetcher. loadData streams the body into memory and, now and then, passes what it has to
 * GifSimpleRead.readFrame along with gif.frameCount. Once that returns a positive length, that
 * many bytes plus a trailer byte go to the callback and reading stops.
 */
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
import com.tencent.firevideo.imagelib.decode.GifSimpleRead;
import com.tencent.firevideo.imagelib.util.RedirectUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

public class Gif5CoverLoader implements ModelLoader<Gif5, ByteBuffer> {
    private static final String TAG = "Gif5 Firest";

    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull Gif5 model, int width, int height, @NonNull Options options) {
        // The key is the model alone, so equal Gif5 models share cached results whatever the size
        // or options.
        return new LoadData<>(new ObjectKey(model), new BitmapFetcher(model));
    }

    @Override
    public boolean handles(@NonNull Gif5 model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<Gif5, ByteBuffer> {

        @NonNull
        @Override
        public ModelLoader<Gif5, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new Gif5CoverLoader();
        }

        @Override
        public void teardown() {
        }
    }

    private static final class BitmapFetcher implements DataFetcher<ByteBuffer> {

        private final Gif5 gif;

        BitmapFetcher(Gif5 gif) {
            this.gif = gif;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
            HttpURLConnection urlConnection = null;
            GifInputStream stream = null;
            ByteBuffer byteBuffer = null;
            try {
                URL url = new URL(gif.url);
                urlConnection = (HttpURLConnection) url.openConnection();
                stream = RedirectUtil.loadDataWithRedirects(url);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];

                int count = 0;
                int total = 0;
                int totalBuffer = 0;

                long contentLength = stream.getLength();
                if (contentLength > Integer.MAX_VALUE) {
                    throw new IOException("Invalid content length: " + contentLength);
                }
                // A length of 0 (encoded) or -1 (chunked) is unknown: the stream is read to its end
                // and the buffer grows with what has been read.
                ByteBuffer cbuf = ByteBuffer.allocateDirect(contentLength > 0 ? (int) contentLength : buffer.length);
                GifSimpleRead gifRead = new GifSimpleRead(cbuf);

                // A known length stops the loop once cbuf is full; a length of 0 or less reads
                // until -1 or a successful parse.
                while ((contentLength <= 0 || total < cbuf.capacity()) && (count = stream.read(buffer)) != -1) {
                    if (contentLength > 0) {
                        // Trims the last read so total never passes the declared length and the
                        // put in parseBuffer fits cbuf.
                        count = Math.min(count, cbuf.capacity() - total);
                    }
                    byteArrayOutputStream.write(buffer, 0, count);
                    total += count;
                    // Only reachable for unknown lengths: a second 4096-byte read gives total 8192
                    // against capacity 4096, so a 16384-byte buffer replaces it. Nothing is lost,
                    // because parseBuffer refills cbuf from the output stream each time.
                    if (cbuf.capacity() < total) {
                        cbuf = ByteBuffer.allocateDirect(2 * total);
                    }
                    // With a length of 200000 and full 4096-byte reads, parsing waits until total
                    // reaches 10000, so the first two reads are skipped. A length of -1 gives a
                    // threshold of -1/20 = 0, so nothing is skipped.
                    if (stream.getLength() != 0 && total < stream.getLength() / 20) {
                        continue;
                    }
                    totalBuffer += 1;
                    // After that only every fourth read parses, so in that example the first
                    // attempt comes after the sixth read, at 24576 bytes.
                    if (totalBuffer % 4 != 0) {
                        continue;
                    }
                    ByteBuffer tbuffer = parseBuffer(cbuf, byteArrayOutputStream, total, gifRead);
                    if (tbuffer != null) {
                        byteBuffer = tbuffer;
                        break;
                    }
                }
                // One last attempt runs on everything read; if it fails too, onDataReady receives
                // null.
                if (byteBuffer == null) {
                    byteBuffer = parseBuffer(cbuf, byteArrayOutputStream, total, gifRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // onDataReady is skipped on failure; the finally block still closes the stream and
                // connection after this callback.
                callback.onLoadFailed(e);
                return;
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callback.onDataReady(byteBuffer);
        }

        private ByteBuffer parseBuffer(ByteBuffer cbuf, ByteArrayOutputStream byteArrayOutputStream, int total, GifSimpleRead gifRead) {
            cbuf.clear();
            cbuf.position(0);
            cbuf.put(byteArrayOutputStream.toByteArray(), 0, total);
            cbuf.limit(total);
            int length = gifRead.readFrame(cbuf, gif.frameCount);
            if (length <= 0) {
                return null;
            }

            // Keeps the first length bytes and appends ';', the GIF trailer, so the cut data ends
            // as a GIF file does; a length of 1000 gives 1001 bytes.
            byte[] bytes = new byte[length + 1];
            System.arraycopy(byteArrayOutputStream.toByteArray(), 0, bytes, 0, length);
            bytes[length] = ';';
            return ByteBuffer.wrap(bytes);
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
}
