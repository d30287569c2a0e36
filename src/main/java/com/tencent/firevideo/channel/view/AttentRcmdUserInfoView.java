/*
 * Binds one recommended-user card to an inflated layout with a background image, avatar, name,
 * description and follow button. The constructor inflates the layout and wires a follow
 * controller. setPosition and setData store the position and card that both the follow report and
 * the click action read later. setData skips incomplete cards, then either fills the user fields
 * or clears them. It shows the follow button and binds the controller only when the user carries a
 * relation item.
 */
package com.tencent.firevideo.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.follow.controller.FollowController2;
import com.tencent.firevideo.follow.controller.FollowStateListener;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.personal.util.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.AttentRcmdCard;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.FollowBtnView;

public class AttentRcmdUserInfoView extends RelativeLayout {

    private TXImageView backgroundView;
    public TXImageView avatarView;
    public TextView nameView;
    public TextView descView;
    public FollowBtnView followBtn;
    /**
     * Stored zero-based but reported one-based: position 0 gives the key "12" for a follow report
     * and "11" for a click.
     */
    public int position;
    /**
     * The last card that setData accepted; it stays null until then, and the follow-report lambda
     * reads it.
     */
    public AttentRcmdCard card;

    public FollowStateListener followController;

    public AttentRcmdUserInfoView(Context context) {
        this(context, null);
    }

    public AttentRcmdUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttentRcmdUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.cr, this);
        backgroundView = (TXImageView) findViewById(R.id.p7);
        avatarView = (TXImageView) findViewById(R.id.p6);
        nameView = (TextView) findViewById(R.id.p8);
        descView = (TextView) findViewById(R.id.p_);
        followBtn = (FollowBtnView) findViewById(R.id.p9);
        // The controller is handed the follow button here, so the button's follow state is driven
        // through bindData in setData.
        followController = new FollowController2(getContext(), LoginSource.ATTENT_RCMD_CARD_LIST, followBtn);
        // The lambda reads card and position when the follow happens, not when it is created, so
        // the report uses whatever setData and setPosition last stored; for position 2 the key is
        // "32".
        followController.setOnFollowListener((v, isOffered) -> ReportManager.reportFollow(card.televisonBoard, (position + 1) + "2", isOffered));
    }

    /**
     * Runs the user's action only when that action exists and has a non-empty URL; otherwise the
     * click does nothing. The report key is position + 1 followed by "1", passed with 6.
     */
    private void jumpToAction(AttentRcmdCard card) {
        if (card.televisonBoard.user.action != null && !StringUtils2.isEmpty((CharSequence) card.televisonBoard.user.action.url)) {
            ActionManager.doAction(card.televisonBoard.user.action, getContext(), ReportBuilder.build((position + 1) + "1", 6));
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A null card, board or user returns early without touching any child view, so the view keeps
     * showing the previous card.
     */
    public void setData(AttentRcmdCard attentRcmdCard) {
        if (attentRcmdCard == null || attentRcmdCard.televisonBoard == null || attentRcmdCard.televisonBoard.user == null) {
            return;
        }
        card = attentRcmdCard;
        // Without userInfo, the avatar, name and description are cleared and their clicks removed.
        if (card.televisonBoard.user.userInfo != null) {
            avatarView.updateImageView(card.televisonBoard.user.userInfo.faceImageUrl, false, R.drawable.ir);
            avatarView.setOnClickListener(v -> jumpToAction(attentRcmdCard));
            ViewUtils.loadImage(backgroundView, PersonalInfoUtils.getBackgroundImage(card.televisonBoard.user.userInfo.detailInfo), R.color.fb);
            nameView.setOnClickListener(v -> jumpToAction(attentRcmdCard));
            nameView.setText(StringUtils2.valueOrDefault(card.televisonBoard.user.userInfo.userName, ""));
            descView.setText(PersonalInfoUtils.getDescription(card.televisonBoard.user.userInfo));
        } else {
            avatarView.updateImageView("", false, R.drawable.ir);
            avatarView.setOnClickListener(null);
            nameView.setOnClickListener(null);
            nameView.setText("");
            descView.setText("");
        }

        if (card.televisonBoard.user.relationItem != null) {
            followBtn.setVisibility(View.VISIBLE);

            // The avatar URL is passed only when userInfo exists, otherwise null, while the
            // relation's toMe value is always passed.
            followController.bindData(PersonalInfoUtils.getFollowTarget(card.televisonBoard.user), card.televisonBoard.user.relationItem.toMe,
                    card.televisonBoard.user.userInfo != null ? card.televisonBoard.user.userInfo.faceImageUrl : null);
        } else {
            // GONE rather than INVISIBLE, so the layout reclaims the button's space for users
            // without a relation item.
            followBtn.setVisibility(View.GONE);
        }
    }
}
