/*
 * Process-wide singleton that polls the operation endpoint on the main looper and passes the
 * parsed segments to registered PollListeners. Each poll is pollRunnable posted on handler: it
 * checks status under statusLock and then calls pollModel.refresh(). The reply comes back through
 * onLoadFinish into onPollResponse, which notifies listeners and schedules the next poll after the
 * server's timeout in seconds, or calls release() on -999. PAUSED lets the already queued run fire
 * once and drop to NONE without a request, resume from NONE posts an immediate poll, and STOPPED
 * is terminal. A successful logout sends null to listeners and forces a fresh poll.
 */
package com.tencent.firevideo.modules.search.operation;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginManager.AccountLoginCallback;
import com.tencent.firevideo.modules.login.LoginNotifier;
import com.tencent.firevideo.protocol.qqfire_jce.OperationPollResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.List;

public class OperationPollManager implements AccountLoginCallback, AbstractModel.IModelListener {

    /**
     * Read and written under statusLock; volatile also lets unlocked reads see the latest value.
     */
    private volatile int status = 0;
    private final Object statusLock = new Object();

    private Handler handler = new Handler(Looper.getMainLooper());
    private ListenerMgr<PollListener> listeners = new ListenerMgr<>();

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (statusLock) {
                // 完全停止不请求数据；
                if (status == STATUS_STOPPED) {
                    return;
                } else if (status == STATUS_PAUSED) {
                    // 如果是暂停的，则停止轮询；
                    setStatus(STATUS_NONE);
                    return;
                }
            }
            // The request is issued outside the lock; status is checked only before it.
            pollModel.refresh();
        }
    };

    private OperationPollModel pollModel;

    private static final int STATUS_NORMAL = 1;
    private static final int STATUS_NONE = 0;
    // 暂停轮询
    private static final int STATUS_PAUSED = 2;
    // 完全停止不请求数据
    private static final int STATUS_STOPPED = 3;

    public interface PollListener {
        void onPollDataChanged(@Nullable List<PollResponseParser.PollSegment> segments);
    }

    @Override
    public void onLoadFinish(AbstractModel abstractModel, int errCode, boolean errTips, Object o) {
        // o is cast without a check; a null value is handled by the null test in onPollResponse.
        onPollResponse(abstractModel, errCode, errTips, (OperationPollResponse) o);
    }

    /**
     * Registers for model results and login events once, when the holder class first creates the
     * instance.
     */
    private OperationPollManager() {
        pollModel = new OperationPollModel();
        pollModel.register(this);
        LoginManager.getInstance().addLoginListener(this);
    }

    public void start() {
        LogUtils.logInfoFormat(TAG, "start: ");
        pollImmediately();
        setStatus(STATUS_NORMAL);
    }

    public void forcePoll() {
        LogUtils.logInfoFormat(TAG, "forcePoll: ");
        // 先清除全部消息，否则pollRunnable会在太短的时间内发出不止一个网络请求；
        handler.removeCallbacksAndMessages(null);
        start();
    }

    public void pause() {
        LogUtils.logInfoFormat(TAG, "pause: ");
        synchronized (statusLock) {
            if (status == STATUS_STOPPED) {
                return;
            }
            // Queued runs are left in place; the next one sees PAUSED, moves to NONE and sends no
            // request.
            setStatus(STATUS_PAUSED);
        }
    }

    public void resume() {
        LogUtils.logInfoFormat(TAG, "resume: ");
        synchronized (statusLock) {
            if (status == STATUS_STOPPED) {
                return;
            }
            // NONE means no run is queued any more, so one must be posted. From PAUSED the queued
            // run still exists, and setting NORMAL lets it poll.
            if (status == STATUS_NONE) {
                pollImmediately();
            }
            setStatus(STATUS_NORMAL);
        }
    }

    public void release() {
        LogUtils.logInfoFormat(TAG, "release: ");
        // Drops every queued pollRunnable before status becomes STOPPED.
        handler.removeCallbacksAndMessages(null);
        pollModel.unregister(this);
        listeners.clear();
        setStatus(STATUS_STOPPED);
    }

    @Override
    public void onLoginFinish(boolean succ, int type, int errCode, String msg) {
        LoginNotifier.notifyLoginResultWithMessage(this, succ, type, errCode, msg);
    }

    @Override
    public void onLoginCancel(boolean succ, int type) {
        LoginNotifier.notifyLoginResult(this, succ, type);
    }

    @Override
    public void onLogoutFinish(boolean succ, int type, int errCode) {
        LogUtils.logInfoFormat(TAG, "onLogoutFinish: errCode=" + errCode);
        // Only a logout with errCode 0 clears data and restarts polling.
        if (errCode == 0) {
            synchronized (statusLock) {
                if (status == STATUS_STOPPED) {
                    return;
                }
            }
            // null tells listeners to drop the previous account's segments before the new poll
            // answers.
            notifyListeners(null);
            forcePoll();
        }
    }

    public void onPollResponse(AbstractModel model, int errCode, boolean errTips, OperationPollResponse response) {
        // On error or a null response the next poll is retried after 10 seconds.
        int timeout = 10;
        if (errCode == 0 && response != null) {
            // parsePollTimeout already maps 0 and other negatives to 10 but keeps -999, which is
            // tested below.
            timeout = PollResponseParser.parsePollTimeout(response);
            notifyListeners(PollResponseParser.parseSegments(response));
        }
        // 超时-999说明不需要再轮询，释放全部资源；
        if (timeout == -999) {
            release();
        } else {
            schedulePoll(timeout);
        }
        LogUtils.logInfoFormat(TAG, "onLoadFinish: errCode = " + errCode + "; timeout = " + timeout);
    }

    private void pollImmediately() {
        schedulePoll(0);
    }

    private void schedulePoll(int timeoutSecond) {
        // The delay is in seconds; for example, a timeout of 30 posts pollRunnable 30000 ms later,
        // and 0 posts it at once.
        handler.postDelayed(pollRunnable, timeoutSecond * 1000);
    }

    private void setStatus(int status) {
        synchronized (statusLock) {
            this.status = status;
            LogUtils.logInfoFormat(TAG, "setStatus: mStatus = " + this.status);
        }
    }

    public void addListener(PollListener listener) {
        listeners.register(listener);
    }

    private void notifyListeners(@Nullable final List<PollResponseParser.PollSegment> segments) {
        listeners.startNotify(listener -> listener.onPollDataChanged(segments));
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static OperationPollManager sInstance = new OperationPollManager();
    }

    public static OperationPollManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private static final String TAG = "OperationPollManager";
}
