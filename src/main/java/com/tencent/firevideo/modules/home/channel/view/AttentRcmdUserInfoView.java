/*
 * Shows one user in a follow-recommendation card: an avatar, a bold name, a tag line and a follow
 * button. The constructors inflate the layout and register report element ids and click policies.
 * setPosition and setData should both be called before the user can click, because the follow,
 * head and name clicks read position and cardData. setData wires the head and name clicks to
 * openUserPage only when user info exists, and shows the follow button only when relation data
 * exists.
 */
package com.tencent.firevideo.modules.home.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleText;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.protocol.qqfire_jce.AttentRcmdCard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

/**
 * 关注推荐卡里面，用户头像，文字，关注按钮的UI View
 */
public class AttentRcmdUserInfoView extends RelativeLayout {
   public CommonHeadView headView;//头像
   public TextView nameView;//名字
   public FollowBtnView followBtnView;//关注按钮
   public TextView tagView;//身份标签
   /**
    * Report strings are built as position + 1 followed by a digit: "1" for opening the user page,
    * "2" for following.
    */
   public int position;//记录卡的位置
   /**
    * 关注按钮
    */
   public FollowBtnStyleText followHelper;
   /**
    * Stays null until setData accepts data; the follow click listener reads
    * cardData.televisonBoard from it.
    */
   public AttentRcmdCard cardData;//记录绑定数据
    public AttentRcmdUserInfoView(Context context) {
        this(context, null);
    }

    public AttentRcmdUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttentRcmdUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initReport();
    }

    private void initView() {
        inflate(getContext(), R.layout.dr, this);
        headView = findViewById(R.id.pq);
        nameView = findViewById(R.id.p1);
        nameView.getPaint().setFakeBoldText(true);
        tagView = findViewById(R.id.ps);
        followBtnView = findViewById(R.id.pr);
       // The helper drives the follow button's state and its login source; setData rebinds it for
       // each user.
       followHelper = new FollowBtnStyleText(getContext(), LoginSource.ATTENT_RCMD_CARD_LIST, followBtnView);
       // Integer addition runs before string concatenation, so position 3 yields "42", not "312".
       followHelper.setClickListener((view, isFollow) -> ActionReporter.reportUserFollow(cardData.televisonBoard, position + 1 + "2", isFollow));
    }
    public void initReport(){
        ReportUtil2.setClickPolicy(followBtnView);
        ReportUtil2.reportElementId(headView, "account_bar");
        ReportUtil2.setClickPolicy(headView);
        ReportUtil2.reportElementId(nameView, "account_bar");
        ReportUtil2.setClickPolicy(nameView);
    }
    public FollowBtnView getFollowBtnView(){
        return followBtnView;
    }
    public View getUserHead() {
        return headView;
    }
    private void openUserPage(AttentRcmdCard data){
        // Without an action or an action URL the click does nothing.
        if (data.televisonBoard.user.action == null || StringUtils2.isNullString(data.televisonBoard.user.action.url)) {
            return;
        }
        // Example: position 0 produces the client data string "11".
        ActionManager.doActionWithClientData(data.televisonBoard.user.action, getContext(), UserActionParamBuilder.createClientData(position + 1 + "1",6));
    }
    public void setPosition(int position){
        this.position = position;
    }
    /**
     *数据绑定
     */
    public void setData(AttentRcmdCard data){
        // Null data, board or user leaves the previous binding and every view unchanged.
        if (null == data || null == data.televisonBoard || null == data.televisonBoard.user){
            return;
        }
        cardData = data;
        // Click listeners and texts are only set when user info exists; otherwise the head, name
        // and tag are cleared and their clicks removed.
        if (null != data.televisonBoard.user.userInfo){
            headView.setUserInfo(data.televisonBoard.user.userInfo);
            headView.setOnClickListener(v -> onHeadClick(data, v));
            nameView.setOnClickListener(v -> onNameClick(data, v));
            nameView.setText(StringUtils2.defaultIfEmpty(data.televisonBoard.user.userInfo.userName, ""));
            tagView.setText(StringUtils2.defaultIfEmpty(UserProfileUtils.getUserTagsText(data.televisonBoard.user.userInfo), ""));
        } else {
            // Binding an empty UserInfo clears the avatar instead of leaving the previous user's
            // avatar in place.
            headView.setUserInfo(new UserInfo());
            headView.setOnClickListener(null);
            nameView.setOnClickListener(null);
            nameView.setText("");
            tagView.setText("");
        }
        if (null != data.televisonBoard.user.relationItem){
            // Set explicitly because an earlier bind may have hidden the button.
            followBtnView.setVisibility(VISIBLE);
            // This reads userInfo.faceImageUrl when userInfo is present, and an empty URL otherwise.
            followHelper.bind(UserProfileUtils.getAccountId(data.televisonBoard.user), data.televisonBoard.user.relationItem.toMe, null == data.televisonBoard.user.userInfo ? "" : data.televisonBoard.user.userInfo.faceImageUrl);
        }
        else {
            // The helper is not rebound here, so it keeps whatever it was last bound to.
            followBtnView.setVisibility(GONE);
        }

    }

    /**
     * 点击头像跳转个人中心页
     */
    final void onHeadClick(AttentRcmdCard data, View v) {
        // The view argument is ignored; the head and the name both open the same page.
        openUserPage(data);
    }

    /**
     * 点击昵称跳转个人中心页
     */
    final void onNameClick(AttentRcmdCard data, View v) {
        openUserPage(data);
    }
}
