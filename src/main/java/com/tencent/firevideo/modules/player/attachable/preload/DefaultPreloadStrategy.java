/*
 * Chooses which list indexes to P2P-preload around a center key, using counts from the remote P2P
 * preload config. The config is a JSON object read once in the constructor, and the default counts
 * stay in place when the config is empty, fails to parse or lacks a key.
 */
package com.tencent.firevideo.modules.player.attachable.preload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.modules.player.attachable.AttachableDataSource;
import com.tencent.firevideo.modules.player.attachable.container.ContainerWrapper;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

/**
 * down position,current,up position
 */

public class DefaultPreloadStrategy implements PreloadStrategy {

    /**
     * By default no items before the center and two items after it are preloaded.
     */
    private static final int DEFAULT_PRELOAD_UP = 0;
    private static final int DEFAULT_PRELOAD_DOWN = 2;

    private int preloadUp = DEFAULT_PRELOAD_UP;
    private int preloadDown = DEFAULT_PRELOAD_DOWN;

    public DefaultPreloadStrategy() {
        String config = RemoteConfig.getP2pPreloadItems();

        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                // The keys are read exactly as written here; optInt falls back to the default when
                // a key is missing or not numeric.
                preloadUp = json.optInt("preLoadUp", DEFAULT_PRELOAD_UP);
                preloadDown = json.optInt("preloadDown", DEFAULT_PRELOAD_DOWN);
            } catch (Exception e) {
            }
        }
    }

    @NonNull
    @Override
    public Collection<Integer> collectPreloadIndexes(ContainerWrapper config, AttachableDataSource adapter, String startKey) {
        Collection<Integer> collection = new ArrayList<>();

        int centerIndex = adapter.findIndex(startKey);
        if (centerIndex < 0) {
            return collection;
        }

        int listSize = adapter.getCount();

        for (int downIndex = 1; downIndex <= preloadDown; downIndex++) {
            final int index = centerIndex + downIndex;
            if (index >= listSize) {
                break;
            }
            collection.add(index);
        }

        collection.add(centerIndex);

        for (int upIndex = 1; upIndex <= preloadUp; upIndex++) {
            final int index = centerIndex - upIndex;
            if (index < 0) {
                break;
            }
            collection.add(index);
        }

        return collection;
    }
}
