/*
 * Row view for one relationship entry. setData fills the avatar, cover, name, description and tags
 * from a RelationUI item, keeps its userId and action, and attaches a FollowHelper to the follow
 * button. Taps on the avatar, name, description or tags, and follow toggles from the helper, are
 * forwarded to a single OnItemActionListener along with this view, the stored userId and the
 * action. The listener field is read when an event occurs, so it may be set before or after
 * setData.
 */
package com.tencent.firevideo.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.follow.helper.FollowHelper;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.RelationItem;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUI;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.listener.ListenerUtils;
import com.tencent.firevideo.view.FollowBtnView;

import java.util.ArrayList;

/**
 * 辐射关系页(你的关注/关注你的)item
 */

public class RelationshipItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Both are set by setData and read on each event; userId keeps its previous value when the
     * account is missing.
     */
    private String userId;
    private Action action;

    private TXImageView avatarView, coverView;
    private TextView nameView, descView, tagsView;
    private FollowHelper followHelper;
    private OnItemActionListener listener;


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
        LayoutInflater.from(context).inflate(R.layout.e4, this);

        avatarView = findViewById(R.id.tm);
        coverView = findViewById(R.id.tn);
        nameView = findViewById(R.id.to);
        descView = findViewById(R.id.tp);
        tagsView = findViewById(R.id.tq);

        // The cover view gets no listener, so taps on it are not forwarded.
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        descView.setOnClickListener(this);
        tagsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tm:
            case R.id.to:
            case R.id.tp:
            case R.id.tq:
                // ListenerUtils.invoke receives the current listener field and the call to run on
                // it.
                ListenerUtils.invoke(listener, listener -> listener.onItemClick(this, userId, action));
                break;
            default:break;
        }
    }

    /**
     * 设置辐射关系item监听
     */
    public void setRelationItemListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     */
    public void setData(RelationUI uiItem) {
        action = uiItem.action;
        UserInfo userInfo = uiItem.userInfo;
        // action is stored before this check, but a null userInfo leaves every view showing its
        // previous content.
        if (userInfo == null) {
            return;
        }
        ViewUtils.setTextOrHide(nameView, userInfo.userName);
        avatarView.updateImageView(userInfo.faceImageUrl, false, R.drawable.ir);
        ViewUtils.setImageUrl(coverView, PersonalInfoUtils.getDetailCover(userInfo.detailInfo), R.drawable.e8);
        descView.setText(getContext().getString(R.string.ko, PersonalInfoUtils.getDescText(userInfo)));
        bindTags(userInfo);
        AccountInfo account = userInfo.account;
        if (account != null) {
            userId = account.id;
        }

        // A new FollowHelper is created on each setData call and tied to the FollowBtnView
        // R.id.tr.
        followHelper = new FollowHelper(getContext(), LoginSource.RELATIONSHIP_FOLLOW, (FollowBtnView) findViewById(R.id.tr));
        // Follow toggles report this view, userId, action and the new selected state to the
        // listener.
        followHelper.setOnFollowListener((followView, isSelected) -> ListenerUtils.invoke(listener, listener -> listener.onFollowClick(this, userId, action, isSelected)));
        RelationItem relationItem = uiItem.relationItem;
        if (relationItem != null) {
            // Relation state in both directions, plus the avatar URL, is bound only when
            // relationItem is present.
            followHelper.bindRelation(userId, relationItem.toMe, relationItem.fromMe, userInfo.faceImageUrl);
        }
    }

    private void bindTags(UserInfo userInfo) {
        // Tags are joined with " / " between them, so [a, b, c] becomes "a / b / c"; a null or
        // empty list hides the tags view.
        ArrayList<String> tags = PersonalInfoUtils.getTagList(userInfo);
        if (StringUtils2.isEmptyList(tags)) {
            tagsView.setVisibility(GONE);
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                builder.append(tags.get(i));
                if (i < (tags.size() - 1)) {
                    builder.append(" / ");
                }
            }
            tagsView.setVisibility(VISIBLE);
            tagsView.setText(builder);
        }
    }

    /**
     * Implemented by the host to handle row taps and follow toggles.
     */
    public interface OnItemActionListener {
        void onItemClick(RelationshipItemView itemView, String userId, Action action);

        void onFollowClick(RelationshipItemView itemView, String userId, Action action, boolean isFollow);
    }
}
