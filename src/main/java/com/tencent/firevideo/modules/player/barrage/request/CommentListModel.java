/*
 * Polls the barrage comment list for one content key and passes each successful response's
 * comments to a weakly held CommentListener. RefreshTask runs on a CallbackScheduler every
 * loopInterval seconds, calls refreshIfDue with the wall clock in seconds, and schedules itself
 * again. refreshIfDue sends a request only when time moved back or loopInterval seconds have
 * passed. Each response updates sessionKey, the interval and, for live lists, startTime, so every
 * request continues from the previous one. Polling starts only after setActive(true) followed by
 * startPolling.
 */
package com.tencent.firevideo.modules.player.barrage.request;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.yooaggre.perf.CallbackScheduler;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;
import com.tencent.firevideo.protocol.qqfire_jce.DMCommentListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.DMCommentListResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.utils.AppNetworkUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentListModel extends CommonModel<DMCommentListResponse> {
    /**
     * Fallback interval in seconds, used at the start and whenever a live response gives no
     * positive interval.
     */
    private final int defaultLoopInterval = 5;

    private CallbackScheduler poller;
    private RefreshTask refreshTask;
    private String contentKey;
    private long startTime;
    private String sessionKey;
    private boolean live;
    /**
     * Sent as dwFirstReq 1 until the first successful response, then as 0.
     */
    private boolean firstRequest = true;
    private boolean active = false;
    private boolean polling = false;
    private int loopInterval = defaultLoopInterval;
    /**
     * Same seconds unit as the argument of refreshIfDue; 0 means no request yet, so the first call
     * with a seen time of at least loopInterval is due.
     */
    private long lastRequestTime = 0;
    /**
     * Tracked so that a later smaller seen time counts as time moving back.
     */
    private long lastSeenTime = 0;
    private int style;
    /**
     * Weak reference, so the model does not keep the listener alive; once it is cleared, results
     * are dropped.
     */
    private WeakReference<CommentListener> listener;

    public CommentListModel(String contentKey, boolean live, int style) {
        this.contentKey = contentKey;
        this.live = live;
        this.style = style;

        // Live lists start from stamp 1; on-demand lists keep 0 until refreshIfDue puts the seen
        // time in startTime.
        if (live) {
            startTime = 1;
        }
        poller = new CallbackScheduler();
        refreshTask = new RefreshTask();


    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    protected synchronized int sendProtocolRequest() {
        DMCommentListRequest request = new DMCommentListRequest();
        request.DMContentKey = contentKey;
        request.dwStartTime = startTime;
        request.dwFirstReq = firstRequest ? 1 : 0;
        request.strSessionKey = sessionKey;
        request.dwStyle = style;

        // Live and on-demand lists are sent under different command ids.
        int cmd = live ? 63432 : 63431;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), cmd, request, this);
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct jceStruct, JceStruct jceStruct1, ResponseHead
            responseHead) {
        synchronized (this) {
            // State changes only on a transport success with a body; the server errCode then
            // replaces errCode for the base class, but the fields and listener are updated before
            // that code is looked at.
            if (errCode == 0 && jceStruct1 != null) {
                DMCommentListResponse response = (DMCommentListResponse) jceStruct1;
                errCode = response.errCode;
                sessionKey = response.strSessionKey;
                if (live) {
                    startTime = response.ddwLastStamp;
                    // Live responses move startTime to the last served stamp so the next request
                    // resumes after it.
                    loopInterval = response.dwLoopInterval <= 0 ? defaultLoopInterval : response.dwLoopInterval;
                } else {
                    // On-demand responses take the interval directly from dwNextTimeDur, with no
                    // fallback applied.
                    loopInterval = response.dwNextTimeDur;
                }
                if (firstRequest) {
                    firstRequest = false;
                }
                // The listener gets the start time this request was sent with, read from the
                // request object rather than the startTime just updated.
                notifyListener(((DMCommentListRequest) jceStruct).dwStartTime, response.commentList);
            }
            super.onProtocolRequestFinish(requestId, errCode, jceStruct, jceStruct1, responseHead);
        }
    }

    public void startPolling() {
        // Does nothing unless active; the polling flag keeps a second call from posting a
        // duplicate task.
        if (!active || polling) {
            return;
        }
        if (poller == null) {
            poller = new CallbackScheduler();
        }
        polling = true;
        // Example: loopInterval 5 posts the first run 5000 ms later.
        poller.postDelayed(refreshTask, loopInterval * 1000);
    }

    public void stopPolling() {
        if (!active || !polling) {
            return;
        }

        // Clearing the flag lets a later startPolling post the task again.
        polling = false;
        NullSafe.ifPresent(poller, scheduler -> scheduler.removeCallbacks(null));
    }

    public void setListener(CommentListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    private void notifyListener(long queryTime, List<DMComment> comments) {
        if (listener == null) {
            return;
        }
        CommentListener realListener = listener.get();
        if (realListener == null) {
            return;
        }
        realListener.onComments(queryTime, comments);
    }

    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            // Wall-clock seconds serve as the seen time, so each run is due once loopInterval
            // seconds have passed since lastRequestTime.
            refreshIfDue(System.currentTimeMillis() / 1000);

            // schedule self
            NullSafe.ifPresent(poller, scheduler -> {
                scheduler.removeCallbacks(null);
                scheduler.postDelayed(refreshTask, loopInterval * 1000);
            });
        }
    }

    public synchronized void refreshIfDue(long seenTime) {
        // With no active network nothing is recorded, not even lastSeenTime.
        if (!AppNetworkUtils.isNetworkActive()) {
            return;
        }
        if (isDue(seenTime)) {
            // For on-demand lists startTime is set to the seen time before refresh, so the request
            // asks for that moment; live lists keep resuming after the last served stamp.
            if (!live) {
                this.startTime = seenTime;
            }
            refresh();
            // Recorded as soon as refresh is started, whether or not the request later succeeds.
            lastRequestTime = seenTime;
        }
        // Updated on every call that passes the network check, so a later call with 40 after 100
        // counts as time moving back.
        lastSeenTime = seenTime;
    }

    private boolean isDue(long seenTime) {
        // 以下两种条件会触发请求：
        // 1. seenTime < lastSeenTime：时间回退
        // 2. 距上次请求已达到loopInterval秒
        return seenTime < lastSeenTime || (seenTime - lastRequestTime) >= loopInterval;
    }

    /**
     * Called while this model's monitor is held, from inside onProtocolRequestFinish.
     */
    public interface CommentListener {
        void onComments(long seenTime, List<DMComment> comments);
    }
}
