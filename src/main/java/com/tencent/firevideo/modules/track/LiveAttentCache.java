/*
 * Keeps one process-wide cache of LiveAttentInfo records keyed by their dataKey, so every caller
 * shares the same objects. Callers load records with put, then change only the status of cached
 * records through updateStatus or setStatus. getAttentInfos maps a list of incoming records to the
 * cached instances, so status changes show up wherever those instances are held.
 */
package com.tencent.firevideo.modules.track;

import android.util.ArrayMap;

import com.tencent.firevideo.protocol.qqfire_jce.LiveAttentInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveAttentCache {

    /**
     * Volatile, and checked again inside the lock, so racing first calls still create only one
     * cache.
     */
    private static volatile LiveAttentCache instance;

    private LiveAttentCache() {

    }

    /**
     * Maps dataKey to the cached record. Nothing here synchronizes access to it.
     */
    private ArrayMap<String, LiveAttentInfo> attentInfoMap = new ArrayMap<>();

    public static LiveAttentCache getInstance() {
        if (instance == null) {
            synchronized (LiveAttentCache.class) {
                if (instance == null) {
                    instance = new LiveAttentCache();
                }
            }
        }

        return instance;
    }

    /**
     * A null list is ignored. When a key repeats, the later record replaces the earlier one.
     */
    public void put(ArrayList<LiveAttentInfo> attentInfos) {
        if (attentInfos == null) {
            return;
        }

        for (int i = 0; i < attentInfos.size(); i++) {
            LiveAttentInfo info = attentInfos.get(i);
            attentInfoMap.put(info.dataKey, info);
        }

    }

    /**
     * Copies only the status field, and only for keys already cached; unknown keys are skipped.
     * The list must not be null.
     */
    public void updateStatus(ArrayList<LiveAttentInfo> attentInfos) {
        for (int i = 0; i < attentInfos.size(); i++) {
            LiveAttentInfo info = attentInfos.get(i);
            if (attentInfoMap.containsKey(info.dataKey)) {
                attentInfoMap.get(info.dataKey).status = info.status;
            }

        }
    }

    /**
     * The key must already be cached.
     */
    public void setStatus(String dataKey, int status) {
        attentInfoMap.get(dataKey).status = status;
    }

    /**
     * Keeps input order and drops keys not in the cache: for input a, b, c with only a and c
     * cached, the result is a, c.
     */
    public ArrayList<LiveAttentInfo> getAttentInfos(List<LiveAttentInfo> infos) {
        ArrayList<LiveAttentInfo> result = new ArrayList<>();

        for (int i = 0; i < infos.size(); i++) {
            LiveAttentInfo info = attentInfoMap.get(infos.get(i).dataKey);
            if (info != null) {
                result.add(info);
            }
        }

        return result;
    }
}
