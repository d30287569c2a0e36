/*
 * Wraps a stream together with its expected length and an HTTP connection, so that closing the
 * stream also disconnects. Only the single-byte read is overridden, so the bulk reads inherited
 * from InputStream go through it one byte at a time.
 */
package com.tencent.firevideo.imagelib.decode;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class GifInputStream extends InputStream {
    private final InputStream inputStream;
    private final long length;
    private final HttpURLConnection connection;

    public GifInputStream(InputStream inputStream, long length, HttpURLConnection connection) {
        this.inputStream = inputStream;
        this.length = length;
        this.connection = connection;
    }

    @Override
    public int read() throws IOException {
        // A null inner stream reads as a stream that has already ended.
        return inputStream == null ? -1 : inputStream.read();
    }

    public long getLength() {
        return length;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // The finally block disconnects the connection even if closing the inner stream throws.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
