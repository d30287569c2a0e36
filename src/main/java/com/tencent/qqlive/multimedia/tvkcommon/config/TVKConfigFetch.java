/*
 * Downloads an online configuration text over HTTP, with several attempts and timeouts that grow
 * on later attempts. The reporting overload of downloadConfig tries the given URL up to three
 * times. If that fails, it rewrites the host with getBkDomain and tries the backup URL up to two
 * times, reporting the duration on success and the exception once both hosts fail. The
 * single-argument overload tries only the given URL, twice, and returns null on failure. Both
 * overloads first turn off HTTP keep-alive, then pass a connected HttpURLConnection to
 * getContentFromIn, which unzips gzip bodies and decodes them as UTF-8.
 */
package com.tencent.qqlive.multimedia.tvkcommon.config;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.baseinfo.TVKCommParams;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKVcSystemInfo;
import com.tencent.qqlive.multimedia.tvkplayer.report.TVKHttpReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 下载在线配置
 */
public class TVKConfigFetch
{
    private static final String TAG = "MediaPlayerMgr[TVKConfigFetch.java]";

    // 特殊域名处理
    private static final String SPECIAL_DOMAIN = "zb.v.qq.com";
    /**
     * Ordinary hosts get this prefix with no separator, so host a.b becomes bka.b. The special
     * host gets bakSpecialPrefix instead, whose dot makes the prefix a new leading label.
     */
    private static final String bakPrefix = "bk";
    private static final String bakSpecialPrefix = "bk.";
    /**
     * Attempts per host, indexed by load2bk: 3 on the primary URL, then 2 on the backup. Neither
     * count may exceed the length of the timeout arrays, which are indexed by attempt number.
     */
    private static final int[] retryTimes = { 3, 2 };
    private static final int firstConnTimeOut = 3000;
    private static final int firstReadTimeOut = 6000;
    private static final int secondConnTimeOut = 3000;
    private static final int secondReadTimeOut = 6000;
    private static final int thirdConnTimeOut = 6000;
    private static final int thirdReadTimeOut = 9000;

    /**
     * Built once when the class initializes, from the application context held by TVKCommParams,
     * so it stays fixed for the rest of the process.
     */
    private static String defaultUserAgent = "qqlive4Android/" + TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext())
            + "  Dalvik (Android " + Build.VERSION.RELEASE + ";" + Build.MODEL + ")";

    // 重试
    public static final int connectTimeOut[] = { firstConnTimeOut, secondConnTimeOut, thirdConnTimeOut };
    /**
     * Indexed by attempt number within one host together with connectTimeOut. Only the third
     * primary attempt gets the longest pair, 6000 ms connect and 9000 ms read. The backup's two
     * attempts use 3000/6000 each.
     */
    public static final int readTimeOut[] = { firstReadTimeOut, secondReadTimeOut, thirdReadTimeOut };

    /**
     * 下载配置，主域名失败后改用备用域名
     */
    public static String downloadConfig(final int reportType, String url) throws IOException
    {
        String content = null;
        ByteArrayOutputStream out;
        HttpURLConnection uc;
        int responseCode = -1;
        boolean isFailed = true;
        String url_bak;
        Throwable throwable = null;
        long connectTime = 0;

        // Taken once before both hosts are tried. The connect duration reported on success
        // therefore includes every failed attempt, including the primary host's time when the
        // backup succeeds.
        long startTime = System.currentTimeMillis();


        setHttpProPerty();

        int exp = 0;
        int errorCount = 0;
        int reconnect = 0;
        int load2bk = 0;

        // Pass 0 uses the given URL and pass 1 the backup host. errorCount and throwable keep
        // accumulating across both passes, so the exception report covers up to five failed
        // attempts.
        for (; load2bk < 2; load2bk++) {
            if (load2bk == 1) {
                // 使用备用地址
                url_bak = getBkDomain(url);
            } else {
                url_bak = url;
            }

            out = new ByteArrayOutputStream();

            exp = 0;
            uc = null;
            reconnect = 0;
            // Each attempt opens a new connection, and the first one that gets a response code
            // breaks out. exp then holds the number of attempts on this host, so exp - 1 is the
            // count of failed retries that gets reported.
            for (; reconnect < retryTimes[load2bk]; reconnect++) {
                ++exp;
                try {
                    int ctimeout = connectTimeOut[reconnect];
                    int readtimeout = readTimeOut[reconnect];
                    URL url1 = new URL(url_bak);

                    uc = (HttpURLConnection) url1.openConnection();
                    uc.setConnectTimeout(ctimeout);
                    uc.setRequestProperty("User-Agent", defaultUserAgent);
                    uc.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    uc.setReadTimeout(readtimeout);
                    uc.setUseCaches(false);
                    uc.connect();

                    connectTime = System.currentTimeMillis();

                    responseCode = uc.getResponseCode();
                    break;
                } catch (Exception ee) {
                    TVKLogUtil.e(TAG, "重试" + reconnect + "次后出现的错误+Connection exception =" + ee.toString() + " ,url=" + getRemoteUrl(url_bak));
                    ++errorCount;
                    throwable = ee;
                } catch (Error ee) {
                    TVKLogUtil.e(TAG, "connect error," + ee.toString());
                    ++errorCount;
                    throwable = ee;
                }

            }

            // uc stays null only when every attempt failed before openConnection returned. On pass
            // 0, the IOException thrown here, like a status of 300 or more, moves the loop on to
            // the backup host.
            try {
                // 连接成功必须返回状态码<300
                if (uc == null) {
                    throw new IOException();
                }
                // Redirects count as failures as well as errors. The connection is dropped and the
                // server's reason phrase becomes the exception message.
                if (responseCode >= 300) {
                    String responseMessage = uc.getResponseMessage();
                    uc.disconnect();
                    throw new IOException(responseMessage);
                }
                content = getContentFromIn(uc, "utf-8");
                // Reports connect time measured from startTime, read time measured from the
                // response, the failed-attempt count and the status code. For example, success on
                // the second primary attempt reports exp - 1 = 1.
                TVKHttpReporter.reportDuration(null /* context */, reportType, url_bak, (int) (connectTime - startTime), (int) (System.currentTimeMillis() - connectTime), exp - 1,
                    responseCode);
                isFailed = false;
            } catch (IOException errorException) {
                TVKLogUtil.e(TAG, "[fetchTextFromUrl]抛出网络异常：" + errorException.toString() + " http 返回码：" + responseCode + " result=" + content + ",url="
                        + getRemoteUrl(url_bak));
                // 备用域名也失败时上报并抛出
                if (load2bk != 0) {
                    // A pass-0 failure is only logged and swallowed here, so the loop continues
                    // with the backup host. Only the backup pass reports the collected errors.
                    TVKHttpReporter.reportException(reportType, url, throwable, true, errorCount);
                    throw errorException;
                }
            } finally {
                try {
                    out.close();
                } catch (Exception e) {
                    TVKLogUtil.e(TAG, "释放streaming" + e.toString());
                }
            }

            if (!isFailed) {
                break;
            }
        }

        if (isFailed) {
            TVKHttpReporter.reportException(reportType, url, throwable, true, errorCount);
        }

        return content;
    }

    /**
     * Variant with no backup host and no reporting. It makes two attempts with the first two
     * timeout pairs and returns null instead of throwing an IOException. An OutOfMemoryError from
     * getContentFromIn still propagates.
     */
    public static String downloadConfig(String url)
    {
        String content = null;
        ByteArrayOutputStream out;
        HttpURLConnection uc = null;
        int responseCode = -1;

        out = new ByteArrayOutputStream();

        setHttpProPerty();
        int reconnect = 0;

        try {
            for (; reconnect < 2; reconnect++) {

                try {
                    int ctimeout = connectTimeOut[reconnect];
                    int readtimeout = readTimeOut[reconnect];
                    URL url1 = new URL(url);

                    uc = (HttpURLConnection) url1.openConnection();
                    uc.setConnectTimeout(ctimeout);
                    uc.setRequestProperty("User-Agent", defaultUserAgent);
                    uc.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    uc.setReadTimeout(readtimeout);
                    uc.setUseCaches(false);
                    uc.connect();

                    responseCode = uc.getResponseCode();
                    break;
                } catch (Exception ee) {
                    TVKLogUtil.e(TAG, "重试" + reconnect + "次后出现的错误+Connection exception =" + ee.toString() + " ,url=" + getRemoteUrl(url));
                } catch (Error ee) {
                    TVKLogUtil.e(TAG, "connect error," + ee.toString());
                }

            }

            // 连接成功必须返回状态码<300
            if (uc == null) {
                throw new IOException();
            }
            if (responseCode >= 300) {
                String responseMessage = uc.getResponseMessage();
                uc.disconnect();
                throw new IOException(responseMessage);
            }
            content = getContentFromIn(uc, "utf-8");

        } catch (IOException e) {
            TVKLogUtil.e(TAG, "[fetchTextFromUrl]抛出网络异常：" + e.toString() + " http 返回码：" + responseCode + " result=" + content + ",url=" + getRemoteUrl(url));
            // A connection failure, a status of 300 or more and a read failure all reach the
            // caller as the same null.
            return null;
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                TVKLogUtil.e(TAG, "释放streaming" + e.toString());
            }
        }
        return content;
    }

    /**
     * 获取备用域名
     */
    private static String getBkDomain(String url)
    {
        try {
            // String.replace swaps every occurrence of the host text anywhere in the URL. A null
            // host, or an exception while parsing, returns the URL unchanged.
            Uri uri = Uri.parse(url);
            String domain = uri.getHost();

            if (domain != null) {
                // 特殊域名替换，加一个点
                if (domain.equals(SPECIAL_DOMAIN)) {
                    url = url.replace(domain, bakSpecialPrefix + domain);
                } else {
                    url = url.replace(domain, bakPrefix + domain);
                }
            }
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
        return url;
    }

    private static void setHttpProPerty()
    {
        // Sets a process-wide system property, so connection reuse is turned off for every later
        // HttpURLConnection in the app, not only for these downloads.
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * Read the data from the connection's InputStream and convert them to a String.
     * 
     * @param uc
     *            The connection to read
     * @param charset
     *            Charset.
     * @return The String form data in uc, "" if uc is null.
     * @throws IOException
     *             if an error occurs.
     */
    private static String getContentFromIn(HttpURLConnection uc, String charset) throws IOException
    {
        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String encoding;
        String resp = null;

        // A null connection yields an empty string, not null and not an exception.
        if (uc == null) {
            try {
                // 关闭流
                out.close();
            } catch (IOException ee) {
                TVKLogUtil.w(TAG, "[getContentFromIn] when close stream, throw exception = " + ee.toString());
            }
            return "";
        }
        // Only a gzip Content-Encoding, compared case-insensitively, is unwrapped with
        // GZIPInputStream. Any other encoding is read as raw bytes.
        try {
            // 获取返回内容的编码
            encoding = uc.getContentEncoding();
            // 是否gzip压缩数据
            if (encoding != null && "gzip".equalsIgnoreCase(encoding)) {
                // 获取gzip解压的数据流
                in = new GZIPInputStream(uc.getInputStream());
            }

            if (in == null) {
                in = uc.getInputStream();
            }
            // 按指定编码将 byte[] 转为 string

            if (in != null) {
                // Copies the body in 2048-byte chunks into memory and decodes it all at once with
                // charset, so a multibyte character split across two chunks still decodes
                // correctly.
                byte[] buf = new byte[2048];
                int r;
                while ((r = in.read(buf)) != -1) {
                    out.write(buf, 0, r);
                }
                out.flush();
                resp = new String(out.toByteArray(), charset);
            }
        } catch (IOException e) {
            TVKLogUtil.w(TAG, "[getContentFromIn] stream operation, throw exception = " + e.toString());
            // IOException and OutOfMemoryError are both logged and rethrown, and the finally block
            // still closes both streams.
            throw e;
        } catch (OutOfMemoryError e) {
            TVKLogUtil.w(TAG, "[getContentFromIn] stream operation, throw exception = " + e.toString());
            throw e;

        } finally {
            if (in != null) {
                try {
                    // 关闭流
                    in.close();
                } catch (IOException ee) {
                    TVKLogUtil.w(TAG, "[getContentFromIn] when close stream, throw exception = " + ee.toString());
                }
            }
            try {
                // 关闭流
                out.close();
            } catch (IOException ee) {
                TVKLogUtil.w(TAG, "[getContentFromIn] when close stream, throw exception = " + ee.toString());
            }
        }

        return resp;
    }

    private static String getRemoteUrl(String url)
    {
        String remoteurl = url;
        if (!TextUtils.isEmpty(remoteurl)) {
            // Keeps only the text after the first '?', so log lines show just the query, e.g.
            // "a?b=1" gives "b=1". With no '?', indexOf returns -1, start becomes 0 and the whole
            // URL is kept. Null or empty input is returned as is.
            int start = remoteurl.indexOf("?") + 1;
            int end = remoteurl.length();

            remoteurl = remoteurl.substring(start, end);
        }
        return remoteurl;
    }
}
