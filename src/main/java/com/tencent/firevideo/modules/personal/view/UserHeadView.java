/*
 * Binds a user's ActorInfo into a profile header: background image, avatar, name, identity badges,
 * intro, fan and following counts, a follow button for other users and an action bar shown only to
 * the owner. setData stores the account, owner id and face URL in fields that later click handling
 * reads, so the lists open only after a successful bind. Avatar and name clicks go to a
 * UserHeadListener, and count clicks open the relationship lists. Each avatar load, whether it
 * succeeds or fails, schedules one pending refresh tick, which is cancelled when the view leaves
 * the window.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.appinfo.ViewUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.TransitionImageView;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleText;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.SinaBindHelper2;
import com.tencent.firevideo.modules.personal.binding.SinaBindManager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserLegalizeInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class UserHeadView extends LinearLayout implements View.OnClickListener {

    private TXImageView backgroundView;
    private TransitionImageView avatarView;
    private ImageView authIconView;
    private TXImageView vipIconView;

    private TextView nameView;
    private TextView weiboView;

    private TextView introView;
    private TextView fansCountView;
    private TextView followingCountView;
    private FollowBtnView followBtn;
    private LinearLayout selfActionBar;

    /**
     * Set by bindFansStats when the follower value is not a long; while it is true, fan-count
     * clicks show a toast instead of opening the list.
     */
    private boolean fansCountIsText = false;

    private UserHeadListener userHeadListener;
    private SinaBindHelper2 identityPresenter;

    private String userName;
    private String faceUrl;
    private String ownerId;
    /**
     * Null until setData succeeds, so openUserList does nothing before the first bind.
     */
    private AccountInfo account;

    /**
     * Posted by restartRefreshTimer and removed in onDetachedFromWindow; it calls onRefreshTick
     * only when a listener is set.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (userHeadListener != null) {
                userHeadListener.onRefreshTick();
            }
        }
    };

    public UserHeadView(Context context) {
        this(context, null);
    }

    public UserHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first because the click and report setup read the views it finds.
     */
    public UserHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindClickListeners();
        initReport();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.nd, this);
        avatarView = (TransitionImageView) findViewById(R.id.mr);
        backgroundView = (TXImageView) findViewById(R.id.aei);
        nameView = (TextView) findViewById(R.id.p1);
        weiboView = (TextView) findViewById(R.id.aez);
        vipIconView = (TXImageView) findViewById(R.id.aey);
        authIconView = (ImageView) findViewById(R.id.af0);
        introView = (TextView) findViewById(R.id.aek);
        fansCountView = (TextView) findViewById(R.id.aen);
        followingCountView = (TextView) findViewById(R.id.ael);
        followBtn = (FollowBtnView) findViewById(R.id.ra);
        selfActionBar = (LinearLayout) findViewById(R.id.aex);
    }

    private void bindClickListeners() {
        avatarView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        followingCountView.setOnClickListener(this);
        followBtn.setOnClickListener(this);
        nameView.setOnClickListener(this);
        introView.setOnClickListener(this);
        // onClick matches these two ids together with the fans count and the following count
        // respectively, so a click on either opens the same list as that count.
        findViewById(R.id.aeo).setOnClickListener(this);
        findViewById(R.id.aem).setOnClickListener(this);
    }

    private void initReport() {
        ReportUtil2.reportElementId(avatarView, "account_bar");
        ReportUtil2.reportElementId(fansCountView, "fans_list");
        ReportUtil2.reportElementId(followingCountView, "follow_list");
        ReportUtil2.reportElementId(weiboView, "weibo_link");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mr:
                if (userHeadListener != null) {
                    userHeadListener.onAvatarClick();
                }
                break;
            // The intro view shares this case, so tapping the intro acts the same as tapping the
            // name.
            case R.id.p1:
            case R.id.aek:
                if (userHeadListener != null) {
                    userHeadListener.onNameClick();
                }
                break;
            case R.id.aen:
            case R.id.aeo:
                // The break inside the if skips both the list and the tab report, but the click
                // still reaches VideoReportAgent below.
                if (fansCountIsText) {
                    ToastHelper.show(R.string.dp);
                    break;
                }

                // Tab 0, the fans list, is reported as "3"; tab 1 below, the following list, is
                // reported as "2".
                openUserList(0);
                reportTab("3");
                break;
            case R.id.aem:
            case R.id.ael:
                openUserList(1);
                reportTab("2");
                break;
        }

        VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * Returns early when the user or account id is missing, leaving earlier data in place.
     * account, ownerId and faceUrl are stored first because bindAvatar, bindFollowButton and
     * bindIdentity read those fields rather than their arguments.
     */
    public void setData(ActorInfo actorInfo) {
        if (actorInfo == null || actorInfo.userInfo == null || MiscUtils.isEmpty(actorInfo.userInfo.account.id)) {
            return;
        }

        UserInfo ui = actorInfo.userInfo;

        account = ui.account;
        ownerId = account.id;
        faceUrl = ui.faceImageUrl;

        HashMap<String, String> detailInfoMap = UserProfileUtils.toKvMap(ui.detailInfo);
        // The listener is told about the new URL before the avatar load starts, so it is informed
        // even if loading fails.
        notifyFaceChanged(ui);

        // bind views.
        bindAvatar(ui);
        showTags(ui.detailInfo);
        bindFollowButton(actorInfo);
        bindIntro(ui.legalizeInfo, detailInfoMap);
        bindFansStats(detailInfoMap);
        bindIdentity(actorInfo);

        ReportUtil2.reportElementParams(avatarView, Maps.of("owner_id", ownerId));
    }

    /**
     * The presenter is created once with the weibo, VIP and auth views and reused on later binds.
     * Each call registers the uid and image URL from SinaBindManager together with the profile
     * account id, then shows the action bar only when ownerId is the current user.
     */
    private void bindIdentity(ActorInfo actorInfo) {
        LogUtils.logError("zmh000_UserHeadView", "actorInfo " + actorInfo);
        if (identityPresenter == null) {
            identityPresenter = new SinaBindHelper2(weiboView, vipIconView, authIconView);
        }
        String uid = SinaBindManager.getAccountId(actorInfo.userInfo);
        String imgUrl = SinaBindManager.getAccountImgUrl(actorInfo.userInfo);
        String accountId = UserProfileUtils.getAccountId(actorInfo);
        identityPresenter.registerOemToken(uid, imgUrl, accountId);
        selfActionBar.setVisibility(UserProfileUtils.isCurrentUser(ownerId) ? VISIBLE : GONE);
    }

    private void notifyFaceChanged(UserInfo ui) {
        if (ui == null) {
            return;
        }

        faceUrl = ui.faceImageUrl;
        if (userHeadListener != null) {
            userHeadListener.onFaceChanged(ui.faceImageUrl);
        }
    }

    /**
     * Both Glide callbacks restart the refresh timer and return false, which leaves Glide to
     * handle the result or error in its default way. The name is set whether or not the image
     * loads.
     */
    private void bindAvatar(UserInfo ui) {
        avatarView.loadImageWithOptions(faceUrl, true, R.drawable.js, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                restartRefreshTimer();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                restartRefreshTimer();
                return false;
            }
        });

        userName = ui.userName;
        nameView.setText(userName);
    }

    /**
     * Removing before posting keeps at most one refreshTask pending, so repeated loads push the
     * tick back instead of stacking up; the delay passed is 60.
     */
    private void restartRefreshTimer() {
        FireApplication.removeFromMainThread(refreshTask);
        FireApplication.postToMainThreadDelayed(refreshTask, 60);
    }

    /**
     * Loads the background view from the URL that getLegalizeBigImage picks out of detailInfo,
     * passing a default drawable.
     */
    private void showTags(ArrayList<KVItem> detailInfo) {
        String point9Url = UserProfileUtils.getLegalizeBigImage(detailInfo);
        ViewUtils.loadImage(backgroundView, point9Url, R.drawable.ew, true);
    }

    /**
     * Hidden on the user's own profile. For anyone else, fromMe and toMe default to 0 when there
     * is no relation item, and each bind makes a new FollowBtnStyleText. Its click listener only
     * reports a user action, with status 1 when follow is true and 2 otherwise.
     */
    private void bindFollowButton(ActorInfo actorInfo) {
        // bind follow button
        if (UserProfileUtils.isCurrentUser(ownerId)) {
            followBtn.setVisibility(GONE);
        } else {
            followBtn.setVisibility(VISIBLE);
            int fromMe = 0;
            int toMe = 0;
            if (actorInfo.relationItem != null) {
                fromMe = actorInfo.relationItem.fromMe;
                toMe = actorInfo.relationItem.toMe;
            }
            FollowBtnStyleText followPresenter = new FollowBtnStyleText(getContext(), LoginSource.USER_PROFILE,
                    followBtn);
            followPresenter.bindWithState(ownerId, toMe, fromMe,
                    actorInfo.userInfo.faceImageUrl);
            followPresenter.setClickListener((followBtn1, follow) -> {
                ActionReporter.reportUserAction(UserActionParamBuilder.create().area("2").bigPosition("2")
                        .actionId(100701)
                        .actionStatus(follow ? 1 : 2)
                        .type(8).typeExtra("owner_id", ownerId));
            });
        }
    }

    /**
     * Picks the intro text in this order: a non-empty legalize intro when the legalize info is
     * valid, tinted through parseColorOrDefault with a fallback color; otherwise a non-empty
     * user_intro from the map; otherwise a default string. The text color is changed only in the
     * first case.
     */
    private void bindIntro(UserLegalizeInfo legalizeInfo, HashMap<String, String> detailInfoMap) {
        if (UserProfileUtils.isLegalizeValid(legalizeInfo) && !TextUtils.isEmpty(legalizeInfo.legalizeIntro)) {
            introView.setText(legalizeInfo.legalizeIntro);
            introView.setTextColor(ColorUtils2.parseColorOrDefault(legalizeInfo.introTextColor,
                    MiscUtils.getColorSafe(R.color.j)));
        } else {
            if (detailInfoMap.containsKey("user_intro")
                    && !MiscUtils.isEmpty(detailInfoMap.get("user_intro"))) {
                introView.setText(detailInfoMap.get("user_intro"));
            } else {
                introView.setText(MiscUtils.getStringSafe(R.string.cp));
            }
        }
        introView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * For example, "123" is formatted and clears fansCountIsText, while a value that is not a long
     * is shown raw and sets the flag. The following count is always formatted.
     */
    private void bindFansStats(HashMap<String, String> detailInfoMap) {
        String fansNoStr = detailInfoMap.get("user_follower_num");
        if (!StringFormatUtils.isLong(fansNoStr)) {
            fansCountIsText = true;
            fansCountView.setText(detailInfoMap.get("user_follower_num"));
        } else {
            fansCountIsText = false;
            fansCountView.setText(UserProfileUtils.formatFollowerCount(detailInfoMap.get("user_follower_num")));
        }
        followingCountView.setText(UserProfileUtils.formatFollowerCount(detailInfoMap.get("user_following_num")));
    }

    // tab: 0 opens the fans list, 1 the following list
    private void openUserList(int tab) {
        if (account == null) {
            return;
        }

        UserProfileUtils.openRelationship(getContext(), account, tab);
    }

    /**
     * Returns the avatar view itself, the same instance this class loads images into.
     */
    public TransitionImageView getAvatar() {
        return avatarView;
    }

    public void setUserHeadListener(UserHeadListener userHeadListener) {
        this.userHeadListener = userHeadListener;
    }

    public interface UserHeadListener {

        void onFaceChanged(String url);

        void onAvatarClick();

        void onNameClick();

        void onRefreshTick();
    }

    /**
     * Reports a list-opening click with area "3", the given bigPosition, action id 100201 and type
     * 1.
     */
    private void reportTab(String param) {
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area("3").bigPosition(param).actionId(100201)
                .type(1));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending refresh tick so onRefreshTick does not fire after the view is
        // detached.
        FireApplication.removeFromMainThread(refreshTask);
    }
}
