/*
 * Displays one user row in a relationship list. A subclass picks the layout; the constructor
 * inflates it and wires a follow-button presenter. setData then binds a RelationUI into the
 * avatar, name, follower text, tags and follow state. Row clicks and follow-button clicks both go
 * to a RelationItemListener, together with the account id and Action kept from the last setData,
 * and every row click is also sent to the reporting utilities.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.follow.btn.FollowBtnTextStyle;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.RelationItem;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUI;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

public abstract class BaseRelationshipItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Both fields are written by setData and read only when a click happens, so callbacks carry
     * the values of the most recent bind.
     */
    private Action action;
    private String accountId;

    private CommonHeadView headView;
    private TextView nameView;
    private TextView descView;
    private TextView tagsView;

    private FollowBtnTextStyle followPresenter;

    private RelationItemListener itemListener;

    public BaseRelationshipItemView(Context context) {
        this(context, null);
    }

    public BaseRelationshipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRelationshipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs from the constructor, so getLayout is called on a subclass before that subclass's own
     * field initializers have run; an implementation must return a constant rather than read
     * instance state. The inflated layout must contain every id looked up here, since these views
     * are used later without null checks.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(getLayout(), this);
        headView = findViewById(R.id.zh);
        nameView = findViewById(R.id.zj);
        descView = findViewById(R.id.zk);
        tagsView = findViewById(R.id.zl);

        setOnClickListener(this);

        FollowBtnView followView = findViewById(R.id.zm);
        followPresenter = new FollowBtnTextStyle(getContext(), LoginSource.RELATIONSHIP_FOLLOW, followView);

        initReport();
    }

    /**
     * Protected so a subclass can add its own report setup. It runs during construction, after the
     * child views and the follow presenter already exist.
     */
    protected void initReport() {
        ReportUtil2.setNonePolicy(this);

        ReportUtil2.reportElementId(headView, "account_bar");
    }

    @Override
    public void onClick(View v) {
        NullSafe.ifPresent(itemListener, listener -> {
            listener.onItemClick(this, accountId, action);
        });

        ReportUtil2.reportView("clck", headView, null);

        VideoReportAgent.getInstance().onViewClicked(v);
    }

    public void setRelationItemListener(RelationItemListener listener) {
        itemListener = listener;
    }

    /**
     * When userInfo is null, only action is updated; name, head, tags, accountId and follow state
     * keep whatever an earlier bind left in them.
     */
    public void setData(RelationUI data) {
        this.action = data.action;

        UserInfo ui = data.userInfo;
        if (ui == null) {
            return;
        }

        AppUiUtils.setTextOrHide(nameView, ui.userName);
        headView.setUserInfo(ui);
        descView.setText(getContext().getString(R.string.km, UserProfileUtils.getFollowerNumText(ui)));
        showTags(ui);

        AccountInfo accountInfo = ui.account;
        // Cleared first so that a user without AccountInfo does not inherit the previous row's id.
        accountId = null;
        if (accountInfo != null) {
            accountId = accountInfo.id;
        }

        // The lambda reads accountId and action when the button is pressed, not when it is
        // created. Replacing the listener on every bind keeps a recycled row from reporting for
        // its old user.
        followPresenter.setClickListener((followBtn, follow) -> {
            NullSafe.ifPresent(itemListener, listener -> {
                listener.onFollowClick(this, accountId, action, follow);
            });
        });

        RelationItem relationItem = data.relationItem;
        // Without a relation item the follow button is not rebound and keeps its earlier state.
        if (relationItem != null) {
            followPresenter.bindWithState(accountId, relationItem.toMe, relationItem.fromMe, ui.faceImageUrl);
        }

        setReportData(data);
    }

    private void setReportData(@NonNull RelationUI data) {
        ReportUtil2.reportAction(this, data.action);
    }

    /**
     * Joins the tags with " / " and no trailing separator, e.g. ["a", "b", "c"] becomes "a / b /
     * c"; an empty list hides the view instead.
     */
    private void showTags(UserInfo ui) {
        ArrayList<String> tagList = UserProfileUtils.getUserTagList(ui);
        if (MiscUtils.isEmpty(tagList)) {
            tagsView.setVisibility(GONE);
            return;
        }

        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < tagList.size(); i++) {
            String tag = tagList.get(i);
            tags.append(tag);
            if (i < tagList.size() - 1) {
                tags.append(" / ");
            }
        }

        tagsView.setVisibility(VISIBLE);
        tagsView.setText(tags);
    }

    protected abstract int getLayout();

    public interface RelationItemListener {

        void onItemClick(BaseRelationshipItemView view, String accountId, Action action);

        void onFollowClick(BaseRelationshipItemView view, String accountId, Action action, boolean isFollow);
    }
}
