/*
 * Loads the navigation data of a track bottom page for one channel and hands it to a NavCallback.
 * The constructor registers with a new NavDataModel and with the login manager. loadNavData asks
 * the model, and its onLoadFinish result becomes a NavData. On success it also refreshes the pick
 * balance for the scene returned with the data. A later successful login refreshes that balance
 * again for the stored scene. release undoes both registrations.
 */
package com.tencent.firevideo.modules.bottompage.track.manager;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.global.manager.PickManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.track.popup.c.NavDataModel;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.YooNavOperateResponse;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;

/**
 * 赛道底层页导航栏数据管理类：
 * 1、发起导航栏数据拉取请求，并处理成FIREVideo需要的数据格式；
 * 2、监听登录的状态变更，登录成功时要刷新pickInfo的主动拉取方式数据
 */
public class NavDataSourceManager implements LoginManager.LoginCallback, AbstractModel.IModelListener {

    private NavDataModel navPresenter;
    private String channelId;
    private NavCallback callback;
    private ArrayList<YooTabModuleInfo> moduleList;
    /**
     * Scene from the last successful response that reached a callback; it is null until then, and
     * a login refresh passes whatever is stored.
     */
    private PickScence pickScence;

    public static class NavData {
        public String title;
        public ActionBarInfo actionBar;
        public ArrayList<YooTabModuleInfo> moduleList;
        public TrackInfo trackInfo;
    }

    public NavDataSourceManager(String channelId, NavCallback callback) {
        navPresenter = new NavDataModel();
        navPresenter.register(this);
        this.channelId = channelId;
        this.callback = callback;
        LoginManager.getInstance().addLoginListener(this);
    }

    // 取消注册，注销资源，销毁释放即可
    public void release() {
        if (navPresenter != null) {
            navPresenter.unregister(this);
            // With the model cleared, loadNavData does nothing after release.
            navPresenter = null;
        }
        if (callback != null) {
            callback = null;
        }
        LoginManager.getInstance().removeLoginListener(this);
    }

    public void loadNavData() {
        LogUtils.logInfoFormat("NavDataSourceManager", "loadNavData");
        if (navPresenter != null) {
            navPresenter.loadNav(channelId);
        }
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isReload, Object data) {
        if (model instanceof NavDataModel) {
            handleNavResponse(errCode, data);
        }
    }

    private void handleNavResponse(int errCode, Object data) {
        LogUtils.logInfoFormat("NavDataSourceManager", "onMainNavLoadFinish,errCode=" + errCode);
        // Success needs both errCode 0 and a YooNavOperateResponse; any other result reports
        // errCode with null data. A successful response with an empty module list changes nothing
        // and calls nothing.
        if (errCode == 0 && data instanceof YooNavOperateResponse) {
            YooNavOperateResponse response = (YooNavOperateResponse) data;
            if (!MiscUtils.isEmpty(response.moduleList)) {
                moduleList = response.moduleList;
                if (callback != null) {
                    NavData navData = buildNavData(response);
                    // The callback gets the server's errCode from the response, not the load
                    // errCode, which is 0 on this path.
                    callback.onNavLoaded(response.errCode, navData);

                    // 处理主动拉取方式的余票信息
                    LogUtils.logDebug("PickManager", "拉取到赛道底层页的导航信息，刷新该场景下的余票信息");
                    // The balance refresh and storing the scene both happen only when a callback
                    // is attached, so neither runs after release.
                    PickManager.getInstance().refreshBalance(response.getOwnPickScence, 9);
                    pickScence = response.getOwnPickScence;
                }
            }
        } else if (callback != null) {
            callback.onNavLoaded(errCode, null);
        }
    }

    @NonNull
    private NavData buildNavData(YooNavOperateResponse response) {
        NavData navData = new NavData();
        navData.title = response.navTitle;
        navData.actionBar = response.actionBar;
        navData.moduleList = response.moduleList;
        navData.trackInfo = response.trackInfo;
        return navData;
    }

    public ArrayList<YooTabModuleInfo> getModuleList() {
        return moduleList;
    }

    @Override
    public void onLoginFinish(boolean loginSuccess, int loginChannel, int enterType, String loginType) {
        // Only a successful login with enterType 0 refreshes the balance; logout and cancel are
        // ignored.
        if (loginSuccess) {
            if (enterType == 0) {
                LogUtils.logDebug("PickManager", "赛道底层页登录成功，刷新该场景下的余票信息");
                PickManager.getInstance().refreshBalance(pickScence, 9);
            }
        }
    }

    @Override
    public void onLogoutFinish(boolean logoutSuccess, int loginChannel, int enterType) {

    }

    @Override
    public void onLoginCancel(boolean state, int loginChannel) {

    }

    public interface NavCallback {
        void onNavLoaded(int errCode, NavData navData);
    }
}
