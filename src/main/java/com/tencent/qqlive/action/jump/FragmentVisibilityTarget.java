package com.tencent.qqlive.action.jump;

import com.tencent.qqlive.module.videoreport.page.fragment.ReportFragment;

/**
 * 管理所有自定义的Fragment的onFragmentVisible与onFragmentInVisible的回调<br/>
 */
public abstract class FragmentVisibilityTarget extends ReportFragment {
    /**
     * Fragment 变为用户可见<br/>
     */
    public abstract void onFragmentVisible();

    /**
     * Fragment 变为用户不可见<br/>
     */
    public abstract void onFragmentInVisible();

    /**
     * fragment 在所在的Activity中是否处于前台
     */
    public abstract boolean isForegroundInActivity();
}
