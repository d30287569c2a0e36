/*
 * Manages a bottom banner on the channel page that collects the users followed from the list.
 * After the first successful load of new data it registers once with FollowManager and
 * LoginManager, and it enables the banner only while the channel has more data. Follow changes add
 * or remove users and reveal the banner. A successful follow-state load with more than one
 * relation item instead sets pendingShow and, 300 ms later, hands off to the see-more listener,
 * which disables and removes the banner. Logout also removes it.
 */
package com.tencent.firevideo.modules.home.channel.plugin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.follow.btn.FollowStateCache;
import com.tencent.firevideo.modules.home.channel.view.ChannelBottomFollowSelectBannerView;
import com.tencent.firevideo.modules.home.channel.ChannelAdapter;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.model.AbstractModel;

/**
 * 频道批量关注条管理
 */
public class FollowBannerController implements FollowManager.FollowStateListener, ChannelPluginLifecycle, ChannelBottomFollowSelectBannerView.SeeMoreListener, LoginManager.LoginCallback {
    private ChannelBottomFollowSelectBannerView followBanner;
    private ViewGroup container;
    private ChannelAdapter channelModel;
    private ChannelBottomFollowSelectBannerView.SeeMoreListener listener;
    /**
     * Set from channelModel.hasMoreData() on each qualifying load and cleared by onSeeMore; while
     * false, follow changes are ignored.
     */
    private boolean followEnabled = false;
    /**
     * Keeps this object from being added to the managers' listener lists more than once.
     */
    private boolean registered = false;
    /**
     * Set while a delayed see-more hand-off is pending; follow changes are ignored until
     * removeBanner resets it.
     */
    private boolean pendingShow;

    public FollowBannerController(ViewGroup parent, ChannelAdapter model, ChannelBottomFollowSelectBannerView.SeeMoreListener listener) {
        container = parent;
        this.listener = listener;
        channelModel = model;
    }

    /**
     * Creates a hidden banner when follow is enabled and none exists; when follow is disabled it removes
     * the banner.
     */
    private void updateBanner() {
        if (followEnabled && followBanner == null) {
            createBanner();
            followBanner.setVisibility(View.GONE);
        } else if (!followEnabled) {
            removeBanner();
        }
    }

    private void createBanner() {
        followBanner = new ChannelBottomFollowSelectBannerView(container.getContext());
        // Clickable, so taps on the banner are consumed by it instead of reaching the list below.
        followBanner.setClickable(true);
        followBanner.setSeeMoreVideoClickListener(this);
        FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(followBanner, lParam);
    }

    private void removeBanner() {
        if (followBanner != null) {
            container.removeView(followBanner);
            followBanner = null;
            // The follow state cache is cleared only when a banner existed; pendingShow is reset
            // either way.
            FollowStateCache.getInstance().clear();
        }
        pendingShow = false;
    }

    @Override
    public void onFollowStateChanged(int errorCode, String uiId, String uiType) {
        if (!followEnabled || pendingShow) {
            return;
        }
        boolean isFollow = FollowManager.getInstance().isFollowing(uiId);
        // An unfollow only removes the user from an existing banner and never creates or reveals
        // one.
        if (!isFollow) {
            if (followBanner != null) {
                followBanner.removeUser(FollowStateCache.getInstance().get(uiId));
            }
            return;
        }
        // A follow creates the banner if none exists, shows it and adds the user taken from
        // FollowStateCache.
        if (followBanner == null) {
            createBanner();
        }
        followBanner.setVisibility(View.VISIBLE);
        followBanner.addUser(FollowStateCache.getInstance().get(uiId));
        // The see-more impression is reported only when the count reaches 1, that is, when the
        // first user is added.
        if (followBanner.getCurrentNumber() == 1) {
            ReportUtil2.reportView("imp", followBanner.getLayoutSeeMore(), null);
        }
    }

    @Override
    public void onFollowStatesLoadFinish(int errorCode) {
        if (errorCode == 0) {
            // Zero or one relation item does nothing; more than one defers to onSeeMore after 300
            // ms on the main thread.
            if (MiscUtils.isEmpty(FollowManager.getInstance().getRelationItems())
                    || FollowManager.getInstance().getRelationItems().size() <= 1) {
                return;
            }
            pendingShow = true;
            FireApplication.postToMainThreadDelayed(this::onSeeMore, 300L);
        }
    }

    @Override
    public void onSeeMore() {
        if (listener != null) {
            listener.onSeeMore();
            // Only when a listener is set: after forwarding, disabling follow makes updateBanner
            // remove the banner, clear the cache and reset pendingShow.
            followEnabled = false;
            updateBanner();
        }
    }

    @Override
    public void onLoginCancel(boolean isLogin, int requestCode) {

    }

    @Override
    public void onLoginFinish(boolean isSuccess, int errorCode, int forwardType, String loginType) {
    }

    @Override
    public void onLogoutFinish(boolean isSuccess, int errorCode, int forwardType) {
        // Logout removes the banner but leaves followEnabled as it is, so a later follow can
        // create the banner again.
        removeBanner();
    }

    @Override
    public void onDataLoaded(AbstractModel result, int errCode, boolean next, boolean refresh, boolean unchanged) {
        if (next && !unchanged && errCode == 0) {
            // Registration happens lazily on the first qualifying load, and followEnabled is
            // recomputed on every such load.
            registerListeners();
            followEnabled = channelModel.hasMoreData();
            updateBanner();
        }
    }

    private void registerListeners() {
        if (!registered) {
            registered = true;
            FollowManager.getInstance().addListener(this);
            LoginManager.getInstance().addLoginListener(this);
        }
    }

    @Override
    public void onAttach() {
        // The lifecycle callbacks below carry no banner logic and are only forwarded to
        // ChannelPluginHooks.
        ChannelPluginHooks.dispatchOnAttach(this);
    }

    @Override
    public void onViewCreated(View rootView) {
        ChannelPluginHooks.dispatchOnViewCreated(this, rootView);
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        ChannelPluginHooks.dispatchOnVisibilityChanged(this, visibility);
    }

    @Override
    public void onDetach() {
        ChannelPluginHooks.dispatchOnDetach(this);
    }

    @Override
    public void onSwitch(boolean visibility) {
        ChannelPluginHooks.dispatchOnSwitch(this, visibility);
    }

    @Override
    public void onDestroy() {
        ChannelPluginHooks.dispatchOnDestroy(this);
    }
}
