/*
 * Drives the player's title bar, inflated from a ViewStub the first time the screen turns
 * horizontal. Orientation events show or hide it. Show and hide controller events slide it in or
 * out through a TranslateSlideAnimator, but only in horizontal screen. The title text is taken
 * from video info when it is ready and kept in titleText, so a later inflation can apply it. Back
 * and more clicks from the title view are turned into bus events.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;
import android.view.ViewStub;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.LWPlayerTitleView;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListStartEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.helper.TelevisionPlayerHelper;
import com.tencent.firevideo.modules.player.PlayerInfo.PlayerExtra;
import com.tencent.firevideo.modules.player.playerui.TranslateSlideAnimator;

import org.greenrobot.eventbus.Subscribe;

public class PlayerTitleController2 extends ViewBoundController<ViewStub> implements LWPlayerTitleView.TitleClickListener {

    /**
     * Null until ensureInflated runs, which is why handlers check it before use.
     */
    private LWPlayerTitleView titleView;
    /**
     * Set before inflating, so the stub is inflated at most once.
     */
    private boolean initialized;
    private TranslateSlideAnimator titleAnimator;
    /**
     * Kept because video info can arrive before the title view exists.
     */
    private String titleText;

    public PlayerTitleController2(IFirePlayerInfo playerInfo, @IdRes int viewStubId) {
        super(playerInfo, viewStubId);
    }

    private void ensureInflated() {
        if (initialized) {
            return;
        }
        initialized = true;

        // The inflated title starts hidden, with the text stored so far.
        titleView = (LWPlayerTitleView)PlayerTitleController2.this.getView().inflate();
        titleView.setTitleViewClickListener(this);
        titleView.setVisibility(View.GONE);
        titleView.setTitle(titleText);
        // Created together with the view, so the animation handlers skip until the first
        // horizontal orientation event has inflated it.
        this.titleAnimator = new TranslateSlideAnimator(titleView,
                2, 3);
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        // Portrait always hides the title bar. Landscape shows it only when the controller is
        // shown.
        if (!event.isHorizontalScreen()) {
            // 竖屏隐藏头部控制栏
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }else {
            ensureInflated();
            // Shown at once only if the controller is shown; otherwise it stays GONE until a show
            // animation runs.
            if (getPlayerInfo().isControllerShown()) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onShowControllerEvent(ShowControllerEvent event) {
        // Show and hide animations run only in horizontal screen.
        if (getPlayerInfo().isHorizontalScreen() && titleAnimator != null) {
            // Normal show events slide the title in; any other show event slides it out.
            if (event.isNormal()) {
                titleAnimator.show();
            } else {
                titleAnimator.hide();
            }
        }
    }

    @Subscribe
    public void onVerticalShowPlayListStartEvent(VerticalShowPlayListStartEvent event) {
        // Slides in when the event reports the controller as not shown, with no orientation or
        // null check unlike the other handlers.
        if (!event.controllerShow) {
            titleAnimator.show();
        }
    }


    @Subscribe
    public void onHideControllerEvent(HideControllerEvent hideControllerEvent) {
        if (getPlayerInfo().isHorizontalScreen() && titleAnimator != null) {
            titleAnimator.hide();
        }
    }


    @Override
    protected void onReset() {

    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

    @Override
    public void onBackClick() {
        postEvent(new OnBackPressedEvent());
    }

    @Override
    public void onMoreClick() {
        if (getVideoInfo() != null && getVideoInfo().getExtra() != null) {
            PlayerExtra extra = getVideoInfo().getExtra();
            // The action is reported with the report params only when extra data is present. The
            // show event is posted either way.
            ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100600).type(6), extra.reportParams);
        }
        // Posted whether or not extra data was present.
        postEvent(new ShowControllerEvent(true, 3));
    }

    @Override
    protected void onVideoInfoReady() {
        if (getVideoInfo().getExtra().pageTitle != null) {
            titleText = getVideoInfo().getExtra().pageTitle.toString();
        }
        // For ManualPlayTelevision the title built from the television board overrides the page
        // title set just above.
        if (isCurrentUIType(UIType.ManualPlayTelevision)) {
            titleText = TelevisionPlayerHelper.buildTitle(PlayerUtils.getTelevisionBoard(getVideoInfo())).toString();
        }
        // Before inflation the text is only stored; ensureInflated applies it later.
        if (titleView != null) {
            titleView.setTitle(titleText);
        }
    }
}
