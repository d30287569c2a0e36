/*
 * Public-field record of one ad break: its ad type, position offset, request key, sequence index,
 * extra string fields and play mode. Callers fill and read the fields directly, with no checks.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.getbreakad;

import java.util.Map;

public class TVKAdBreakTimeInfo {
    public static final String EXTRA_INFO_KEY_LIVESPORTMSG = "liveSpotMsg";

    // 广告类型, see TVKNetVideoInfo.AD_TYPE_MID
    public int requestAdType;
    // 广告播放点（位置偏移）
    public int adBreakTime;
    // 请求广告拉取ad插入时的唯一ID
    public Object adBreakKey;
    // 广告序列号: 0, 1, 2, 3.......
    public int index;
    // 广告额外信息, eg.中插广告字段
    public Map<String, String> extraInfo;
    /**网络播放任务配置，参见 INPUT_COMPONENT_TYPE_NETWORK_MODE*/
    public int mPlayMode;
}
