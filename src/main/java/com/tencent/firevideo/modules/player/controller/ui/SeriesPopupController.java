/*
 * Shows a tab strip built from the video's television board and turns tab clicks into TabVideoKey
 * posts on the global event bus. It registers on the global bus on focus and unregisters on
 * unfocus. onVideoInfoReady sets hasTabs and the strip's visibility from the board's tab list.
 * Orientation changes hide the strip in landscape and bring it back in portrait only when hasTabs
 * is set. A popup-visibility event either forwards a module type to the view as a tab click or
 * posts a PlaceholderState.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.state.PlaceholderState;
import com.tencent.firevideo.modules.bottompage.normal.base.state.TabVideoKey;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerSeriesPopupEntryView;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SwitchPopupVisibilityEvent;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选集入口
 */
public class SeriesPopupController extends ViewBoundController<PlayerSeriesPopupEntryView> implements PlayerSeriesPopupEntryView.TabClickListener {

    /**
     * Set only in onVideoInfoReady. It decides whether a return to portrait makes the strip
     * visible again.
     */
    private boolean hasTabs;

    public SeriesPopupController(IFirePlayerInfo playerInfo, @IdRes int bindView) {
        super(playerInfo, bindView);
    }

    @Override
    protected void onViewBound() {
        getView().setOnTabClick(this);
    }

    @Override
    protected void onFocus() {
        // Registered on focus and unregistered on unfocus, so focus and unfocus need to alternate
        // to keep registration balanced.
        GlobalEventBus.register(this);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onVideoInfoReady() {
        if (getVideoInfo().getExtra() != null) {
            PlayerInfo.PlayerExtra extra = getVideoInfo().getExtra();
            if (extra == null || extra.televisionBoard == null) {
                // INVISIBLE keeps the strip's place, which the title and hot comments above it
                // are laid out against.
                hasTabs = false;
                getView().setVisibility(View.INVISIBLE);
                return;
            }
            TelevisionBoard board = extra.televisionBoard;
            // Tabs need a non-null module list with a non-empty tab list. Without them the strip
            // is GONE, unlike the INVISIBLE used when there is no board.
            if (board.tabModuleList != null && !MiscUtils.isEmpty(board.tabModuleList.tabList)) {
                hasTabs = true;
                getView().setVisibility(View.VISIBLE);
                getView().setData(board.tabModuleList);
                // The vid is passed to the view only when the board carries video data.
                if (board.videoData != null) {
                    getView().setVid(board.videoData.vid);
                }
            } else {
                hasTabs = false;
                getView().setVisibility(View.GONE);
            }
        } else {
            hasTabs = false;
            getView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onUnFocus() {
        GlobalEventBus.unregister(this);
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        if (event.isHorizontalScreen()) {
            // NullSafe skips the change when no view is bound.
            NullSafe.ifPresent(getView(), view -> view.setVisibility(View.GONE));
        } else {
            if (hasTabs) {
                // In portrait, the strip comes back only if the last video info had tabs;
                // otherwise it keeps its GONE or INVISIBLE state.
                NullSafe.ifPresent(getView(), view -> view.setVisibility(View.VISIBLE));
            }
        }
    }

    @Subscribe
    public void onSwitchPopupVisibilityEvent(SwitchPopupVisibilityEvent event) {
        if (event.getVisible()) {
            // A visible request is forwarded to the view as a tab click for the event's module
            // type.
            getView().dispatchTabClick(event.getModType());
        } else {
            // A hidden request posts a PlaceholderState on the global bus instead of a tab key.
            GlobalEventBus.post(new PlaceholderState());
        }
    }

    @Override
    public void onTabClick(String modId, String internalKey, String tabInternalKey) {
        // When showBlockToast returns true for the video's errorInfo, no tab key is posted.
        if (PlayerUtils.showBlockToast(getVideoInfo().getExtra().errorInfo)) {
            return;
        }
        GlobalEventBus.post(new TabVideoKey(modId, internalKey, tabInternalKey));
    }
}
