/*
 * Hosts a video bottom page in one of two modes, chosen from the intent extras before the layout
 * is set. In single mode the bottom fragment is added straight into a container. Otherwise it sits
 * in a two-page ViewPager: page 0 is the video fragment and page 1 is the personal page, both
 * built by BottomPageAdapter. The personal page's view is kept invisible until the pager is
 * dragged. Loading a board decides whether paging is allowed and how large the drag-forbidden area
 * is. Back presses, popups and volume handling go to the current bottom fragment, and the EventBus
 * subscription lasts from onCreate to onDestroy.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.BottomPageCallback;
import com.tencent.firevideo.modules.bottompage.normal.base.adapter.BottomPageAdapter;
import com.tencent.firevideo.modules.bottompage.normal.base.fragment.BaseVideoBottomPageFragment;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.DrawableCache;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.SharedElementTransitionUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.state.ActorData;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.views.BottomPageViewPager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.personal.profile.PersonalFragment;
import com.tencent.firevideo.modules.player.Lockable;
import com.tencent.firevideo.modules.player.Pausable;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.utils.AndroidUtils;

import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;

public abstract class BaseVideoBottomPageActivity extends CommonActivity implements ViewPager.OnPageChangeListener, BottomPageCallback, PersonalFragment.HeaderListener, Lockable {

    protected int sharedModelKey;
    private BaseVideoBottomPageFragment mBottomFragment;
    protected BottomPageViewPager mViewPager;

    private Bundle mPageParams;
    private BottomPageAdapter mAdapter;
    private boolean useSingleFragment;
    private String userId;
    private TelevisionBoard board;
    // 是否已经滑动到用户页
    private boolean hasScrolledToPersonal;
    /**
     * Height, in pixels, that canDragClose subtracts from y and that the pager receives as its
     * forbidden area; it starts at h8 and grows by hb in onBoardLoaded when the board has tabs.
     */
    private int forbiddenScrollArea = AppUiUtils.getDimenPixelSize(R.dimen.h8);
    /**
     * Mirrors the pager's last reported scroll state, so isLocked can report the page as locked
     * while a swipe is in flight.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: initSharedElementTransition reads board, and both the layout choice and
        // the setup branch below read useSingleFragment, all of which are filled in here.
        parseIntentParams();
        initSharedElementTransition();
        super.onCreate(savedInstanceState);

        ActivityListManager.finishIntervalActivitys(this.getClass(), 2);
        // Layout aq provides container hz for the single fragment; layout ar provides pager i0.
        if (useSingleFragment) {
            setContentView(R.layout.aq);
        } else {
            setContentView(R.layout.ar);
        }
        if (!AndroidUtils.hasKitKat()) {
            AppUiUtils.setFullScreen(this, true);
        }
        if (useSingleFragment) {
            initSingleFragment();
        } else {

            initViewPager();
            // Registered non-recursively, so only fragments owned directly by the activity's
            // FragmentManager are seen; the personal page is hidden as soon as its view exists,
            // and onPageScrolled reveals it later.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                    if (f != null && f == mAdapter.getPersonalFragment() && f.getView() != null) {
                        f.getView().setVisibility(View.INVISIBLE);
                    }
                }
            }, false);
        }
        registerEventBus();
    }

    @Override
    protected void initStatusBarColor() {
        super.initStatusBarColor();
        StatusBarCompat.setLightStatusBar(this, false);
    }

    private void registerEventBus() {
        EventBus.register(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initSharedElementTransition() {
        // The enter transition is postponed before it is set up; a board carrying the TV type flag
        // gets a fade, and every other case (including a null board) gets the shared-element
        // transition.
        supportPostponeEnterTransition();
        if (TelevisionBoardUtils.hasTvTypeFlag(board)) {
            SharedElementTransitionUtils.applyFadeTransition(this);
        } else {
            SharedElementTransitionUtils.applySharedElementEnterTransition(this);
        }
    }

    private void parseIntentParams() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mPageParams = getIntent().getExtras();
            if (mPageParams != null) {
                ReportHelper.deliverPageParams(getIntent(), mPageParams);
            }

            // A missing or mistyped extra aborts the rest of this block silently. For example, a
            // missing shared-model key makes the Integer unboxing throw, so useSingleFragment
            // stays false (pager mode) and userId stays null.
            try {
                sharedModelKey = (Integer) args.getSerializable("bottomPageSharedModelKey");
                useSingleFragment = isSingleFragment(args);
                userId = (String) args.getSerializable("userId");
            } catch (Exception e) {
            }
            // board is set only when the extra really is a TelevisionBoard; otherwise it stays
            // null and an error is logged.
            Serializable serializable = args.getSerializable("internal_data");
            if (serializable instanceof TelevisionBoard) {
                board = (TelevisionBoard) serializable;
            } else {
                LogUtils.logError(TAG, "initParams() ACTION_FIELD_INTERNAL_DATA is not TelevisionBoard");
            }
        }
    }


    private void initViewPager() {
        // The personal page gets flags that delay tab setup and skip loading user data; it
        // receives its actor later through bindActor in onBoardLoaded. If there are no extras,
        // null is passed as its arguments.
        Bundle personalPageParams = getIntent().getExtras();
        if (personalPageParams != null) {
            personalPageParams.putBoolean("shouldDelayInitTab", true);
            personalPageParams.putBoolean("should_init_user_fragment_data", false);
        }

        mAdapter = new BottomPageAdapter(getSupportFragmentManager(), mPageParams, personalPageParams, this, this, getBottomFragmentClass(), useSingleFragment);
        mViewPager = findViewById(R.id.i0);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);
        // The adapter has at most two pages, so a limit of 2 keeps both the video page and the
        // personal page alive at the same time.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initSingleFragment() {
        mBottomFragment = FragmentFactory.createBottomFragment(mPageParams, getBottomFragmentClass());
        getSupportFragmentManager().beginTransaction().add(R.id.hz, mBottomFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // While the personal page's preview is showing, back is swallowed. After that the order
        // is: return from page 1 to page 0, let the fragment consume back or close the series
        // popup, and only then exit with onExit(2) and finish.
        PersonalFragment personalFragment = mAdapter == null ? null : mAdapter.getPersonalFragment();
        if (personalFragment != null) {
            if (!personalFragment.isPreviewHidden()) {
                return;
            }
        }
        if (getCurrentFragment() != null) {
            if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
                mViewPager.setCurrentItem(0);
            } else if (getCurrentFragment().onBackPressed() || getCurrentFragment().isSeriesPopupShowing()) {
                if (getCurrentFragment().isSeriesPopupShowing()) {
                    getCurrentFragment().dismissSeriesPopup();
                }
            } else {
                getCurrentFragment().onExit(2);
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns off paging and locks the swipe-to-close gesture. Portrait turns both
        // back on and sets the light status bar flag to false again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mViewPager != null) {
                mViewPager.setCanScroll(false);
            }
            lockSlidr();
        } else {
            if (mViewPager != null) {
                mViewPager.setCanScroll(true);
            }
            unLockSlidr();
            StatusBarCompat.setLightStatusBar(this, false);
        }
    }

    protected abstract Class<? extends BaseVideoBottomPageFragment> getBottomFragmentClass();

    protected abstract boolean isSingleFragment(Bundle args);

    @Override
    protected boolean edgeDragOnly() {
        return false;
    }

    @Override
    @ColorRes
    protected int getActivityBgColor() {
        return R.color.h;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.release();
        }

        DrawableCache.clearCache();
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * In pager mode this is whatever the adapter last created or instantiated for page 0, and it
     * may still be null; in single mode it is the fragment added in initSingleFragment.
     */
    protected BaseVideoBottomPageFragment getCurrentFragment() {
        if (mAdapter != null) {
            return mAdapter.getBottomFragment();
        }
        return mBottomFragment;
    }

    @Override
    protected boolean needVolumeReport() {
        return true;
    }

    @Override
    public PullToRefreshRecyclerView getTransitionRecyclerView() {
        return mAdapter == null || mAdapter.getPersonalFragment() == null ? null : mAdapter.getPersonalFragment().getRecyclerView();
    }

    @Override
    public void onPopupShow(Fragment popup) {
        super.onPopupShow(popup);
        // Popups are forwarded only in single mode, or when the adapter reports that the bottom
        // fragment is the current page.
        if (mAdapter == null || mAdapter.getCurrentPageView() instanceof BaseVideoBottomPageFragment) {
            NullSafe.ifPresent(getCurrentFragment(), page -> page.onPopupShow(popup));
        }
    }

    @Override
    public void onPopupClose(Fragment popup) {
        super.onPopupClose(popup);
        if (mAdapter == null || mAdapter.getCurrentPageView() instanceof BaseVideoBottomPageFragment) {
            NullSafe.ifPresent(getCurrentFragment(), page -> page.onPopupClose(popup));
        }
    }

    @Override
    protected Pausable getProgressVolumeInterface() {
        // The current bottom fragment handles progress and volume when it exists; otherwise the
        // superclass's handler is used.
        if (getCurrentFragment() != null) {
            return getCurrentFragment();
        }
        return super.getProgressVolumeInterface();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }

        // The personal view is hidden only while the pager rests exactly on page 0 with no offset.
        // For example, position 0 with offset 0.3 makes it visible, and position 1 with offset 0
        // keeps it visible.
        PersonalFragment personalFragment = mAdapter.getPersonalFragment();
        if (personalFragment != null) {
            View fragmentView = personalFragment.getView();
            boolean needShowView;
            if (fragmentView != null) {
                // 没有开始滑动的话
                if (position == 0 && positionOffset == 0f) {
                    needShowView = false;
                } else {
                    needShowView = true;
                }
                fragmentView.setVisibility(needShowView ? View.VISIBLE : View.INVISIBLE);
            }
            // onFragmentVisible fires on the first move away from rest on page 0, and only once
            // until onBoardLoaded resets the flag.
            if (!(position == 0 && positionOffset == 0f) && !hasScrolledToPersonal) {
                hasScrolledToPersonal = true;
                mAdapter.getPersonalFragment().onFragmentVisible();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Swipe-to-close works only on page 0, and the light status bar flag is set whenever a
        // page other than 0 is shown.
        if (position != 0) {
            lockSlidr();
        } else {
            unLockSlidr();
        }
        StatusBarCompat.setLightStatusBar(this, position != 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    /**
     * Returns true and enables paging, except when userId is non-empty and equals the actor's
     * account id; paging is then disabled and false is returned, so onBoardLoaded skips binding
     * the personal page. Without a pager it returns false and changes nothing.
     */
    private boolean updateScrollForActor(ActorInfo actor) {
        if (mViewPager == null) {
            return false;
        }

        if (!MiscUtils.isEmpty(userId)) {
            String accountId = UserProfileUtils.getAccountId(actor);
            if (userId.equals(accountId)) {
                // 如果是本人的话，不允许滑动
                mViewPager.setCanScroll(false);
                return false;
            }
        }
        mViewPager.setCanScroll(true);
        return true;
    }

    @Override
    public void onBoardLoaded(TelevisionBoard board, ActorInfo actor) {
        // 重置滑动状态
        hasScrolledToPersonal = false;

        // When paging is allowed and a personal fragment exists, the actor is bound to it.
        if (updateScrollForActor(actor) && mAdapter != null && mAdapter.getPersonalFragment() != null) {
            // Bind the actor after a short delay
            FireApplication.postToMainThreadDelayed(() -> mAdapter.getPersonalFragment().bindActor(actor), 50L);
        }
        if (mViewPager != null) {
            // With a non-empty tab list the forbidden area is hb + h8, otherwise just h8; the same
            // value also feeds canDragClose.
            if (board != null && board.tabModuleList != null && !MiscUtils.isEmpty(board.tabModuleList.tabList)) {
                forbiddenScrollArea = AppUiUtils.getDimenPixelSize(R.dimen.hb) +
                        AppUiUtils.getDimenPixelSize(R.dimen.h8);
            } else {
                forbiddenScrollArea = AppUiUtils.getDimenPixelSize(R.dimen.h8);
            }
            mViewPager.setForbiddenScrollArea(forbiddenScrollArea);
        }
    }

    @Override
    public void onScrollableChanged(boolean scrollable) {
        mViewPager.setCanScroll(scrollable);
    }

    @Override
    public void onHeaderUpdated() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected boolean canDragClose(int x, int y, int dx, int dy) {
        // Dragging may close the page only when dy is below y minus the forbidden area. For
        // example, with y = 500 and an area of 100, dy must be under 400.
        return dy < y - forbiddenScrollArea;
    }

    @Subscribe
    public void onBottomPageJumpToUserEvent(ActorData data) {
        // Jumps to the personal page only from page 0; on page 1 the event does nothing.
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean isLocked() {
        // Locked if the superclass says so, or if the pager exists and a drag or settle is in
        // progress.
        return super.isLocked() || (mViewPager != null && scrollState != ViewPager.SCROLL_STATE_IDLE);
    }
}
