/*
 * Hosts the bottom page either as one fragment added straight into the window content (collection
 * mode) or as a BottomPageViewPager whose BottomPageAdapter supplies the pages. parseIntent must
 * run before any UI setup, because it stores the extras both paths use and sets the collection
 * flag that picks between them. Back presses, visibility changes and the result sent on finish all
 * go to the BottomPageFragment returned by getCurrentPage, which prefers the adapter's current
 * page. Shared-element transitions are postponed and configured before super.onCreate. Orientation
 * changes, page selection and actor scrolling turn pager scrolling and swipe-back on or off.
 */
package com.tencent.firevideo.bottompage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.transition.ChangeBounds;
import android.transition.TransitionSet;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.bottompage.BottomPageActivityListener;
import com.tencent.firevideo.bottompage.adapter.BottomPageAdapter;
import com.tencent.firevideo.bottompage.fragment.BottomPageFragment;
import com.tencent.firevideo.bottompage.manager.DrawableCache;
import com.tencent.firevideo.bottompage.sharemodel.BottomPageSharedModelEnum;
import com.tencent.firevideo.bottompage.sharemodel.manager.ShareModelManager;
import com.tencent.firevideo.bottompage.views.BottomPageViewPager;
import com.tencent.firevideo.fragment.FragmentFactory;
import com.tencent.firevideo.personal.listener.PersonalPageListener;
import com.tencent.firevideo.personal.utils.PersonalInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.report.IntentUtils;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.qqlive.utils.DeviceUtils;

/**
 * 通用底页
 */
public class VideoBottomPageActivity extends CommonActivity implements ViewPager.OnPageChangeListener, BottomPageActivityListener, PersonalPageListener.ActionListener {

    /**
     * Stays null in collection mode, so each use outside initViewPager checks it first.
     */
    private BottomPageViewPager pager;
    /**
     * Null in collection mode; that null is what makes getCurrentPage fall back to pageFragment.
     */
    private BottomPageAdapter pagerAdapter;
    private AudioManager audioManager;
    /**
     * Set only in parseIntent and never reset, so the mode is fixed for the life of the activity.
     */
    private boolean isCollectionMode;
    /**
     * Only assigned in collection mode; in pager mode the adapter's page is used instead.
     */
    private BottomPageFragment pageFragment;
    /**
     * Compared with an actor's user id in updateScrollState; when null or empty, paging is never
     * blocked for that reason.
     */
    private String userId;
    private Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the enter transition is postponed and the window's
        // shared-element transitions are set before any content is attached.
        onClear();
        super.onCreate(savedInstanceState);
        // Must come before setContentView and the init calls, since it decides isCollectionMode
        // and fills intentExtras.
        parseIntent();

        // 初始化UI
        if (!isCollectionMode) {
            // In collection mode no layout is set; initSingleFragment adds its fragment into
            // android.R.id.content instead.
            setContentView(R.layout.ap);
        }

        if (!DeviceUtils.isPad()) {
            ViewUtils.setStatusBarDark(this, true);
        }

        if (isCollectionMode) {
            initSingleFragment();
        } else {
            initViewPager();
            // Hides the adapter's primary fragment as soon as its view is created; onPageScrolled
            // makes it visible again once the pager moves off rest at page 0. The false flag
            // limits the callback to fragments of this manager, not their child managers.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                    if (f != null && f == pagerAdapter.getPrimaryFragment() && f.getView() != null) {
                        f.getView().setVisibility(View.INVISIBLE);
                    }
                }
            }, false);
        }

        // Used only by onKeyDown for the volume keys.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    private void onClear() {
        // The enter animation waits until supportStartPostponedEnterTransition is called, so the
        // page can be ready before the shared element animates.
        supportPostponeEnterTransition();

        // The transition classes exist only from Lollipop; on older releases only the postpone
        // call applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionSet set = new TransitionSet();
            ChangeBounds changeBounds = new ChangeBounds();
            // The same 250 ms bounds change with a fast-out-slow-in curve is used for both
            // entering and returning.
            changeBounds.setDuration(250);
            changeBounds.setInterpolator(new FastOutSlowInInterpolator());
            set.addTransition(changeBounds);
            getWindow().setSharedElementEnterTransition(set);
            getWindow().setSharedElementReturnTransition(set);
        }

    }

    /**
     * Does nothing without extras, which leaves collection mode off and userId null.
     */
    private void parseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intentExtras = getIntent().getExtras();
            if (intentExtras != null) {
                IntentUtils.restoreExtras(getIntent(), intentExtras);
            }
            BottomPageSharedModelEnum.BottomPageSharedModelType sharedModelType =
                    (BottomPageSharedModelEnum.BottomPageSharedModelType) extras.getSerializable("bottomPageSharedModelKey");
            // A missing or unknown model type fails this check, so the activity falls back to the
            // pager.
            if (BottomPageSharedModelEnum.BottomPageSharedModelType.isCollectionType(sharedModelType)) {
                isCollectionMode = true;
            }
            // A missing key gives null; a value that is not a String would throw
            // ClassCastException here.
            userId = (String) extras.getSerializable("userId");
        }
    }

    private void initViewPager() {
        // Only reached when not in collection mode, so the flag passed here is always false.
        pagerAdapter = new BottomPageAdapter(getSupportFragmentManager(), intentExtras,
                getIntent().getExtras(), this, this, isCollectionMode);
        pager = (BottomPageViewPager) findViewById(R.id.i0);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        pager.setOffscreenPageLimit(2);
    }

    private void initSingleFragment() {
        // The fragment type is chosen by FragmentFactory from the same extras.
        pageFragment = FragmentFactory.createFragment(intentExtras);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, pageFragment)
                .commit();
    }


    /**
     * On page 1 a back press returns to page 0 rather than leaving. Elsewhere the page may consume
     * it; if it does not, the exit is reported and the activity finishes. With no current page the
     * default behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (getCurrentPage() != null) {
            if (pager != null && pager.getCurrentItem() == 1) {
                pager.setCurrentItem(0);
            } else if (!getCurrentPage().handleBackPressed()) {
                getCurrentPage().reportBack(2);
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns off both paging and swipe-back and portrait turns them back on, which
        // also undoes any scroll block set by updateScrollState.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (pager != null) {
                pager.setCanScroll(false);
            }
            lockSwipeBack();
        } else {
            if (pager != null) {
                pager.setCanScroll(true);
            }
            unlockSwipeBack();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared model, the adapter and DrawableCache, which CinemaPlayerView reads for
        // posters, so cached poster drawables do not outlive this screen.
        ShareModelManager.getInstance().release();
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        DrawableCache.clear();
        super.onDestroy();
    }

    @Override
    public void finish() {
        Logger.debug(TAG, "finish");
        // On TV the activity finishes without setting a result.
        if (!DeviceUtils.isTv()) {
            setResult(Activity.RESULT_OK, buildResultIntent());
        }
        super.finish();
    }

    /**
     * Returns null only when there is no adapter and no single fragment.
     */
    private BottomPageFragment getCurrentPage() {
        return pagerAdapter != null ? pagerAdapter.getCurrentPage() : pageFragment;
    }

    /**
     * Carries the current and start indices and the transition name, so the caller can match its
     * shared element; with no current page the intent has no extras.
     */
    private Intent buildResultIntent() {
        Intent intent = new Intent();
        Logger.debug(TAG, "finishAfterTransition");
        if (getCurrentPage() != null) {
            intent.putExtra("currentIndex", getCurrentPage().getCurrentIndex());
            intent.putExtra("startIndex", getCurrentPage().getStartIndex());
            intent.putExtra("transitionName", getCurrentPage().getTransitionName());
        }
        return intent;
    }

    /**
     * Sets the result on every device, including TV; the framework later calls finish, which sets
     * the same result again off TV.
     */
    @Override
    public void finishAfterTransition() {
        setResult(Activity.RESULT_OK, buildResultIntent());
        super.finishAfterTransition();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (getCurrentPage() != null) {
            // Forwards the activity's visibility to the current page only.
            getCurrentPage().onVisible();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (getCurrentPage() != null) {
            getCurrentPage().onInvisible();
        }
    }

    /**
     * Volume keys change the music stream here and return true so the default volume handling is
     * skipped; each direction is reported with its own event code.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                reportKeyEvent(100807);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                reportKeyEvent(100808);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    private void reportKeyEvent(int keycode) {
        ReportManager.report(ReportBuilder.getInstance().buildKeyEvent(keycode));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 滑动的时候显示pager
        if (pagerAdapter != null) {
            // The primary fragment's view is invisible only at rest on page 0 (position 0, offset
            // 0); any drag such as position 0 with offset 0.3 makes it visible.
            Fragment fragment = pagerAdapter.getPrimaryFragment();
            if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    view.setVisibility(position == 0 && positionOffset == 0 ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Swipe-back is allowed only on the first page, so a swipe on later pages does not close
        // the activity.
        if (position != 0) {
            lockSwipeBack();
        } else {
            unlockSwipeBack();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns false and turns paging off when the actor's user id equals userId (the personal
     * page); returns true and turns it on in any other case. Returns false without change when
     * there is no pager.
     */
    private boolean updateScrollState(ActorInfo actor) {
        boolean canScroll = false;
        if (pager != null) {
            if (!StringUtils2.isEmpty(userId)) {
                // 在个人页是不能滑的
                String actorUserId = PersonalInfoUtils.getActorUserId(actor);
                if (userId.equals(actorUserId)) {
                    pager.setCanScroll(false);
                    return canScroll;
                }
            }
            pager.setCanScroll(true);
            canScroll = true;
        }
        return canScroll;
    }

    @Override
    public void scrollToActor(final ActorInfo actor) {
        if (updateScrollState(actor)) {
            // Stops when paging is blocked, there is no adapter, or no primary fragment yet.
            if(pagerAdapter == null || pagerAdapter.getPrimaryFragment() == null){
                return;
            }

            // The primary fragment is looked up again when the runnable fires 50 ms later, not
            // captured now.
            FireApplication.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.getPrimaryFragment().scrollToActor(actor);
                }
            }, 50);
        }

    }

    @Override
    public void setScrollEnabled(boolean isEnabled) {
        // Only usable in pager mode, since pager is null in collection mode.
        pager.setCanScroll(isEnabled);
    }

    @Override
    public void onBack2() {
        // Sends the pager back to its first page; in collection mode there is no pager and nothing
        // happens.
        if (pager != null) {
            pager.setCurrentItem(0);
        }
    }


}
