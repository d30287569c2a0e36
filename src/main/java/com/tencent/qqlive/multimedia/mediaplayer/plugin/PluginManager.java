/*
 * Keeps a registry of PluginBase listeners and forwards each player event to them. The
 * five-argument onEvent sends to every registered plugin, while the seven-argument one sends only
 * to a caller list or to every registered plugin outside it. The list is a CopyOnWriteArrayList,
 * so each dispatch loop walks a snapshot, and plugins added or removed from inside a callback take
 * effect from the next event.
 */
package com.tencent.qqlive.multimedia.mediaplayer.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 插件管理类，负责添加、删除、管理插件
 *
 */
public class PluginManager
{

    // 插件列表
    private CopyOnWriteArrayList<PluginBase> mPluginList;

    /**
     * 构造方法
     */
    public PluginManager()
    {
        mPluginList = new CopyOnWriteArrayList<PluginBase>();
    }

    /**
     * 添加插件，不可重复添加同一实例
     * 
     * @param plug 要添加的插件
     */
    public void addPlugin(PluginBase plug)
    {
        // The lock makes the contains check and the add one step across concurrent addPlugin
        // calls, so equal plugins are not added twice. Remove and clear do not take this lock.
        synchronized (mPluginList)
        {
            if (!mPluginList.contains(plug))
            {
                mPluginList.add(plug);
            }
        }
    }

    /**
     * 移除插件
     * 
     * @param plug 要移除的插件
     */
    public void removePlugin(PluginBase plug)
    {
        mPluginList.remove(plug);
    }

    /**
     * 移除所有已绑定插件
     */
    public void removeAllPlugin()
    {
        mPluginList.clear();
    }

    /**
     * 接收播放器事件
     * 
     * @param eventId 事件ID
     * @param param1  整形参数1
     * @param param2  整形参数2
     * @param param3  字符串参数
     * @param param4  任意类型额外参数
     */
    public void onEvent(int eventId, int param1, int param2, String param3, Object param4)
    {
        if (!mPluginList.isEmpty())
        {
            for (PluginBase plugin : mPluginList)
            {
                // addPlugin accepts null once, so null entries are skipped here rather than
                // called.
                if (plugin != null)
                {
                    plugin.onEvent(eventId, param1, param2, param3, param4);
                }
            }
        }
    }

    /**
     * 向指定插件分发事件，或向指定插件以外的插件分发事件
     * 
     * @param eventId         事件ID
     * @param param1          整形参数1
     * @param param2          整形参数2
     * @param param3          字符串参数
     * @param param4          任意类型额外参数
     * @param excludeNotForce 为true时只通知list中的插件，否则通知list以外的插件
     * @param list            指定的插件列表，为空时通知所有插件
     */
    public void onEvent(int eventId, int param1, int param2, String param3, Object param4, boolean excludeNotForce, List<PluginBase> list)
    {
        // With nothing registered, no plugin is notified, not even those named in list.
        if (!mPluginList.isEmpty())
        {
            if (list != null && list.size() > 0)
            {
                // Members of list are called directly, even ones never added, and a plugin listed
                // twice receives the event twice.
                if (excludeNotForce)
                {
                    for (PluginBase item : list)
                    {
                        if (item != null)
                        {
                            item.onEvent(eventId, param1, param2, param3, param4);
                        }
                    }
                } else
                {
                    for (PluginBase item : mPluginList)
                    {
                        if (item != null)
                        {
                            boolean findItem = false;
                            for (PluginBase excludeItem : list)
                            {
                                // Exclusion compares references, unlike the equals check in
                                // addPlugin. Example: registered A, B, C with list [B] notifies A
                                // and C.
                                if (item == excludeItem)
                                {
                                    findItem = true;
                                    break;
                                }
                            }
                            if (findItem == false)
                            {
                                item.onEvent(eventId, param1, param2, param3, param4);
                            }
                        }
                    }
                }
            } else
            {
                // A null or empty list falls back to broadcasting to all registered plugins.
                onEvent(eventId, param1, param2, param3, param4);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release()
    {
        mPluginList.clear();
    }
}
