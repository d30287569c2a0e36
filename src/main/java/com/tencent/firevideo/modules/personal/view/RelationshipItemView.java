/*
 * Displays one user row in a relationship list and reports user actions to a listener. setData
 * fills the name, avatar, detail icon, description and tags from a RelationUI, and stores that
 * row's user id and action. Taps on the avatar, name, description or tags call onItemAction. A
 * FollowController wrapping the follow button reports follow changes through onFollowStateChanged,
 * with the same id and action.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.helper.ImageHelper;
import com.tencent.firevideo.common.utils.ObjectUtils;
import com.tencent.firevideo.common.utils.tools.AppUtils;
import com.tencent.firevideo.common.utils.tools.TextViewUtils;
import com.tencent.firevideo.imagelib.view.ImageOptionBuilder;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.utils.PersonalUtils;
import com.tencent.firevideo.modules.relation.controller.FollowController;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.RelationItem;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUI;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import java.util.ArrayList;

public class RelationshipItemView extends FrameLayout implements View.OnClickListener {

    private TXImageView avatarView;
    private TXImageView detailImageView;
    private TextView nameView;
    private TextView descView;
    private TextView tagsView;

    private String userId;
    /**
     * Taken from the last setData call and passed back to the listener unchanged.
     */
    private Action action;

    private RelationshipItemListener listener;

    /**
     * Created once in initView around the follow button; each setData call replaces its listener
     * and may rebind its data.
     */
    private FollowController followHelper;

    public RelationshipItemView(Context context) {
        this(context, null);
    }

    public RelationshipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelationshipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fn, this);
        avatarView = (TXImageView) findViewById(R.id.a29);
        detailImageView = (TXImageView) findViewById(R.id.a2_);
        nameView = (TextView) findViewById(R.id.a2a);
        descView = (TextView) findViewById(R.id.a2b);
        tagsView = (TextView) findViewById(R.id.a2c);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        descView.setOnClickListener(this);
        tagsView.setOnClickListener(this);
        followHelper = new FollowController(getContext(), LoginSource.RELATIONSHIP_FOLLOW,
                (FollowBtnView) findViewById(R.id.a2d));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These four views share one path; clicks from any other id are ignored.
            case R.id.a29:
            case R.id.a2a:
            case R.id.a2b:
            case R.id.a2c:
                // The listener may be null, and userId and action are read at click time, so they
                // reflect the latest setData.
                ObjectUtils.ifNotNull(listener, l -> l.onItemAction(this, userId, action));
                break;
        }
    }

    public void setRelationItemListener(RelationshipItemListener listener) {
        this.listener = listener;
    }

    public void setData(RelationUI relationUI) {
        // The action is stored before the null check, so with a null userInfo the action changes
        // while every view and userId keep their earlier values.
        action = relationUI.action;
        UserInfo userInfo = relationUI.userInfo;
        if (userInfo == null) {
            return;
        }
        TextViewUtils.setText(nameView, userInfo.userName);
        new ImageOptionBuilder()
                .url(userInfo.faceImageUrl)
                .placeholder(R.drawable.kk)
                .circle(true)
                .into(avatarView);
        ImageHelper.loadImage(detailImageView, PersonalUtils.getDetailIconUrl(userInfo.detailInfo), R.drawable.ft, true);
        descView.setText(getContext().getString(R.string.o1, PersonalUtils.getUserDesc(userInfo)));
        bindTags(userInfo);
        AccountInfo profileAcInfo = userInfo.account;
        // Reset first so a user without account info does not keep the previous row's id.
        userId = null;
        if (profileAcInfo != null) {
            userId = profileAcInfo.id;
        }
        // The callback reads the userId and action fields when it fires, not when it is
        // registered.
        followHelper.setFollowListener((v, isFollow) -> ObjectUtils.ifNotNull(listener, l -> l.onFollowStateChanged(this, userId, action, isFollow)));
        RelationItem item = relationUI.relationItem;
        // The follow button is rebound only when relation data is present, passing both follow
        // directions and the avatar URL.
        if (item != null) {
            followHelper.bindData(userId, item.toMe, item.fromMe, userInfo.faceImageUrl);
        }
    }

    private void bindTags(UserInfo userInfo) {
        ArrayList<String> categories = PersonalUtils.getTags(userInfo);
        // A null or empty tag list hides the view. Otherwise tags are joined with " / ", e.g. a,
        // b, c becomes "a / b / c", and the view is made visible again in case an earlier call hid
        // it.
        if (AppUtils.isEmpty(categories)) {
            tagsView.setVisibility(GONE);
        } else {
            StringBuilder categoryBuilder = new StringBuilder();
            for (int i = 0; i < categories.size(); i++) {
                categoryBuilder.append(categories.get(i));
                if (i < categories.size() - 1) {
                    categoryBuilder.append(" / ");
                }
            }
            tagsView.setVisibility(VISIBLE);
            tagsView.setText(categoryBuilder);
        }
    }

    /**
     * Row callbacks, each given the row view, its user id (null when the account is missing) and
     * its action.
     */
    public interface RelationshipItemListener {

        void onItemAction(RelationshipItemView itemView, String userId, Action action);

        void onFollowStateChanged(RelationshipItemView itemView, String userId, Action action, boolean isFollowed);

    }
}
