/*
 * Holds debug key/value pairs that other code records through put and reads back through collect,
 * converted to any caller type. The lazily built singleton registers itself as a server-switch
 * listener, so any change of server type empties the map. Every access to the map is synchronized
 * on the instance.
 */
package com.tencent.firevideo.common.global.debug.intervention;

import android.support.annotation.Nullable;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.collection.Collections2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DebugInfoManager implements ServerSwitchManager.ServerSwitchListener {

    private HashMap<String, String> entries = new HashMap<>();

    public static DebugInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Nullable
    public synchronized <T> ArrayList<T> collect(Function<Map.Entry<String, String>, T> convertor) {
        ArrayList<T> keyValues = new ArrayList<>();
        boolean optInDebugInfo = DebugConfig.isLogEnabled();
        keyValues.add(convertor.invoke(new AbstractMap.SimpleEntry<>("dev_optin_debug_info", optInDebugInfo ? "on" : "off")));
        Collections2.mapTo(entries.entrySet(), convertor, keyValues);
        return keyValues;
    }

    public synchronized void put(String k, String v) {
        entries.put(k, v);
    }

    private synchronized void clear() {
        entries.clear();
    }

    @Override
    public void onServerTypeChanged(int type) {
        clear();
    }

    void register() {
        ServerSwitchManager.getInstance().addListener(this);
    }

    private DebugInfoManager() {
    }

    private static class SingletonHolder {
        private static final DebugInfoManager INSTANCE = new DebugInfoManager();

        static {
            // Registering in the holder's static block ties listener registration to the first
            // getInstance call.
            INSTANCE.register();
        }
    }
}
