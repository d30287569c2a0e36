/*
 * Wraps a response stream together with its expected length and its HTTP connection, so closing
 * the stream also disconnects.
 */
package com.tencent.firevideo.imagelib.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class GifInputStream extends InputStream {

    private final InputStream inputStream;
    private final long length;
    private final HttpURLConnection connection;

    GifInputStream(InputStream inputStream, long length, HttpURLConnection connection) {
        this.inputStream = inputStream;
        this.length = length;
        this.connection = connection;
    }

    @Override
    public int read() throws IOException {
        // Only the single-byte read is overridden, so bulk reads use InputStream's default, which
        // calls this once per byte; a null stream reads as empty.
        return inputStream == null ? -1 : inputStream.read();
    }

    public long getLength() {
        return length;
    }

    @Override
    public void close() throws IOException {
        // Disconnecting in finally means it runs even when closing the stream throws.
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
