/*
 * Gives each player controller a shared lifecycle driven by an EventBus. Once bindEventBus
 * registers the instance, reset, focus, unfocus and init events on the bus are routed to the
 * abstract onReset, onFocus, onUnFocus and onVideoInfoReady hooks. Video info arrives either from
 * an InitEvent or from a direct setVideoInfo call. Both paths store it before the hook runs, so
 * subclasses can read getVideoInfo inside onVideoInfoReady. Context comes from initialize and
 * player info from the constructor or setPlayerInfo, and each getter returns null until its value
 * has been set.
 */
package com.tencent.firevideo.modules.player.controller.base;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;

import com.tencent.firevideo.modules.player.event.playerevent.InitEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerFocusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerResetEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerUnFocusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 控制器基类,定义了控制器的生命周期
 */
public abstract class PlayerController implements com.tencent.firevideo.modules.player.controller.PlayerController {

    private PlayerInfo videoInfo; // 当前视频的信息配置
    private IFirePlayerInfo playerInfo; // 播放器整体信息 包含UI类型
    /**
     * Stays null until bindEventBus runs; postEvent and cancelEvent pass this field to PlayerUtils
     * exactly as it is.
     */
    private EventBus eventBus;
    private Context context;

    /**
     * shouldHandle and isCurrentUIType both dereference playerInfo, so it must be non-null before
     * either is called.
     */
    public PlayerController(IFirePlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public IFirePlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public PlayerInfo getVideoInfo() {
        // Debug builds fail fast when no video info has been stored yet; other builds just return
        // the null.
        if (videoInfo == null && DebugConfig.isDebugEnabled()) {
            throw new RuntimeException("has not call function init before getFireVideoInfo!");
        }

        return videoInfo;
    }

    @Override
    public void initialize(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * PlayerController 绑定总线
     *
     * @param eventBus 传入总线
     */
    @Override
    @CallSuper
    public void bindEventBus(EventBus eventBus) {
        // greenrobot EventBus throws if the same subscriber is registered twice, so call this only
        // once per instance.
        this.eventBus = eventBus;
        this.eventBus.register(this);
    }

    /**
     * 通过总线 {@link EventBus } 发送事件
     *
     * @param object 传入event对象类
     */
    protected void postEvent(Object object) {
        PlayerUtils.postEvent(this.eventBus, object);

    }

    /**
     * 交给 {@link PlayerUtils} 在总线 {@link EventBus } 上处理事件
     *
     * @param object 传入event对象类
     */
    protected void cancelEvent(Object object) {
        PlayerUtils.cancelEvent(this.eventBus, object);

    }

    /**
     * The parameter shadows the field, so the check uses the info passed in, not the stored one.
     * Without a portrait lock every controller handles the video. With a lock, the FireLive UI
     * type always handles it. Otherwise the board must have basic ability, and either the extra
     * status must be 0 or 6 or the type must be 1. Example: locked, non-FireLive UI, basic board
     * and status 6 gives true; the same input with status 3 and type 0 gives false.
     */
    protected boolean shouldHandle(PlayerInfo videoInfo) {
        if (playerInfo.isPortraitLocked()) {
            if (isCurrentUIType(UIType.FireLive)) {
                return true;
            }
            if (!isSupportedType(videoInfo)) {
                return false;
            }
            return videoInfo != null && videoInfo.getExtra() != null
                    && (videoInfo.getExtra().status == 0
                    || videoInfo.getExtra().status == 6
                    || videoInfo.getType() == 1);
        }
        return true;
    }

    /**
     * Returns false for null info or a null extra instead of throwing.
     */
    protected boolean isSupportedType(PlayerInfo videoInfo) {
        return videoInfo != null && videoInfo.getExtra() != null
                && TelevisionBoardUtils.isBasicAbility(videoInfo.getExtra().board);
    }

    protected boolean isCurrentUIType(UIType type) {
        return type == playerInfo.getUiType();
    }

    // -----------------------------------------------生命周期-------------------------------------------------

    /**
     * 获取到视频信息的时候触发
     */
    protected abstract void onVideoInfoReady();

    /**
     * 获取到player回收了的时候触发
     */
    protected abstract void onReset();

    /**
     * 被拿到焦点回调
     */
    protected abstract void onFocus();


    /**
     * 失去焦点回调
     */
    protected abstract void onUnFocus();

    // -----------------------------------注解方法----------------------------------------

    /*EventBus*/

    @Subscribe
    public void onPlayerResetEvent(PlayerResetEvent event) {
        onReset();
    }


    /*这个方法用于获取焦点*/

    @Subscribe
    public void onPlayerFocusEvent(PlayerFocusEvent event) {
        onFocus();
    }

    /*这个方法用于取消焦点*/

    @Subscribe
    public void onPlayerUnFocusEvent(PlayerUnFocusEvent event) {
        onUnFocus();
    }


    /**
     * 视频信息初始化
     */
    @Subscribe
    public void onInitUIEvent(InitEvent event) {
        // The info is stored before the hook runs, so the hook sees it through getVideoInfo.
        videoInfo = event.getVideoInfo();
        onVideoInfoReady();
    }

    // ---------------------------------内部方法-----------------------------

    @Override
    @CallSuper
    public void setPlayerInfo(IFirePlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    /**
     * ViewGroupController uses this direct path to push info down to its children. It fires
     * onVideoInfoReady at once, as an InitEvent would.
     */
    @Override
    @CallSuper
    public void setVideoInfo(PlayerInfo videoInfo) {
        this.videoInfo = videoInfo;
        onVideoInfoReady();
    }
}
