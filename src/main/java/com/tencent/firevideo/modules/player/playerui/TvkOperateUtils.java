/*
 * Wraps calls on the player SDK: opening media, switching definition, and a few playback toggles.
 * Each open or switch builds fresh user and video info. User info comes from login state; video
 * info comes from PlayerInfo, plus a report map and config flags. shouldUseSystemPlayer combines a
 * debug switch, the remote blacklist and a hard-coded model list. When it returns false, the
 * static hasUseSelfPlayer flag is set and stays true for the life of the process.
 */
package com.tencent.firevideo.modules.player.playerui;

import android.content.Context;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class TvkOperateUtils {
    /**
     * Only ever set to true here, never reset.
     */
    private static boolean hasUseSelfPlayer = false;

    public static void openMedia(ITVKMediaPlayer player, Context context, PlayerInfo playerInfo) {
        if (shouldUseSystemPlayer()) {
            // This sets a global SDK config key, so the system player stays in effect for later
            // opens too.
            TVKSDKMgr.setValueByPlayerConfigKey("vod_player", "system");
        } else {
            hasUseSelfPlayer = true;
        }
        LogUtils.logWarn("TvkOperateUtils", "open hasUseSelfPlayer=" + hasUseSelfPlayer);
        if (playerInfo.isVertical()) {
            //播竖视频
            player.openMediaPlayerByUrl(context, playerInfo.getFallbackTitle(), 0, 0);
        } else {
            player.openMediaPlayer(context, buildUserInfo(), buildVideoInfo(playerInfo), playerInfo.getSummary(), playerInfo.getStartPosition(), 0);
        }
    }

    /**
     * A null player is ignored; so is one in switchDefinition.
     */
    public static void switchDefinitionAndReopen(ITVKMediaPlayer player, PlayerInfo playerInfo, String definition) {
        if (player != null) {
            player.switchDefinitionWithReopen(buildUserInfo(), buildVideoInfo(playerInfo), definition);
        }
    }

    public static void switchDefinition(ITVKMediaPlayer player, PlayerInfo playerInfo, String definition) {
        if (player != null) {
            player.switchDefinition(buildUserInfo(), buildVideoInfo(playerInfo), definition);
        }
    }

    public static void setRealtimeInfo(ITVKMediaPlayer player, boolean realtimeInfoOn) {
        if (player != null) {
            // Sends key 1 with value 1 for on and 0 for off.
            final int REALTIME = 1;
            int keyID = REALTIME;
            int value = realtimeInfoOn ? 1 : 0;
            player.onRealTimeInfoChange(keyID, value);
        }
    }

    /**
     * No null check here or in setLoopPlayback, so callers must pass a non-null player.
     */
    public static void setOutputMute(boolean mute,ITVKMediaPlayer player){
        player.setOutputMute(mute);
    }

    public static void setLoopPlayback(boolean isLoop,ITVKMediaPlayer player){
        player.setLoopback(isLoop);
    }

    private static TVKUserInfo buildUserInfo() {
        TVKUserInfo userInfo = new TVKUserInfo();
        if (LoginManager.getInstance().isWXLogined()) {
            userInfo.setWx_openID(LoginManager.getInstance().getWXOpenId());
        }
        if (LoginManager.getInstance().isQQLogined()) {
            userInfo.setUin(LoginManager.getInstance().getQQUin());
        }

        if (LoginManager.getInstance().isLogined()) {
            userInfo.setLoginCookie(LoginManager.getInstance().getLoginCookies());
            userInfo.setVUserId(LoginManager.getInstance().getInnerUserId());
        }
        // Type 2 maps to LOGIN_QQ, 1 to LOGIN_WX and anything else to OTHERS.
        int type = LoginManager.getInstance().getMajorLoginType();
        if (type == 2) {
            userInfo.setLoginType(TVKUserInfo.LoginType.LOGIN_QQ);
        } else if (type == 1) {
            userInfo.setLoginType(TVKUserInfo.LoginType.LOGIN_WX);
        } else {
            userInfo.setLoginType(TVKUserInfo.LoginType.OTHERS);
        }
        return userInfo;
    }

    private static TVKPlayerVideoInfo buildVideoInfo(PlayerInfo playerInfo) {
        TVKPlayerVideoInfo videoInfo = new TVKPlayerVideoInfo();
        // Type 2 uses play type 1 with the share URL as vid, the image URL as pid and an optional
        // live_type config. Every other type uses play type 2 with the title as vid.
        if (playerInfo.getType() != 2) {
            videoInfo.setPlayType(2);
            videoInfo.setVid(playerInfo.getTitle());
        } else {
            videoInfo.setPlayType(1);
            videoInfo.setVid(playerInfo.getShareUrl());
            videoInfo.setPid(playerInfo.getImageUrl());
            final String LIVE_TYPE = "live_type";
            String liveType = playerInfo.getString(LIVE_TYPE);
            if (!TextUtils.isEmpty(liveType)) {
                videoInfo.addConfigMap(LIVE_TYPE, liveType);
            }
        }
        videoInfo.addReportInfoMap(buildReportMap(playerInfo));
        //开启surfaceview快速切换
        if (!DebugConfig.isDisableMonet() || !DebugConfig.isDebugEnabled()) {
            final String QUICK_SWITCH_SURFACE_VIEW = "quick_switch_surface_view";
            videoInfo.addConfigMap(QUICK_SWITCH_SURFACE_VIEW, "1");
        }

        if (DebugConfig.isDebugEnabled()) {
            // Also a global SDK key, applied on every build while debug is enabled.
            TVKSDKMgr.setValueByPlayerConfigKey("use_proxy", !DebugConfig.isDisableP2P());
        }

        // Checked again here, so definition switches also carry the forced player type.
        if (shouldUseSystemPlayer()) {
            //使用系统播放器
            final String PLAYER_FORCETYPE = "player_forcetype";
            videoInfo.addConfigMap(PLAYER_FORCETYPE, String.valueOf(1));
        } else {
            hasUseSelfPlayer = true;
        }

        return videoInfo;
    }

    /**
     * All common report properties plus reportKey and reportParams go into one JSON object, stored
     * as a string under the single key "huoguo".
     */
    private static Map<String, String> buildReportMap(PlayerInfo playerInfo) {
        Properties properties = MTAReport.getCommonProperties(MTAReport.getImmediateCommonProperties());
        properties.put("reportKey", playerInfo.getTag());
        properties.put("reportParams", playerInfo.getCategory());
        JSONObject params = new JSONObject();
        Maps.forEach(properties, (o, o2) -> {
            try {
                params.put(o.toString(), o2.toString());
            } catch (Exception e) {

            }
        });
        Map<String, String> map = new ArrayMap<>(1);
        map.put("huoguo", params.toString());
        return map;
    }

    /**
     * Each entry is the model name joined directly to the SDK level with no separator, the same
     * form built in shouldUseSystemPlayer.
     */
    private static List<String> systemPlayerModels = new ArrayList<>();

    static {
        // system
        systemPlayerModels.add("vivo Y71A27");
        systemPlayerModels.add("vivo Y7127");
        systemPlayerModels.add("Redmi 5A27");
    }

    private static boolean shouldUseSystemPlayer() {
        // For example, a model "X" on SDK 27 is looked up as "X27".
        return DebugConfig.isUseSystemPlayer() || SelfPlayerBlackList.isBlackListed() || systemPlayerModels.contains(Build.MODEL + Build.VERSION.SDK_INT);
    }


    public static Boolean hasUsedSelfPlayer() {
        return hasUseSelfPlayer;
    }
}
