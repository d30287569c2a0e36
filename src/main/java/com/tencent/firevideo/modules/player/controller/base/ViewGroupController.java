/*
 * Builds a tree of view controllers. A group binds its own ViewGroup, can inflate a layout into
 * it, and binds each child by searching inside that ViewGroup. setPlayerInfo, initialize,
 * bindEventBus and setVideoInfo run on the group first and are then forwarded to each child in the
 * list at that moment. A child added afterwards misses those earlier calls.
 */
package com.tencent.firevideo.modules.player.controller.base;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类描述了一个组装的Controller,其本身控制一个view,也可以控制聚合的{@link ViewBoundController}
 *
 * 该Controller类型的实现可以设置一个xml作为其内容显示，若传入不大于0的值，则不加载布局
 *
 * 该类型组装的Controller会把Context、总线和播放器信息传递给子Controller
 */
public abstract class ViewGroupController<T extends ViewGroup> extends ViewBoundController<T> {

    private final int layoutId;
    private final List<ViewBoundController> children;

    public ViewGroupController(IFirePlayerInfo playerInfo, @IdRes int viewId, @LayoutRes int layoutId) {
        super(playerInfo, viewId);
        this.layoutId = layoutId;
        this.children = new ArrayList<>();
    }

    @CallSuper
    @Override
    protected void onViewBound() {
        // A layoutId of 0 or below skips inflation. Inflating with this ViewGroup as root attaches
        // the layout's views to it, so children can find their ids there.
        if (layoutId > 0) {
            LayoutInflater.from(getView().getContext()).inflate(layoutId, getView());
        }
        bindChildren();
    }

    /**
     * Children already bound through addChild are skipped here by bindView's once-only flag.
     */
    private void bindChildren() {
        if (getView() == null || this.children == null) {
            return;
        }

        for (ViewBoundController child : this.children) {
            child.bindView(getView());
        }
    }

    /**
     * The child is bound at once against this controller's view, so this controller must already
     * be bound. With no view yet, the child's lookup runs on null and throws.
     */
    public final void addChild(ViewBoundController child) {
        if (child == this) {
            throw new RuntimeException("can not add self!");
        }
        children.add(child);
        child.bindView(getView());
    }

    @Override
    public void setPlayerInfo(IFirePlayerInfo playerInfo) {
        super.setPlayerInfo(playerInfo);
        for (ViewBoundController child : children) {
            if (child != null) {
                child.setPlayerInfo(playerInfo);
            }
        }
    }

    /*配置Context,并传递给子Controller*/

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        for (ViewBoundController child : children) {
            if (child != null) {
                child.initialize(context);
            }
        }
    }

    @Override
    public void bindEventBus(EventBus eventBus) {
        super.bindEventBus(eventBus);
        for (ViewBoundController child : children) {
            child.bindEventBus(eventBus);
        }
    }

    /**
     * Super runs first, so this group's onVideoInfoReady fires before those of its children.
     */
    @Override
    public void setVideoInfo(PlayerInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        for (ViewBoundController child : children) {
            child.setVideoInfo(videoInfo);
        }
    }
}
