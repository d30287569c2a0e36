package com.tencent.firevideo.modules.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.imagelib.view.ImageOptionBuilder;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.unread.UnreadCountManager;
import com.tencent.firevideo.modules.home.channel.view.NewMsgNumberTipsView;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.model.UserProfileModel;
import com.tencent.firevideo.modules.personal.utils.PersonalUtils;
import com.tencent.firevideo.modules.setting.RedDotManager;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserProfileResponse;

/**
 * 头像入口页
 */
public class UserEntryView extends RelativeLayout implements View.OnClickListener,
        UnreadCountManager.UnreadCountListener, LoginManager.LoginCallback, UserProfileModel.ProfileListener {

    private TXImageView avatarView;
    private NewMsgNumberTipsView msgTipsView;
    private View dotView;
    private boolean profileOpened;
    private int msgCount = 0;
    private int noticeCount = 0;

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            profileOpened = false;
            updateTipsVisibility();
            com.tencent.firevideo.modules.chat.ipc.ChatIpcClient.getInstance().refresh();
        }
    };

    public UserEntryView(Context context) {
        this(context, null);
    }

    public UserEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void scheduleRefresh() {
        FireApplication.removeCallbacks(refreshTask);
        FireApplication.postDelayed(refreshTask, 200L);
    }

    @Override
    public void onClick(View v) {
        if (LoginManager.getInstance().isLogined()) {
            profileOpened = true;
            dotView.setVisibility(GONE);
            msgTipsView.setVisibility(GONE);
            PersonalUtils.openUserPage(getContext(), LoginManager.getInstance().getUserId(), 50, null,
                    findViewById(R.id.akf));
        } else {
            com.tencent.firevideo.common.global.helper.LoginHelper.doAfterLogin(getContext(), LoginSource.USER_CENTER, () -> PersonalUtils.openPersonalPage(getContext(), PersonalUtils.getCurrentUserId(), null));
        }
        com.tencent.firevideo.modules.setting.RedDotManager.getInstance().clearRedDot(1);
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("1").bigPosition("1").actionId(100201)
                .type(1));
    }

    @Override
    public void onLoginFinish(boolean isAppQuit, int eventType, int reason, String msg) {
        // no need handle this.
    }

    @Override
    public void onLogoutFinish(boolean isAppQuit, int type, int reason) {
        loadAvatar(null);
        profileOpened = false;
        com.tencent.firevideo.modules.chat.ipc.ChatIpcClient.getInstance().reset();
    }

    @Override
    public void onLoginCancel(boolean isAppQuit, int eventType) {
        // no need handle this.
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.mo, this);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        avatarView = (TXImageView) findViewById(R.id.akf);
        msgTipsView = (NewMsgNumberTipsView) findViewById(R.id.akg);
        dotView = findViewById(R.id.akh);
        registerListeners();
    }

    private void registerListeners() {
        FireApplication.post(() -> {
            new ImageOptionBuilder()
                    .url((String) null)
                    .placeholder(R.drawable.kl)
                    .circle(true)
                    .into(avatarView);

            LoginManager.getInstance().register(this);
            UserProfileModel.getInstance().register(this);
            UserProfileModel.getInstance().loadData();
            RedDotManager.getInstance().loadRedDots();
            UnreadCountManager.getInstance().register(this);
            UnreadCountManager.getInstance().refresh();
        });
    }

    private void loadAvatar(String url) {
        FireApplication.post(() ->
                new ImageOptionBuilder()
                        .url(url)
                        .placeholder(R.drawable.kl)
                        .circle(true)
                        .into(avatarView));

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UnreadCountManager.getInstance().unregister(this);
        LoginManager.getInstance().unregister(this);
        FireApplication.removeCallbacks(refreshTask);
    }

    @Override
    public void onUnreadCountChanged(int msgCount, int noticeCount) {
        this.msgCount = msgCount;
        this.noticeCount = noticeCount;
        FireApplication.post(this::updateMsgCount);
    }

    public void updateMsgCount() {
        msgTipsView.setNumber(msgCount);
        if (profileOpened) {
            return;
        }
        updateTipsVisibility();
    }

    public void updateTipsVisibility() {
        if (msgCount > 0) {
            msgTipsView.setVisibility(VISIBLE);
            dotView.setVisibility(GONE);
        } else if (noticeCount > 0 || RedDotManager.getInstance().hasRedDot(1)) {
            dotView.setVisibility(VISIBLE);
            msgTipsView.setVisibility(GONE);
        } else {
            dotView.setVisibility(GONE);
            msgTipsView.setVisibility(GONE);
        }
    }

    @Override
    public void onUserProfileLoaded(int errCode, String msg, boolean islast,
                                    GetUserProfileResponse retJceData) {
        if (errCode == 0
                && retJceData != null
                && retJceData.acInfo != null
                && retJceData.acInfo.userInfo != null
                && retJceData.acInfo.userInfo.account != null
                && LoginManager.getInstance().getUserId().equals(retJceData.acInfo.userInfo.account.id)) {
            loadAvatar(retJceData.acInfo.userInfo.faceImageUrl);
        }
    }
}
