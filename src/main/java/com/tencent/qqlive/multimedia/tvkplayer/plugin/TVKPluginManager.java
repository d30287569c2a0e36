/*
 * Keeps a set of plugins and sends each event to every one of them by calling its onEvent. The
 * copy-on-write list lets dispatch iterate over a snapshot, so plugins added or removed during a
 * dispatch take effect from the next event. The filtered onEvent can broadcast to all, notify only
 * a given list, or notify every registered plugin except those in the list.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TVKPluginManager {

    private CopyOnWriteArrayList<ITVKPluginBase> mPluginList = new CopyOnWriteArrayList<ITVKPluginBase>();

    /**
     * 添加插件
     *
     * @param plugin 插件对象
     */
    public void addPlugin(ITVKPluginBase plugin) {
        // The lock makes the contains check and the add one step, so two concurrent adds of the
        // same plugin cannot both insert it. Removals do not take this lock.
        synchronized (mPluginList) {
            if (!mPluginList.contains(plugin)) {
                mPluginList.add(plugin);
            }
        }
    }

    /**
     * 删除插件
     *
     * @param plugin 插件对象
     */
    public void removePlugin(ITVKPluginBase plugin) {
        mPluginList.remove(plugin);
    }

    /**
     * 清空插件
     */
    public void removeAllPlugin() {
        mPluginList.clear();
    }


    public void onEvent(int eventActionId, int arg1, int arg2, String param3, Object param4) {
        if (mPluginList.isEmpty()) {
            return;
        }

        ITVKPluginBase plugin;
        for (ITVKPluginBase mPlugin : mPluginList) {
            plugin = mPlugin;
            if (plugin != null) {
                plugin.onEvent(eventActionId, arg1, arg2, param3, param4);
            }

        }
    }

    /**
     * 为true时只通知列表中的插件，为false时通知列表以外的插件
     */
    public void onEvent(int eventActionId, int param1,
                        int param2, String param3,
                        Object param4,
                        boolean excludelist,
                        List<ITVKPluginBase> includelist) {
        if (mPluginList.isEmpty()) {
            return;
        }
        // A null or empty list falls back to notifying every registered plugin.
        if (includelist == null || includelist.size() <= 0) {
            onEvent(eventActionId, param1, param2, param3, param4);
        } else if (excludelist) {
            // Plugins are taken from includelist itself, so a listed plugin that was never
            // registered here is still notified, while a registered one left off the list is
            // skipped.
            for (ITVKPluginBase onepulgin : includelist) {
                if (onepulgin != null) {
                    onepulgin.onEvent(eventActionId, param1, param2, param3, param4);
                }
            }
        } else {
            for (ITVKPluginBase onepulgin : mPluginList) {
                if (onepulgin == null) {
                    continue;
                }
                boolean excluded = false;
                for (ITVKPluginBase otherPlugin : includelist) {
                    // Matching is by identity, not equals. For example, with plugins A, B and C
                    // registered and includelist [B], only A and C receive the event.
                    if (onepulgin == otherPlugin) {
                        excluded = true;
                        break;
                    }
                }
                if (excluded) {
                    continue;
                }
                onepulgin.onEvent(eventActionId, param1, param2, param3, param4);
            }
        }
    }

    /**
     * Same effect as removeAllPlugin: every plugin is dropped, and later events return at the
     * isEmpty check.
     */
    public void release() {
        mPluginList.clear();
    }

}
