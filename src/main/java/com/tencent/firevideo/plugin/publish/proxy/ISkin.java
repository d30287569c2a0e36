/*
 * Skin support: listeners hear of skin updates, and loadAndCall takes a map of view objects and a
 * key.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import java.util.Map;

public interface ISkin {
    void registerSkin(ISkinUpdateListener skinUpdateListener);

    void loadAndCall(Map<String, Object> viewHolder, String key);

    boolean canShowSkin();

    public interface ISkinUpdateListener {
        void onSkinUpdate();
    }
}
