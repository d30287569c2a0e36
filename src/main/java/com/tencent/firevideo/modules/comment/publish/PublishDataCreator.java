/*
 * Checks and builds the data for a comment or reply before it is published, and decides whether
 * the server's publish or reply responses succeeded. publishIfValid checks the network, the global
 * comment switch, the trimmed text and any stickers, then runs the caller's action.
 * createPublishData turns the editor contents into a CommentDraft with collapsed whitespace,
 * mention records and sticker attachments. Text is trimmed only outside the range covered by the
 * editor's spans, so whitespace inside that range is kept.
 */
package com.tencent.firevideo.modules.comment.publish;

import android.graphics.Point;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welrenor.spedittool.view.SpEditText;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.paging.PageConfig;
import com.tencent.firevideo.modules.comment.publish.data.CommentDraft;
import com.tencent.firevideo.modules.comment.publish.data.FriendMention;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPreviewContainer;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.AtFriendInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PubCommentResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyCommentResponse;

import java.util.ArrayList;
import java.util.List;

import static com.tencent.firevideo.common.utils.LogUtils.logDebugFormat;

public class PublishDataCreator {
    private static final String TAG = "PublishDataCreator";

    /**
     * Runs publishAction at most once, and only after every check passes. A sticker alone is
     * enough to publish, and so is text alone if its trimmed length fits the limit.
     */
    public static void publishIfValid(@Nullable SpEditText editText, StickerPreviewContainer stickerContainer,
                               Runnable publishAction) {
        if (!CommonHelper.checkNetworkForPage()) {
            return;
        }
        if (!RemoteConfig.globalAllowComment()) {
            ToastHelper.showToast(R.string.e5);
            return;
        }

        // A null container or data list counts as having no sticker.
        final boolean hasSticker = stickerContainer != null && stickerContainer.getData() != null && stickerContainer.getData().size() > 0;
        if (editText != null && editText.length() > 0) {
            String content = getPlainText(editText);

            if (content != null) {
                int contentLength = content.length();
                // Whitespace-only text trims to length 0. Without a sticker this shows a hint and
                // falls through to the sticker check below, which then does nothing.
                if (contentLength == 0 && !hasSticker) {
                    ToastHelper.showHint(R.string.ij);
                } else {
                    // PageConfig.getPageSize() serves as the maximum trimmed text length.
                    // Returning here stops the sticker path below from running the action a second
                    // time.
                    if (contentLength > PageConfig.getPageSize()) {
                        ToastHelper.showToast(R.string.ca);
                    } else {
                        publishAction.run();
                    }
                    return;
                }
            }
        }

        // Reached when the editor is null or empty, or when the text was blank and there is no
        // sticker.
        if (hasSticker) {
            publishAction.run();
        }
    }

    /**
     * Takes the smallest start and the largest end among the spans. The bounds start inverted at
     * {length, 0}, so with no spans trimContent trims both ends of the whole text.
     */
    private static String getPlainText(SpEditText editText) {
        String content = editText.getText().toString();
        SpEditText.b[] spans = editText.getSpDatas();
        final int[] bounds = new int[]{content.length(), 0};

        Collections2.forEach(spans, span -> {
            bounds[0] = Math.min(span.a(), bounds[0]);
            bounds[1] = Math.max(span.b(), bounds[1]);
            logDebugFormat(TAG, "tryPublish: start = %d, end = %d, bounds[0] = %d, bounds[1] = %d",
                    span.a(), span.b(), bounds[0], bounds[1]);
        });

        return trimContent(content, bounds[0], bounds[1]);
    }

    /**
     * Strips characters at or below ' ' from the front only before trimStart, and from the back
     * only down to trimEnd. Example with no spans: "  hi  " with trimStart 6 and trimEnd 0 gives
     * left 2; right then steps 6, 5, 4 and stops at 'i', which returns "hi".
     */
    private static String trimContent(String content, final int trimStart, final int trimEnd) {
        logDebugFormat(TAG, "trim: content = %s, content.length = %d, trimStart = %d, trimEnd = %d", content, content.length(), trimStart, trimEnd);

        int left = 0;
        int right = content.length();

        for (int i = left; i < trimStart && content.charAt(i) <= ' '; i++) {
            left++;
        }
        // i never changes and acts as the floor, so right stays at or above max(trimEnd, left).
        // This keeps the substring range valid.
        for (int i = Math.max(trimEnd, left); i < right && content.charAt(right - 1) <= ' '; right--) {
        }
        if ((left > 0) || (right < content.length())) {
            content = content.substring(left, right);
        }
        return content;
    }

    // Finds the first whitespace run at or after start: x is its first index, y the first non-whitespace after it.
    private static boolean findWhitespaceRange(char[] chars, int start, Point index) {
        int left = -1, right;
        int length = chars.length;
        for (int i = start; i < length; ++i) {
            if (isWhitespace(chars[i])) {
                left = i;
                break;
            }
        }
        if (left != -1) {
            for (int i = left + 1; i < length; ++i) {
                if (!isWhitespace(chars[i])) {
                    right = i;
                    index.x = left;
                    index.y = right;
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch);
    }

    /**
     * A null editor gives null content, null text and an empty mention list. text keeps the raw
     * editor content with its spans, while content holds the trimmed, whitespace-collapsed string.
     */
    public static CommentDraft createPublishData(@Nullable SpEditText editText, List<Sticker> stickers) {
        String content = null;
        if (editText != null) {
            content = getPublishText(editText);
        }

        ArrayList<AtFriendInfo> atFriends = new ArrayList<>();
        logDebugFormat(TAG, "create: content = %s", content);
        if (editText != null) {
            collectAtFriends(editText.getSpDatas(), atFriends);
        }
        CommentDraft commentDraft = new CommentDraft(content);
        commentDraft.atFriends = atFriends;
        commentDraft.text = editText == null ? null : editText.getText();
        commentDraft.attachments = Sticker.toAttachmentList(stickers);
        return commentDraft;
    }

    private static String getPublishText(SpEditText editText) {
        return collapseWhitespace(getPlainText(editText));
    }

    /**
     * Replaces each whitespace run that is followed by more text with the run's first character. A
     * run at the very end is not found and is kept whole. Example: a, two spaces, a newline, a
     * space, b finds x=1 and y=5, appends a plus one space, then b, giving "a b".
     */
    private static String collapseWhitespace(String content) {
        StringBuilder builder = new StringBuilder();
        Point index = new Point();
        int start = 0;
        char[] chars = content.toCharArray();
        while (findWhitespaceRange(chars, start, index)) {
            builder.append(chars, start, index.x - start);
            builder.append(chars[index.x]);
            start = index.y;
        }
        builder.append(chars, start, chars.length - start);
        return builder.toString();
    }

    /**
     * Each span whose payload is a FriendMention becomes an AtFriendInfo, in span order. The
     * account type is always 50, and the pattern is @ followed by the friend's name.
     */
    private static void collectAtFriends(SpEditText.b[] spans, ArrayList<AtFriendInfo> atFriends) {
        for (int i = 0; i < MiscUtils.sizeOf(spans); i++) {
            Object data = NullSafe.mapNonNull(spans[i], SpEditText.b::c);
            if (data instanceof FriendMention) {
                FriendMention mention = (FriendMention) data;
                AtFriendInfo friendInfo = new AtFriendInfo();
                friendInfo.accountInfo = new AccountInfo();
                friendInfo.accountInfo.id = mention.friendId;
                friendInfo.accountInfo.type = 50;
                friendInfo.pattern = "@" + mention.friendName;
                atFriends.add(friendInfo);
            }
        }
    }

    /**
     * Needs both error codes to be 0 and a feed with a non-empty feedId. A null response fails.
     */
    public static boolean isPubSuccess(int errCode, @Nullable PubCommentResponse pubCommentResponse) {
        return errCode == 0 && isPubResponseValid(pubCommentResponse);
    }

    public static boolean isPubResponseValid(@Nullable PubCommentResponse response) {
        return response != null && response.errCode == 0 &&
                response.feed != null && !TextUtils.isEmpty(response.feed.feedId);
    }

    public static boolean isReplySuccess(int errCode, @Nullable ReplyCommentResponse response) {
        return errCode == 0 && isReplyResponseValid(response);
    }

    public static boolean isReplyResponseValid(@Nullable ReplyCommentResponse replyCommentResponse) {
        return replyCommentResponse != null && replyCommentResponse.errCode == 0 &&
                replyCommentResponse.feed != null && !TextUtils.isEmpty(replyCommentResponse.feed.feedId);
    }
}
