package com.tencent.firevideo.modules.chat.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.chat.activity.MessageDetailListActivity;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.modules.chat.util.JceUtils;
import com.tencent.firevideo.modules.personal.view.UserEntryRedDotView;
import com.tencent.firevideo.protocol.qqfire_jce.FireSimpleNotifyMessage;

/**
 * Session list entry for a user's session: the peer, the latest message and an unread dot.
 * Clicking it opens MessageDetailListActivity for the session.
 */
public class ChatSessionItemView extends RelativeLayout implements View.OnClickListener {

    private TXImageView headerImage;
    private UserEntryRedDotView redDotView;
    private TextView nameText;
    private TextView contentText;
    private TextView timeText;
    private FireSessionInfoRecord sessionRecord;

    public ChatSessionItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.e1, this, true);
        headerImage = (TXImageView) findViewById(R.id.qr);
        redDotView = (UserEntryRedDotView) findViewById(R.id.qx);
        nameText = (TextView) findViewById(R.id.qt);
        contentText = (TextView) findViewById(R.id.qw);
        timeText = (TextView) findViewById(R.id.qv);
        findViewById(R.id.qu).setVisibility(GONE);
        setOnClickListener(this);
    }

    public void setData(FireSessionInfoRecord data) {
        if (data == null || data.sessionInfo == null) {
            return;
        }
        sessionRecord = data;
        new TXImageViewBuilder()
                .url(data.sessionInfo.headerUrl)
                .defaultDrawableId(R.drawable.js)
                .skipWarningBitmapConfig(true)
                .build(headerImage);
        redDotView.setVisibility(data.unReadMsgNum > 0 ? VISIBLE : GONE);
        nameText.setText(data.sessionInfo.sessionName);
        if (data.sessionInfo.timestamp <= 0L) {
            timeText.setVisibility(GONE);
        } else {
            timeText.setVisibility(VISIBLE);
            timeText.setText(StringFormatUtils.formatRelativeTime(data.sessionInfo.timestamp / 1000L));
        }
        FireSimpleNotifyMessage message = data.sessionInfo.firstMsg == null ? null
                : (FireSimpleNotifyMessage) JceUtils.parseStruct(FireSimpleNotifyMessage.class.getName(), data.sessionInfo.firstMsg.data);
        contentText.setText(message == null ? "" : message.notifyMsg);
    }

    @Override
    public void onClick(View view) {
        if (sessionRecord == null) {
            return;
        }
        Intent intent = new Intent(getContext(), MessageDetailListActivity.class);
        intent.putExtra("sessionInfoRecord", sessionRecord);
        getContext().startActivity(intent);
    }
}
