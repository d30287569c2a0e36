/*
 * Shows a bottom page opened through a shared-element transition, in one of two modes chosen from
 * the intent extras. For user-collection types it adds a single BottomPageFragment to the content
 * frame. Otherwise it inflates a layout with a two-page BottomPageViewPager whose second page, the
 * attention fragment, stays invisible until the user scrolls toward it. currentPage() hides which
 * mode is active; back handling, player control, pause and resume, and the result intent all go
 * through it. A new-guide event can chain three guide animations over the page, and while a guide
 * is showing, a touch-down or back press dismisses it.
 */
package com.tencent.firevideo.modules.bottompage.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ReportHelper;
import com.tencent.firevideo.common.component.activity.ActivityHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.event.EventRegistry;
import com.tencent.firevideo.common.global.factory.BottomPageFactory;
import com.tencent.firevideo.common.utils.DisplayUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.PagUtil;
import com.tencent.firevideo.common.utils.SpUtil;
import com.tencent.firevideo.common.utils.StringUtils;
import com.tencent.firevideo.common.utils.WindowUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.BottomPageContainer;
import com.tencent.firevideo.modules.bottompage.adapter.BottomPagerAdapter;
import com.tencent.firevideo.modules.bottompage.event.BottomPageNewGuideEvent;
import com.tencent.firevideo.modules.bottompage.fragment.BottomPageFragment;
import com.tencent.firevideo.modules.bottompage.guide.GuideController;
import com.tencent.firevideo.modules.bottompage.guide.GuideLeftController;
import com.tencent.firevideo.modules.bottompage.guide.GuideUpController;
import com.tencent.firevideo.modules.bottompage.sharemodel.BottomPageSharedModelEnum;
import com.tencent.firevideo.modules.bottompage.views.BottomPageViewPager;
import com.tencent.firevideo.modules.personal.helper.PersonalPageHelper;
import com.tencent.firevideo.modules.personal.util.ActorUtils;
import com.tencent.firevideo.modules.player.PlayerController;
import com.tencent.firevideo.modules.view.TxPAGView;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 视频详情 列表页 或者用户合集播放列表页
 * 通过转场动画弹出
 */
public class VideoBottomPageActivity extends CommonActivity implements ViewPager.OnPageChangeListener, BottomPageContainer, PersonalPageHelper.RecyclerHost {
    private ViewStub guideStub;
    private View guideView;
    private GuideController guideController;
    private BottomPageViewPager viewPager;
    private BottomPagerAdapter pagerAdapter;
    private BottomPageFragment bottomPage;

    private String userId;    // 用户合集ID
    /**
     * True for user-collection shared model types. It chooses between the single-fragment layout
     * and the view pager layout.
     */
    private boolean sharedModelMode;
    private BottomPageSharedModelEnum.BottomPageSharedModelType sharedModelType;
    /**
     * The intent's extras bundle, or null when the intent carries none.
     */
    private Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Postpones the enter transition and makes the window translucent before super.onCreate,
        // so the window is set up before any content is attached.
        setupTransition();
        super.onCreate(savedInstanceState);
        ActivityHelper.register(VideoBottomPageActivity.class, 2);
        readIntentExtras();
        // Shared mode adds its fragment directly to android.R.id.content, so no layout is
        // inflated.
        if (!sharedModelMode) {
            setContentView(R.layout.as);
        }
        if (!com.tencent.qqlive.utils.AndroidUtils.isLowVersion()) {
            DisplayUtils.setTranslucentStatus(this, true);
        }

        DisplayUtils.hideNavigationBar(this);
        if (sharedModelMode) {
            initSharedFragment();
        } else {
            initViewPager();
            // Hides the attention fragment's view as soon as it is created, so the off-screen
            // second page stays invisible until onPageScrolled shows it.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                    if (f != null && f == pagerAdapter.getAttentionFragment()) {
                        if (f.getView() != null) {
                            f.getView().setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }, false);
        }
        // Runs in both modes and registers for events. onBottomPageNewGuideEvent does nothing
        // unless guideStub is non-null.
        initGuideStub();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the navigation bar again each time the window regains focus.
            DisplayUtils.hideNavigationBar(VideoBottomPageActivity.this);
        }
    }

    private void setupTransition() {
        supportPostponeEnterTransition();
        WindowUtils.setWindowTranslucent(this);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intentExtras = getIntent().getExtras();
            if (intentExtras != null) {
                ReportHelper.deliverPageParams(getIntent(), intentExtras);
            }
            // The type is read under "bottomPageSharedModelKey" and may be null. isUserCollection
            // then decides sharedModelMode.
            sharedModelType = (BottomPageSharedModelEnum.BottomPageSharedModelType) bundle.getSerializable(
                    "bottomPageSharedModelKey");
            if (BottomPageSharedModelEnum.BottomPageSharedModelType.isUserCollection(sharedModelType)) {
                sharedModelMode = true;
            }

            // The collection owner's ID, used by canScrollForActor. It stays null when the intent
            // has no extras.
            userId = (String) bundle.getSerializable("userId");
        }
    }

    private void initViewPager() {
        Bundle bundle = getIntent().getExtras();
        // Requires the intent to carry extras, because getExtras returns null otherwise. The flag
        // asks the pages to delay their tab setup.
        bundle.putBoolean("shouldDelayInitTab", true);
        pagerAdapter = new BottomPagerAdapter(getSupportFragmentManager(),
                                              intentExtras, bundle, this, this, sharedModelMode);
        viewPager = (BottomPageViewPager)findViewById(R.id.io);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 with only two pages keeps both page fragments created at all times.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initSharedFragment() {
        bottomPage = BottomPageFactory.createBottomPageFragment(intentExtras);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, bottomPage).commit();
    }

    private void initGuideStub() {
        guideStub = (ViewStub) findViewById(R.id.ip);
        EventRegistry.register(this);
    }

    @Override
    public void onBackPressed() {
        // Order of handling: a showing guide is dismissed first; on the second pager page, back
        // returns to the first; otherwise the page may consume the press, and only if it does not
        // is the exit reported and the activity closed.
        if (guideController != null) {
            guideController.dismiss();
        } else if (currentPage() != null) {
            if (viewPager != null && viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
            } else {
                if (!currentPage().handleBackPressed()) {
                    currentPage().reportExit(2);
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getHeaderResId() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape locks the pager on its current page; portrait unlocks it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (viewPager != null) {
                viewPager.setCanScroll(false);
            }
            enterLandscape();
        } else {
            if (viewPager != null) {
                viewPager.setCanScroll(true);
            }
            exitLandscape();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the EventRegistry.register call made in initGuideStub.
        EventRegistry.unregister(this);
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        LogUtils.info(TAG, "finish");
        // Sets a result here only when transitions are enabled; finishAfterTransition sets one
        // every time.
        if (!WindowUtils.isTransitionDisabled()) {
            setResult(RESULT_OK, buildResultIntent());
        }
        super.finish();
    }

    private BottomPageFragment currentPage() {
        // Pager mode asks the adapter; shared mode returns the single fragment, which is null only
        // before initSharedFragment has run.
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentPage();
        }
        return bottomPage;
    }

    private Intent buildResultIntent() {
        Intent intent = new Intent();
        LogUtils.infoFormat(TAG, "finishAfterTransition", new Object[0]);
        if (currentPage() != null) {
            // The current index, start index and transition name of the page go back to the
            // calling activity as the result.
            intent.putExtra("currentIndex", currentPage().getCurrentIndex());
            intent.putExtra("startIndex", currentPage().getStartIndex());
            intent.putExtra("transitionName", currentPage().getTransitionName());
        }
        return intent;
    }

    public BottomPageSharedModelEnum.BottomPageSharedModelType getSharedModelType() {
        return sharedModelType;
    }

    @Override
    public PullToRefreshRecyclerView getRecyclerView() {
        // Returns null in shared mode, where there is no adapter.
        if (pagerAdapter != null && pagerAdapter.getAttentionFragment() != null) {
            return pagerAdapter.getAttentionFragment().getRecyclerView();
        }
        return null;
    }

    @Override
    public void finishAfterTransition() {
        LogUtils.infoFormat(TAG, "finishAfterTransition", new Object[0]);
        setResult(RESULT_OK, buildResultIntent());
        super.finishAfterTransition();
    }

    @Override
    public void onPauseCurrentPage() {
        super.onPauseCurrentPage();
        BottomPageFragment page = currentPage();
        if (page != null) {
            page.onPagePause();
        }
    }

    @Override
    public void onResumeCurrentPage() {
        super.onResumeCurrentPage();
        BottomPageFragment page = currentPage();
        if (page != null) {
            // The navigation bar is hidden again on resume, but only when a page exists.
            DisplayUtils.hideNavigationBar(VideoBottomPageActivity.this);
            page.onPageResume();
        }
    }

    @Override
    protected PlayerController getPlayerController() {
        // The current page also acts as the player controller. Without a page, the base class
        // default is used.
        if (currentPage() != null) {
            return currentPage();
        }
        return super.getPlayerController();
    }

    @Override
    protected boolean isImmersive() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pagerAdapter != null) {
            Fragment attentionFragment = pagerAdapter.getAttentionFragment();
            if (attentionFragment != null) {
                View view = attentionFragment.getView();
                if (view != null) {
                    // The attention page is hidden only at full rest on page 0. Example: position
                    // 0 with offset 0.3 shows it, while position 0 with offset 0 hides it.
                    view.setVisibility(position == 0 && positionOffset == 0 ? View.INVISIBLE : View.VISIBLE);
                }

                if (position != 0 || positionOffset != 0) {
                    // onPageVisible fires once per selected actor, because onActorSelected clears
                    // hasScrolledToBottom.
                    if (!hasScrolledToBottom) {
                        hasScrolledToBottom = true;
                        pagerAdapter.getAttentionFragment().onPageVisible();
                    }
                }
            }
        }
    }

    /**
     * Set on the first movement away from rest on page 0, and cleared when a new actor is
     * selected.
     */
    private boolean hasScrolledToBottom;

    @Override
    public void onPageSelected(int position) {
        // Any page other than the first enters landscape handling; returning to page 0 leaves it.
        if (position != 0) {
            enterLandscape();
        } else {
            exitLandscape();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private boolean canScrollForActor(ActorInfo actorInfo) {
        if (viewPager == null) {
            return false;
        }
        // When the selected actor is the collection's own user, paging is disabled so the
        // attention page cannot be reached. Any other actor, or an empty userId, turns paging back
        // on.
        if (!StringUtils.isEmpty(userId)) {
            String actorId = ActorUtils.getUserId(actorInfo);
            if (userId.equals(actorId)) {
                viewPager.setCanScroll(false);
                return false;
            }
        }
        viewPager.setCanScroll(true);
        return true;
    }

    @Override
    public void onActorSelected(ActorInfo actorInfo) {
        hasScrolledToBottom = false;
        if (canScrollForActor(actorInfo) && pagerAdapter != null && pagerAdapter.getAttentionFragment() != null) {
            // The actor info is delivered later through FireApplication.postDelayed with 50, not
            // right away, and the attention fragment is looked up again when the task runs.
            FireApplication.postDelayed(() -> pagerAdapter.getAttentionFragment().setActorInfo(actorInfo), 50);
        }
    }

    @Override
    public void onCanScrollChanged(boolean canScroll) {
        viewPager.setCanScroll(canScroll);
    }

    @Override
    public void resetToFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean isInBottomTouchZone(int left, int top, int right, int bottom) {
        // 系统导航键偏移点击
        int navigatorOffsetY = top - DisplayUtils.getDimensionPixelSize(R.dimen.jj);
        if (com.tencent.firevideo.modules.bottompage.manager.BottomPageConfig.hasBottomBar) {
            navigatorOffsetY -= DisplayUtils.getDimensionPixelSize(R.dimen.je);
        }
        return bottom < navigatorOffsetY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a guide is showing, a touch-down only dismisses it, and that down event is not
        // sent on to the views.
        if (guideController != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            guideController.dismiss();
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Subscribe
    public void onBottomPageNewGuideEvent(BottomPageNewGuideEvent event) {
        // The guide appears only when the stub exists, the type is neither collection nor
        // attention, no guide is already running, and the requested orientation is not landscape
        // or reverse landscape.
        if (guideStub != null && !BottomPageSharedModelEnum.BottomPageSharedModelType.isCollectionOrAttention(sharedModelType) &&
                guideController == null && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            // The stub is inflated at most once; later events reuse guideView.
            if (guideView == null) {
                guideView = guideStub.inflate();
            }
            guideController = new GuideController();
            guideController.bind((TxPAGView) guideView.findViewById(R.id.a9m),
                    (TextView) guideView.findViewById(R.id.a9n),
                    PagUtil.loadPagFile("guide_video_doubletap.pag", true));
            GuideUpController guideUpController = new GuideUpController();
            guideUpController.bind((TxPAGView) guideView.findViewById(R.id.a9o),
                    (TextView) guideView.findViewById(R.id.a9p),
                    PagUtil.loadPagFile("guide_video_up.pag", true));
            GuideLeftController guideLeftController = new GuideLeftController();
            guideLeftController.bind((TxPAGView) guideView.findViewById(R.id.a9k),
                    (TextView) guideView.findViewById(R.id.a9l),
                    PagUtil.loadPagFile("guide_video_toleft.pag", true));
            guideLeftController.setViewPager(viewPager);
            // The three controllers are chained from the first to the up controller and then to
            // the left controller, and only the left one is given the pager.
            guideController.setNext(guideUpController);
            guideUpController.setNext(guideLeftController);
            guideLeftController.setOnFinishListener(() -> {
                // When the chain finishes, the persisted "bottomPageNewGuide" flag is set,
                // guideController is cleared so touches and back presses pass through again, and
                // the overlay is hidden.
                SpUtil.putBoolean("bottomPageNewGuide", true);
                guideController = null;
                guideView.setVisibility(View.GONE);
                SpUtil.guideShowing = false;
            });
            guideController.start();
            // SpUtil.guideShowing is a static flag that stays true until the finish listener
            // clears it.
            SpUtil.guideShowing = true;
        }
    }
}
