/*
 * Callback a plugin implements; TVKPluginManager calls onEvent once per dispatched event.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin;

public interface ITVKPluginBase {

    void onEvent(int eventActionId, int param1, int param2, String param3, Object param4);

}
