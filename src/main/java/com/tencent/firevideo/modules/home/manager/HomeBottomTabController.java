/*
 * Keeps the badges on the home bottom tab view current. onCreate registers this controller with
 * the chat red-hot, personal red-dot and update managers, and onDestroy removes it from all three.
 * Each of their change callbacks ends with refreshAllTabTips on the view; a chat change first sets
 * the unread and red-dot counts. The remaining HomeView lifecycle calls are handed to EventAdapter
 * or HomeViewHelper.
 */
package com.tencent.firevideo.modules.home.manager;

import com.tencent.firevideo.common.base.notify.EventAdapter;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.manager.ChatRedHotManager;
import com.tencent.firevideo.modules.home.HomeView;
import com.tencent.firevideo.modules.home.HomeViewHelper;
import com.tencent.firevideo.modules.setting.PersonalRedDotManager;
import com.tencent.firevideo.modules.setting.RedDotManager;
import com.tencent.firevideo.modules.update.base.UpdateManager;
import com.tencent.firevideo.modules.view.home.HomeBottomTabDynamicView;

public class HomeBottomTabController implements ChatRedHotManager.ChatRedHotListener, HomeView,
        RedDotManager.RedDotListener, UpdateManager.StateListener {
    /**
     * Every callback checks this view for null, so events that arrive before setView are dropped.
     */
    private HomeBottomTabDynamicView view;

    public void setView(HomeBottomTabDynamicView view) {
        this.view = view;
    }

    @Override
    public void onCreate() {
        registerListeners();
    }

    private void registerListeners() {
        ChatRedHotManager.getInstance().addRedHotListener(this);
        PersonalRedDotManager.getInstance().addListener(this);
        UpdateManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        unregisterListeners();
    }

    private void unregisterListeners() {
        ChatRedHotManager.getInstance().removeRedHotListener(this);
        PersonalRedDotManager.getInstance().removeListener(this);
        UpdateManager.getInstance().removeListener(this);
    }

    @Override
    public void onRedHotChanged(int totalUnreadMsgCount, int blackListUnreadMsgCount) {
        if(view != null) {
            view.setUnreadCount(totalUnreadMsgCount);
            view.setRedDotCount(blackListUnreadMsgCount);
            refreshTabView();
        }
    }

    @Override
    public void onRedDotChanged() {
        refreshTabView();
    }

    @Override
    public void onStateChanged(int state) {
        // Unlike the other two callbacks, this one is posted to the main thread before the view is
        // touched.
        FireApplication.postToMainThread(this::refreshTabView);
    }

    private void refreshTabView() {
        if(view != null) {
            view.refreshAllTabTips();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // HomeViewHelper receives this controller together with the new visibility.
        HomeViewHelper.setViewActive(this, isVisible);
    }

    @Override
    public void onStart() {
        EventAdapter.onSecond(this);
    }

    @Override
    public void onResume() {
        EventAdapter.onThird(this);
    }

    @Override
    public void onPause() {
        EventAdapter.onFifth(this);
    }

    @Override
    public void onAttach() {
        HomeViewHelper.attachView(this);
    }

    @Override
    public void setPlaying(boolean playing) {
    }

    @Override
    public void onBlockEnd() {
    }
}
