/*
 * Keeps a session id and a session stamp for reports, both taken from the wall clock. Each return
 * to the foreground updates the stamp. The id changes only once the refresh gap has passed since
 * it was last set, 15 minutes by default or the "new_session" A/B value. The single instance is
 * built lazily in a holder class and registers itself for app switch events when it is first
 * requested.
 */
package com.tencent.firevideo.logreport;

import com.tencent.firevideo.base.AppLifecycle;
import com.tencent.firevideo.config.abtest.AbTestManager;

public class AppSwitchReportManager implements AppLifecycle.SwitchListener {
    private static final String TAG = "AppSwitchReportManager";

    // 15分钟
    private static final long SESSION_ID_REFRESH_GAP = 900000L;

    /**
     * Read only after the constructor, so it needs no lock.
     */
    private long mSessionIdRefreshGap = SESSION_ID_REFRESH_GAP;

    private long mLastSessionIdGenTime = 0;
    private long mSessionId;
    // 访问session 时间戳
    private long mSessionStamp;

    private static class InstanceHolder {
        private static final AppSwitchReportManager INSTANCE = new AppSwitchReportManager();

        static {
            // Registration runs after the constructor finishes, so no switch callback can reach a
            // half-built instance.
            INSTANCE.init();
        }
    }

    private AppSwitchReportManager() {
        // Must run before updateSessionId, so the first check already uses the configured gap.
        initParam();
        long currentTime = System.currentTimeMillis();
        updateSessionId(currentTime);
        updateSessionStamp(currentTime);
    }

    public synchronized long getSessionId() {
        return mSessionId;
    }

    public synchronized long getSessionStamp() {
        return mSessionStamp;
    }


    @Override
    public void onSwitchFront() {
        // Example with the default gap: id set at T, foreground at T+10 min gives a new stamp and
        // the same id, and foreground at T+16 min also gives a new id equal to that time.
        long currentTime = System.currentTimeMillis();
        updateSessionStamp(currentTime);
        updateSessionId(currentTime);
    }

    @Override
    public void onSwitchBackground() {
    }

    private synchronized void updateSessionId(long current) {
        // 首次更新或已超过刷新间隔
        if (current - mLastSessionIdGenTime >= mSessionIdRefreshGap) {
            mSessionId = current;
            mLastSessionIdGenTime = current;
        }
    }

    private synchronized void updateSessionStamp(long current) {
        mSessionStamp = current;
    }

    public static AppSwitchReportManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 从配置中更新配置参数
    private void initParam() {
        Long value = AbTestManager.getInstance().getLong("new_session");
        if (value != null) {
            mSessionIdRefreshGap = value;
        }
    }

    void init() {
        AppLifecycle.registerSwitchListener(this);
    }
}
