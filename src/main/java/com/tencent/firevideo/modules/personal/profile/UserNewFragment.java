/*
 * Builds the personal page: a user head view at the top and a column of dynamic entries below it.
 * Login and red-dot listeners are registered in onCreate and removed in onDestroy. The presenter
 * is created in onCreateView and detached in onDestroyView, so callbacks can arrive while no view
 * exists. The entries come from PersonalRedDotManager's item list, filtered by isSupportedItem,
 * and four built-in defaults are used when nothing remains. The entry column is rebuilt when the
 * view is created, when the fragment becomes visible and when red dots change. A finished login
 * requests profile data, and a logout puts the head back in its logged-out state.
 */
package com.tencent.firevideo.modules.personal.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.login.LoginUtils;
import com.tencent.firevideo.modules.personal.contract.PersonalPage;
import com.tencent.firevideo.modules.personal.contract.PersonalViewUtils;
import com.tencent.firevideo.modules.personal.presenter.UserProfilePresenter;
import com.tencent.firevideo.modules.personal.view.UserHeadNewView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.setting.PersonalRedDotManager;
import com.tencent.firevideo.modules.setting.RedDotManager;
import com.tencent.firevideo.modules.setting.debug.BaseSettingFragment;
import com.tencent.firevideo.plugin.publish.helper.Publisher;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.Utils;

import java.util.ArrayList;

public class UserNewFragment extends BaseSettingFragment implements LoginManager.LoginCallback, PersonalPage,
        UserHeadNewView.UserHeadNewListener, RedDotManager.RedDotListener{

    private UserProfilePresenter personalPresenter;

    private UserHeadNewView userHeadView;
    private View emptyView;
    private View rootView;

    public UserNewFragment() {
        baseIndex = 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These listeners outlive the view, which is why inflateDynamicItems checks getView()
        // before touching layout.
        LoginManager.getInstance().addLoginListener(this);
        PersonalRedDotManager.getInstance().addListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ch, container, false);
        emptyView = rootView.findViewById(R.id.la);
        ReportUtil2.setPageId(rootView, "page_mine");
        // The presenter is attached to this page and given the fragment arguments before
        // loadIfNeeded is called. initUserHead must also run before any presenter callback,
        // because showUserInfo writes to userHeadView.
        initPresenter();
        initUserHead();
        personalPresenter.loadIfNeeded();
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public String getPageId() {
        return "10050001";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty view is made visible on every view creation, whatever the entry list turns out
        // to be.
        emptyView.setVisibility(View.VISIBLE);
        refreshContent();
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Visibility can be reported before the view exists. In that case only the red-dot data is
        // refreshed, and the entry column is left for onViewCreated to build.
        if (getView() != null) {
            refreshContent();
        }
        PersonalRedDotManager.getInstance().refreshData();
    }

    private void refreshContent() {
        // Shared by onViewCreated, onFragmentVisible and onRedDotChanged. Each call clears
        // controllerManager and then rebuilds every entry from scratch.
        controllerManager.clear();
        inflateDynamicItems();
    }

    @Override
    public void onAccountBarClick() {
        // Logged out, it asks for login with requestPersonalData as the success callback. Logged
        // in on one's own profile, it jumps to the profile page with the current id and type=50.
        // Logged in on another profile, it does not navigate. The click is reported in all three
        // cases.
        if (!LoginManager.getInstance().isLogined()) {
            CommonHelper.requireLogin(getContext(), LoginSource.USER_CENTER, this::requestPersonalData, null);
        } else if (personalPresenter.isSelfProfile()) {
            ActionManager.jump("firevideo://v.qq.com/HomeUserProfile?userId="
                    + LoginManager.getInstance().getFireVideoId() + "&type=50", getContext());
        }
        ActionReporter.reportUserAction(personalPresenter.buildProfileReportData());
    }

    private void initPresenter() {
        personalPresenter = new UserProfilePresenter();
        personalPresenter.attachView(this);
        personalPresenter.parseArguments(getArguments());
    }

    private void initUserHead() {
        userHeadView = rootView.findViewById(R.id.l_);
        userHeadView.setUserHeadListener(this);
        userHeadView.setVisibility(View.VISIBLE);
        // When logged in, the head is filled later by showUserInfo once the presenter has data.
        if (!LoginManager.getInstance().isLogined()) {
            userHeadView.showUnLoginData();
        }
    }

    @Override
    public void showUserInfo(ActorInfo data, String avatarUrl) {
        userHeadView.setData(data);
    }

    private void inflateDynamicItems() {
        // Red-dot callbacks can arrive after onDestroyView, and then there is no layout to
        // rebuild.
        if (getView() == null) {
            return;
        }
        ViewGroup dynamicLayout = rootView.findViewById(R.id.gu);
        // Old entry views are removed first, so repeated refreshes replace the column instead of
        // stacking copies of it.
        dynamicLayout.removeAllViews();
        ArrayList<DynamicItemInfo> itemInfoList = new ArrayList<>();
        Collections2.forEach(PersonalRedDotManager.getInstance().getItemList(), (itemInfo) -> {
            if (isSupportedItem(itemInfo)){
                itemInfoList.add(itemInfo);
            }
        });
        LogUtils.logDebug("UserNewFragment", "inflateDynamicItems itemInfoList =" + itemInfoList);
        // When the manager has no items, or every item is filtered out, the four built-in entries
        // are shown instead.
        if (itemInfoList.isEmpty()) {
            //添加动态view
            addItemViews(dynamicLayout, createDefaultItems());
        } else {
            addItemViews(dynamicLayout, itemInfoList);
        }
    }

    /**
     * Builds the fallback entries in a fixed order, with itemType 2, 3, 4 and 1. Only the last one
     * carries an Action, which points at the FeedBack route.
     */
    private ArrayList<DynamicItemInfo> createDefaultItems() {
        ArrayList<DynamicItemInfo> itemInfoList = new ArrayList<>();
        DynamicItemInfo cache = new DynamicItemInfo();
        cache.itemType = 2;
        cache.title = Utils.getString(R.string.fs);
        cache.redDotStatus = false;
        itemInfoList.add(cache);

        DynamicItemInfo collection = new DynamicItemInfo();
        collection.itemType = 3;
        collection.title = Utils.getString(R.string.h1);
        itemInfoList.add(collection);

        DynamicItemInfo like = new DynamicItemInfo();
        like.itemType = 4;
        like.title = Utils.getString(R.string.nv);
        itemInfoList.add(like);

        DynamicItemInfo beautifySettingItem = new DynamicItemInfo();
        Action action = new Action();
        action.url = "firevideo://v.qq.com/FeedBack";
        beautifySettingItem.itemType = 1;
        beautifySettingItem.title = Utils.getString(R.string.ei);
        beautifySettingItem.action = action;
        beautifySettingItem.redDotStatus = false;
        itemInfoList.add(beautifySettingItem);
        return itemInfoList;
    }

    public void requestPersonalData() {
        // With no presenter or no active network the request is skipped without retrying, so the
        // data stays as it was.
        if (personalPresenter != null && AppNetworkUtils.isNetworkActive()) {
            personalPresenter.loadData();
            personalPresenter.syncChatStatus();
        }
    }

    @Override
    public void onCameraClick() {
        // When isInnerAccountValid() returns true, only the token-overdue dialog appears and
        // publishing does not start.
        if (LoginManager.getInstance().isInnerAccountValid()) {
            LoginUtils.showTokenOverdueDialog(getActivity());
            return;
        }
        // 点击发布按钮
        String reportData = personalPresenter.buildSelfReportData();
        ActionReporter.reportUserAction(reportData);
        Publisher.start(getActivity(), reportData);
    }

    @Override
    public void onLoginCancel(boolean isKeepCurrPage, int returnCode) {

    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }


    @Override
    public void onLoginFinish(boolean isLoginSuccess, int returnCode, int loginType, String loginSource) {
        // Runs whether or not the login succeeded. requestPersonalData still applies its own
        // network and presenter checks.
        requestPersonalData();
        userHeadView.reportLoginStatus();
    }

    @Override
    public void onLogoutFinish(boolean isLogoutSuccess, int returnCode, int logoutType) {
        userHeadView.showUnLoginData();
        userHeadView.reportLoginStatus();
    }

    @Override
    public void onRedDotChanged() {
        refreshContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter listeners are released with the view. Login and red-dot listeners stay
        // registered until onDestroy.
        personalPresenter.unregisterListeners();
        personalPresenter.detachView();
        // Detaches the root view so that a later onCreateView can add a fresh root without the old
        // one still sitting in its parent.
        removeRootViewFromParent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PersonalRedDotManager.getInstance().removeListener(this);
        LoginManager.getInstance().removeLoginListener(this);
    }

    private void removeRootViewFromParent() {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    /**
     * The PersonalPage callbacks below are each handed to PersonalViewUtils together with this
     * page.
     */
    @Override
    public void showErrorState(int errCode) {
        PersonalViewUtils.prepareIndexed(this, errCode);
    }

    @Override
    public void updateOffset(int curOffset, int maxScrollOffset) {
        PersonalViewUtils.prepareRange(this, curOffset, maxScrollOffset);
    }

    @Override
    public void loadTabs() {
        PersonalViewUtils.prepare(this);
    }

    @Override
    public void notifyChanged() {
        PersonalViewUtils.release(this);
    }

}
