package com.tencent.firevideo.modules.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.chat.util.JceUtils;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireSimpleNotifyMessage;
import com.tencent.firevideo.protocol.qqfire_jce.ReplyFeed;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.Reply;

/**
 * Detail row for one notification of a user's session: who did what, the comment it is about, and
 * a reply button when the message offers a quick reply. Clicking the row runs the message's action.
 */
public class ChatMessageItemView extends FrameLayout implements View.OnClickListener {

    private TXImageView headImage;
    private TextView nameText;
    private TextView notifyText;
    private TextView contentText;
    private TXImageView image;
    private TextView timeText;
    private TextView replyButton;
    private CommentActions feedOperator;
    private FireSimpleNotifyMessage message;

    public ChatMessageItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.chat_message_item, this, true);
        headImage = (TXImageView) findViewById(R.id.chat_msg_head);
        nameText = (TextView) findViewById(R.id.chat_msg_name);
        notifyText = (TextView) findViewById(R.id.chat_msg_notify);
        contentText = (TextView) findViewById(R.id.chat_msg_content);
        image = (TXImageView) findViewById(R.id.chat_msg_image);
        timeText = (TextView) findViewById(R.id.chat_msg_time);
        replyButton = (TextView) findViewById(R.id.chat_msg_reply);
        replyButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    public void setFeedOperator(CommentActions feedOperator) {
        this.feedOperator = feedOperator;
    }

    /**
     * Rows before sessionSeq (the session's unread count) are the unread ones and get their own
     * background.
     */
    public void bindData(FireMessageData data, int position, long sessionSeq) {
        message = data == null ? null
                : (FireSimpleNotifyMessage) JceUtils.parseStruct(FireSimpleNotifyMessage.class.getName(), data.data);
        if (message == null) {
            return;
        }
        setBackgroundColor(ColorUtils2.getColor(position < sessionSeq ? R.color.k : R.color.eq));
        boolean hasUser = message.fromUser != null && message.fromUser.userInfo != null;
        new TXImageViewBuilder()
                .url(hasUser ? message.fromUser.userInfo.faceImageUrl : null)
                .defaultDrawableId(R.drawable.js)
                .skipWarningBitmapConfig(true)
                .build(headImage);
        nameText.setText(hasUser ? message.fromUser.userInfo.userName : "");
        notifyText.setText(message.notifyMsg);
        contentText.setText(TextUtils.isEmpty(message.originalContent) ? message.content : message.originalContent);
        timeText.setText(StringFormatUtils.formatRelativeTime(message.timestamp / 1000L));
        if (TextUtils.isEmpty(message.imageUrl)) {
            image.setVisibility(GONE);
        } else {
            image.setVisibility(VISIBLE);
            image.updateImageView(message.imageUrl, R.drawable.ep);
        }
        replyButton.setVisibility(message.quickReply != null && feedOperator != null ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        if (message == null || feedOperator == null) {
            return;
        }
        if (view == replyButton) {
            // The quick reply names the comment to answer; its author is the message's sender.
            ReplyFeed feed = new ReplyFeed();
            feed.feedId = message.quickReply.feedId;
            feed.rootCommentId = message.quickReply.rootCommentId;
            feed.parentCommentId = message.quickReply.parentCommentId;
            feed.dataKey = message.quickReply.dataKey;
            feed.userInfo = message.fromUser;
            feed.content = message.content;
            feedOperator.replyToReply(new Reply(feed), null);
        } else if (message.action != null) {
            feedOperator.handleAction(message.action, getContext(), null);
        }
    }
}
