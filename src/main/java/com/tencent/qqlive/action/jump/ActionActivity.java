/*
 * Base activity that ties each screen into shared lifecycle bookkeeping. onCreate registers it
 * with ActivityListManager under a fresh id, keeps enter params from the intent for page
 * reporting, and requests window transitions. onResume and onPause report page enter and leave
 * through PageReporter. finish and onDestroy both remove it from the list and clear
 * InputMethodManager fields that point at its views, with a flag so that cleanup runs once.
 * isFinishing and isDestroyed combine local flags with the framework's, and subclasses adjust
 * behaviour by overriding getActivityBgColor, isNeedToPutActivityList, handleKilled and the
 * IPageReporter defaults.
 */
package com.tencent.qqlive.action.jump;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;
import com.tencent.qqlive.action.lifecycle.IActivity;
import com.tencent.qqlive.action.lifecycle.PageReporter;
import com.tencent.qqlive.action.lifecycle.PageReporter.IPageReporter;
import com.tencent.qqlive.action.lifecycle.PopupCallback;
import com.tencent.qqlive.action.lifecycle.RestartUtils;
import com.tencent.qqlive.utils.AndroidUtils;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Field;

public class ActionActivity extends FragmentActivity implements IActivity, PageReporter.IPageReporter, PopupCallback {
    public final static String TAG = "BaseActivity";
    ///是否应用在前台
    protected static boolean sIsAppOnFront = false;
    public boolean mIsOnFrontShow;
    private boolean isFinishing;
    private boolean isDestroyed;
    /**
     * Set true at the end of onResume and cleared in both onPause and onStop; exposed through
     * isPageResumed.
     */
    private boolean mIsResumed;// ActivityResume

    /**
     * Stays 0 when isNeedToPutActivityList returns false, because createActivityId is only called
     * in that branch; removeActivity compares it with the top activity id.
     */
    private int commonActivityId = 0;

    ///onCreate 之后、首次 onResume 完成之前为 true
    private boolean isOnCeate = false;

    protected boolean isTransitionalReportPage = false;
    private boolean hasFixInputMethodManagerLeak = false;
    /**
     * Held only from onCreate until the first onResume, which clears it after reporting the page
     * enter, so getPageEnterParams returns null from then on.
     */
    private PageReporter.EnterParams mEnterParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JumpLog.info(TAG, "onCreate: " + this+"; appStatus = "+RestartUtils.getAppStatus());
        super.onCreate(savedInstanceState);
        // A status of -1 sends the activity to handleKilled, which by default resets the status to
        // 0, so later activities created in the process skip this branch.
        if(RestartUtils.getAppStatus() == -1){
            handleKilled(this);
        }
        // 第一步：是否需要加入到列表
        if (isNeedToPutActivityList()) {
            commonActivityId = ActivityListManager.createActivityId();
            ActivityListManager.putActivity(this);
        }
        // 第二步：统一管理设置Name
        refreshName();
        // 动作定义：区别第一次才会走的生命周期
        isOnCeate = true;

        // requestFeature has to run before any content is set on the window, which is why it sits
        // here in onCreate.
        if(AndroidUtils.hasLollipop()) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        setWindowBackground();

        // 第三步：页面上报
        if (needReport()) {
            mEnterParams = PageReporter.createEnterParams(getIntent());
        }
    }

    protected void handleKilled(Activity activity){
        // 恢复
        RestartUtils.setAppStatus(0);
    }

    @Override
    public boolean isDestroyed() {
        // True when the local flag from onDestroy, the framework flag on API 17 and above, or
        // isFinishing is set; below API 17 the framework method is skipped because
        // Activity.isDestroyed first appeared at that level.
        boolean isBaseActDestroy = false;
        if (AndroidUtils.hasJellyBeanMR1()) {
            isBaseActDestroy = isDestroyed || super.isDestroyed();
        } else {
            isBaseActDestroy = isDestroyed;
        }
        boolean isActFinishing = isBaseActDestroy || isFinishing();
        if (isActFinishing) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isFinishing() {
        // Turns true as soon as superFinish sets the local flag, even before super.finish has
        // completed or if it threw.
        return isFinishing || super.isFinishing();
    }

    public boolean isPageResumed() {
        return mIsResumed;
    }

    @Override
    protected void onResume() {
        JumpLog.info(TAG, "onResume: " + this);
        // An exception from super.onResume is logged and swallowed so the name refresh and page
        // enter report below still run.
        try {
            super.onResume();
        } catch (Exception e) {
            JumpLog.error(TAG, e);
        }

        // oncreate 之后不刷新name，非首次 resume 且应用在前台时刷新该界面名称
        if (!isOnCeate && sIsAppOnFront) {
            refreshName();
        }

        JumpLog.debug(
            "mta_exp",
            "--------  base onResume -------" + this + " sIsAppOnFront =" + sIsAppOnFront + " currentPageId = "
                + CriticalPathLog.getPageId() + " refPageId = " + CriticalPathLog.getRefPageId());
        // Cleared here so only the first resume after onCreate is treated as the initial one; from
        // then on the name check above can pass.
        isOnCeate = false;
        mIsResumed = true;
        // mEnterParams is cleared only after pageEnterInto(this) returns, so during that call
        // getPageEnterParams still yields the params taken in onCreate; later resumes see null.
        PageReporter.pageEnterInto(this);
        mEnterParams = null;
    }

    @Override
    protected void onStart() {
        JumpLog.info(TAG, "onStart: " + this);
        super.onStart();

        mIsOnFrontShow = true;
    }

    @Override
    protected void onStop() {
        JumpLog.info(TAG, "onStop: " + this);
        super.onStop();

        mIsOnFrontShow = false;
        mIsResumed = false;
    }

    @Override
    protected void onPause() {
        JumpLog.info(TAG, "onPause: " + this);
        super.onPause();

        mIsResumed = false;
        // Pairs with the pageEnterInto call made in the preceding onResume.
        PageReporter.pageLeave(this);
    }

    @Override
    protected void onDestroy() {
        JumpLog.info(TAG, "onDestroy: " + this);
        // Set before super.onDestroy so isDestroyed() already reports true while the framework
        // teardown runs.
        isDestroyed = true;
        // Shares its guard flag with finish, so the InputMethodManager cleanup runs at most once
        // per activity even though both paths reach it.
        if (!hasFixInputMethodManagerLeak) {
            fixInputMethodManagerLeak(this);
            hasFixInputMethodManagerLeak = true;
        }
        
        super.onDestroy();
        // finish also calls removeActivity, so on the usual finish-then-destroy path this runs a
        // second time for the same activity.
        removeActivity(this);
    }

    protected void setWindowBackground() {
        // Paints the first child of the decor view with the color from getActivityBgColor,
        // resolved through ContextCompat, so the id must name a color resource.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.getChildAt(0).setBackgroundColor(ContextCompat.getColor(this, getActivityBgColor()));
    }

    @SuppressLint("ResourceType")
    @ColorRes
    protected int getActivityBgColor() {
        // Default background color id; a subclass returns another color resource here to change
        // what setWindowBackground paints in onCreate.
        return JumpResources.Color2.theme_bg;
    }

    @Override
    public PageReporter.EnterParams getPageEnterParams() {
        return mEnterParams;
    }

    /**
     * 从列表中删除当前Activity对象
     *
     * @param actiavty
     */
    protected void removeActivity(ActionActivity actiavty) {
        // The id is read before removal so it can still be compared afterwards; the top activity
        // is recomputed only when the removed activity was the top one.
        int id = actiavty.getActivityId();
        ActivityListManager.removeActivity(actiavty);
        if (id == ActivityListManager.getTopActivityId()) {
            ActivityListManager.updateTopActivity();
        }
    }

    /**
     * 必须调用super.finish
     */
    @Override
    public void finish() {
        // superFinish swallows any exception from Activity.finish, so the leak cleanup and list
        // removal below run even if that call failed.
        superFinish();

        if (!hasFixInputMethodManagerLeak) {
            fixInputMethodManagerLeak(this);
            hasFixInputMethodManagerLeak = true;
        }

        removeActivity(this);
    }

    /**
     * Clears, by reflection, the InputMethodManager fields named in arr so they stop referencing
     * this activity's views. A name the running platform lacks throws inside the try and is
     * skipped, so the loop goes on to the next name.
     */
    public static void fixInputMethodManagerLeak(Activity destContext) {
        if (destContext == null) {
            return;
        }

        // The manager is fetched from the Application rather than from the activity itself.
        InputMethodManager imm = (InputMethodManager) destContext.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[] { "mCurRootView", "mServedView", "mNextServedView", "mLastSrvView" };
        Field f = null;

        for (int i = 0; i < arr.length; i ++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                // Only the first field is checked: if it holds a view other than this window's
                // decor view, the method returns without clearing anything. If it is null or not a
                // View, nothing returns early and all four fields are cleared.
                if (i == 0) {
                    Object obj = f.get(imm);
                    if (obj != null && obj instanceof View) {
                        View v_get = (View) obj;
                        //被InputMethodManager持有引用的context
                        Window w = destContext.getWindow();
                        if (w == null || v_get != w.getDecorView()) {
                            // 持有的不是当前页面的 view，不能再 set null
                            JumpLog.info("AppUtils", "fixInputMethodManagerLeak break, context is not suitable");
                            return;
                        }
                    }
                }

                f.set(imm, null); // 置空，破坏掉path to gc节点
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public void superFinish() {
        // The flag is set before super.finish, so isFinishing and isDestroyed report true even
        // when super.finish throws, which is caught and ignored here.
        isFinishing = true;
        try {
            super.finish();
        } catch (Exception e) {
        }
    }

    protected String getName() {
        return getClass().getSimpleName();
    }

    /**
     * Only logs the result of getName, which by default is the simple class name; it is called in
     * onCreate and on non-first resumes while sIsAppOnFront is true.
     */
    public void refreshName() {
        JumpLog.debug(TAG, "refreshName=" + getName());
    }

    @Override
    public int getActivityId() {
        return commonActivityId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After the framework handles the change, listeners held by ConfigChangeDispatcher are
        // told about this activity and the new configuration.
        ConfigChangeDispatcher.dispatchConfigChanged(this, newConfig);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // Exceptions thrown while the framework dumps state are logged instead of reaching the
        // caller.
        try {
            super.dump(prefix, fd, writer, args);
        } catch (Exception e) {
            JumpLog.error(TAG, e);
        }
    }


    public void onAfterActivityStop() {
        JumpLog.info(TAG, "onAfterActivityStop");
    }

    @Override
    public boolean needRefreshPageId() {
        return IPageReporter.super.needRefreshPageId();
    }

    @Override
    public String getPageExtra() {
        return IPageReporter.super.getPageExtra();
    }

    /**
     * Forwards to the IPageReporter default; onCreate consults it to decide whether enter params
     * are read from the intent.
     */
    @Override
    public boolean needReport() {
        return IPageReporter.super.needReport();
    }

    @Override
    public String getPageId() {
        return IPageReporter.super.getPageId();
    }

    @Override
    @CallSuper
    public void onPopupShow(Fragment target) {

    }

    @Override
    @CallSuper
    public void onPopupClose(Fragment target) {

    }

    /**
     * 是否需要将当前Activity添加到列表中<br/>
     * 如果不添加，则不会有Activity ID生成<br/>
     *
     * @return default true
     */
    protected boolean isNeedToPutActivityList() {
        return true;
    }

}
