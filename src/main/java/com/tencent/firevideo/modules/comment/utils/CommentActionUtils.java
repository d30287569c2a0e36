/*
 * Merges server replies to publish and reply requests into feeds that were already built on the
 * client. It also turns taps on comments, actors, @-links and attachment cards into actions. Every
 * open path ends in openAction. That method asks CommentActions.buildActionWrapper to rebuild the
 * action from its url plus the wrapper's report key and params. It then runs the action through
 * ActionManager only when the rebuilt action has a url. The open methods do nothing when the
 * object they read the action from is null.
 */
package com.tencent.firevideo.modules.comment.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;

import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.CommentFeed;
import com.tencent.firevideo.protocol.qqfire_jce.LinkInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.ui.CommentStrings;

public class CommentActionUtils {

    /**
     * Copies only the listed server-assigned fields over the local feed. Fields not named here,
     * such as comments and attachmentList, keep their local values. A null feed or a null response
     * makes this a no-op.
     */
    public static void copyPubResponse(@Nullable CommentFeed commentFeed, @Nullable PubCommentResponse response) {
        if (commentFeed == null || response == null) {
            return;
        }
        // Fill in some fields.
        commentFeed.feedId = response.feed.feedId;
        commentFeed.content = response.feed.content;
        commentFeed.user = response.feed.user;
        commentFeed.time = response.feed.time;
        commentFeed.dataKey = response.feed.dataKey;
        commentFeed.seq = response.feed.seq;
        commentFeed.feedAction = response.feed.feedAction;
        commentFeed.reportKey = response.feed.reportKey;
        commentFeed.reportParams = response.feed.reportParams;
        commentFeed.linkInfoList = response.feed.linkInfoList;
        commentFeed.tagLabels = response.feed.tagLabels;
    }

    /**
     * Same merge for replies. Unlike the publish case, it also takes attachmentList from the
     * server, and there are no user or feedAction fields to copy.
     */
    public static void copyReplyResponse(@Nullable ReplyFeed replyFeed, @Nullable ReplyCommentResponse response) {
        if (replyFeed == null || response == null) {
            return;
        }
        // Fill in some fields.
        replyFeed.feedId = response.feed.feedId;
        replyFeed.content = response.feed.content;
        replyFeed.time = response.feed.time;
        replyFeed.userInfo = response.feed.userInfo;
        replyFeed.seq = response.feed.seq;
        replyFeed.dataKey = response.feed.dataKey;
        replyFeed.reportKey = response.feed.reportKey;
        replyFeed.reportParams = response.feed.reportParams;
        replyFeed.linkInfoList = response.feed.linkInfoList;
        replyFeed.tagLabels = response.feed.tagLabels;
        replyFeed.attachmentList = response.feed.attachmentList;
    }

    /**
     * Opens the action of the comment author's ActorInfo, so a tap on the comment behaves like a
     * tap on its author.
     */
    public static void openCommentAction(ItemData wrapper, String clientData, Context context) {
        NullSafe.ifPresent(wrapper, nonNullWrapper -> {
            openActorAction(nonNullWrapper.getUserInfo(), nonNullWrapper, clientData, context);
        });
    }

    public static void openActorAction(ActorInfo actorInfo, ItemData wrapper, String clientData, Context context) {
        NullSafe.ifPresent(actorInfo, nonNullActor -> openAction(nonNullActor.action, wrapper, clientData, context));
    }

    public static void openLinkAction(LinkInfo linkInfo, ItemData wrapper, String clientData, Context context) {
        NullSafe.ifPresent(linkInfo, nonNullLinkInfo -> openAction(linkInfo.action, wrapper, clientData, context));
    }

    public static void openAction(Action action, ItemData wrapper, String clientData, Context context) {
        // 构造Action
        ActionManager.ActionArgs actionArgs = CommentActions.buildActionWrapper(action, wrapper, clientData);
        // The url check runs on the rebuilt action, so a null action and an empty url both end
        // here without calling ActionManager.
        if (actionArgs != null && CommentStrings.hasUrl(actionArgs.action)) {
            ActionManager.doActionArgs(actionArgs, context);
        }
    }

    /**
     * The card shows when the comment carries an action with a url; clicking it runs the action.
     */
    public static void bindCard(ItemData wrapper, ConstraintLayout cardLayout) {
        // Same rule as openAction: an action without a url hides the card and clears the listener,
        // so a reused layout never keeps an old click handler. cardLayout itself must not be null.
        Action action = wrapper == null ? null : wrapper.getAction();
        boolean hasAction = action != null && CommentStrings.hasUrl(action);
        ViewUtils.setVisible(cardLayout, hasAction);
        // Client data is built at click time, from a fresh builder that carries only the preset
        // type.
        cardLayout.setOnClickListener(hasAction ? view -> openAction(action, wrapper,
                CommentActions.newActionBuilder().buildClientData(), view.getContext()) : null);
    }
}
