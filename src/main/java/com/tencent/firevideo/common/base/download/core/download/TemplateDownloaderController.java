/*
 * Downloads a template's material file over HTTP into a save directory, resumes from the bytes the
 * local file already holds, and checks the result against the template's MD5 sign before reporting
 * success. download validates its input and registers a task. If the existing file already matches
 * the MD5 it reports success at once; otherwise it enqueues an OkHttp request with a Range header.
 * The asynchronous callback streams the body through writeResponseToFile and then calls
 * checkMd5AndFinish. Listener calls go through onStart, onProgress, onSuccess and onError, which
 * keep the shared task list in step and stay silent for cancelled tasks; cancel and the lookups
 * find tasks by download URL.
 */
package com.tencent.firevideo.common.base.download.core.download;

import android.text.TextUtils;

import com.tencent.firevideo.common.base.download.core.util.DownloadUtils;
import com.tencent.firevideo.common.utils.helper.Md5Utils;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TemplateDownloaderController {
    /**
     * Shared by every download; built once in the constructor with 10-second connect and read
     * timeouts and a logging interceptor.
     */
    private OkHttpClient client;
    /**
     * Guarded by this. Tasks are added in onStart and removed by cancel, onSuccess and
     * onError.
     */
    private List<DownloadTask> downloadTasks;//维护当前正在下载的任务列表

    public TemplateDownloaderController() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Logs the request URL and headers, then the response status and headers, and returns the
        // response unchanged.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            Logger.info("TemplateDownloaderController", "requestUrl:" + request.url().toString() + ",request header:" + request.headers().toString());
            Response response = chain.proceed(request);
            if (response != null) {
                if (response.isSuccessful()) {
                    Logger.info("TemplateDownloaderController", "request successful,response:" + response.toString() + ",response header:"
                            + response.headers().toString());
                } else {
                    Logger.error("TemplateDownloaderController", "request failed,response:" + response.toString() + ",response header:" + response.headers().toString());
                }
            } else {
                Logger.error("TemplateDownloaderController", "request failed,response is null");
            }
            return response;
        });
        client = builder.build();
        downloadTasks = new ArrayList<>();
    }

    public void download(final TemplateInfo templateInfo, String saveDir, final DownloadListener listener) {
        // The task is built before validation so that onError has a task to remove and report on;
        // with a null templateInfo the listener receives null.
        final DownloadTask task = new DownloadTask(templateInfo);
        if (templateInfo == null || templateInfo.materialInfo == null || TextUtils.isEmpty(templateInfo.materialInfo.downloadUrl) ||
                TextUtils.isEmpty(templateInfo.materialInfo.md5Sign) || TextUtils.isEmpty(saveDir)) {
            Logger.error("TemplateDownloaderController", "download failed,templateInfo:" + templateInfo + ",saveDir:" + saveDir);
            onError(task, listener, new DownloadError("templateInfo or saveDir is incorrect", DownloadError.PARAMETER_INCORRECT));
            return;
        }
        final String downloadUrl = templateInfo.materialInfo.downloadUrl;
        String templateMD5Sign = templateInfo.materialInfo.md5Sign;
        // The task is registered before the local file check, so a file that is already complete
        // still produces onStart followed by onSuccess, and cancel can find the task from this
        // point on.
        onStart(task, listener);
        // The file name comes from the URL, so repeated calls for the same URL and directory reuse
        // the same file, and its partial bytes carry over between attempts.
        final File file = prepareSaveFile(saveDir, downloadUrl);
        //检查文件是否已经下载完成
        if (file.length() > 0) {
            String fileMD5 = Md5Utils.md5File(file);
            if (fileMD5.equalsIgnoreCase(templateMD5Sign)) {
                Logger.debug("TemplateDownloaderController", "file had already download successful");
                onSuccess(task, listener, file);
                return;
            }
        }
        //断点续传下载
        Request request = new Request.Builder().url(downloadUrl)
                .addHeader("Range", "bytes=" + file.length() + "-")
                .build();
        Call call = client.newCall(request);
        // Kept on the task so that cancel can stop the network request.
        task.call = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onError(task, listener, new DownloadError(e, DownloadError.NORMAL_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // On 416 the requested start offset lies past the server's file, so the local file
                // is deleted and the next attempt starts from byte 0; the response is closed in
                // every failure path that has one.
                if (response == null || !response.isSuccessful()) {
                    //416 请求的范围无效，删除本地文件
                    if (response != null && response.code() == 416) {
                        file.delete();
                    }
                    if (response != null) {
                        response.close();
                    }
                    onError(task, listener, new DownloadError(response == null ? "response is null" : response.toString(), DownloadError.NORMAL_ERROR));
                    return;
                }
                // 写入到文件
                Exception e = writeResponseToFile(response, file, task, listener);
                if (e == null) {
                    //校验
                    checkMd5AndFinish(file, task, listener);
                } else {
                    onError(task, listener, new DownloadError(e, DownloadError.NORMAL_ERROR));
                }
            }
        });
    }

    /**
     * Returns the IOException instead of throwing it, and null on success, so the caller chooses
     * between the MD5 check and onError.
     */
    private Exception writeResponseToFile(Response response, File file, DownloadTask task, DownloadListener listener) {
        InputStream is = null;
        RandomAccessFile fileStream = null;
        byte[] buf = new byte[1024 * 4];
        Exception exception = null;
        String requestUrl = null;
        Request request = response.request();
        if (request != null && request.url() != null) {
            requestUrl = request.url().toString();
        }
        try {
            long total;
            fileStream = new RandomAccessFile(file, "rw");
            int responseCode = response.code();
            // OkHttp reports -1 when the length is unknown; progress is only reported when total
            // is above zero.
            total = response.body().contentLength();
            // A 206 continues the file: with Content-Range "bytes 5000-9999/10000" and a 5000-byte
            // file, writing seeks to 5000 and total becomes 10000. Any other success status
            // carries the whole file, so the file is truncated and written from 0.
            if (responseCode == 206) {// 断点续传下载
                Logger.info("TemplateDownloaderController", "continue download file,length:" + fileStream.length());
                fileStream.seek(parseStartOrDefault(response, fileStream.length()));
                total = parseTotalOrDefault(response, fileStream.getFilePointer() + response.body().contentLength());
            } else {//下载新的文件
                Logger.debug("TemplateDownloaderController", "download a new file");
                fileStream.seek(0);
                fileStream.setLength(0);
            }
            is = response.body().byteStream();
            long current = fileStream.getFilePointer();
            // Collects the fraction written since the last report. With a total of 1,000,000, each
            // 4096-byte read adds about 0.0041, so a report goes out on every fifth read, once the
            // sum reaches 0.0205.
            float minProgressUpdate = 0;
            int len;
            Logger.info("TemplateDownloaderController", String.format("file:%s,total size:%s", requestUrl, total));
            while ((len = is.read(buf)) != -1) {
                fileStream.write(buf, 0, len);
                current += len;
                minProgressUpdate += (float) len / total;
                if (total > 0 && (minProgressUpdate >= 0.02F || current == total)) {
                    task.progress = (float) current / total;
                    // Reported progress is capped at 0.9, so the full value is left for onSuccess
                    // after the MD5 check, while task.progress keeps the true fraction.
                    onProgress(task, listener, task.progress >= 0.9F ? 0.9f : task.progress);
                    minProgressUpdate = 0;
                }
            }
            // With an unknown total the previous value stays, which is the initial 0.01 when
            // nothing was reported.
            task.progress = total > 0 ? (float) current / total : task.progress;
        } catch (IOException e) {
            Logger.warn("TemplateDownloaderController", "download error:" + e);
            exception = e;
        } finally {
            // Runs on both success and failure, so the response and both streams are released
            // either way; a failure while closing is only logged.
            response.close();
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Logger.warn("TemplateDownloaderController", "close stream failed:" + e);
            }
        }
        return exception;
    }

    /**
     * On a mismatch the file is deleted, so the next download starts fresh instead of resuming
     * from bad bytes.
     */
    private void checkMd5AndFinish(File file, DownloadTask task, DownloadListener listener) {
        String fileMD5 = Md5Utils.md5File(file);
        if (task.templateInfo.materialInfo.md5Sign.equalsIgnoreCase(fileMD5)) {
            Logger.info("TemplateDownloaderController", "md5 check successful");
            onSuccess(task, listener, file);
        } else {
            Logger.error("TemplateDownloaderController", "download error:file md5 check incorrect,templateMD5Sign:" + task.templateInfo.materialInfo.md5Sign + ",download file md5:" + fileMD5);
            file.delete();
            onError(task, listener, new DownloadError("file md5 check error", DownloadError.MD5_CHECK_ERROR));
        }
    }

    private long parseTotalOrDefault(Response response, long defaultValue) {
        long start = parseStartFromContentRange(response);
        long total = parseTotalFromContentRange(response);
        if (total < start || total < 0) {
            return defaultValue;
        }
        return total;
    }

    private long parseStartOrDefault(Response response, long defaultValue) {
        long start = parseStartFromContentRange(response);
        return start < 0 ? defaultValue : start;
    }

    /**
     * Reads the digits between the "bytes " prefix and the first '-': "bytes 5000-9999/10000"
     * gives 5000. A missing header or malformed text is caught and gives -1.
     */
    private long parseStartFromContentRange(Response response) {
        long result = -1;
        try {
            String contentRange = response.header("Content-Range");
            String bytes = "bytes ";
            int index = contentRange.indexOf("-");
            result = Long.parseLong(contentRange.substring(bytes.length(), index));
            Logger.info("TemplateDownloaderController", "parseStartFromContentRange:" + result);
        } catch (Exception e) {
            Logger.exception("TemplateDownloaderController", e);
        }
        return result;
    }

    /**
     * @return Total will be -1 if the total length in the Content-Range header is missing or malformed.
     */
    private long parseTotalFromContentRange(Response response) {
        long result = -1;
        try {
            String contentRange = response.header("Content-Range");
            // Takes the text after the last '/', so "bytes 5000-9999/10000" gives 10000.
            int index = contentRange.lastIndexOf("/");
            result = Long.parseLong(contentRange.substring(index + 1, contentRange.length()));
            Logger.info("TemplateDownloaderController", "parseTotalFromContentRange:" + result);
        } catch (Exception e) {
            Logger.exception("TemplateDownloaderController", e);
        }
        return result;
    }

    /**
     * Creates the directory and an empty file when they are absent. A creation failure is only
     * logged, so the returned file may not exist, and its length() then reads 0.
     */
    private File prepareSaveFile(String saveDir, String url) {
        File parent = new File(saveDir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File saveFile = new File(saveDir, DownloadUtils.getFileName(url));
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                Logger.warn("TemplateDownloaderController", "create download save file failed:" + e);
            }
        }
        return saveFile;
    }

    /**
     * Removes only the first task with the same URL and marks it cancelled before stopping its
     * call. The failure the cancelled call then reports reaches onError, which drops it silently
     * because of the flag.
     */
    public synchronized void cancel(TemplateInfo templateInfo) {
        if (templateInfo == null || templateInfo.materialInfo == null || TextUtils.isEmpty(templateInfo.materialInfo.downloadUrl)) {
            return;
        }
        String downloadUrl = templateInfo.materialInfo.downloadUrl;
        for (Iterator<DownloadTask> iterator = downloadTasks.iterator(); iterator.hasNext(); ) {
            DownloadTask task = iterator.next();
            if (task != null && downloadUrl.equals(task.templateInfo.materialInfo.downloadUrl)) {
                iterator.remove();
                task.canceled = true;
                if (task.call != null) {
                    task.call.cancel();
                }
                break;
            }
        }
    }

    /**
     * True while any download started by this controller has not yet succeeded, failed or been
     * cancelled.
     */
    public synchronized boolean hasDownloadTasks() {
        return downloadTasks.size() > 0;
    }

    /**
     * Matches by download URL and returns the first such task, or null when the input has no URL.
     */
    public synchronized DownloadTask findDownloadTask(TemplateInfo templateInfo) {
        if (templateInfo == null || templateInfo.materialInfo == null || TextUtils.isEmpty(templateInfo.materialInfo.downloadUrl)) {
            return null;
        }
        String downloadUrl = templateInfo.materialInfo.downloadUrl;
        for (DownloadTask task : downloadTasks) {
            if (task != null && downloadUrl.equals(task.templateInfo.materialInfo.downloadUrl)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Only the list change needs the lock; the listener is called outside it, so a listener may
     * call back into cancel or findDownloadTask.
     */
    private void onStart(DownloadTask task, DownloadListener listener) {
        task.downloading = true;
        synchronized (this) {
            downloadTasks.add(task);
        }
        if (listener != null) {
            listener.onStart(task.templateInfo);
        }
    }

    /**
     * Removing a task that was never added, as in the validation failure, leaves the list
     * unchanged.
     */
    private void onError(DownloadTask task, DownloadListener listener, DownloadError error) {
        task.downloading = false;
        synchronized (this) {
            downloadTasks.remove(task);
        }
        if (listener != null && !task.canceled) {
            listener.onError(task.templateInfo, error);
        }
    }

    /**
     * Called from the OkHttp callback thread while data is read.
     */
    private void onProgress(DownloadTask task, DownloadListener listener, float progress) {
        if (listener != null && !task.canceled) {
            listener.onProgress(task.templateInfo, progress);
        }
    }

    /**
     * Sets progress to 1 before notifying, so getProgress reports completion by the time the
     * listener runs.
     */
    private void onSuccess(DownloadTask task, DownloadListener listener, File file) {
        task.progress = 1.f;
        task.downloading = false;
        synchronized (this) {
            downloadTasks.remove(task);
        }
        if (listener != null && !task.canceled) {
            listener.onSuccess(task.templateInfo, file);
        }
    }

    /**
     * Carries one of three codes: NORMAL_ERROR for network, I/O or bad-status failures,
     * PARAMETER_INCORRECT for invalid input, and MD5_CHECK_ERROR for a digest mismatch. toString
     * adds the code to the usual class name and message.
     */
    public class DownloadError extends Exception {
        public static final int NORMAL_ERROR = 0;//普通错误
        public static final int PARAMETER_INCORRECT = 2;//参数错误
        public static final int MD5_CHECK_ERROR = 3;//校验错误
        private int errorCode = NORMAL_ERROR;

        public DownloadError(Throwable e, int errorCode) {
            super(e);
            this.errorCode = errorCode;
        }

        public DownloadError(String message, int errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        @Override
        public String toString() {
            String s = getClass().getName();
            String message = getLocalizedMessage();
            return (message != null) ? (s + "[errorCode:" + errorCode + "]: " + message) : (s + "[errorCode:" + errorCode + "]");
        }
    }

    /**
     * Holds per-download state. The fields are volatile because the OkHttp callback thread writes
     * them while other threads read them through getProgress or cancel.
     */
    public class DownloadTask {
        private TemplateInfo templateInfo;
        private volatile boolean downloading;
        private volatile float progress = 0.01f;
        // Set when the task is cancelled; the call is the network request that cancel stops.
        private volatile boolean canceled;
        private volatile Call call;

        public DownloadTask(TemplateInfo info) {
            this.templateInfo = info;
        }

        public float getProgress() {
            return progress;
        }
    }

    /**
     * Callbacks run on the thread that called download for invalid input or an already complete
     * file, and on OkHttp's callback thread otherwise.
     */
    public interface DownloadListener {
        void onStart(TemplateInfo templateInfo);

        void onProgress(TemplateInfo templateInfo, float progress);

        void onSuccess(TemplateInfo templateInfo, File file);

        void onError(TemplateInfo templateInfo, DownloadError error);
    }
}
