package com.tencent.firevideo.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.chat.activity.MessageDetailListActivity;
import com.tencent.firevideo.chat.entity.FireSessionInfoRecord;
import com.tencent.firevideo.chat.util.MessageDataParser;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.logreport.ActionReporter;
import com.tencent.firevideo.logreport.UserActionParamBuilder;
import com.tencent.firevideo.manager.ActionRouter;
import com.tencent.firevideo.personal.view.UserEntryRedDotView;
import com.tencent.firevideo.protocol.qqfire_jce.FireMessageData;
import com.tencent.firevideo.protocol.qqfire_jce.FireOfficialMessage;
import com.tencent.firevideo.utils.NumberFormatter;

/**
 * List row for an official-message session. Tapping the row opens the session's detail list, and
 * tapping the header opens the actor's action.
 */
public class OfficialMsgView extends RelativeLayout implements View.OnClickListener {

    private TXImageView headerImage;
    private UserEntryRedDotView redDot;
    private TextView nameText;
    private TextView titleText;
    private TXImageView tagImage;
    private TextView timeText;

    private FireSessionInfoRecord sessionInfo;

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
        LayoutInflater.from(context).inflate(R.layout.cw, this, true);

        headerImage = (TXImageView) findViewById(R.id.q2);
        redDot = (UserEntryRedDotView) findViewById(R.id.q8);
        nameText = (TextView) findViewById(R.id.q4);
        titleText = (TextView) findViewById(R.id.q7);
        tagImage = (TXImageView) findViewById(R.id.q5);
        timeText = (TextView) findViewById(R.id.q6);

        setOnClickListener(this);
    }

    public void setData(final FireSessionInfoRecord sessionInfo) {
        // A null record or info returns early and leaves the previous contents in place.
        if (sessionInfo == null || sessionInfo.info == null) {
            return;
        }
        this.sessionInfo = sessionInfo;
        headerImage.updateImageView(sessionInfo.info.headerUrl, false, R.drawable.iz);
        // Only routes when an actor is present. Unlike the detail view, it passes no clientData.
        headerImage.setOnClickListener(view -> {
            if (sessionInfo.info.actor != null) {
                ActionRouter.doAction(sessionInfo.info.actor.action, getContext());
            }
        });
        // The red dot shows only for a positive unread count.
        if (sessionInfo.unreadCount > 0) {
            redDot.setVisibility(VISIBLE);
        } else {
            redDot.setVisibility(GONE);
        }
        nameText.setText(sessionInfo.info.sessionName);
        tagImage.updateImageView(sessionInfo.info.tagUrl, false, R.drawable.lj);
        // A zero or negative timestamp hides the time. Otherwise it is scaled down by 1000 before
        // formatting, e.g. 1500000 becomes 1500.
        if (sessionInfo.info.timestamp <= 0) {
            timeText.setVisibility(GONE);
        } else {
            timeText.setVisibility(VISIBLE);
            timeText.setText(NumberFormatter.formatTime(sessionInfo.info.timestamp / 1000));
        }
        FireMessageData lastMessage = sessionInfo.info.firstMsg;
        FireOfficialMessage fireOfficialMessage = (FireOfficialMessage) MessageDataParser.parse(FireOfficialMessage.class.getName(), lastMessage.data);
        // If parsing fails, the title keeps whatever text the row showed before.
        if (fireOfficialMessage != null) {
            titleText.setText(fireOfficialMessage.title);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getContext(), MessageDetailListActivity.class);
        // The whole record is passed under the plain string key "sessionInfoRecord".
        intent.putExtra("sessionInfoRecord", sessionInfo);
        // The click is reported before the activity starts, using the session's own reportParams.
        ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100201), null, sessionInfo.info.reportParams);
        getContext().startActivity(intent);
    }
}
