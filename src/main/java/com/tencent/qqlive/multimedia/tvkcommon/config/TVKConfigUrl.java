package com.tencent.qqlive.multimedia.tvkcommon.config;

import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

import org.json.JSONObject;

/**
 * The hosts of the player's config and play-info services; the server's "player_host_config"
 * replaces them.
 */
public class TVKConfigUrl {

    private static final String TAG = "MediaPlayerMgr[TVKConfigUrl.java]";

    public static String ad_config_cgi_host = "http://commdata.player.example/commdatav2";

    public static String sdk_config_cgi_host = "http://sdksp.player.example/getmfomat";

    /**
     * The play-info service of on-demand videos (TVKGetVodUrlFactory's requests).
     */
    public static String vinfo_cgi_host = "http://vv.player.example/getvinfo";

    public static void parseHostConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject hosts = new JSONObject(config).optJSONObject("player_host_config");
            if (hosts == null) {
                return;
            }
            ad_config_cgi_host = hosts.optString("ad_config_cgi_host", ad_config_cgi_host);
            sdk_config_cgi_host = hosts.optString("sdk_config_cgi_host", sdk_config_cgi_host);
            vinfo_cgi_host = hosts.optString("vinfo_cgi_host", vinfo_cgi_host);
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }
}
