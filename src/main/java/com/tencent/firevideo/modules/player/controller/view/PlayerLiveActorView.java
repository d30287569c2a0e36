/*
 * Shows a live actor's avatar, name and pick count, and handles taps on them. bind fills the views
 * from an ActorInfo and keeps its action and account id; tapping the avatar or the PAG view runs
 * that action with text supplied by LiveActorListener.resolveText. Tapping the pick button calls
 * triggerPick. It either runs the PickAnimManager animation at the index stored by showPickCount
 * or reports a single pick through the listener. Deltas from the animation reach the same
 * LiveActorListener.onPick. PickInfo controls whether the pick button is enabled only if
 * setForceAllowPick(false) was called before bind.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.pickanim.PickAnimManager;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;

/**
 * Description: 直播的主播展示视图
 */
public class PlayerLiveActorView extends RelativeLayout implements View.OnClickListener {

    private TXImageView avatarView;
    private TxPAGView pagView;
    private PlayerLiveActorPickView pickView;
    private TextView nameView;
    private TextView countView;
    private TextView pickButton;

    private PickAnimManager pickAnimManager;
    /**
     * Stays -1 until showPickCount stores a count; triggerPick uses the animation only when this
     * is above 0.
     */
    private int pickIndex = -1; // 点赞序号
    private LiveActorListener listener;
    private boolean pickAllowed = true;
    private boolean forceAllowPick = true; // 为 true 时忽略 PickInfo 中的 allowPick

    private Action action; // 点击头像时执行的跳转
    private String accountId;

    public PlayerLiveActorView(Context context) {
        this(context, null);
    }

    public PlayerLiveActorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLiveActorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a18: {
                if (pickAllowed) {
                    triggerPick();
                }
                break;
            }
            case R.id.pi:
            case R.id.a2p: {
                // Nothing happens unless the action has a URL. The listener, if set, maps
                // accountId to the client data text passed with the action.
                if (CommonHelper.hasActionUrl(action)) {
                    String text = NullSafe.mapNonNull(listener, (ln) -> ln.resolveText(accountId));
                    ActionManager.doActionWithClientData(action, getContext(), text);
                }
                break;
            }
        }
        // This runs after the switch, so every click that reaches this listener is reported,
        // whether or not it was handled.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    private void initView(Context context) {
        inflate(context, R.layout.h2, this);
        pagView = (TxPAGView) findViewById(R.id.a2p);
        avatarView = (TXImageView) findViewById(R.id.pi);
        pickView = (PlayerLiveActorPickView) findViewById(R.id.lh);
        nameView = (TextView) findViewById(R.id.p1);
        nameView.setShadowLayer(Math.min(AppUiUtils.getDimenPixelSize(R.dimen.bz), 25), 0, 0.3F,
                MiscUtils.getColorSafe(R.color.at));
        countView = (TextView) findViewById(R.id.a2q);
        countView.setShadowLayer(Math.min(AppUiUtils.getDimenPixelSize(R.dimen.bz), 25), 0, 0.3F,
                MiscUtils.getColorSafe(R.color.at));
        pickButton = (TextView) findViewById(R.id.a18);
        AppUiUtils.clearTextView(pickButton);
        pickButton.setOnClickListener(this);
        pagView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // The avatar PAG file starts here through playAnimation; startAvatarAnim plays the same
        // file through playAnimCycle.
        pagView.playAnimation(new PAGFileInfo("live_useravatar.pag", R.drawable.lj));
    }

    public void startAvatarAnim() {
        if (pagView != null) {
            pagView.playAnimCycle(new PAGFileInfo("live_useravatar.pag", R.drawable.lj));
        }
    }

    public void setPickAnimManager(PickAnimManager pickAnimManager) {
        this.pickAnimManager = pickAnimManager;
        if (this.pickAnimManager != null) {
            // The lambda reads the listener field when it fires, so setLiveActorListener may be
            // called before or after this. Only delta is forwarded; curPick and isCurPick are
            // ignored.
            this.pickAnimManager.setListener((curPick, delta, isCurPick) -> {
                if (listener != null) {
                    listener.onPick(delta);
                }
            });
        }
    }


    public void setLiveActorListener(LiveActorListener listener) {
        this.listener = listener;
    }

    public void bind(ActorInfo actorInfo) {
        // A null ActorInfo leaves the previous binding as it was. Likewise, a null userInfo keeps
        // the old avatar, name and accountId.
        if (actorInfo == null) {
            return;
        }
        this.action = actorInfo.action;
        if (actorInfo.userInfo != null) {
            new TXImageViewBuilder().url(actorInfo.userInfo.faceImageUrl)
                    .defaultDrawableId(R.drawable.js).skipWarningBitmapConfig(true).build(avatarView);
            nameView.setText(actorInfo.userInfo.userName);
            accountId = NullSafe.mapNonNull(actorInfo.userInfo.account, (info) -> info.id);
        }
        // A negative count is skipped, so the displayed count stays as it was. The button state is
        // updated from allowPick only when forceAllowPick is false.
        if (actorInfo.pickInfo != null && actorInfo.pickInfo.count >= 0) {
            setPickCount(actorInfo.pickInfo.count);
            if (!forceAllowPick) {
                setPickBtnClickable(actorInfo.pickInfo);
            }
        }
    }

    private void setPickBtnClickable(PickInfo pickInfo) {
        // An allowPick of 0 or 2 disables picking and switches to the disabled background and text
        // colour; any other value enables it.
        if (pickInfo.allowPick == 0 || pickInfo.allowPick == 2) {
            pickAllowed = false;
            pickButton.setBackgroundResource(R.drawable.cr);
            pickButton.setTextColor(ColorUtils2.getColor(R.color.f4));
        } else {
            pickAllowed = true;
            pickButton.setBackgroundResource(R.drawable.cq);
            pickButton.setTextColor(ColorUtils2.getColor(R.color.n));
        }
    }

    public void setPickCount(long count) {
        pickView.setPickCount(count);
    }

    public void addPickCount(int count) {
        pickView.addPickCount(count);
    }

    public void showPickCount(int count) {
        // The count is hidden when the user is logged out or the count is -1, and pickIndex keeps
        // its previous value in that case. For example, a count of 0 while logged in shows the
        // text but sets pickIndex to 0, so triggerPick falls back to listener.onPick(1).
        if (!LoginManager.getInstance().isLogined() || count == -1) {
            countView.setVisibility(INVISIBLE);
        } else {
            countView.setVisibility(VISIBLE);
            pickIndex = count;
            countView.setText(MiscUtils.getFormattedString(R.string.p3, StringFormatUtils.formatCountWithWan(count)));
        }
    }

    /**
     * 主动触发点赞
     */
    private void triggerPick() {
        // The animation needs all three conditions and starts from pagView at pickIndex. Otherwise
        // one pick goes straight to the listener, and nothing happens if there is no listener
        // either.
        if (pickAnimManager != null && LoginManager.getInstance().isLogined() && pickIndex > 0) {
            pickAnimManager.pick(pagView, null, pickIndex);
        } else if (listener != null) {
            listener.onPick(1);
        }
    }

    public void stopPickAnim() {
        if (pickAnimManager != null) {
            // The manager reference is kept after release, so later pick taps still go to it.
            pickAnimManager.release();
        }
    }

    public void setForceAllowPick(boolean forceAllowPick) {
        this.forceAllowPick = forceAllowPick;
    }

    public interface LiveActorListener {

        void onPick(int count);

        String resolveText(String info);
    }
}
