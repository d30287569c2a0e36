/*
 * Fragment base that turns resume, pause and setUserVisibleHint changes into onFragmentVisible and
 * onFragmentInVisible calls, and reports page enter and leave to PageReporter from those
 * callbacks. A fragment counts as visible only while it is resumed and its user-visible hint is
 * true. mIsExposed records whether the visible callback has fired, so each path checks it before
 * firing again, and mPageEnterReported keeps enter and leave reports alternating. Enter params
 * come from the arguments in onCreate or from setEnterParams and are dropped after the first enter
 * report.
 */
package com.tencent.qqlive.action.jump;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.tencent.qqlive.action.lifecycle.PageReporter;
import com.tencent.qqlive.action.lifecycle.PageReporter.IPageReporter;

public class BaseFragment extends FragmentVisibilityTarget implements PageReporter.IPageReporter {
    private static final String TAG = "BaseFragment";

    protected PageReporter.EnterParams mEnterParams;
    // 当前Fragment是否已按用户可见处理
    public boolean mIsExposed = false;
    // 上一次 setUserVisibleHint 设置的值
    private boolean mIsVisibleToUser = false;
    /**
     * Tracks onResume and onPause so that a hint turning true only counts as becoming visible
     * while the fragment is resumed.
     */
    private boolean mIsResumed = false;
    // 统一从onFragmentVisible 到 onFragmentInVisible 表示页面进入退出是一对的
    protected boolean mPageEnterReported = false;

    public BaseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needReport()) {
            PageReporter.EnterParams params = PageReporter.createEnterParams(getArguments());
            // Params failing isValidEnterParams are ignored, leaving any earlier value untouched.
            if (PageReporter.isValidEnterParams(params)) {
                mEnterParams = params;
            }
        }
    }

    public void setEnterParams(String vid, String pid, String ext) {
        // Replaces any params read in onCreate; they are consumed by the next enter report and
        // then cleared.
        mEnterParams = new PageReporter.EnterParams(vid, pid, ext);
    }

    /**
     * 当前Fragment是否真的可见
     *
     * @return mIsExposed
     */
    public boolean isFragmentVisible() {
        return mIsExposed;
    }

    /**
     * @return getUserVisibleHint
     */
    @CallSuper
    @Override
    public boolean isForegroundInActivity() {
        return getUserVisibleHint();
    }

    @CallSuper
    @Override
    public void onFragmentVisible() {
        JumpLog.info(TAG, "BaseFragment -> onFragmentVisible: " + this);
        // The enter report happens before mIsExposed is set, so isFragmentVisible still returns
        // false during that call.
        handlePageEnter();
        mIsExposed = true;
    }

    protected void handlePageEnter() {
        // Skips when an enter is already reported, so a second visible callback without a leave in
        // between makes no duplicate report.
        if (!mPageEnterReported && needReport()) {
            PageReporter.pageEnterInto(this);
            mEnterParams = null;
            mPageEnterReported = true;
        }
    }

    @CallSuper
    @Override
    public void onFragmentInVisible() {
        JumpLog.info(TAG, "BaseFragment -> onFragmentInVisible: " + this);
        handlePageLeave();
        mIsExposed = false;
    }

    private void handlePageLeave() {
        if (mPageEnterReported && needReport()) {
            PageReporter.pageLeave(this);
            mPageEnterReported = false;
        }
    }

    /**
     * 用户可见性变化
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 以前不是用户可见的，现在变成用户可见的，就是onResume
        if (!mIsVisibleToUser && isVisibleToUser && mIsResumed) {
            if (!mIsExposed) {
                onFragmentVisible();
            }
        }

        // 只有当前还是前台时用户不可见了才需要按不可见处理，如果已经到后台了，也已经按不可见处理过了
        if (mIsVisibleToUser && !isVisibleToUser && mIsExposed) {
            onFragmentInVisible();
        }

        // Stored last so the two checks above compare against the previous hint.
        mIsVisibleToUser = isVisibleToUser;
    }

    /**
     * @return 是否可以按实际的，结合Activity onResume，实际的前台
     */
    protected boolean isRealResumed() {
        return isForegroundInActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
        // On resume the fragment is shown only if its hint is true, so a resumed fragment that is
        // not user visible waits for setUserVisibleHint(true).
        if (isRealResumed()) {
            if (!mIsExposed) {
                onFragmentVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;
        // A fragment whose hint is false was already handled by setUserVisibleHint, so pause only
        // reports invisibility for a fragment with a true hint that is still exposed.
        if (isRealResumed()) {
            if (mIsExposed) {
                onFragmentInVisible();
            }
        }
    }

    @Override
    public String getPageExtra() {
        return IPageReporter.super.getPageExtra();
    }

    @Override
    public String getPageId() {
        return IPageReporter.super.getPageId();
    }

    @Override
    public boolean needRefreshPageId() {
        return IPageReporter.super.needRefreshPageId();
    }

    @Override
    public boolean needReport() {
        return IPageReporter.super.needReport();
    }

    @Override
    public PageReporter.EnterParams getPageEnterParams() {
        return mEnterParams;
    }

}
