/*
 * Keeps a lazily created singleton that maps one id string to another in a HashMap. put overwrites
 * an existing id, get returns null for an unknown id, and clear empties the map.
 */
package com.tencent.firevideo.modules.follow.btn;

import java.util.HashMap;

public class FollowStateCache {
    private static final class Holder {
        /**
         * The JVM creates this on the first getInstance call, when Holder is loaded, and does so
         * only once.
         */
        private static final FollowStateCache INSTANCE = new FollowStateCache();

    }

    public static FollowStateCache getInstance() {
        return Holder.INSTANCE;
    }

    private HashMap<String, String> stateMap = new HashMap<>();

    private FollowStateCache() {}

    public void put(String id, String begId) {
        stateMap.put(id, begId);
    }

    public String get(String id) {
        return stateMap.get(id);
    }

    public void clear() {
        stateMap.clear();
    }
}
