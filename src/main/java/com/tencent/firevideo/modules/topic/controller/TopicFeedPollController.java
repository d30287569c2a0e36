/*
 * Polls the topic feed for new data while the host activity is resumed. Polling starts only after
 * updateVids has supplied the video ids, a topic id exists and the controller is not destroyed.
 * The lifecycle observer then starts polling on resume and stops it on pause. Each poll sends the
 * topic id and a copy of the id list to TopicFeedPollModel and reschedules itself on the main
 * thread. Results adjust the interval and may push a new title to the TitleListener. destroy is
 * permanent, and later updateVids calls are ignored.
 */
package com.tencent.firevideo.modules.topic.controller;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.topic.TopicFeedPollModel;
import com.tencent.firevideo.protocol.qqfire_jce.TopicFeedPollResponse;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题页轮询
 */
public class TopicFeedPollController implements DefaultLifecycleObserver, AbstractModel.IModelListener {

    private Handler handler;
    private boolean polling;
    private boolean destroyed;
    /**
     * True once updateVids has run, even with an empty list; resetPolling clears it.
     */
    private boolean vidsReady;
    private TopicFeedPollModel feedModel = new TopicFeedPollModel();
    private List<String> vids = new ArrayList<>();
    /**
     * Delay between polls; poll results replace it but never set it below 2000 ms.
     */
    private long pollInterval = 2000L;

    private String topicId;
    private TitleListener titleListener;

    /**
     * Lifecycle hookup happens only when the context is a FragmentActivity; otherwise polling is
     * driven only by updateVids, resetPolling and destroy.
     */
    public TopicFeedPollController(TitleListener listener, String topicId, Context context) {
        feedModel.register(this);
        this.titleListener = listener;
        this.topicId = topicId;
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        startPolling();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        stopPolling();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        destroy();
    }

    /**
     * Replaces the id list, dropping null and empty entries, then tries to start polling. If
     * polling is already running, the new ids are used from the next scheduled run.
     */
    public void updateVids(List<String> vids) {
        if (destroyed) {
            return;
        }
        this.vidsReady = true;
        this.vids.clear();
        if (!MiscUtils.isEmpty(vids)) {
            for (String vid : vids) {
                if (TextUtils.isEmpty(vid)) {
                    continue;
                }
                this.vids.add(vid);
            }
        }
        LogUtils.logDebug("TopicFeedPollController", "updateVid size = " + this.vids.size());
        startPolling();
    }

    /**
     * After a reset, polling stays off until updateVids marks the ids ready again.
     */
    public void resetPolling() {
        stopPolling();
        clearVids();
    }

    public void destroy() {
        LogUtils.logDebug("TopicFeedPollController", "强制永久关闭轮询");
        destroyed = true;
        resetPolling();
        feedModel.unregister(this);
    }

    /**
     * Runs the first poll immediately instead of waiting one interval.
     */
    private void startPolling() {
        if (polling || !vidsReady || TextUtils.isEmpty(topicId) || destroyed) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        polling = true;
        pollTask.run();
        LogUtils.logDebug("TopicFeedPollController", "开启feed流轮询成功 = " + pollInterval);
    }

    /**
     * Removes every pending callback on the handler, so no scheduled pollTask fires afterwards.
     */
    private void stopPolling() {
        if (!polling) {
            return;
        }
        LogUtils.logDebug("TopicFeedPollController", "关闭feed流轮询成功 = " + pollInterval);
        polling = false;
        NullSafe.ifPresent(handler, h -> {
            h.removeCallbacksAndMessages(null);
        });
    }

    private void clearVids() {
        this.vidsReady = false;
        this.vids.clear();
    }

    /**
     * Each run requests with a snapshot copy of vids and reads pollInterval when posting, so an
     * interval change applies from the next delay.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (!polling) {
                return;
            }
            feedModel.loadVidList(topicId, new ArrayList<>(vids));
            handler.postDelayed(this, pollInterval);
        }
    };


    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, Object response) {
        onPollResult(model, errCode, isExpired, (TopicFeedPollResponse) response);
    }

    public void onPollResult(AbstractModel model, int errCode, boolean isExpired,
            TopicFeedPollResponse pollResponse) {
        // Results that arrive after stopPolling are dropped.
        if (!polling) {
            return;
        }
        if (errCode != 0 || pollResponse == null) {
            LogUtils.logError("TopicFeedPollController", "onLoadFinish errCode = "
                    + errCode + " info = " + pollResponse);
            return;
        }
        // The server poll time is floored at 2000 ms; for example, 500 becomes 2000 and 5000 stays
        // 5000.
        pollInterval = Math.max(2000L, pollResponse.pollTime);
        if (pollResponse.hasNewData) {
            NullSafe.ifPresent(titleListener, listener -> {
                // A missing title is passed on as an empty string.
                listener.onTitleChanged(TextUtils.isEmpty(pollResponse.title) ? "" : pollResponse.title);
            });
        }
    }

    public interface TitleListener {
        void onTitleChanged(String title);
    }
}
