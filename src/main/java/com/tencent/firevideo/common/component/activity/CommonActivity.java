/*
 * Shared activity base that layers presentation and app-state behaviour onto BaseActivity. On
 * create it may force portrait, applies the enter animation and status-bar colour, leaves
 * translucent mode, attaches swipe-to-close via Slidr and wires shared-element return transitions.
 * Two static flags, shared by all instances, track whether the app and the user are in front.
 * onStop of the top activity clears them and the next onResume of any instance restores them,
 * firing global front/back notifications and reports on each change. Every resume re-evaluates the
 * required permissions and shows or removes a NoPermissionFragment when the result changes. Volume
 * keys can be reported and, while a paused player is exposed, adjust music volume directly.
 */
package com.tencent.firevideo.common.component.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;
import com.tencent.report.event.EventManager;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.AppLaunchReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.EasyToast.ToastManager;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.component.view.NoPermissionFragment;
import com.tencent.firevideo.common.component.view.PermissionRequest;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.SharedElementReenterManager;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionUtils;
import com.tencent.firevideo.modules.launch.init.LaunchInitManager;
import com.tencent.firevideo.modules.launch.init.StartupTimer;
import com.tencent.firevideo.modules.launch.init.task.OmgIdInitTask;
import com.tencent.firevideo.modules.player.Lockable;
import com.tencent.firevideo.modules.player.Pausable;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.utils.AppSwitchObserver;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含基本设置的Activity
 */

public abstract class CommonActivity extends BaseActivity implements FullScreenListener, SharedElementReenterManager.TransitionHost, Lockable {

    /**
     * Read by both animation overrides. overrideEnterAnimation runs inside onCreate, so
     * closePendingTransition must be called before super.onCreate to suppress the enter animation.
     * A later call affects only the exit animation.
     */
    private boolean mHasPendingTransition = true;

    /**
     * Static, so shared by every CommonActivity. sIsAppOnFront follows AppUtils2.isAppOnTop as
     * checked when the top activity stops, and sIsUserFront is cleared whenever the top activity
     * stops. Both start true.
     */
    protected static boolean sIsAppOnFront = true;
    protected static boolean sIsUserFront = true;

    /**
     * addRequiredPermission fills both lists together. neededPermissionList is what
     * checkPermission tests, while the request list is handed to NoPermissionFragment.
     */
    protected ArrayList<PermissionRequest> neededPermissionRequestList = new ArrayList<>();
    protected List<String> neededPermissionList = new ArrayList<>();
    protected PermissionManager.ResultCallback onPermissionChangedListener;
    /**
     * Holds the last areAllGranted result and starts false. Only a change in it triggers the
     * listener and the fragment swap.
     */
    protected boolean forbid;
    private NoPermissionFragment noPermissionFragment;
    private SlidrInterface mSlidrInterface;
    private SharedElementReenterManager mSharedElementReenterManager;
    private boolean mIsSlideOpen = false;
    private boolean mIsFullScreen = false;
    private AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenPortrait(savedInstanceState);
        overrideEnterAnimation();
        initStatusBarColor();

        convertActivityFromTranslucent();

        initSlidrInterface();
        initSharedElementReenterManager();
        initSharedTransition();
        // Kept for onKeyDown's direct volume changes and nulled in onDestroy.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

    }

    /**
     * Portrait is requested only when a subclass opts in and the activity is being recreated while
     * in landscape, for example after a rotation.
     */
    private void setScreenPortrait(Bundle savedInstanceState) {
        if (forceScreenPortraitWhenExceptionIn()) {
            if(savedInstanceState != null) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    protected boolean forceScreenPortraitWhenExceptionIn() {
        return false;
    }


    protected void addRequiredPermission(String permission, String title, String content) {
        neededPermissionRequestList.add(new PermissionRequest(permission, title, content));
        neededPermissionList.add(permission);
    }

    /**
     * Replaces the request list with the given one but appends its permissions to
     * neededPermissionList. Entries added earlier by addRequiredPermission therefore stay in the
     * checked list.
     */
    protected void addRequiredPermissionList(ArrayList<PermissionRequest> permissionRequestList) {
        this.neededPermissionRequestList = permissionRequestList;
        for (PermissionRequest permissionRequest : permissionRequestList) {
            neededPermissionList.add(permissionRequest.getPermission());
        }
    }

    protected void setOnPermissionChangedListener(PermissionManager.ResultCallback callback) {
        this.onPermissionChangedListener = callback;
    }

    private void initSlidrInterface() {
        // When sliding back is allowed, Slidr is attached with a listener. It makes the window
        // translucent during a drag so the activity beneath shows, and restores opacity if the
        // slide settles back open.
        if (canSlideBack()) {
            // With edge-only dragging, a drag must start within the 0.25f edge zone.
            SlidrConfig config = new SlidrConfig.Builder()
                    .edge(edgeDragOnly())
                    .edgeSize(0.25f)
                    .listener(new SlidrListener() {
                        @Override
                        public void onSlideStateChanged(int state) {
                            // 1: dragging
                            if (state == 1) {
                                ActivityTranslucency.makeTranslucent(CommonActivity.this);
                            }
                        }

                        // A percent below 1 is recorded as the slide being moved away from fully
                        // open, and isLocked reports it.
                        @Override
                        public void onSlideChange(float percent) {
                            mIsSlideOpen = percent < 1f;
                            LogUtils.logDebugFormat(TAG,"percent=%s", percent);
                        }

                        @Override
                        public void onSlideOpened() {
                            ActivityTranslucency.exitTranslucent(CommonActivity.this);
                        }

                        // Shared-element transitions are cleared before finishAfterTransition so
                        // no return transition runs after the swipe. The window animation is also
                        // disabled with zero resources.
                        @Override
                        public void onSlideClosed() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                CommonActivity.this.getWindow().setSharedElementEnterTransition(null);
                                CommonActivity.this.getWindow().setSharedElementReturnTransition(null);
                            }
                            ActivityCompat.finishAfterTransition(CommonActivity.this);
                            overridePendingTransition(0, 0);
                        }
                    })
                    .build();
            mSlidrInterface = Slidr.attach(this, config);
        }
    }

    protected boolean canDragClose(int firstXPosition, int firstYPosition, int velocityX, int velocityY) {
        return true;
    }

    protected boolean canSlideBack() {
        return true;
    }

    protected boolean edgeDragOnly() {
        return true;
    }

    protected boolean isSlideOpen() {
        return mIsSlideOpen;
    }

    protected void initStatusBarColor() {
        StatusBarCompat.setStatusBarColor(this, getStatusBarColor());
        StatusBarCompat.setLightStatusBar(this, true);
    }

    private void initSharedElementReenterManager() {
        mSharedElementReenterManager = new SharedElementReenterManager();
        mSharedElementReenterManager.setHost(this);
    }

    protected void convertActivityFromTranslucent() {
        ActivityTranslucency.exitTranslucent(this);
    }

    /**
     * Lock and unlock do nothing when Slidr was never attached because canSlideBack returned
     * false.
     */
    public void lockSlidr() {
        if (mSlidrInterface != null)
            mSlidrInterface.lock();
    }

    public void unLockSlidr() {
        if (mSlidrInterface != null)
            mSlidrInterface.unlock();
    }

    protected int getStatusBarColor() {
        return MiscUtils.getColorSafe(R.color.k);
    }

    protected void overrideEnterAnimation() {
        if (mHasPendingTransition) {
            overridePendingTransition(R.anim.y, R.anim.z);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * overridePendingTransition must follow finish to apply to the exit, hence this order.
     */
    @Override
    public void finish() {
        super.finish();
        overrideExitAnimation();
    }


    protected void overrideExitAnimation() {
        if (mHasPendingTransition) {
            overridePendingTransition(R.anim.a0, R.anim.a1);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    protected void closePendingTransition() {
        mHasPendingTransition = false;
    }

    @Override
    protected void onResume() {
        StartupTimer.markEnd();
        // Front/back transitions are detected from the static flags before super.onResume, and the
        // flags are set true afterwards, so only the first resume after going background notifies.
        // Example: returning from background with sIsAppOnFront false notifies AppSwitchObserver
        // and queues the OMG id init on the IO thread. A second activity resuming later sees true
        // and skips both.
        if (!sIsAppOnFront) {
            AppSwitchObserver.onSwitchFront(); // 通知全局前后台状态变化监听
            ThreadManager.getInstance().execIo(OmgIdInitTask::initOmgId);
        }
        if (!sIsUserFront) {
            EventManager.getInstance().onForeground();
            AppLaunchReporter.appToForeground();
        }
        super.onResume();
        LaunchInitManager.startStage4();
        sIsUserFront = true;
        sIsAppOnFront = true;
        // Re-checked on every resume so a permission change made while the activity was not in
        // front is picked up.
        checkPermission();
    }

    /**
     * Compares the fresh areAllGranted result with the previous value. On a change, the listener
     * receives the new value. The fragment is then added over android.R.id.content if the value
     * became true and none is shown, or removed if one is shown. An unchanged value does nothing,
     * including a false result on the first resume.
     */
    protected void checkPermission() {
        boolean forbidBefore = forbid;
        forbid = PermissionManager.getInstance().areAllGranted(this, neededPermissionList.toArray(new String[neededPermissionList.size()]));
        boolean isChangeForbid = forbidBefore != forbid ? true : false;
        if (isChangeForbid && onPermissionChangedListener != null)
            onPermissionChangedListener.onResult(forbid);

        if (isChangeForbid && forbid && noPermissionFragment == null) {
            noPermissionFragment = NoPermissionFragment.newInstance(getString(R.string.o0), neededPermissionRequestList);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, noPermissionFragment).commit();
        } else if (isChangeForbid && noPermissionFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(noPermissionFragment).commit();
            noPermissionFragment = null;
        }
    }

    @Override
    protected void onStop() {
        boolean isReportExposure = false;
        // Only the top activity of the shared list acts, and only while the app is marked in
        // front. If the app is no longer on top of the device, sIsAppOnFront flips and a
        // background notification fires. sIsUserFront is cleared either way, and the background
        // report is sent after super.onStop. Stopping a covered, non-top activity changes nothing.
        if (sIsAppOnFront && ActivityListManager.getTopActivity() == this) {
            if (!AppUtils2.isAppOnTop(getBaseContext())) {
                LogUtils.logDebug("mta_exp", "--------common onstop -------" + this);
                sIsAppOnFront = false;
                AppSwitchObserver.onSwitchBackground(); // 通知全局前后台状态变化监听
            }
            sIsUserFront = false;
            isReportExposure = true;
        }
        super.onStop();
        if (isReportExposure) {
            AppLaunchReporter.appToBackground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending toasts are cancelled when the screen pauses.
        ToastManager.getInstance().cancel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the manager's reference to this host.
        mSharedElementReenterManager.clearHost();
        mAudioManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reenter data reaches the manager both from onActivityResult and from onActivityReenter.
        mSharedElementReenterManager.onActivityReenter(this, resultCode, data);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        mSharedElementReenterManager.handleReenter(this, resultCode, data);
    }

    @Override
    public void onEnterSharedElementsEnd(int position) {
        TransitionUtils.onEnterSharedElementsEnd(this, position);
    }

    @Override
    public int getScrollOffset() {
        return TransitionUtils.getScrollOffset(this);
    }

    @Override
    public int getTransitionPosition(String transitionName) {
        return TransitionUtils.findTransitionPosition(this, transitionName);
    }

    @Override
    public PullToRefreshRecyclerView getTransitionRecyclerView() {
        return TransitionUtils.getTransitionRecyclerView(this);
    }

    private void initSharedTransition() {
        // The exit shared-element callback is set only from Lollipop on. Below that, no shared
        // transition is configured.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        setExitSharedElementCallback(mSharedElementReenterManager.getSharedElementCallback());
    }

    protected boolean needVolumeReport(){
        return false;
    }

    private void reportVolumeChange(int actionId) {
        ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(actionId));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reporting happens first when the subclass enables it and never consumes the key.
        if (needVolumeReport()){
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    reportVolumeChange(100807);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    reportVolumeChange(100808);
                    break;
            }
        }
        Pausable volumeInterface = getProgressVolumeInterface();
        // When the subclass exposes a paused player, volume keys adjust the music stream here with
        // a click sound and are consumed. Otherwise they fall through to default handling.
        if (volumeInterface != null && volumeInterface.isPaused()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_PLAY_SOUND);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_PLAY_SOUND);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected Pausable getProgressVolumeInterface() {
        return null;
    }

    /**
     * Entering full screen locks swipe-to-close and leaving it unlocks. Overrides must call super
     * to keep this behaviour.
     */
    @Override
    @CallSuper
    public void setFullScreenModel(boolean fullScreenModel) {
        mIsFullScreen = fullScreenModel;
        if (fullScreenModel) {
            lockSlidr();
        } else {
            unLockSlidr();
        }
    }

    public boolean isFullScreenModel() {
        return mIsFullScreen;
    }

    /**
     * Reports locked while a slide has moved the activity off its open position.
     */
    @CallSuper
    @Override
    public boolean isLocked() {
        return isSlideOpen();
    }
}
