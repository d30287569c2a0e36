/*
 * Plays short sound effects through SoundPool objects grouped by a caller-chosen pool id. Each
 * play request runs as a ThreadManager task. That task creates the pool and its sound map on first
 * use and loads a resource before its first play. release frees one pool and forgets its loaded
 * sounds.
 */
package com.tencent.firevideo.common.utils.device;

import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.HashMap;

/**
 * 播放器管理，统一管理SoundPool
 */

public class SoundPlayer {

    /**
     * Maps each pool id to its SoundPool.
     */
    private HashMap<String, SoundPool> pools;
    /**
     * Maps each pool id to a map from resource (a raw resource int or a file path string) to the
     * sound id returned by load.
     */
    private HashMap<String, HashMap<Object, Integer>> loadedIds;

    private SoundPlayer() {
        pools = new HashMap<>();
        loadedIds = new HashMap<>();
    }

    public static SoundPlayer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 播放音效
     *
     * @param poolId 资源ID，用来区分不同的播放器
     * @param resId  音效
     */
    public void playSound(final String poolId, final int resId) {
        // An empty pool id is ignored.
        if (TextUtils.isEmpty(poolId)) {
            return;
        }
        ThreadManager.getInstance().execTask(() -> playSoundInternal(poolId, resId));
    }

    private void playSoundInternal(final String poolId, final Object resId) {

        // Builds missing state step by step and calls itself again: first the pool, then the sound
        // map, then the load. The first request for a new pool therefore recurses twice.
        SoundPool pool = pools.get(poolId);
        if (pool != null) {
            // 已经存在播放器，再检测是不是加载好
            HashMap<Object, Integer> soundMap = loadedIds.get(poolId);
            if (soundMap != null) {
                if (soundMap.containsKey(resId)) {
                    // 资源已加载，播放音效
                    pool.play(loadedIds.get(poolId).get(resId), 1, 1, 0, 0, 1);
                } else {
                    // 资源没加载，先加载
                    int soundId = 0;
                    // An Integer is loaded as a raw resource through the application context, and
                    // a String as a file path. Any other type is dropped without playing.
                    if (resId instanceof Integer) {
                        soundId = pool.load(FireApplication.getInstance(), (int) resId, 1);
                    } else if (resId instanceof String) {
                        soundId = pool.load((String) resId, 1);
                    } else {
                        return;
                    }
                    // The sound id is recorded as soon as load is called, before loading finishes,
                    // so later requests for it play directly.
                    soundMap.put(resId, soundId);
                    loadedIds.put(poolId, soundMap);
                    final int currSoundId = soundId;
                    // The first play of a new sound happens here once loading completes. The
                    // listener is set on the pool, so each new load replaces the previous
                    // listener.
                    pool.setOnLoadCompleteListener((soundPool, sampleId, status) -> soundPool.play(currSoundId, 1, 1, 0, 0, 1));
                }
            } else {
                soundMap = new HashMap<>();
                loadedIds.put(poolId, soundMap);

                playSoundInternal(poolId, resId); // 重新播放
            }

        } else { // 创建新的播放器
            // One stream at a time, on the music stream.
            pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            pools.put(poolId, pool);

            playSoundInternal(poolId, resId); // 重新播放
        }
    }

    /**
     * 释放指定资源的播放器
     */
    public void release(String poolId) {
        SoundPool pool = pools.get(poolId);
        if (pool != null) {
            pool.release();
            pools.remove(poolId);

            // The sound map is cleared and removed together with the pool.
            loadedIds.get(poolId).clear();
            loadedIds.remove(poolId);
        }
    }

    private static class SingletonHolder {
        private static final SoundPlayer instance = new SoundPlayer();
    }

}
