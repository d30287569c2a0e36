/*
 * Downloads one URL into a file, resuming from whatever bytes an earlier attempt left in a temp
 * file of the same name. run calls downloadRange, which asks the server for bytes from the temp
 * file's length onward. writeResponse then checks the reply, loads the saved temp bytes into the
 * in-memory buffer and streams the new body after them. It writes either the final file or the
 * grown temp file and returns an integer code. run passes that code to the listener as success or
 * error; the buffer is created once per task and holds the old and new bytes together.
 */
package com.tencent.qqlive.webapp;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.qqlive.network.ApiHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 断点下载任务
 */
public class ResumableDownloadTask implements Runnable
{
    private String cacheKey;
    private String url;
    private HashMap<String, String> headers;
    private String dir;
    private String tempDir;
    private String fileName;
    private FileDownloadCallback listener;
    private ApiHttpClient apiClient;

    private ByteArrayOutputStream buffer = null;

    public ResumableDownloadTask(String cacheKey, String url, String dir, String tempDir, String fileName, ApiHttpClient httpClient, FileDownloadCallback listener)
    {
        this.url = url;
        this.cacheKey = cacheKey;
        // A trailing separator is needed because paths are later built by plain concatenation, as
        // in dir + fileName.
        this.dir = appendSeparator(dir);
        this.tempDir = appendSeparator(tempDir);
        this.fileName = fileName;
        this.apiClient = httpClient;

        this.listener = listener;

        buffer = new ByteArrayOutputStream();

    }

    public void setHeaders(HashMap<String, String> headers)
    {
        this.headers = headers;
    }

    /**
     * Returns an empty path unchanged, and returns a path that already ends with the separator
     * unchanged. Otherwise it appends the separator, so "/a/b" becomes "/a/b/" on Android.
     */
    private String appendSeparator(String path)
    {
        if (MiscUtils.isEmpty(path))
            return path;
        String separator = String.valueOf(path.charAt(path.length() - 1));
        if (File.separator.equals(separator))
            return path;
        return path + File.separator;
    }

    @Override
    public void run()
    {
        try
        {
            int code = downloadRange(tempDir, dir, url, buffer);
            // Code 0 counts as success, and so does 114 if the buffer holds any bytes. Every other
            // code goes to onDownloadError.
            if(code != 0 && (code != 114 || buffer.size() <= 0)) {
                listener.onDownloadError(code);
            } else {
                listener.onFileReady(new File(dir + fileName));
            }
        } catch (Exception e)
        {
            // Exceptions here, including ones thrown by the listener, are only printed.
            e.printStackTrace();
        } finally
        {
            try
            {
                if (buffer != null)
                    buffer.close();
            } catch (Exception e)
            {

            }
        }
    }

    /**
     * Request.Builder.header replaces any earlier value with the same name.
     */
    private void addHeaders(Request.Builder builder, HashMap<String, String> headers)
    {
        if (builder == null || headers == null)
            return;

        Iterator<String> iterator = headers.keySet().iterator();
        while (iterator.hasNext())
        {
            String key = iterator.next();
            String value = headers.get(key);
            builder.header(key, value);
        }

    }

    private int downloadRange(String tempDir, String dir, String url, ByteArrayOutputStream buffer)
    {
        Response response = null;
        OkHttpClient httpClient = apiClient.getHttpClient();
        Request.Builder req = new Request.Builder();
        req.url(url);
        addHeaders(req, headers);

        // 临时文件已有的长度作为断点起始位置
        long startTime = FileUtil.getFileLength(tempDir + fileName);
        // A temp file of 5000 bytes gives "bytes=5000-", and a length of 0 asks for the whole
        // file.
        req.header("Range", "bytes=" + startTime + "-");
        int code;
        try
        {
            response = httpClient.newCall(req.build()).execute();

            code = writeResponse(url, tempDir + fileName, dir + fileName, response, startTime, buffer);
        } catch (IOException e)
        {
            // Timeouts map to 103, any other I/O failure to 104, and any other exception (such as
            // a bad number in a header) to 106.
            if (e instanceof SocketTimeoutException)
            {
                code = 103;
            } else
            {
                code = 104;
            }
        } catch (Exception e) {
            code = 106;
        }
        finally
        {
            // The response is closed here whatever writeResponse returned.
            if (null != response)
            {
                try
                {
                    response.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return code;
    }

    /*
     * 将响应中的数据追加到缓冲区。
     * <br/>如果响应没有Content-Length，或总大小等于断点位置加Content-Length，则写入最终文件，否则将缓冲区写回临时文件
     */
    private int writeResponse(String url, String path, String tempPath, Response response, long start, ByteArrayOutputStream oos) {
        // downloadRange passes the temp file as path and the final file as tempPath.
        if (null == response) {
            return 111;
        }
        int rspCode = response.code();
        // Only 200 and 206 are read; any other status falls through to 112 at the end.
        if (200 == rspCode || 206 == rspCode) {
            boolean isSupportRange = false;

            String contentRang = response.header("Content-Range");
            int start1 = 0;
            if(!TextUtils.isEmpty(contentRang)) {
                isSupportRange = true;
                // Takes the start offset between "bytes " and the first "-". For "bytes
                // 5000-9999/10000" the substring is "5000", so start1 = 5000.
                int sk = contentRang.indexOf("bytes ") + "bytes ".length();
                int start2 = contentRang.indexOf("-");
                start1 = Integer.valueOf(contentRang.substring(sk, start2));
                //断点起始位置不一致
                if (start1 != start) {
                    // On a mismatch the temp file is dropped, so the next attempt asks from offset
                    // 0.
                    FileUtil.deleteFile(path);
                    return 112;
                }
            }

            int contentLenInt = 0;
            String contentLenStr = response.header("Content-Length");
            if (!TextUtils.isEmpty(contentLenStr)) {
                contentLenInt = Integer.valueOf(contentLenStr);
            }

            //Cache-Control只做判断，不影响结果
            String cacheControl = response.header("Cache-Control");
            if (!TextUtils.isEmpty(cacheControl) && !cacheControl.equalsIgnoreCase("no-cache")) {
                cacheControl.equalsIgnoreCase("no-store");
            }

            InputStream in = null;
            try {
                in = response.body().byteStream();
                byte[] buf = new byte[16384];
                int curBytesReadCount = 0;
                // A resumed request needs a Content-Range reply. Without one the body may be the
                // whole file, and appending it to the saved bytes would duplicate data, so the
                // temp file is dropped instead.
                if (0 != start) {
                    if (true != isSupportRange) {
                        FileUtil.deleteFile(path);
                        return 112;
                    }

                    // The saved bytes go in first, so the buffer holds the file from offset 0
                    // before the new body is appended.
                    byte[] contentBuf = WebAppUtils.readFileBytes(path);
                    if (null == contentBuf) {
                        FileUtil.deleteFile(path);
                        return 112;
                    } else {
                        oos.write(contentBuf, 0, contentBuf.length);
                    }
                }
                while (-1 != (curBytesReadCount = in.read(buf, 0, buf.length))) {
                    oos.write(buf, 0, curBytesReadCount);
                }
                oos.flush();

                // The expected total is the Content-Range start plus the body length, e.g. 5000 +
                // 5000 = 10000. With no Content-Range, start1 stays 0 and only Content-Length
                // counts.
                int finalLength = contentLenInt + start1;
                // A reply without Content-Length is taken as complete.
                if (TextUtils.isEmpty(contentLenStr) || oos.size() == finalLength) {
                    byte[] buff = oos.toByteArray();

                    //先删除临时文件，再写最终文件
                    FileUtil.deleteFile(path);
                    FileUtil.saveBytesToPath(dir, buff, tempPath);
                    return 0;
                } else {
                    // A short read saves everything received so far as the new temp file, so the
                    // next run resumes from its length.
                    FileUtil.saveBytesToPath(tempDir, oos.toByteArray(), path);
                    return 112;
                }
            } catch (Exception e) {
                if (null != oos) {
                    FileUtil.saveBytesToPath(WebAppUtils.getZipTmpDirsPath(), oos.toByteArray(), path);
                }
                // Any failure while reading the body or writing files gives 113.
                return 113;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return 112;
    }

}
