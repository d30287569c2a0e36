/*
 * Builds a user profile page: a collapsing app bar holding a header view, title bar and back
 * button, a tips view for loading and errors, a full-screen avatar preview, and a container for
 * one child fragment. onCreateView creates a UserProfilePresenter, attaches this fragment to it as
 * its PersonalView, wires the views and starts loading; showUserInfo, showErrorState and loadTabs
 * then reveal or hide the content. Own profiles get a UserVideoFragment and other users a
 * UserTabFragment built from tab arguments. App bar scrolling drives header alpha, title alpha and
 * the expanded flag, and onDestroyView detaches the presenter.
 */
package com.tencent.firevideo.modules.personal.profile;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.personal.contract.PersonalView;
import com.tencent.firevideo.modules.personal.presenter.UserProfilePresenter;
import com.tencent.firevideo.modules.personal.view.UserHeadView;
import com.tencent.firevideo.modules.personal.view.UserTitleBar;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.FullScreenPreviewView;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.moka.statusbarcompat.StatusBarPlaceHolderView;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.utils.AndroidUtils;
import com.tencent.qqlive.utils.AppNetworkUtils;

import java.util.ArrayList;

public class PersonalFragment extends CommonFragment implements PersonalView, UserHeadView.UserHeadListener {

    /**
     * Pixel sizes read once when the class loads; offsetThreshold and the KitKat top margins are
     * sums of them.
     */
    private static final int toolbarHeight = AppUiUtils.getDimenPixelSize(R.dimen.e7);
    private static final int statusBarHeight = AppUiUtils.getStatusBarHeight();
    public static final int headerHeight = AppUiUtils.getDimenPixelSize(R.dimen.e_);

    private View rootView;
    private CollapsingToolbarLayout collapsingToolbar;
    private CommonTipsView tipsView;
    private AppBarLayout appBar;
    private ImageView backView;
    private View contentView;
    // 头部信息（包括但不限于头像）
    private UserHeadView headView;
    // 自己主页的内容
    private UserVideoFragment userFragment;
    // 他人主页的tab
    private UserTabFragment tabFragment;
    private FrameLayout container;

    private UserTitleBar titleBar;
    private FullScreenPreviewView previewView;

    private UserProfilePresenter presenter;

    // 头部是否处于展开状态
    private boolean expanded = true;
    /**
     * Scroll distance at which the expanded flag turns false; initAppBar adds the status bar
     * height on KitKat and later. With header 200, toolbar 56 and status bar 24 pixels, it becomes
     * 280.
     */
    private int offsetThreshold = headerHeight + toolbarHeight;

    private HeaderListener listener;
    public interface HeaderListener {
        void onHeaderUpdated();
    }
    /**
     * Last state applied by updateHeaderAlpha. It starts at 0, so a first callback at the fully
     * expanded position repaints nothing and the title keeps the alpha 0 set in initTitleBar.
     */
    private int lastState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cw, container, false);
        ReportUtil2.setPageId(rootView, "page_personal");
        // initPresenter must come first because initBackView queries it; initHead must precede
        // initPreview, which uses the header avatar; loading starts only after every view it may
        // update exists.
        initPresenter();
        initAppBar();
        initTitleBar();
        initBackView();
        initTips();
        initHead();
        initContainer();
        initPreview();
        presenter.loadIfNeeded();
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, rootView);
        return rootView;
    }

    /**
     * The hint is forwarded only to tabFragment, and only once it exists; userFragment receives
     * the hint once, when loadTabs creates it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        NullSafe.ifPresent(tabFragment, fragment -> fragment.setUserVisibleHint(isVisibleToUser));
    }

    /**
     * Own profile opens the profile page through the presenter; for other users the avatar opens
     * the full-screen preview that initPreview wired to it.
     */
    @Override
    public void onAvatarClick() {
        if (presenter.isSelfProfile()) {
            presenter.jumpToProfile();
        } else {
            if (previewView != null) {
                previewView.animateVisible(true);
            }
        }
    }


    /**
     * Name clicks act only on the own profile; other users' names ignore the click.
     */
    @Override
    public void onNameClick() {
        if (presenter.isSelfProfile()) {
            ActionManager.jump(ActionManager.buildUserProfileUrl(), getContext());
        }
    }

    /**
     * The view is attached before the arguments are parsed.
     */
    private void initPresenter() {
        presenter = new UserProfilePresenter();
        presenter.attachView(this);
        presenter.parseArguments(getArguments());
    }

    private void initAppBar() {
        appBar = rootView.findViewById(R.id.l9);
        // Runs on each app bar offset change. It does nothing until showUserInfo has made the
        // header visible with a measured height, so no alpha changes happen while loading or in
        // the error state.
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            int measuredHeight = headView.getHeight();
            if (measuredHeight <= 0 || headView.getVisibility() == View.GONE) {
                return;
            }

            // AppBarLayout reports zero when fully expanded and more negative values as it
            // collapses; negating gives the scrolled distance, so -150 becomes 150.
            int offset = -verticalOffset;

            boolean isExpand = offset < offsetThreshold;
            expanded = isExpand;
            // From Lollipop on, the avatar keeps its shared-element transition name only while
            // expanded, so a transition never targets an avatar scrolled out of view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!isExpand) {
                    headView.getAvatar().setTransitionName(null);
                } else {
                    headView.getAvatar().setTransitionName(StringUtils2.getResString(R.string.nl));
                }
            }

            // The fade spans exactly the header's measured height, independent of offsetThreshold.
            int fullOffset = measuredHeight;
            updateHeaderAlpha(offset, fullOffset);

        });

        collapsingToolbar = rootView.findViewById(R.id.mf);

        int height = headerHeight;
        // 4.4及以上加上状态栏的高度
        if (AndroidUtils.hasKitKat()) {
            // On KitKat and later both the collapsed minimum height and the threshold include the
            // status bar, matching the top margins set in initTitleBar, initBackView and initHead.
            height = headerHeight + statusBarHeight;
            // 展开-收起阈值
            offsetThreshold = headerHeight + toolbarHeight + statusBarHeight;
        }
        // The collapsing toolbar cannot shrink below this height, so a header-height area, plus
        // the status bar on KitKat and later, stays on screen when collapsed.
        collapsingToolbar.setMinimumHeight(height);
    }

    // 按折叠进度调整头部和标题的透明度
    private void updateHeaderAlpha(int offset, int fullOffset) {
        // 0: expand, 1: between, 2: collapse
        int state = 1;
        // With fullOffset 300: offset 0 gives state 0 and alpha 1; offset 150 gives header alpha
        // 0.5 and title alpha 0; offset 300 or more gives state 2, an invisible header at alpha 0
        // and title alpha 1.
        float headerAlphaNew = 1;
        float titleAlpha = 0;

        if (offset <= 0) {
            // 复位
            state = 0;
            headerAlphaNew = 1;
            headView.setVisibility(View.VISIBLE);
        } else if (offset >= fullOffset) {
            // 全部变透明
            state = 2;
            headerAlphaNew = 0;
            headView.setVisibility(View.INVISIBLE);
            titleAlpha = 1f;
        } else {
            // 中间状态，头部线性变淡
            headerAlphaNew = 1f - (1f * offset) / fullOffset;
            headView.setVisibility(View.VISIBLE);
            // 滑过三分之二后标题渐显
            if (offset >= 2f * fullOffset / 3f) {
                // Title alpha rises linearly from 0 at two thirds of fullOffset to 1 at
                // fullOffset. With fullOffset 300 and offset 250, it is 250 * 3 / 300 - 2 = 0.5,
                // while header alpha is 1 - 250/300, about 0.17.
                titleAlpha = offset * 3f / fullOffset - 2;
            }
        }

        // Updates run on every callback in the middle state but only once on entering the expanded
        // or collapsed state, so repeated callbacks at either end do no work. Each applied update
        // also makes the title visible.
        if (state != lastState || state == 1) {
            headView.setAlpha(headerAlphaNew);
            titleBar.setTitleVisibility(View.VISIBLE);
            titleBar.setTitleAlpha(titleAlpha);
            lastState = state;
        }
    }

    /**
     * The title starts fully transparent and share starts hidden until showUserInfo. On KitKat and
     * later the bar sits below the status bar and the placeholder fills that strip; earlier
     * versions hide the placeholder.
     */
    private void initTitleBar() {
        titleBar = rootView.findViewById(R.id.ml);
        titleBar.setTitleAlpha(0);
        titleBar.setShareVisibility(View.GONE);

        final CollapsingToolbarLayout.LayoutParams titleBarParams = (CollapsingToolbarLayout.LayoutParams) titleBar.getLayoutParams();
        StatusBarPlaceHolderView statusBarPlaceHolderView = rootView.findViewById(R.id.mh);
        if (AndroidUtils.hasKitKat()) {
            titleBarParams.topMargin = statusBarHeight;
            statusBarPlaceHolderView.fitKitKat2Top();
        } else {
            statusBarPlaceHolderView.setVisibility(View.GONE);
            titleBarParams.topMargin = 0;
        }
        // Share clicks tell the presenter whether this is the viewer's own profile.
        titleBar.setListener(() -> {
            presenter.showShareDialog(presenter.isSelfProfile());
        });
    }

    /**
     * Clicks go through AvatarClickListener, which calls onBackClick and then reports the click to
     * VideoReportAgent; the initial visibility comes from the presenter's isShowBack.
     */
    private void initBackView() {
        backView = rootView.findViewById(R.id.mm);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) backView.getLayoutParams();
        if (AndroidUtils.hasKitKat()) {
            layoutParams.topMargin = statusBarHeight;
        } else {
            layoutParams.topMargin = 0;
        }

        backView.setOnClickListener(new AvatarClickListener(this));

        if (presenter.isShowBack()) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Back clicks only notify the HeaderListener, if one is set, through notifyChanged; nothing is
     * popped or finished here.
     */
    final void onBackClick(View v) {
        notifyChanged();
    }

    /**
     * Shows loading from the start; clicks go through TipsRetryListener to onTipsRetry and are
     * then reported.
     */
    private void initTips() {
        tipsView = rootView.findViewById(R.id.m9);
        tipsView.setLoading(true);
        tipsView.setOnClickListener(new TipsRetryListener(this));
    }

    /**
     * Retry shows loading again, but requestData calls presenter.loadData only while the network
     * is active; otherwise no request is sent and the loading state remains.
     */
    final void onTipsRetry(View v) {
        tipsView.setLoading(true);
        requestData();
    }

    /**
     * Content and header stay GONE until showUserInfo. The header's top margin places it below a
     * header-height area, plus the status bar on KitKat and later, matching the collapsing
     * toolbar's minimum height.
     */
    private void initHead() {
        contentView = rootView.findViewById(R.id.mk);
        contentView.setVisibility(View.GONE);

        headView = rootView.findViewById(R.id.l_);
        headView.setUserHeadListener(this);
        headView.setVisibility(View.GONE);
        final CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) headView.getLayoutParams();
        if (AndroidUtils.hasKitKat()) {
            layoutParams.topMargin = statusBarHeight + headerHeight;
        } else {
            layoutParams.topMargin = headerHeight;
        }
    }

    /**
     * Uses the avatar of headView, from initHead, as the preview's source view. A long press opens
     * a one-item list, and choosing item 0 saves the bitmap of the preview's current drawable,
     * with a permission request.
     */
    private void initPreview() {
        previewView = rootView.findViewById(R.id.mn);
        previewView.setBackgroundColor(Color.BLACK);
        previewView.setSourceViews(headView.getAvatar(), null);
        previewView.getImageView().setOnLongClickListener(v2 -> {
            ArrayList<ListDialogFragment.ListItem> items = new ArrayList<>(1);
            items.add(new ListDialogFragment.ListItem(StringUtils2.getResString(R.string.kg)));
            ListDialogFragment.ItemClickListener listener = (position, item) -> {
                if (position == 0) {
                    ExternalStorageUtil.saveBitmapWithPermission(getActivity(), ImageCacheManager.getBitmap(previewView.getImageView().getDrawable()));
                }
            };
            ListDialogFragment.newBuilder(getActivity())
                    .setItems(items)
                    .setItemClickListener(listener)
                    .show();
            return true;
        });
    }


    /**
     * Hidden until showUserInfo; loadTabs places the child fragment in this container.
     */
    private void initContainer() {
        container = rootView.findViewById(R.id.gu);
        container.setVisibility(View.GONE);
    }

    /**
     * Switches the page to another actor in place. It returns with nothing changed when
     * StringUtils2.isNullString accepts the account id. Otherwise it resets the tips to loading,
     * sets the presenter's user id, re-expands the app bar, marks fragment data for
     * re-initialisation, clears cached user info and loads again.
     */
    public void bindActor(ActorInfo actorInfo) {
            String userId = UserProfileUtils.getAccountId(actorInfo);
            if (StringUtils2.isNullString(userId)) {
                return;
            }

            tipsView.setLoading(true);
            tipsView.setClickable(true);
            presenter.setUserId(userId);
            titleBar.setShareVisibility(View.GONE);
            // isSelfProfile reflects the id just set, so the title and back button follow the new
            // user: hidden for the own profile, shown for others with the title at alpha 0 until
            // scrolled.
            if (presenter.isSelfProfile()) {
                titleBar.setTitleVisibility(View.GONE);
                backView.setVisibility(View.GONE);
            } else {
                titleBar.setTitleVisibility(View.VISIBLE);
                titleBar.setTitleAlpha(0.f);
                backView.setVisibility(View.VISIBLE);
            }
            appBar.setExpanded(true);
            presenter.setShouldInitFragmentData(true);
            presenter.clearUserInfo();
            presenter.loadIfNeeded();
    }

    // 填充数据
    @Override
    public void showUserInfo(ActorInfo actorInfo, String title) {
        // Reverses the hidden state set in initHead, initContainer and showErrorState.
        tipsView.setLoading(false);
        contentView.setVisibility(View.VISIBLE);
        headView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        headView.setData(actorInfo);
        // The preview is filled only while attached, since getResources needs a host. The
        // placeholder is used only when no drawable is set yet, so a previously loaded image is
        // kept.
        if (previewView != null && isAdded()) {
            if (previewView.getImageView().getDrawable() == null) {
                previewView.setPreviewBitmap(getResources().getDrawable(R.drawable.js));
            }
            // URL preference: the PreviewImage_Url entry of detailInfo, else the face image URL;
            // with neither, no image load starts.
            String previewUrl = null;
            if (actorInfo != null && actorInfo.userInfo != null) {
                if (actorInfo.userInfo.detailInfo != null) {
                    previewUrl = UserProfileUtils.toKvMap(actorInfo.userInfo.detailInfo).get("PreviewImage_Url");
                }
                if (TextUtils.isEmpty(previewUrl)) {
                    previewUrl = actorInfo.userInfo.faceImageUrl;
                }

            }
            // The Glide load is skipped once the tips view's Activity is destroyed; when the image
            // arrives, it replaces whatever the preview shows.
            if (!TextUtils.isEmpty(previewUrl) && !GlideUtils.isActivityDestroyed(tipsView.getContext())) {
                GlideUtils.with(previewView).load(previewUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        PersonalFragment.this.previewView.setPreviewBitmap(resource);
                    }
                });
            }
        }

        // Own profile uses a fixed resource title; other users use the title passed in.
        if (this.presenter.isSelfProfile()) {
            titleBar.setTitle(getResources().getString(R.string.nv));
        } else {
            titleBar.setTitle(title);
        }

        titleBar.setShareVisibility(View.VISIBLE);
    }

    // 隐藏数据，显示错误码
    @Override
    public void showErrorState(int errorCode) {
        // Hides every part that showUserInfo revealed, share included, leaving only the tips view
        // with the error code.
        tipsView.showErrorCode(errorCode);
        contentView.setVisibility(View.GONE);
        headView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        titleBar.setShareVisibility(View.GONE);
    }


    /**
     * Returns when not added, because getChildFragmentManager needs an attached fragment. Both
     * branches replace into the same container, so only one child shows. A new child is built when
     * none exists or the presenter flags a refresh, and the flag is cleared first; otherwise the
     * existing child is reused.
     */
    @Override
    public void loadTabs() {
        if (!isAdded()) {
            return;
        }

        if (presenter.isSelfProfile()) {
            // 自己的主页
            if (appBar != null) {
                appBar.setClipChildren(true);
            }

            if (userFragment == null || presenter.needRefresh()) {
                presenter.setNeedRefresh(false);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                userFragment = (UserVideoFragment)FragmentFactory.createUserFragment(presenter.getUserId(), 50, 0, false);
                userFragment.setUserVisibleHint(getUserVisibleHint());
                transaction.replace(R.id.gu, userFragment);
                // commitAllowingStateLoss lets the transaction run even after the state has been
                // saved, at the cost of it being absent from that saved state.
                transaction.commitAllowingStateLoss();
            } else {
                userFragment.loadData();
            }

        } else {
            // 他人的主页
            if (appBar != null) {
                appBar.setClipChildren(false);
            }

            // Arguments are rebuilt on every call from current presenter data, so a new or a
            // reused tab fragment sees the latest user id, type, trackShow and selectTab.
            Bundle arguments = new Bundle();
            arguments.putString("userId", presenter.getUserId());
            arguments.putInt("type", presenter.getType());
            arguments.putBoolean("trackShow", UserProfileUtils.isTrackShown(presenter.getUserInfo()));
            arguments.putString("selectTab", UserProfileUtils.getSelectedTab(presenter.getUserInfo()));
            if (tabFragment == null || presenter.needRefresh()) {
                presenter.setNeedRefresh(false);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                tabFragment = FragmentFactory.createUserCenterFragment(arguments);
                tabFragment.setUserVisibleHint(getUserVisibleHint());
                transaction.replace(R.id.gu, tabFragment);
                transaction.commitAllowingStateLoss();
            } else {
                tabFragment.refreshTabs(arguments);
            }
        }
    }


    // 请求页面数据
    private void requestData() {
        if (AppNetworkUtils.isNetworkActive()) {
            presenter.loadData();
        }
    }

    /**
     * Delegates to the tab fragment and does nothing while no other-user tab fragment exists.
     */
    public void selectTab(int type) {
        if (tabFragment != null) {
            tabFragment.scrollToTop(type);
        }
    }

    /**
     * Resumes a postponed Activity enter transition; a NullPointerException thrown there is caught
     * and printed rather than propagated.
     */
    @Override
    public void onRefreshTick() {
        if (getActivity() != null) {
            try {
                getActivity().supportStartPostponedEnterTransition();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null unless a tab fragment exists; otherwise that fragment's current list.
     */
    public PullToRefreshRecyclerView getRecyclerView() {
        if (tabFragment != null) {
            return tabFragment.getCurrentRecyclerView();
        }
        return null;
    }

    /**
     * On every visibility the presenter syncs chat status. For the own profile, once loadTabs has
     * created userFragment, data is requested again, subject to the network, so returning to the
     * page refreshes it. Both steps are skipped while no presenter exists.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        NullSafe.ifPresent(presenter, UserProfilePresenter::syncChatStatus);
        NullSafe.ifPresent(presenter, p -> {
            if (presenter.isSelfProfile() && userFragment != null) {
                requestData();
            }
        });
    }

    /**
     * Returns -1 when no tab fragment exists.
     */
    public int findTabPosition(String tab) {
        if (tabFragment != null) {
            return tabFragment.getTabPosition(tab);
        }
        return -1;
    }

    /**
     * Called from onBackClick; without a listener it does nothing.
     */
    @Override
    public void notifyChanged() {
        if (listener != null) {
            listener.onHeaderUpdated();
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }
    @Override
    public void updateOffset(int verticalOffset, int fullOffset) {

    }

    /**
     * Null unless a tab fragment exists; otherwise that fragment's current page.
     */
    public BaseUserFragment getCurrentTab() {
        if (tabFragment != null) {
            return tabFragment.getCurrentFragment();
        }
        return null;
    }

    @Override
    public void onFaceChanged(String action) {
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    /**
     * 头部是否处于展开状态
     */
    public boolean isExpanded() {
        // Written only by the app bar listener, so it stays true until the header is shown and
        // scrolled past offsetThreshold.
        return expanded;
    }

    /**
     * Detaches the root view from its parent, if it has one; it runs last in onDestroyView.
     */
    private void removeRootView() {
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logInfoFormat("UserFragment", "onDestroyView: release");
        // Unregistering and detaching stop later presenter work from reaching this fragment's
        // views; the next onCreateView creates a new presenter.
        presenter.unregisterListeners();
        presenter.detachView();
        removeRootView();
    }

    /**
     * 隐藏预览图
     */
    public boolean isPreviewHidden() {
        // Returns true when there is no preview or hideIfShowing returns false, and false when
        // hideIfShowing returns true, so false means this call just hid the preview.
        if (previewView == null) {
            return true;
        }

        if (previewView.hideIfShowing()) {
            return false;
        }

        return true;
    }

    @Override
    public String getPageId() {
        return "10002001";
    }

    @Override
    public boolean needReport() {
        return true;
    }

}
