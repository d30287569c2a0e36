/*
 * Builds a PlayerConfig for television-board style feed items. createTelevisionPlayer unwraps
 * IItemData and takes the TelevisionBoard from one of four supported data types. It creates
 * PlayerInfo through PlayerUtilsFactory with fixed report client data and resolves the start
 * position. It then attaches an extra carrying the poster, title, board and tags, and sets up a
 * manual-play television UI with reporting and preload on. It returns null when the type is
 * unsupported, the board is null, or no PlayerInfo is created.
 */
package com.tencent.firevideo.modules.player.helper;

import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.attachable.exposure.ShadowUtils;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ONACinemaBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionPoster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.qqlive.common_interface.IItemData;

import java.util.ArrayList;
import java.util.List;

public class TelevisionPlayerHelper {

    public static PlayerConfig createTelevisionPlayer(Object data, ElementReportData reportData, long prilogPosition) {
        TelevisionBoard tvBoard = null;
        List<TopicTag> tagList;
        // Unwrapping comes first so that the type checks below see the payload, and the unwrapped
        // object is what reaches the factory and setExtraData.
        if (data instanceof IItemData) {
            data = ((IItemData) data).getData();
        }
        // Starts as an empty list; only ONATelevisionBoard replaces it, with its own tag list.
        tagList = new ArrayList<>();
        if (data instanceof ONATelevisionBoard) {
            tvBoard = ((ONATelevisionBoard) data).tvBoard;
            tagList = ((ONATelevisionBoard) data).tvbTagList;
        } else if (data instanceof ONACinemaBoard) {
            tvBoard = ((ONACinemaBoard) data).tvBoard;
        } else if (data instanceof TelevisionBoard) {
            tvBoard = ((TelevisionBoard) data);
        } else if (data instanceof ONATelevisionPoster) {
            tvBoard = ((ONATelevisionPoster) data).tvBoard;
        }
        if (tvBoard != null) {
            // The factory receives the whole data object, not just the board.
            PlayerInfo playerInfo = PlayerUtilsFactory.create(data, buildReportClientData());
            if (playerInfo != null) {
                // The start position comes from prilogPosition together with the board.
                playerInfo.resolveStartPosition(prilogPosition, tvBoard);

                PlayerInfo.PlayerExtra extra = new  PlayerInfo.PlayerExtra();
                extra.posterImage = tvBoard.shareItem;
                extra.pageTitle = buildTitle(tvBoard);
                extra.extras = tvBoard;
                // extras holds the board itself and extra holds the tag list, so consumers must
                // read each under its own field.
                extra.extra = tagList;
                playerInfo.setExtra(extra);

                PlayerConfig.PlayerConfigBuilder playerBuilder = PlayerConfig.builder()
                        .setPlayer(playerInfo)
                        .setUiType(UIType.ManualPlayTelevision)
                        .setExtraData(data)
                        .setReportEnabled(true)
                        .setPreload(true);

                // Without a poster, no poster action and no layout config are set, and the builder
                // keeps its default layout.
                if (tvBoard.poster != null) {
                    extra.posterAction = tvBoard.poster.action;
                    // The layout is computed from the poster's display ratio alone.
                    TelevisionBoardUtils.BoardSize boardSize = TelevisionBoardUtils.computeLandscapeLayout(tvBoard.poster.displayRatio, 0, 0);
                    PlayerLayoutConfig layout = new PlayerLayoutConfig();
                    // Height is passed before width, in that order.
                    ShadowUtils.applyBoardData(layout, boardSize.height, boardSize.width, tvBoard);
                    playerBuilder.setLayoutConfig(layout);
                }
                playerBuilder.setReportData(reportData);
                return playerBuilder.build();
            }
        }

        return null;
    }

    /**
     * Prefers the video title, then the poster's first line, and otherwise an empty string; the
     * result is parsed as HTML, so markup in the text becomes styled text.
     */
    public static CharSequence buildTitle(TelevisionBoard board) {
        String title = "";
        if (board.videoData != null && !MiscUtils.isEmpty((CharSequence) board.videoData.title)) {
            title = board.videoData.title;
        } else if (board.poster != null && !MiscUtils.isEmpty((CharSequence) board.poster.firstLine)) {
            title = board.poster.firstLine;
        }

        return AppUiUtils.parseHtml(title);
    }


    /**
     * Fixed client data attached to every PlayerInfo built here: small position "4" and video_type
     * "1".
     */
    private static String buildReportClientData() {
        return UserActionParamBuilder.create()
                .smallPosition("4")
                .typeExtra("video_type", "1")
                .buildClientData();
    }


}
