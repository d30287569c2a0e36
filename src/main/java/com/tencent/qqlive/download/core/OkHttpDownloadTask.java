/*
 * Downloads one URL to a local file over OkHttp, resuming from a ".temp" sibling and verifying the
 * result by MD5 or by size. start() builds the Call, and execute() runs on the worker thread: it
 * may end early on an existing matching file, otherwise executeSync streams the body through
 * readDataFromNet into the temp file, then calls FileUtils.copyFile with both files and checks the
 * final file. The Call field doubles as the started marker, and cancel(), pause() and reset() act
 * on it from other threads. The paused flag with pauseLock blocks the read loop, and the finished
 * flag with finishedLock lets reset() wait for execute() to end.
 */
package com.tencent.qqlive.download.core;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.download.DlLog;
import com.tencent.qqlive.download.exception.CancelledException;
import com.tencent.qqlive.download.exception.CopyFileException;
import com.tencent.qqlive.download.exception.IllegalTaskStateException;
import com.tencent.qqlive.download.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloadTask extends BaseDownloadTask {
    private static final String TAG = "Download-OkHttpDownloadTask";

    private OkHttpClient okHttpClient;
    /**
     * Non-null from start() until reset(); isStarted and isCancelled derive from it, and execute
     * replaces it on each retry.
     */
    private volatile Call call;
    /**
     * Captured in execute so cancel() can interrupt a blocked pause wait or retry sleep.
     */
    private volatile Thread taskThread;
    private AtomicBoolean paused = new AtomicBoolean(false);
    private AtomicBoolean finished = new AtomicBoolean(false);
    private final ReentrantLock pauseLock = new ReentrantLock();
    private final Condition pauseCondition = pauseLock.newCondition();
    private final ReentrantLock finishedLock = new ReentrantLock();
    private final Condition finishedCondition = finishedLock.newCondition();

    public OkHttpDownloadTask(DownloadClient downloadClient) {
        super(downloadClient);
    }

    public OkHttpDownloadTask() {
        this(null);
    }

    @Override
    public void execute() {
        this.taskThread = Thread.currentThread();
        final long startTimeMillis = SystemClock.uptimeMillis();
        boolean retry = false;
        int retryCount = 0;
        File localFile = null;
        do {
            retry = false;
            try {
                localFile = FileUtils.generateFile(localFilePath);
                DlLog.d(TAG, "parent:" + localFile.getParent() + " ,name:" + localFile.getName() + ",absolute:" + localFile.getAbsolutePath());
                // The temp file holds the partial download; its length becomes the Range offset
                // through the request tag set in newCall.
                File localTmpFile = FileUtils.generateFile(localFilePath + ".temp");
                DlLog.d(TAG, "parent:" + localTmpFile.getParent() + " ,name:" + localTmpFile.getName() + ",absolute:" + localTmpFile.getAbsolutePath());
                // A complete, MD5-matching temp file is handed to copyFile so the final-file check
                // below can succeed without network traffic.
                if (localTmpFile.length() > 0 && !TextUtils.isEmpty(fileMD5) && FileUtils.getFileMD5(localTmpFile).equalsIgnoreCase(fileMD5)) {
                    DlLog.d(TAG, "temp file had existed,do not download again");
                    FileUtils.copyFile(localFile, localTmpFile);
                }
                // Only with an MD5 configured can an existing final file end the task here;
                // without one, readDataFromNet compares sizes after the response arrives.
                if (localFile.length() > 0 && !TextUtils.isEmpty(fileMD5) && FileUtils.getFileMD5(localFile).equalsIgnoreCase(fileMD5)) {
                    DlLog.d(TAG, "local file had existed,do not download again");
                    notifySuccess(localFile);
                    break;
                }
                executeSync(localFile, localTmpFile);
                DlLog.i(TAG, "download success,spent [" + (SystemClock.uptimeMillis() - startTimeMillis) + "] ms");
                break;
            } catch (CancelledException e) {
                DlLog.e(TAG, e);
                notifyCancelled();
                break;
            } catch (CopyFileException e) {
                DlLog.e(TAG, e);
                // A failed copy may leave a partial final file; it is removed and the task fails
                // without retry.
                if (localFile != null) {
                    localFile.delete();
                }
                retry = false;
                notifyFailure(e);
                break;
            } catch (IOException e) {
                DlLog.e(TAG, e);
                // Retries only errors that allowRetry accepts, up to maxRetryCount extra attempts;
                // with maxRetryCount 2, a third failure is reported.
                if (retryCount < maxRetryCount && allowRetry(e)) {
                    retry = true;
                    // An OkHttp Call can be executed only once, so each retry needs a fresh one,
                    // which also recomputes the Range header from the current temp length.
                    call = newCall();
                    retryCount++;
                    notifyRetryed(retryCount, retryInterval);
                    // wait needs this object's monitor; an interrupt, such as from cancel(), ends
                    // the sleep early and is only logged.
                    synchronized (this) {
                        try {
                            if (retryInterval > 0) {
                                wait(retryInterval);
                            }
                        } catch (InterruptedException e1) {
                            DlLog.w(TAG, e1.toString());
                        }
                    }
                } else {
                    retry = false;
                }
                if (!retry) {
                    notifyFailure(e);
                }
            } catch (RuntimeException e) {
                DlLog.e(TAG, e);
                retry = false;
                notifyFailure(e);
            } finally {
                // leaving here drops any pending error unless a retry was being prepared
                if (!retry) {
                    break;
                }
            }
        } while (retry);
        // Reached on success, failure and cancel alike, so any reset() blocked in waitForFinished
        // is released.
        finished(true);
    }

    private void executeSync(final File localFile, final File localTmpFile) throws IOException {
        // Read once into a local so a concurrent reset() nulling the field cannot affect this
        // attempt; a null here goes through the IOException retry path in execute.
        Call call = this.call;
        if (call == null)
            throw new IOException("task is reset");
        Response response = call.execute();
        if(response.isSuccessful()) {
            // False only when readDataFromNet matched the size and already reported success, so
            // copying and checking are skipped.
            boolean readData = readDataFromNet(response, localFile, localTmpFile);
            if(readData) {
                FileUtils.copyFile(localFile, localTmpFile);
                // Without an MD5, the only check is size against the total taken from the response
                // headers, and it is skipped when that total is unknown.
                boolean checkSucc = TextUtils.isEmpty(fileMD5) ?
                        (this.fileTotalSize < 0 || localFile.length() == this.fileTotalSize) :
                        FileUtils.getFileMD5(localFile).equalsIgnoreCase(fileMD5);
                if(checkSucc)
                    notifySuccess(localFile);
                else {
                    localFile.delete();
                    localTmpFile.delete();
                    notifyFailure(new IOException("文件完整性校验失败"));
                }
            }
        } else {
            response.close();
            // 416 means the server could not satisfy the Range; deleting the temp file makes the
            // interceptor send bytes=0- on a retry.
            if(response.code() == 416) {
                localTmpFile.delete();
            }
            // Thrown as IOException so execute decides whether to retry.
            throw new IOException(response.toString());
        }
    }

    @Override
    public synchronized void start() {
        // A task can be started once until reset() clears the Call.
        if (call != null)
            throw new IllegalTaskStateException("task is started");

        try {
            // newCall validates the URL and path; an invalid one fails the task here before
            // super.start() runs.
            this.call = newCall();
            DlLog.d(TAG, "start a download task");
            notifyStarted();
            super.start();
        } catch (IllegalArgumentException e) {
            DlLog.e(TAG, e);
            notifyFailure(e);
        }
    }

    @Override
    public void reset() {
        // Reset is refused while running or while paused mid-download; a paused task that was
        // cancelled or finished may still be reset.
        if (isStarted() || (isPaused() && !isCancelled() && !isFinished()))
            throw new IllegalTaskStateException("task is started,can not reset");
        // Blocks until execute() has called finished(true), so the fields below are not cleared
        // under a running download.
        waitForFinished();
        paused.set(false);
        finished.set(false);
        // Clearing the Call lets start() be called again.
        call = null;
        taskThread = null;
        DlLog.d(TAG, "reset a task");
    }

    @Override
    public synchronized boolean isStarted() {
        // Paused, cancelled and finished all count as not started even though the Call is still
        // set.
        return call != null && !isPaused() && !isCancelled() && !isFinished();
    }

    @Override
    public synchronized void cancel() {
        if (call != null) {
            // When the dispatcher reports it removed the task, this method reports the cancel and
            // marks it finished itself, so a waiter in reset() is released.
            boolean removed = downloadClient.getDownloadDispatcher().remove(this);
            if(removed) {
                notifyCancelled();
                finished(true);
            }
            // Cancelling the Call aborts network I/O, and the interrupt wakes a thread blocked in
            // pauseImpl or in the retry wait.
            call.cancel();
            if(taskThread != null) {
                taskThread.interrupt();
            }
            DlLog.d(TAG, "cancel a download task");
        } else {
            DlLog.w(TAG, "cancel failed,task is not started");
        }
    }

    @Override
    public synchronized boolean isCancelled() {
        // Cancellation lives only in the Call, so reset() clears it.
        return call != null && call.isCanceled();
    }

    private void waitForFinished() {
        // Never started, or already finished: nothing to wait for.
        if(call == null) {
            return;
        }
        if(isFinished()) {
            return;
        }
        final ReentrantLock localLock = this.finishedLock;
        final Condition localCondition = this.finishedCondition;
        localLock.lock();
        try {
            // Looping on the flag guards against spurious wakeups; an interrupt ends the wait
            // early and is only logged.
            while (!finished.get()) {
                DlLog.d(TAG, "wait for task finished");
                localCondition.await();
                DlLog.d(TAG, "signal task finished waiting");
            }
        } catch (InterruptedException e) {
            DlLog.e(TAG, e);
        } finally {
            localLock.unlock();
        }
    }

    private void finished(boolean finished) {
        final ReentrantLock localLock = this.finishedLock;
        final Condition localCondition = this.finishedCondition;
        localLock.lock();
        try {
            // Setting the flag under the same lock the waiter holds keeps waitForFinished from
            // missing the change between its check and its await.
            this.finished.set(finished);
            if(finished) {
                localCondition.signal();
            }
        } finally {
            localLock.unlock();
        }
    }

    @Override
    public void pause() {
        // The checks read the Call under the same monitor as start() and cancel().
        synchronized (this) {
            if (call == null) {
                DlLog.w(TAG, "pause failed,call is null");
                return;
            } else if(call.isCanceled()) {
                DlLog.w(TAG, "pause failed,call is cancelled");
                return;
            }
            else if(isFinished()) {
                DlLog.w(TAG, "pause failed,call is finished");
                return;
            }
        }
        // Only sets the flag; the reading thread blocks in pauseImpl before writing its next
        // chunk, with the response still open.
        paused.set(true);
        DlLog.d(TAG, "pause a download task");
    }

    @Override
    public boolean isPaused() {
        return paused.get();
    }

    @Override
    public void resume() {
        final ReentrantLock localLock = this.pauseLock;
        final Condition localCondition = this.pauseCondition;
        localLock.lock();
        try {
            // Clearing the flag and signalling under pauseLock wakes the reader from its await in
            // pauseImpl; resume on an unpaused task only logs.
            if (paused.get()) {
                paused.set(false);
                localCondition.signal();
                DlLog.d(TAG, "resume a download task");
            } else {
                DlLog.w(TAG, "resume failed,current download task is not paused");
            }
        } finally {
            localLock.unlock();
        }
    }

    private Call newCall() {
        // These checks throw IllegalArgumentException, which start() turns into a failure
        // notification.
        if (TextUtils.isEmpty(this.downloadUrl))
            throw new IllegalArgumentException("downloadUrl is empty!!!");
        if (TextUtils.isEmpty(this.localFilePath))
            throw new IllegalArgumentException("localFilePath is empty!!!");
        if (HttpUrl.parse(downloadUrl) == null)
            throw new IllegalArgumentException("downloadUrl is illegal:" + downloadUrl);
        File localTmpFile = null;
        try {
            // The temp file rides on the request as its tag; OkHttpStack's interceptor reads its
            // length for the Range header, and a null tag there means offset 0.
            localTmpFile = FileUtils.generateFile(localFilePath + ".temp");
        } catch (IOException e) {
            DlLog.e(TAG, e);
        }
        Request request = new Request.Builder().url(this.downloadUrl).tag(localTmpFile).build();
        // The client is fetched lazily from the download client's HTTP stack and kept for later
        // retries.
        if(okHttpClient == null) {
            okHttpClient = (OkHttpClient) downloadClient.getHttpStack().getClient();
        }
        return okHttpClient.newCall(request);
    }

    @Override
    public boolean isFinished() {
        return this.finished.get();
    }

    private boolean readDataFromNet(final Response response, final File localFile, final File localTmpFile) throws IOException {
        InputStream inputStream = null;
        RandomAccessFile localTmpFileWriter = null;
        boolean success = false;
        try {
            localTmpFileWriter = new RandomAccessFile(localTmpFile, "rw");
            int responseCode = response.code();
            // Initially the body length, which for a 206 is only the remaining bytes; the branch
            // below replaces it with the full size.
            this.fileTotalSize = response.body().contentLength();
            if (responseCode == 206) {
                DlLog.d(TAG, "support break point download");
                //支持断点下载
                long offset = getStartFromContentRange(response, localTmpFileWriter.length());
                localTmpFileWriter.seek(offset);
                // Example: temp file 100 bytes, no usable Content-Range, body length 2805, giving
                // offset 100 and total 100 + 2805 = 2905; with an unknown body length the default
                // total is -1.
                fileTotalSize = getTotalFromContentRange(response, response.body().contentLength() < 0 ? -1 : localTmpFileWriter.getFilePointer() + response.body().contentLength());
            } else {
                DlLog.d(TAG, "no support break point download");
                //不支持断点下载
                localTmpFileWriter.seek(0);
            }

            // With an MD5 configured this never ends early; that case is handled in execute before
            // the request.
            boolean checkSucc = TextUtils.isEmpty(fileMD5) ? localFile.length() == this.fileTotalSize : false;

            if (checkSucc) {
                DlLog.d(TAG, "local file had existed(without md5 check),do not download again");
                notifySuccess(localFile);
                return false;
            }

            inputStream = response.body().byteStream();
            // Counting starts at the write position so progress includes bytes kept from earlier
            // attempts.
            this.fileReadSize.set(localTmpFileWriter.getFilePointer());

            DlLog.d(TAG, "start read file data from net,fileReadSize:"+this.fileReadSize.get()+",fileTotalSize:"+this.fileTotalSize);
            success = true;
            int len;
            long lastNotifyTime = 0;
            byte[] readBuffer = new byte[4096];
            float preProgress = 0f;
            while ((len = inputStream.read(readBuffer)) != -1) {
                // Cancel is checked between chunks, so a cancelled Call that still returns data
                // stops within one buffer.
                checkCancelled("task is canceled");
                pauseImpl();
                localTmpFileWriter.write(readBuffer, 0, len);
                this.fileReadSize.getAndAdd(len);
                // Accumulates bytes read since the last progress update; it is passed as the third
                // argument and then reset.
                lastNotifyTime += len;
                // Each chunk adds its share of the total, and an update fires once at least 1% has
                // accrued or the end is reached; with a total of 1,000,000 bytes and 4096-byte
                // reads, each read adds about 0.0041, so every third read triggers an update.
                float curProgress = (float) len / fileTotalSize;
                preProgress += curProgress;
                if (preProgress >= 0.01F || this.fileReadSize.get() >= fileTotalSize) {
                    notifyProgressUpdated(fileTotalSize, this.fileReadSize.get(), lastNotifyTime);
                    preProgress = 0f;
                    lastNotifyTime = 0;
                }
            }
        } catch (IOException e) {
            // A read failure after cancel becomes a CancelledException, so execute reports a
            // cancel instead of retrying.
            checkCancelled(e.toString());
            throw e;
        } catch (InterruptedException e) {
            DlLog.e(TAG, e);
            // An interrupt during pause counts as a cancel when the Call is cancelled; otherwise
            // it is only logged.
            checkCancelled(e.toString());
        } finally {
            // The response is closed on every path, including the size match that returns early.
            response.close();
            try {
                if (localTmpFileWriter != null) {
                    localTmpFileWriter.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                DlLog.w(TAG, Log.getStackTraceString(e));
            }
        }
        return success;
    }

    private void checkCancelled(String action) throws CancelledException {
        if(isCancelled()) {
            throw new CancelledException(action);
        }
    }

    private void pauseImpl() throws InterruptedException {
        final ReentrantLock localLock = this.pauseLock;
        final Condition localCondition = this.pauseCondition;
        // The lock is taken interruptibly so cancel's interrupt can free a reader waiting for it.
        localLock.lockInterruptibly();
        try {
            // Re-checks after each wakeup, reporting paused and resumed each time round.
            while (paused.get()) {
                DlLog.d(TAG, "task is paused");
                notifyPaused();
                localCondition.await();
                DlLog.d(TAG, "task is resumed");
                notifyResumed();
            }
        } finally {
            localLock.unlock();
        }
    }

    private long getTotalFromContentRange(final Response response, final long defaultValue) {
        long start = parseStartFromContentRange(response);
        long total = parseTotalFromContentRange(response);
        // A total below the start or negative, including the -1 from a failed parse, falls back to
        // the caller's estimate.
        if (total < start || total < 0) {
            total = defaultValue;
        }
        return total;
    }

    private long getStartFromContentRange(final Response response, final long defaultValue) {
        long start = parseStartFromContentRange(response);
        if (start < 0) {
            start = defaultValue;
        }
        return start;
    }

    /**
     * Content-Range: bytes 100-1005/2905
     * <p/>
     * 则start为100
     */
    private long parseStartFromContentRange(final Response response) {
        long start = -1;
        try {
            String contentRange = response.header("Content-Range");
            // A missing header or malformed value is caught below and yields -1.
            start = Long.parseLong(contentRange.substring(("bytes ".length()), contentRange.indexOf("-")));
        } catch (Exception e) {
            DlLog.e(TAG, e);
        }
        return start;
    }

    private long parseTotalFromContentRange(final Response response) {
        long total = -1;
        try {
            String contentRange = response.header("Content-Range");
            // For "bytes 100-1005/2905" the text after the last slash gives 2905; "*" or a missing
            // header yields -1.
            total = Long.parseLong(contentRange.substring(contentRange.lastIndexOf("/") + 1));
        } catch (Exception e) {
            DlLog.e(TAG, e);
        }
        return total;
    }

}
