/*
 * Opens an HTTP connection for a URL and follows 3xx redirects by hand. It returns the body of the
 * first 2xx response, wrapped in a GifInputStream together with its open connection. The private
 * overload recurses once per redirect, carrying the count, the previous URL for loop detection,
 * and the request headers, which are sent on every hop. An empty Location, a self-redirect or too
 * many redirects ends in an HttpException, as does any status that is neither 2xx nor 3xx.
 * Connections that fail by status are disconnected before the throw.
 */
package com.tencent.firevideo.imagelib.util;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.model.GlideUrl;
import com.tencent.firevideo.imagelib.decode.GifInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

/**
 * 对302跳转的处理工具
 */
public class RedirectUtil {
    private static final String TAG = "RedirectUtil";

    private static final int TIMEOUT = 5000;

    /**
     * This limit is checked on entry. Calls with counts 0 to 4 connect, so a fifth redirect
     * response ends in an exception.
     */
    private static final int MAXIMUM_REDIRECTS = 5;
    private static final int INVALID_STATUS_CODE = -1;

    public static GifInputStream loadDataWithRedirects(URL url) throws IOException {
        return loadDataWithRedirects(url, 0, null, null);
    }

    public static GifInputStream loadDataWithRedirects(GlideUrl glideUrl) throws IOException {
        return loadDataWithRedirects(glideUrl.toURL(), 0, null, glideUrl.getHeaders());
    }

    private static GifInputStream loadDataWithRedirects(
            URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
        if (redirects > 0) {
            Log.e(TAG, "loadDataWithRedirects redirects " + redirects);
        }
        if (redirects >= MAXIMUM_REDIRECTS) {
            throw new HttpException("Too many (> " + MAXIMUM_REDIRECTS + ") redirects!");
        } else {
            // Comparing the URLs using .equals performs additional network I/O and is generally broken.
            try {
                // Only a redirect back to the URL that issued it is caught here; longer cycles end
                // at the redirect limit.
                if (lastUrl != null && url.toURI().equals(lastUrl.toURI())) {
                    throw new HttpException("In re-direct loop");
                }
            } catch (URISyntaxException e) {
                // Do nothing, this is best effort.
            }
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                    urlConnection.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                }
            }
            urlConnection.setConnectTimeout(TIMEOUT);
            urlConnection.setReadTimeout(TIMEOUT);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            // Automatic redirects are turned off so each hop goes through the handling below, with
            // the counter and headers.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.connect();
            final int statusCode = urlConnection.getResponseCode();
            if (isHttpOk(statusCode)) {
                // The connection stays open on success and is handed to the stream along with the
                // body.
                return getStreamForSuccessfulRequest(urlConnection);
            } else if (isHttpRedirect(statusCode)) {
                String redirectUrlString = urlConnection.getHeaderField("Location");
                if (TextUtils.isEmpty(redirectUrlString)) {
                    cleanUp(urlConnection);
                    throw new HttpException("Received empty or null redirect url");
                }
                final URL redirectUrl = new URL(url, redirectUrlString);
                cleanUp(urlConnection);
                return loadDataWithRedirects(redirectUrl, redirects + 1, url, headers);
            } else if (statusCode == INVALID_STATUS_CODE) {
                cleanUp(urlConnection);
                throw new HttpException(statusCode);
            } else {
                cleanUp(urlConnection);
                throw new HttpException(urlConnection.getResponseMessage(), statusCode);
            }
        }
    }

    private static void cleanUp(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    private static boolean isHttpOk(int statusCode) {
        return statusCode / 100 == 2;
    }

    private static boolean isHttpRedirect(int statusCode) {
        return statusCode / 100 == 3;
    }

    private static GifInputStream getStreamForSuccessfulRequest(HttpURLConnection urlConnection)
            throws IOException {
        // When a Content-Encoding is set, Content-Length counts encoded bytes, so 0 is passed
        // instead.
        int contentLength = TextUtils.isEmpty(urlConnection.getContentEncoding()) ? urlConnection
                .getContentLength() : 0;

        InputStream stream = urlConnection.getInputStream();
        return new GifInputStream
                (stream, contentLength, urlConnection);
    }
}
