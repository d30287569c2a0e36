package com.tencent.firevideo.modules.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.chat.activity.MessageDetailListActivity;
import com.tencent.firevideo.modules.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.modules.chat.util.JceUtils;
import com.tencent.firevideo.modules.comment.sticker.StickerManager;
import com.tencent.firevideo.modules.personal.view.UserEntryRedDotView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireOfficialMessage;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * Session list entry for an official account. Clicking the row opens MessageDetailListActivity for
 * the session, while clicking the header image runs the actor's action.
 */
public class OfficialMsgView extends RelativeLayout implements View.OnClickListener {

    private TXImageView headerImage;
    private UserEntryRedDotView redDotView;
    private TextView nameText;
    private TextView contentText;
    private TXImageView tagImage;
    private TextView timeText;

    private FireSessionInfoRecord sessionRecord;

    public OfficialMsgView(Context context) {
        this(context, null);
    }

    public OfficialMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfficialMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.e1, this, true);
        headerImage = (TXImageView) findViewById(R.id.qr);
        redDotView = (UserEntryRedDotView) findViewById(R.id.qx);
        nameText = (TextView) findViewById(R.id.qt);
        contentText = (TextView) findViewById(R.id.qw);
        tagImage = (TXImageView) findViewById(R.id.qu);
        timeText = (TextView) findViewById(R.id.qv);
        setOnClickListener(this);
    }

    /**
     * A null record or a record without sessionInfo is ignored and the previous content stays.
     */
    public void setData(final FireSessionInfoRecord data) {
        if (data == null || data.sessionInfo == null) {
            return;
        }

        sessionRecord = data;

        new TXImageViewBuilder()
                .url(data.sessionInfo.headerUrl)
                .defaultDrawableId(R.drawable.js)
                .skipWarningBitmapConfig(true)
                .build(headerImage);
        headerImage.setOnClickListener(new SessionClickListener(this, data));

        // The red dot is shown only when there is at least one unread message.
        if (data.unReadMsgNum > 0) {
            redDotView.setVisibility(VISIBLE);
        } else {
            redDotView.setVisibility(GONE);
        }

        nameText.setText(data.sessionInfo.sessionName);
        tagImage.updateImageView(data.sessionInfo.tagUrl, -1);
        // A timestamp of zero or less hides the time instead of formatting it.
        if (data.sessionInfo.timestamp <= 0L) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(VISIBLE);
            timeText.setText(StringFormatUtils.formatRelativeTime(data.sessionInfo.timestamp / 1000L));
        }
        FireMessageData firstMsg = data.sessionInfo.firstMsg;
        FireOfficialMessage message = (FireOfficialMessage) JceUtils.parseStruct(FireOfficialMessage.class.getName(), firstMsg.data);
        // The preview shows the first message's title only when its payload parses; otherwise the
        // old text is kept.
        if (message != null) {
            StickerManager.getInstance().setStyledText(contentText, message.title);
        }
        // Reports the actor's action for this view only when the session has an actor.
        if (data.sessionInfo.actor != null) {
            ReportUtil2.reportAction(this, data.sessionInfo.actor.action);
        }
    }

    /**
     * Sessions without an actor ignore header clicks.
     */
    final void onRecordClick(FireSessionInfoRecord record, View view) {
        if (record.sessionInfo.actor != null) {
            ActionManager.doAction2(record.sessionInfo.actor.action, getContext());
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getContext(), MessageDetailListActivity.class);
        // The whole record is passed to MessageDetailListActivity under this key.
        intent.putExtra("sessionInfoRecord", sessionRecord);
        // The user action is reported before the activity is started, using the session's report
        // params.
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                        .actionId(100201),
                null, sessionRecord.sessionInfo.reportParams);
        getContext().startActivity(intent);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
