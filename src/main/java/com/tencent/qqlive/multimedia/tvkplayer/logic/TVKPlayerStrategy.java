package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.content.Context;
import android.os.Build;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import java.util.ArrayList;

/**
 * Which player and decoding a video gets on this device: the self-developed player (id 2) plays
 * everything; the system player (id 1) only streams whose codecs it takes, and comes first when
 * the vod_player setting asks for "system".
 */
public class TVKPlayerStrategy {

    private static final int PLAYER_SYSTEM = 1;
    private static final int PLAYER_SELF = 2;

    /**
     * The players to try, in order, for a video; the reason for the choice is appended to reason.
     * HEVC needs API 21 on the system player.
     */
    public static ArrayList<Integer> getPlayerTryList(Context context, TVKPlayerVideoInfo videoInfo, String definition,
                                                 int mediaFormat, boolean isHevc, int halfCpuScore,
                                                 StringBuilder reason, boolean videoSupport, boolean audioSupport,
                                                 String guid) {
        ArrayList<Integer> players = new ArrayList<Integer>();
        boolean systemPlays = videoSupport && audioSupport
                && (!isHevc || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        if (systemPlays && "system".equals(TVKMediaPlayerConfig.PlayerConfig.vod_player.getValue())) {
            players.add(PLAYER_SYSTEM);
            players.add(PLAYER_SELF);
            reason.append("config:system;");
        } else {
            players.add(PLAYER_SELF);
            if (systemPlays) {
                players.add(PLAYER_SYSTEM);
            }
            reason.append(systemPlays ? "self,system;" : "self only, codec;");
        }
        return players;
    }

    /**
     * How the server delivers the video (its download type), which the player is told.
     */
    public static int getServerPreferredFormat(TVKVideoInfo videoInfo) {
        return videoInfo == null ? 0 : videoInfo.getDownloadType();
    }

    /**
     * Hardware decoding (MediaCodec) needs API 16 and the is_use_mediacodec setting.
     */
    public static boolean isEnabledHWDec(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && TVKMediaPlayerConfig.PlayerConfig.is_use_mediacodec.getValue();
    }
}
