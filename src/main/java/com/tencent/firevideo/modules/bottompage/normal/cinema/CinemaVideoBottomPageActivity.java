/*
 * Activity for the cinema bottom page. It hosts CinemaBottomPageFragment and, on closing, gives
 * the caller an intent with the current index, start index and transition name.
 * finishAfterTransition always sets this result, while finish sets it only when shared-element
 * transitions are not supported. A single fragment is used when the shared model key checks as
 * type two.
 */
package com.tencent.firevideo.modules.bottompage.normal.cinema;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.BottomPageCallback;
import com.tencent.firevideo.modules.bottompage.normal.base.activity.BaseVideoBottomPageActivity;
import com.tencent.firevideo.modules.bottompage.normal.base.fragment.BaseVideoBottomPageFragment;
import com.tencent.firevideo.modules.bottompage.normal.base.viewtype.ViewTypeChecker;
import com.tencent.firevideo.modules.bottompage.normal.base.shareelement.SharedElementTransitionUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.personal.profile.PersonalFragment;

public class CinemaVideoBottomPageActivity extends BaseVideoBottomPageActivity implements ViewPager.OnPageChangeListener,
        BottomPageCallback, PersonalFragment.HeaderListener {

    @Override
    protected boolean isSingleFragment(Bundle savedInstanceState) {
        return ViewTypeChecker.isTypeTwo(sharedModelKey);
    }

    @Override
    protected Class<? extends BaseVideoBottomPageFragment> getBottomFragmentClass() {
        return CinemaBottomPageFragment.class;
    }

    @Override
    public void finish() {
        LogUtils.logDebug(TAG, "finish");
        // setResult has to run before super.finish for the result to be delivered. When
        // transitions are supported, finish sets no result of its own.
        if (!SharedElementTransitionUtils.supportsTransition()) {
            setResult(Activity.RESULT_OK, buildResultIntent());
        }
        super.finish();
    }

    @Override
    public void finishAfterTransition() {
        LogUtils.logInfoFormat(TAG, "finishAfterTransition");
        setResult(Activity.RESULT_OK, buildResultIntent());
        super.finishAfterTransition();
    }

    private Intent buildResultIntent() {
        Intent intent = new Intent();
        LogUtils.logInfoFormat(TAG, "finishAfterTransition");

        // If the current fragment is not a CinemaBottomPageFragment, the returned intent carries
        // no extras.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof CinemaBottomPageFragment) {
            CinemaBottomPageFragment currentFragment = (CinemaBottomPageFragment) getCurrentFragment();
            // The enter transition is applied only when all four hold: the board has no TV type
            // flag, the API level is 21 or higher, the window has no shared element enter
            // transition yet, and the slide is open. The version check comes before
            // getSharedElementEnterTransition, which exists only from API 21.
            if (!TelevisionBoardUtils.hasTvTypeFlag(currentFragment.getBoard()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && getWindow().getSharedElementEnterTransition() == null
                    && isSlideOpen()) {
                SharedElementTransitionUtils.applySharedElementEnterTransition(this);
            }
            // currentIndex is the adapter-resolved position returned by getCurrentIndex.
            intent.putExtra("currentIndex", currentFragment.getCurrentIndex());
            // startIndex is the fragment's destination position, which is also what currentIndex
            // falls back to when the fragment has no adapter.
            intent.putExtra("startIndex", currentFragment.getDestinationPosition());
            // transitionName carries whatever the fragment's getVid returns.
            intent.putExtra("transitionName", currentFragment.getVid());
        }
        return intent;
    }

}
