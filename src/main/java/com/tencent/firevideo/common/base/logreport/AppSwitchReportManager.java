/*
 * Keeps a session id and a session stamp, both epoch millisecond times. The stamp moves to now on
 * every switch to the foreground. The id changes only when at least the refresh gap, read from
 * remote config at construction, has passed since it was last generated. The lazy holder builds
 * the single instance and then registers it for front/background switches.
 */
package com.tencent.firevideo.common.base.logreport;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.qqlive.utils.AppSwitchObserver;

public class AppSwitchReportManager implements AppSwitchObserver.IFrontBackgroundSwitchListener {


    private static final String TAG = "AppSwitchReportManager";
    /**
     * 15 minutes in milliseconds (900000). This is only the default, because initParam overwrites
     * it.
     */
    private static final long SESSION_ID_REFRESH_GAP = 15 * 60 * 1000;
    private long mSessionId;
    private long mLastSessionIdGenTime;
    private long mSessionStamp;
    private long mSessionIdRefreshGap = SESSION_ID_REFRESH_GAP;

    private AppSwitchReportManager() {
        initParam();
        final long now = System.currentTimeMillis();
        // A last-generation time of zero makes the constructor's first updateSessionId set an id.
        mLastSessionIdGenTime = 0;
        updateSessionId(now);
        updateSessionStamp(now);
    }

    public synchronized long getSessionId() {
        return mSessionId;
    }

    public synchronized long getSessionStamp() {
        return mSessionStamp;
    }

    @Override
    public void onSwitchFront() {
        final long now = System.currentTimeMillis();
        updateSessionStamp(now);
        updateSessionId(now);
    }

    @Override
    public void onSwitchBackground() {
    }

    private synchronized void updateSessionId(long now) {
        // With a 900000 ms gap, returning to the front 10 minutes after the id was made keeps it,
        // while returning after 16 minutes sets a new id equal to now.
        if (now - mLastSessionIdGenTime >= mSessionIdRefreshGap) {
            mSessionId = now;
            mLastSessionIdGenTime = now;
        }
    }

    private synchronized void updateSessionStamp(long now) {
        mSessionStamp = now;
    }

    public static AppSwitchReportManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AppSwitchReportManager INSTANCE = new AppSwitchReportManager();

        static {
            INSTANCE.init();
        }
    }

    private void initParam() {
        mSessionIdRefreshGap = (long) RemoteConfig.newSessionInterval();
    }

    void init() {
        AppSwitchObserver.register(this);
    }
}
