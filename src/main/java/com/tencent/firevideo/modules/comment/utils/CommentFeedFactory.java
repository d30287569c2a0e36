/*
 * Builds CommentFeed and ReplyFeed objects on the client from what the user just submitted, filled
 * with the logged-in user and a caller-supplied seq. Server fields such as feedId are left unset
 * here; CommentActionUtils copies them in once the response arrives. Mentions of friends become
 * LinkInfo entries through buildLinkInfos, and each entry's action opens the mentioned account's
 * profile.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.comment.model.data.CommentInfo2;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.AtFriendInfo;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.qqlive.comment.login.CommentUserHelper;

import java.util.ArrayList;

public class CommentFeedFactory {

    /**
     * Returns null only for a null request; time and seq come from the caller unchecked.
     */
    @Nullable
    public static CommentFeed buildCommentFeed(PubCommentRequest request, long time, String seq) {
        if (request == null) {
            return null;
        }
        CommentFeed commentFeed = new CommentFeed();
        commentFeed.content = request.content;
        commentFeed.user = CommentUserHelper.getLoginUser();
        commentFeed.time = time;
        // Starts with an empty reply list rather than null.
        commentFeed.comments = new ArrayList<>();
        commentFeed.seq = seq;
        commentFeed.linkInfoList = buildLinkInfos(request.atFriendInfoList);
        commentFeed.attachmentList = request.attachmentList;
        return commentFeed;
    }

    /**
     * Always returns a new list, which is empty when there are no mentions. Each entry copies the
     * mention's pattern, a fixed text color, and a profile url built from the account id and type.
     */
    @NonNull
    private static ArrayList<LinkInfo> buildLinkInfos(ArrayList<AtFriendInfo> atFriendInfoList) {
        ArrayList<LinkInfo> linkInfoList = new ArrayList<>();
        Collections2.forEach(atFriendInfoList, atFriendInfo -> {
            LinkInfo linkInfo = new LinkInfo();
            linkInfo.pattern = atFriendInfo.pattern;
            linkInfo.textColor = "#dfff00";
            linkInfo.action = new Action();
            linkInfo.action.url = UserProfileUtils.buildHomeProfileUrl(atFriendInfo.accountInfo.id, atFriendInfo.accountInfo.type);
            linkInfoList.add(linkInfo);
        });
        return linkInfoList;
    }

    @Nullable
    public static ReplyFeed buildReplyFeed(CommentInfo2 request, String seq) {
        // A null request or an empty seq returns null.
        if (request == null || TextUtils.isEmpty(seq)) {
            return null;
        }
        ReplyFeed replyFeed = new ReplyFeed();
        replyFeed.content = request.content;
        // Uses the device clock, unlike buildCommentFeed, which takes its time from the caller.
        replyFeed.time = System.currentTimeMillis();
        replyFeed.userInfo = CommentUserHelper.getLoginUser();
        replyFeed.parentCommentId = request.commentId;
        replyFeed.seq = seq;
        // dataKey is filled from the request's createTime, parentCommentId from commentId, and
        // rootCommentId from feedId.
        replyFeed.dataKey = request.createTime;
        replyFeed.rootCommentId = request.feedId;
        replyFeed.linkInfoList = buildLinkInfos(request.atFriends);
        replyFeed.repliedUserInfo = request.author;
        replyFeed.linkInfoList = buildLinkInfos(request.atFriends);
        replyFeed.attachmentList = request.attachments;
        replyFeed.repliedComment = request.repliedComment;
        // This later assignment is the one kept, so repliedUserInfo ends up as replyAuthor, not
        // author.
        replyFeed.repliedUserInfo = request.replyAuthor;
        return replyFeed;
    }
}
