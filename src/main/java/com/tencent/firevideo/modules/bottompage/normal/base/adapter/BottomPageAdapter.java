/*
 * Supplies the pages of the bottom-page ViewPager: one page in single mode, otherwise two.
 * Position 0 is a bottom fragment of the given class built from bottomArgs, and position 1 is the
 * personal page built from personalArgs. It keeps a reference to the latest instance of each,
 * whether it created the instance itself or the base adapter reported it through
 * onFragmentInstantiated. Each time, the matching listener is attached, and the activity reads
 * both fragments through the getters.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tencent.firevideo.common.component.adapter.FragmentStateAdapter;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.BottomPageCallback;
import com.tencent.firevideo.modules.bottompage.normal.base.fragment.BaseVideoBottomPageFragment;
import com.tencent.firevideo.modules.personal.profile.PersonalFragment;

public class BottomPageAdapter extends FragmentStateAdapter {

    private Class<? extends BaseVideoBottomPageFragment> bottomFragmentClass;

    private Bundle bottomArgs;
    private Bundle personalArgs;
    private BottomPageCallback bottomPageListener;
    private PersonalFragment.HeaderListener personalListener;

    private BaseVideoBottomPageFragment bottomFragment;
    private PersonalFragment personalFragment;

    private boolean singlePage;

    public BottomPageAdapter(FragmentManager fm, Bundle bottomArgs, Bundle personalArgs, BottomPageCallback bottomPageListener, PersonalFragment.HeaderListener personalListener, Class<? extends BaseVideoBottomPageFragment> bottomFragmentClass, boolean singlePage) {
        super(fm);
        this.bottomFragmentClass = bottomFragmentClass;
        this.bottomArgs = bottomArgs;
        this.personalArgs = personalArgs;
        this.bottomPageListener = bottomPageListener;
        this.personalListener = personalListener;
        this.singlePage = singlePage;
    }

    /**
     * Only the bottom page listener is dropped; any fragment created or instantiated afterwards
     * gets a null guest-transfer listener, while the personal listener is kept.
     */
    public void release() {
        bottomPageListener = null;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 produces the personal page.
        if (position == 0) {
            bottomFragment = FragmentFactory.createBottomFragment(bottomArgs, bottomFragmentClass);
            bottomFragment.setGuestTransferListener(bottomPageListener);
            return bottomFragment;
        } else {
            personalFragment = FragmentFactory.createUserCollectFragment(personalArgs);
            personalFragment.setListener(personalListener);
        }

        return personalFragment;
    }

    @Override
    public void onFragmentInstantiated(Fragment fragment) {
        String tag = "CinemaVideoBottomPageActivity";
        LogUtils.logInfoFormat(tag, "onFragmentCreated");
        if (fragment instanceof BaseVideoBottomPageFragment) {
            bottomFragment = (BaseVideoBottomPageFragment) fragment;
            bottomFragment.setGuestTransferListener(bottomPageListener);
        } else if (fragment instanceof PersonalFragment) {
            personalFragment = (PersonalFragment) fragment;
            personalFragment.setListener(personalListener);
        }
    }

    public BaseVideoBottomPageFragment getBottomFragment() {
        return bottomFragment;
    }

    public PersonalFragment getPersonalFragment() {
        return personalFragment;
    }

    @Override
    public int getCount() {
        // The activity builds this adapter only in pager mode, where singlePage is false, so there
        // it always reports 2 pages.
        return singlePage ? 1 : 2;
    }
}
