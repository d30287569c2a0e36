/*
 * Turns a raw TelevisionBoard into a PlayerInfoBuilder. The board factories route their boards
 * here through PlayerUtilsFactory.createBuilder, which looks the board up by its class. produce
 * first copies video and poster fields onto the builder. It then gathers topic, share, user,
 * status, comment and attention data into a PlayerInfo.PlayerExtra, which it attaches with extra.
 * The whole board is also stored on the extra, so later readers can reach fields that were not
 * copied.
 */
package com.tencent.firevideo.modules.player.factory;

import android.support.annotation.NonNull;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfoBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class FactoryForTelevisionBoard implements IPlayerUtilsFactory{

    @Override
    public TelevisionBoard getTvBoard(@NonNull Object data) {
        // The data is already the board, so it is only cast; any other type throws
        // ClassCastException.
        return (TelevisionBoard) data;
    }

    @Override
    public PlayerInfoBuilder produce(@NonNull Object data) {
        TelevisionBoard board = getTvBoard(data);
        PlayerInfoBuilder builder = PlayerInfo.builder();
        // The vid fills the builder's title slot and the watch-record poster fills its background;
        // without videoData both stay unset.
        if (board.videoData != null) {
            builder.title(board.videoData.vid);
            builder.backgroundPoster(board.videoData.watchRecordPoster);
        }
        // Poster fields are mapped across slots: firstLine becomes the category and imageUrl the
        // introduction.
        if (board.poster != null) {
            builder.posterImage(board.poster);
            builder.category(board.poster.firstLine);
            builder.introduction(board.poster.imageUrl);
            // Reads the poster through data rather than board, but getTvBoard returned the same
            // object, so the check is equivalent; the action's report key and params fill tag and
            // pageTitle.
            if (((TelevisionBoard) data).poster.action != null) {
                builder.tag(board.poster.action.reportKey);
                builder.pageTitle(board.poster.action.reportParams);
            }
        }
        // A fresh extra is made on every call. Topic tags, share item and user are copied only
        // when present, while the four status and info fields below are copied even when null or
        // default.
        PlayerInfo.PlayerExtra playerExtra = new PlayerInfo.PlayerExtra();
        if (!MiscUtils.isEmpty(board.topicTags)) {
            playerExtra.topicTags = board.topicTags;
        }
        if (board.shareItem != null) {
            playerExtra.shareItem = board.shareItem;
        }
        if(board.user != null){
            playerExtra.user = board.user;
        }
        //审核状态
        playerExtra.auditStatus = board.auditStatus;
        //隐私状态
        playerExtra.privacyStatus = board.privacyStatus;
        //评论信息
        playerExtra.commentInfo = board.commentInfo;
        //关注信息
        playerExtra.attentInfo = board.attentInfo;

        // The display title prefers the video title and falls back to the poster's first line; if
        // both are empty, title keeps PlayerExtra's initial value.
        if(board.videoData != null && !MiscUtils.isEmpty((CharSequence) board.videoData.title)){
            playerExtra.title = board.videoData.title;
        } else if(board.poster != null && !MiscUtils.isEmpty((CharSequence) board.poster.firstLine)){
            playerExtra.title = board.poster.firstLine;
        }
        playerExtra.board = board;
        // Stores the poster's action on the extra, read through NullSafe.mapNonNull instead of the
        // explicit checks used above.
        playerExtra.action = NullSafe.mapNonNull(NullSafe.mapNonNull(board, board1 -> board1.poster), poster -> poster.action);
        // User details need both user and userInfo; account and relation fields are then copied
        // only when their own sub-objects exist.
        if (board.user != null && board.user.userInfo != null) {
            playerExtra.faceImageUrl = board.user.userInfo.faceImageUrl;
            playerExtra.userInfo = board.user.userInfo;
            playerExtra.userName = board.user.userInfo.userName;
            if (board.user.userInfo.account != null){
                playerExtra.accountId = board.user.userInfo.account.id;
                playerExtra.accountType = board.user.userInfo.account.type;
            }

            if(board.user.relationItem != null){
                playerExtra.relationToMe = board.user.relationItem.toMe;
                playerExtra.relationFromMe = board.user.relationItem.fromMe;
            }

            String num = UserProfileUtils.getFollowerNumText(board.user.userInfo);
            // Starts as empty, so when the count is blank, not positive or unparsable the field is
            // an empty string rather than unset.
            playerExtra.followerText = "";
            try {
                // Two readings of the follower count are used: num, the display text, and a raw
                // value parsed as an int. Text is set only when num is non-empty and the raw count
                // is above zero, by formatting R.string.km with num. For example, a raw count of 0
                // leaves the text empty, and a parse failure is swallowed by the catch, which also
                // leaves it empty.
                if (!MiscUtils.isEmpty((CharSequence) num) && Integer.parseInt(UserProfileUtils.getFollowerNum(board.user.userInfo)) > 0){
                    playerExtra.followerText = FireApplication.getInstance().getString(R.string.km, num);
                }
            } catch (Exception e) {}
        }
        builder.extra(playerExtra);
        return builder;
    }
}
