package com.tencent.qqlive.multimedia.mediaplayer.plugin;

/**
 * 插件基类
 *
 */
public interface PluginBase
{
    /**
     * ondefnswitch 的 extraObject的返回值对应的key
     */
    public static final String SWITCHDEFN = "switchDefn";

    /**
     * event callback
     * 
     * @param eventId 事件ID
     * @param param1  整形参数1
     * @param param2  整形参数2
     * @param param3  字符串参数
     * @param param4  任意类型额外参数
     */
    void onEvent(int eventId, int param1, int param2, String param3, Object param4);

}
