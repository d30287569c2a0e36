/*
 * Controls the uploader area on the right side of the player. It stays GONE until video info
 * arrives, hides in landscape, and turns head taps into navigation or a bus event. Focus binds the
 * extra's user data and registers on the global event bus; unfocus binds it again and unregisters.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.bottompage.normal.base.state.ActorData;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo.PlayerExtra;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerCinemaRightUserView;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 玩法页面右部控件
 */

public class PlayerCinemaRightUserController extends ViewBoundController<PlayerCinemaRightUserView>
        implements PlayerCinemaRightUserView.TitleListener {

    public PlayerCinemaRightUserController(IFirePlayerInfo playerInfo, @IdRes int containerId) {
        super(playerInfo, containerId);
    }

    @Override
    protected void onViewBound() {
        // Stays hidden until onVideoInfoReady makes it visible.
        getView().setVisibility(View.GONE);
        getView().setTitleListener(this);
    }

    @Override
    protected void onFocus() {
        bindUserData();
        GlobalEventBus.register(this);
    }

    private void bindUserData() {
        if (getVideoInfo().getExtra() != null) {
            getView().bindData(getVideoInfo().getExtra());
        }
    }

    @Override
    protected void onUnFocus() {
        bindUserData();
        GlobalEventBus.unregister(this);
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        // Clears any running view animation so it cannot override the visibility set below.
        getView().clearAnimation();
        if (event.isHorizontalScreen()) {
            getView().setVisibility(View.GONE);

        } else {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHeadClick() {
        if (getVideoInfo().getExtra() != null) {
            // Videos with status 5 ignore head taps silently, and an empty account id shows a
            // toast instead of navigating.
            if (getVideoInfo().getExtra().status == 5) {
                return;
            }
            if (TextUtils.isEmpty(UserProfileUtils.getAccountId(getVideoInfo().getExtra().actor))) {
                ToastHelper.show(R.string.e6);
                return;
            }
            // With fromUserPage set, an Activity context is sent back through onBackPressed; any
            // other context opens the actor action with client data for small position "1".
            if (getVideoInfo().getExtra().fromUserPage) {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                } else {
                    UserProfileUtils.openActorAction(getContext(), getVideoInfo().getExtra().actor,
                            UserActionParamBuilder.create()
                                    .smallPosition("1")
                                    .type(6)
                                    .buildClientData());
                }

            } else {
                // Otherwise the tap is reported, and an ActorData carrying the same position "1"
                // and type 6 is posted on the global bus for its subscriber.
                ActionReporter.reportUserAction(UserActionParamBuilder.create()
                        .smallPosition("1")
                        .type(6), getVideoInfo().getExtra().actor.action);
                GlobalEventBus.post(new ActorData(getVideoInfo().getExtra().actor,
                        UserActionParamBuilder.create()
                                .smallPosition("1")
                                .type(6)
                                .buildClientData()));
            }
        }
    }

    @Override
    public void onAttentChanged(boolean isAttented, String poster) {
        // Follow changes are reported against the extra's video item; poster is not used.
        ActionReporter.reportUserFollow(getVideoInfo().getExtra().videoItem, isAttented);
    }

    @Override
    protected void onVideoInfoReady() {
        getView().setVisibility(View.VISIBLE);
        final PlayerExtra playerExtra = getVideoInfo().getExtra();
        // With no extra, or status 5, the follow control is hidden and a fixed avatar drawable is
        // shown in place of user data.
        if (playerExtra == null || playerExtra.status == 5) {
            getView().hideUnfollow();
            getView().updateAvatarImage(R.drawable.js);
        } else {
            getView().setData(playerExtra);
        }
    }

    @Override
    protected void onReset() {
    }
}
