/*
 * Shows a user's profile header (avatar, badge frame, name, gender/age/horoscope row, tags, intro,
 * counts, follow button and an optional entry bar), all filled from one ActorInfo through setData.
 * setData takes the account, parses detailInfo into a key/value map with PersonalInfoUtils, and
 * hands it to the bind helpers in a fixed order; bindTags reads a row visibility that
 * bindGenderAge has just set. The face and verification icon loads share one ImageLoader callback,
 * which tells results apart by comparing each URL with the current faceImageUrl and
 * legalizeImageUrl. Avatar load results and the face bitmap go to an optional UserHeadListener,
 * and the refresh call is debounced on the application handler and cancelled on detach.
 */
package com.tencent.firevideo.personal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.firevideo.R;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.interaction.follow.FollowController3;
import com.tencent.firevideo.imagelib.loader.ImageLoadCallback;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageResult;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.live.livedetail.view.TransitionImageView;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.personal.util.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserLegalizeInfo;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.CenteredImageSpan;
import com.tencent.firevideo.utils.FormatUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.firevideo.view.FollowBtnView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户信息组件，包括头像、用户名、年龄星座等。
 */
public class UserHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * Side length, read from a dimension resource, of the square bounds given to the verification
     * icon drawn inside the intro text.
     */
    private static final int AVATAR_SIZE = ViewUtils.getDimen(R.dimen.ec);
    //头像
    private TransitionImageView avatarView;
    //v图标
    private TXImageView legalizeIconView;
    //用户名
    private TextView nameView;
    //认证说明
    private TextView introView;
    //性别图标
    private ImageView genderIconView;
    //年龄 星座
    private TextView ageHoroscopeView;
    //点赞数
    private TextView likedView;
    //粉丝数
    private TextView followerView;
    //关注数
    private TextView followingView;
    //关注按钮
    private FollowBtnView followButton;
    //标签列表
    private UserTagsView tagsView;
    //入口区
    private View actionBarView;
    /**
     * actionBarView and actionBarText stay null until setPickInfo first needs a non-empty title
     * and inflates the stub; after that both are reused.
     */
    private TextView actionBarText;

    /**
     * Id of the displayed account; compared with the logged-in user id on avatar clicks, and
     * passed to the follow controller and its report.
     */
    private String ownerId;
    private String userName;
    /**
     * Kept so imageCallback can match a finished load by URL; each setData overwrites it, so a
     * late result for an earlier user's face no longer matches.
     */
    private String faceImageUrl;
    /**
     * A loaded bitmap whose URL equals this value becomes the icon in front of legalizeIntro.
     */
    private String legalizeImageUrl;
    private String legalizeIntro;
    /**
     * Parsed in bindCounts and used only for the toast shown when the like count is tapped; the
     * label itself shows the formatted raw string.
     */
    private long likedNum;

    private UserHeadListener headListener;
    private AccountInfo accountInfo;
    /**
     * A new controller is built on every bind for another user; none is built when the shown user
     * is the logged-in one.
     */
    private FollowController3 followController;

    public UserHeadView(Context context) {
        this(context, null);
    }

    public UserHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init inflates the layout and wires all listeners, so every view field is set before any
        // setData call.
        init();
    }

    public TransitionImageView getAvatar() {
        return avatarView;
    }

    @Override
    public void onClick(View v) {
        // Each count view shares a case with a second view wired in init; all three count cases
        // report page "3", event 100201, position 1, and differ only in section ("2" following,
        // "1" liked, "3" follower).
        switch (v.getId()) {
            case R.id.mv:
                // The avatar click reaches the listener only when the shown account is the
                // logged-in user and a listener is set; otherwise it does nothing.
                if (StringUtils2.isEqual(ownerId, LoginManager.getInstance().getUserId()) && headListener != null) {
                    headListener.onAvatarClick();
                }
                break;
            case R.id.py:
            case R.id.a88:
                // Touch type 1 is passed from the following count and 0 from the follower count;
                // openProfile does nothing until an account has been bound.
                openProfile(1);
                ReportManager.report(ReportBuilder
                        .create()
                        .setPage("3")
                        .setSection("2")
                        .setEventId(100201)
                        .setPosition(1));
                break;
            case R.id.a84:
            case R.id.a85:
                // Shows R.string.ek formatted with the user name and the liked count run through
                // FormatUtils.formatCount.
                ToastUtils.show(StringUtils2.getFormattedString(R.string.ek, userName, FormatUtils.formatCount(likedNum)));
                ReportManager.report(ReportBuilder
                        .create()
                        .setPage("3")
                        .setSection("1")
                        .setEventId(100201)
                        .setPosition(1));
                break;
            case R.id.a86:
            case R.id.a87:
                openProfile(0);
                ReportManager.report(ReportBuilder
                        .create()
                        .setPage("3")
                        .setSection("3")
                        .setEventId(100201)
                        .setPosition(1));
                break;
        }
    }

    public void setUserHeadListener(UserHeadListener headListener) {
        this.headListener = headListener;
    }

    public void setData(ActorInfo actorInfo) {
        // When the actor, its user info or the account id is missing, nothing is rebound and the
        // previous user's content stays on screen.
        if (actorInfo == null || actorInfo.userInfo == null
                || StringUtils2.isEmpty(actorInfo.userInfo.account.id)) {
            return;
        }
        UserInfo userInfo = actorInfo.userInfo;
        accountInfo = userInfo.account;
        ownerId = accountInfo.id;
        setPickInfo(actorInfo.pickInfo);
        HashMap<String, String> userInfoMap = PersonalInfoUtils.parseDetailInfo(userInfo.detailInfo);
        // An empty faceImageUrl is stored as well, so bindUserInfo then shows the placeholder.
        loadFaceImage(userInfo);
        bindUserInfo(userInfo);
        setBadgeIcons(userInfo.detailInfo);
        bindFollowButton(actorInfo);
        // bindGenderAge has to run before bindTags, because bindTags copies the visibility that
        // bindGenderAge gives to R.id.a7x.
        bindGenderAge(userInfoMap);
        bindTags(userInfo);
        bindLegalize(userInfo.legalizeInfo, userInfoMap);
        bindCounts(userInfoMap);
    }

    private void init() {
        // With clipping off, children may draw outside this layout's bounds.
        setOrientation(LinearLayout.VERTICAL);
        setClipChildren(false);
        // The layout is inflated straight into this view, so the findViewById calls below search
        // this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.j_, this);

        avatarView = (TransitionImageView) findViewById(R.id.mv);
        legalizeIconView = (TXImageView) findViewById(R.id.a7v);
        nameView = (TextView) findViewById(R.id.p8);
        introView = (TextView) findViewById(R.id.a82);
        genderIconView = (ImageView) findViewById(R.id.a7y);
        ageHoroscopeView = (TextView) findViewById(R.id.a7z);
        likedView = (TextView) findViewById(R.id.a84);
        followerView = (TextView) findViewById(R.id.a86);
        followingView = (TextView) findViewById(R.id.py);
        followButton = (FollowBtnView) findViewById(R.id.a7w);

        // All these clicks go to onClick, which dispatches on the view id.
        avatarView.setOnClickListener(this);
        likedView.setOnClickListener(this);
        followerView.setOnClickListener(this);
        followingView.setOnClickListener(this);
        followButton.setOnClickListener(this);

        findViewById(R.id.a85).setOnClickListener(this);
        findViewById(R.id.a87).setOnClickListener(this);
        findViewById(R.id.a88).setOnClickListener(this);

        tagsView = (UserTagsView) findViewById(R.id.a80);
    }

    private void setPickInfo(PickInfo pickInfo) {
        // With no pick info or action bar info, the entry bar keeps whatever state the previous
        // bind left.
        if (pickInfo == null || pickInfo.actionBarInfo == null) {
            return;
        }
        String title = pickInfo.actionBarInfo.title;
        if (TextUtils.isEmpty(title)) {
            if (actionBarView != null && actionBarView.getVisibility() != GONE) {
                actionBarView.setVisibility(GONE);
            }
        } else {
            // A ViewStub can be inflated only once, so the inflated view is kept and later binds
            // only toggle its visibility.
            if (actionBarView == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.a7u);
                actionBarView = viewStub.inflate();
                actionBarText = (TextView) findViewById(R.id.a89);
            }
            if (actionBarView.getVisibility() != VISIBLE) {
                actionBarView.setVisibility(VISIBLE);
            }

            actionBarText.setText(title);
            final Action action = pickInfo.actionBarInfo.action;
            // A null action clears the listener, so an action from an earlier bind cannot fire for
            // the new user.
            actionBarView.setOnClickListener(action == null ? null : v -> ActionManager.execute(action, getContext()));
        }
    }

    private void loadFaceImage(UserInfo userInfo) {
        faceImageUrl = userInfo.faceImageUrl;
        // This load only delivers the face bitmap to the listener through imageCallback; the
        // avatar on screen is loaded separately in bindUserInfo.
        if (!StringUtils2.isEmpty(userInfo.faceImageUrl)) {
            ImageLoader.getInstance().load(faceImageUrl, imageCallback);
        }
    }

    /**
     * Results are routed by URL: the face bitmap goes to the listener only if one is set, and a
     * match with legalizeImageUrl adds the icon to the intro. Failures and cancellations are
     * ignored, so the plain intro text stays.
     */
    private ImageLoadCallback imageCallback = new ImageLoadCallback() {

        @Override
        public void requestCompleted(ImageResult result) {
            if (result.bitmap != null) {
                if (StringUtils2.isEqual(result.url, faceImageUrl) && headListener != null) {
                    headListener.onFaceLoaded(result.getBitmap());
                } else if (StringUtils2.isEqual(result.url, legalizeImageUrl)) {
                    setLegalizeIntro(result.getBitmap());
                }
            }
        }

        @Override
        public void requestCancelled(String url) {

        }

        @Override
        public void requestFailed(String url) {

        }
    };

    private void bindUserInfo(UserInfo userInfo) {
        // Success and failure both schedule a refresh; returning false leaves Glide's own handling
        // in place, so the loaded image or error drawable is still set on the target.
        avatarView.loadImageFull(faceImageUrl, false, true, R.drawable.is, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                scheduleAvatarRefresh();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                scheduleAvatarRefresh();
                return false;
            }
        });

        userName = userInfo.userName;
        nameView.setText(userName);
    }

    /**
     * A single shared instance, so removeCallbacks can find and cancel a pending post of it.
     */
    private Runnable refreshAvatarTask = new Runnable() {
        @Override
        public void run() {
            if (headListener != null) {
                headListener.onAvatarRefresh();
            }
        }
    };

    /**
     * Each call cancels any pending refresh and posts it again with a delay of 60, so several load
     * callbacks inside that window produce a single onAvatarRefresh.
     */
    private void scheduleAvatarRefresh() {
        FireApplication.removeCallbacks(refreshAvatarTask);
        FireApplication.postDelayed(refreshAvatarTask, 60);
    }

    private void setBadgeIcons(ArrayList<KVItem> items) {
        // The frame URL comes from the detail items, with R.drawable.e8 as the fallback image.
        ViewUtils.loadImage(legalizeIconView, PersonalInfoUtils.getFrameUrl(items), R.drawable.e8);
    }

    private void bindFollowButton(ActorInfo actorInfo) {
        if (PersonalInfoUtils.isSelf(ownerId)) {
            followButton.setVisibility(GONE);
        } else {
            followButton.setVisibility(VISIBLE);

            // Both relation flags default to 0 when the actor carries no relation item.
            int fromMe = 0;
            int toMe = 0;
            if (actorInfo.relationItem != null) {
                fromMe = actorInfo.relationItem.fromMe;
                toMe = actorInfo.relationItem.toMe;
            }

            followController = new FollowController3(getContext(), LoginSource.USER_PROFILE, followButton);
            // bind takes toMe before fromMe, the reverse of the order in which they are read
            // above.
            followController.bind(ownerId, toMe, fromMe, actorInfo.userInfo.faceImageUrl);
            // Follow actions report status 1 and unfollow actions report status 2, tagged with the
            // owner id.
            followController.setFollowListener((v, follow) -> ReportManager.report(ReportBuilder
                    .create()
                    .setPage("2")
                    .setSection("2")
                    .setEventId(100701)
                    .setStatus(follow ? 1 : 2)
                    .setPosition(8)
                    .put("owner_id", ownerId)));
        }
    }


    private void bindGenderAge(HashMap<String, String> userInfoMap) {
        // A gender of "0" hides the icon and counts as no gender; a missing key leaves the icon's
        // visibility unchanged. For example gender "1", age "20" and horoscope "H" give "/ 20 /
        // H", and no gender gives "20 / H".
        boolean haveGenderInfo = false;
        boolean haveAge = false;

        if (userInfoMap.containsKey("user_gender")) {
            if (StringUtils2.isEqual(userInfoMap.get("user_gender"), "0")) {
                genderIconView.setVisibility(GONE);
            } else {
                genderIconView.setVisibility(VISIBLE);
                genderIconView.setImageResource(genderIconRes(userInfoMap.get("user_gender")));

                haveGenderInfo = true;
            }
        }

        String text = "";

        if (userInfoMap.containsKey("user_age")) {
            if (haveGenderInfo) {
                text += "/ ";
            }
            text += userInfoMap.get("user_age") + " ";
            haveAge = true;
        }
        if (userInfoMap.containsKey("user_horoscope")) {
            if (haveGenderInfo || haveAge) {
                text += "/ ";
            }
            text += userInfoMap.get("user_horoscope");
        }

        // The row R.id.a7x is shown when the gender icon is shown or when any age or horoscope
        // text was built.
        if (haveGenderInfo || !StringUtils2.isEmpty(text)) {
            findViewById(R.id.a7x).setVisibility(VISIBLE);
            ageHoroscopeView.setVisibility(VISIBLE);

            ageHoroscopeView.setText(text);
        } else {
            ageHoroscopeView.setVisibility(GONE);
            findViewById(R.id.a7x).setVisibility(GONE);
        }
    }

    private void bindTags(UserInfo userInfo) {
        // With no tags, R.id.a81 mirrors the visibility of the gender/age row, so it is hidden
        // only when that row is hidden too.
        if (StringUtils2.isCollectionEmpty(userInfo.userTags)) {
            tagsView.setVisibility(GONE);
            findViewById(R.id.a81).setVisibility(findViewById(R.id.a7x).getVisibility() == GONE ? GONE : VISIBLE);
        } else {
            findViewById(R.id.a81).setVisibility(VISIBLE);
            tagsView.setVisibility(VISIBLE);

            tagsView.setData(userInfo.userTags);
        }
    }

    private void bindLegalize(UserLegalizeInfo legalizeInfo, HashMap<String, String> userInfoMap) {
        if (PersonalInfoUtils.isLegalized(legalizeInfo)) {
            // The server colour is used, with R.color.m as the fallback. The plain intro text is
            // shown now and gains the icon once the bitmap arrives in imageCallback.
            introView.setTextColor(ColorUtils.parseColor(legalizeInfo.introTextColor, StringUtils2.getColorString(R.color.m)));

            legalizeImageUrl = legalizeInfo.legalizeImageUrl;
            legalizeIntro = legalizeInfo.legalizeIntro;
            introView.setText(legalizeIntro);
            ImageLoader.getInstance().load(legalizeImageUrl, imageCallback);
        } else {
            // Users who are not verified get R.color.l text and their own intro, or R.string.dn
            // when the intro is missing or empty.
            introView.setTextColor(ColorUtils.getColor(R.color.l));

            if (userInfoMap.containsKey("user_intro") && !StringUtils2.isEmpty(userInfoMap.get("user_intro"))) {
                introView.setText(userInfoMap.get("user_intro"));
            } else {
                introView.setText(StringUtils2.getString(R.string.dn));
            }
        }
    }

    private void setLegalizeIntro(Bitmap bitmap) {
        // The bitmap is wrapped in a drawable with square bounds of AVATAR_SIZE so the image span
        // has a fixed size.
        Drawable iconDrawable = new BitmapDrawable(bitmap);
        iconDrawable.setBounds(0, 0, AVATAR_SIZE, AVATAR_SIZE);

        // The span covers the four placeholder characters "icon" (indices 0 to 4), so they show as
        // the image and the intro text follows it.
        final SpannableString intro = new SpannableString("icon" + legalizeIntro);
        intro.setSpan(new CenteredImageSpan(iconDrawable, 2),
                0, "icon".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        FireApplication.post(() -> introView.setText(intro));
    }

    private void bindCounts(HashMap<String, String> userInfoMap) {
        // An empty or missing value counts as 0; any other value is parsed as a long.
        likedNum = StringUtils2.isEmpty(userInfoMap.get("user_liked_num")) ? 0 : Long.parseLong(userInfoMap.get("user_liked_num"));
        ViewUtils.show(likedView);
        ViewUtils.show(followerView);
        ViewUtils.show(followingView);
        likedView.setText(PersonalInfoUtils.formatCount(userInfoMap.get("user_liked_num")));
        followerView.setText(PersonalInfoUtils.formatCount(userInfoMap.get("user_follower_num")));
        followingView.setText(PersonalInfoUtils.formatCount(userInfoMap.get("user_following_num")));

    }

    private void openProfile(int touchType) {
        // Does nothing until setData has stored an account.
        if (accountInfo != null) {
            PersonalInfoUtils.openFollowPage(getContext(), accountInfo, touchType);
        }
    }

    private int genderIconRes(String genderCode) {
        // Code "1" maps to R.drawable.j2, and any other code maps to R.drawable.j0.
        return StringUtils2.isEqual(genderCode, "1") ? R.drawable.j2 : R.drawable.j0;
    }

    /**
     * onAvatarRefresh follows the debounced avatar load result, onAvatarClick fires only for the
     * logged-in user's own avatar, and onFaceLoaded receives the face bitmap from ImageLoader.
     */
    public interface UserHeadListener {
        void onAvatarRefresh();

        void onAvatarClick();

        void onFaceLoaded(Bitmap faceImage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a refresh still pending, so the listener is not called after the view leaves the
        // window.
        FireApplication.removeCallbacks(refreshAvatarTask);
    }
}
