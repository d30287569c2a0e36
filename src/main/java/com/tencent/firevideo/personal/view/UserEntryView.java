package com.tencent.firevideo.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.channel.view.NewMsgNumberTipsView;
import com.tencent.firevideo.chat.message.ChatMessageManager;
import com.tencent.firevideo.chat.ipc.ChatIpcClient;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.profile.ProfileEventListener;
import com.tencent.firevideo.personal.util.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserProfileResponse;

/**
 * 用户中心人像入口
 */
public class UserEntryView extends RelativeLayout implements View.OnClickListener,
        ChatMessageManager.ChatMessageListener, LoginManager.LoginListener, ProfileEventListener.Listener{

    private TXImageView avatarView;
    private NewMsgNumberTipsView tipsView;

    private int unreadCount = 0;
    private boolean tipsHidden;
    private LoginManager.LoginListener loginCallback;

    public UserEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserEntryView(Context context) {
        this(context, null);
    }

    public UserEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    /**
     * Cancels any pending run before posting, so several calls within 200 ms give one run, 200 ms
     * after the last call.
     */
    public void restartTipsTimer() {
        FireApplication.removeCallbacks(showTipsTask);
        FireApplication.postDelayed(showTipsTask, 200);
    }

    @Override
    public void onClick(View v) {
        if (LoginManager.getInstance().isLoggedIn()) {
            if (tipsView != null) {
                // While tipsHidden is set, refreshUnreadNumber stops updating the badge. Only
                // showTipsTask or a logout clears it again.
                tipsHidden = true;
                tipsView.setVisibility(GONE);
            }

            // Opens the logged-in user's own profile and passes the avatar view (R.id.a7s) along.
            PersonalInfoUtils.openProfile(getContext(), LoginManager.getInstance().getUserId(), 50, null, findViewById(R.id.a7s));
        } else {
            // Each logged-out click builds a new callback and replaces the stored reference.
            initLoginCallback();
            LoginManager.getInstance().login(getContext(), LoginSource.USER_CENTER, loginCallback);
        }
        ReportManager.report(ReportBuilder
                .create()
                .setPage("1")
                .setSection("1")
                .setEventId(100201)
                .setPosition(1));
    }

    /**
     * The callback drops its own reference once login or logout finishes, but a cancel leaves it
     * in place. The account profile opens only when isSuccess is true and errorCode is 0.
     */
    private void initLoginCallback() {
        loginCallback = new LoginManager.LoginListener() {
            @Override
            public void onLoginFinish(boolean isSuccess, int loginType, int errorCode, String message) {
                if (isSuccess && errorCode == 0) {
                    PersonalInfoUtils.openAccountProfile(getContext(), PersonalInfoUtils.getCurrentAccount(), null);
                }
                loginCallback = null;
            }

            @Override
            public void onLogoutFinish(boolean isSuccess, int loginType, int errorCode) {
                loginCallback = null;
            }

            @Override
            public void onLoginCancel(boolean isSuccess, int loginType) {

            }
        };
    }

    @Override
    public void onLoginFinish(boolean isSuccess, int loginType, int errorCode, String message) {

    }

    @Override
    public void onLogoutFinish(boolean isSuccess, int loginType, int errorCode) {
        // After logout the default avatar comes back and the badge may show counts again.
        updateAvatar(null);
        tipsHidden = false;
    }

    @Override
    public void onLoginCancel(boolean isSuccess, int loginType) {

    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.j9, this);

        setGravity(Gravity.CENTER);

        setOnClickListener(this);

        avatarView = (TXImageView) findViewById(R.id.a7s);
        tipsView = (NewMsgNumberTipsView) findViewById(R.id.a7t);

        // The default drawable stays until onProfileUpdated delivers a URL for the current user.
        updateAvatar(null);

        LoginManager.getInstance().addListener(this);

        // 用户信息变更
        ProfileEventListener.getInstance().addListener(this);
        // The listener is registered before refresh, so a result delivered by refresh can reach
        // this view.
        ProfileEventListener.getInstance().refresh();

        // 聊天消息
        ChatMessageManager.getInstance().addListener(this);
        ChatMessageManager.getInstance().refresh();
    }

    /**
     * The image change is always posted through FireApplication. A null url shows the default
     * drawable R.drawable.is.
     */
    private void updateAvatar(final String url) {
        FireApplication.post(() -> {
            if (url == null) {
                avatarView.updateImageView(R.drawable.is);
            } else {
                avatarView.updateImageView(url, R.drawable.is);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ChatMessageManager.getInstance().removeListener(this);
        LoginManager.getInstance().removeListener(this);
        LoginManager.getInstance().removeListener(loginCallback);

        // Stops a pending showTipsTask from running after detach.
        FireApplication.removeCallbacks(showTipsTask);
    }

    @Override
    public void onUnreadCountChanged(int number) {
        // The count is stored at once and only the drawing is posted, so the post always reads the
        // latest value.
        unreadCount = number;
        FireApplication.post(this::refreshUnreadNumber);
    }

    public void refreshUnreadNumber() {
        // When hidden, the number is not pushed to the view, but unreadCount still keeps the
        // newest value.
        if (!tipsHidden) {
            tipsView.setNumber(unreadCount);
        }
    }

    /**
     * Clears tipsHidden and shows the badge only when the count is above zero. It never hides the
     * badge itself.
     */
    private Runnable showTipsTask = new Runnable() {
        @Override
        public void run() {
            if (tipsView != null) {
                tipsHidden = false;
                if (unreadCount > 0) {
                    tipsView.setVisibility(VISIBLE);
                }
                ChatIpcClient.getInstance().refresh();
            }
        }
    };

    @Override
    public void onProfileUpdated(int errType, String errmsg, boolean isCache, GetUserProfileResponse response) {
        // Applies only an error-free response for the logged-in account's id. Cached responses
        // (isCache) are applied too.
        if (errType == 0 && response != null && response.acInfo != null && response.acInfo.userInfo != null
                && response.acInfo.userInfo.account != null && LoginManager.getInstance().getUserId().equals(response.acInfo.userInfo.account.id)) {
            updateAvatar(response.acInfo.userInfo.faceImageUrl);
        }
    }
}
