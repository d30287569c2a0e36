package com.tencent.firevideo.modules.player.helper;

import com.tencent.qqlive.utils.ListenerMgr;

/**
 * 全局的播放控制：登记正在播放的 holder，stop 时通知它们停下当前的播放器
 */
public class PlaybackManager {

    private static final PlaybackManager INSTANCE = new PlaybackManager();

    private final ListenerMgr<PlaybackListener> listeners = new ListenerMgr<>();

    public static PlaybackManager getInstance() {
        return INSTANCE;
    }

    public void addListener(PlaybackListener listener) {
        listeners.register(listener);
    }

    public void removeListener(PlaybackListener listener) {
        listeners.unregister(listener);
    }

    public void stop() {
        listeners.startNotify(PlaybackListener::resumeCurrentPlayer);
    }

    public interface PlaybackListener {
        void resumeCurrentPlayer();
    }
}
