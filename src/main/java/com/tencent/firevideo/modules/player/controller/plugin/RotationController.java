/*
 * Drives screen orientation for the player from two sources: explicit RequestFullScreenEvent posts
 * and a device orientation sensor listener. The listener snaps tilt angles to portrait or one of
 * two landscapes and posts a RequestFullScreenEvent back through the controller, so both sources
 * meet in onRequestFullScreenEvent. That handler sets the activity's orientation and system UI,
 * then updates the horizontal and full-screen flags on the shared player info. The listener is
 * switched on or off by focus, page pause and resume, popups, release and a rotation-lock flag,
 * with the actual enable and disable calls run on an IO thread. The listener and the tasks reach
 * the controller, activity and listener only through weak references.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.View;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.device.OemUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnPopupCloseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnPopupShowEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;
import com.tencent.firevideo.modules.player.event.pageevent.PageResumeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PageResumeReloadEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.SetRotationEnableEvent;
import com.tencent.qqlive.utils.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

/**
 * 自动旋转的控制器
 */
public class RotationController extends PlayerController {

    /**
     * Created on the first onVideoInfoReady and kept across resets. While it is null, the enable
     * and disable tasks find no listener and do nothing.
     */
    private OrientationListener orientationListener;
    /**
     * Set by LoadVideoEvent and cleared on reset and release. A page resume re-enables rotation
     * only while it is true.
     */
    private boolean videoLoaded;
    /**
     * When true, updateAutoRotate(true) disables the listener instead of enabling it. A reset can
     * set it for some UI types but never clears it; only SetRotationEnableEvent does.
     */
    private boolean rotationLocked;
    /**
     * Whether the last RequestFullScreenEvent came from a user click. It decides whether
     * setOrientation refreshes the listener's baseline and whether VideoDetail may leave
     * full-screen mode.
     */
    private boolean fromUserClick;

    public RotationController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Override
    protected void onReset() {
        fromUserClick = false;
        videoLoaded = false;
        // The listener is turned off first, so after a reset rotation stays off until focus,
        // resume or a popup close turns it back on.
        disableOrientationListener();

        checkRotationLock();

        resetListenerOrientation();
    }

    private void checkRotationLock() {
        // Interact and VideoUnlockTelevision lock rotation on every reset; other UI types keep
        // whatever lock was already set.
        if(isCurrentUIType(UIType.Interact) || isCurrentUIType(UIType.VideoUnlockTelevision)) {
            rotationLocked = true;
        }
    }

    private void resetListenerOrientation() {
        // Only VideoDetail resyncs the listener's baseline with the activity's requested
        // orientation, so the next sensor reading is compared against the current screen.
        if(isCurrentUIType(UIType.VideoDetail) && orientationListener != null) {
            orientationListener.refreshLastOrientation();
        }
    }

    @Override
    protected void onFocus() {
        updateAutoRotate(true);
    }

    @Override
    protected void onVideoInfoReady() {
        // The listener is built from getContext() cast straight to Activity, so the context must
        // be an Activity by this point.
        createOrientationListener();
    }

    @Override
    protected void onUnFocus() {
        updateAutoRotate(false);
    }

    @Subscribe
    public void onRequestFullScreenEvent(RequestFullScreenEvent event) {
        // Stored before setOrientation and changeFullScreen read it through isFromUserClick().
        fromUserClick = event.isFromUserClick;

        // Any requested orientation other than portrait counts as full screen; for example, both
        // SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_REVERSE_LANDSCAPE give true.
        boolean fullScreen = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT != event.requestedOrientation;
        setOrientation(event.requestedOrientation, isFromUserClick());

        changeFullScreen(fullScreen, isFromUserClick());
    }

    @Subscribe
    public void onVerticalStreamFullScreenEvent(VerticalStreamFullScreenEvent event) {
        // Vertical full screen only toggles the full-screen flag; the horizontal flag and the
        // activity orientation are left as they are.
        getPlayerInfo().setFullScreenMode(event.isFullScreen);
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        videoLoaded = true;
    }

    @Subscribe
    public void onPageResumeReloadEvent(PageResumeReloadEvent event) {
        // A reload on resume reuses the resume handling with a null event, which onPageResumeEvent
        // never reads.
        onPageResumeEvent(null);
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        videoLoaded = false;
        // Clearing videoLoaded keeps later page resumes from turning the listener back on until
        // the next load.
        updateAutoRotate(false);
    }

    @Subscribe
    public void onPagePauseEvent(PagePauseEvent event) {
        updateAutoRotate(false);
    }

    @Subscribe
    public void onPageResumeEvent(PageResumeEvent event) {
        // With hardware decoding, a resume leaves the listener as it was.
        if(videoLoaded && !getPlayerInfo().isHardwareDecode()) {
            updateAutoRotate(true);
        }
        // Back on a horizontal screen with the navigation bar visible again, full screen is
        // reapplied so the bar hides.
        if(getPlayerInfo().isHorizontalScreen() && isNavigationBarShown()) {
            AppUiUtils.setFullScreen((Activity)getContext(), true);
        }
    }

    private boolean isNavigationBarShown() {
        // True only for a live Activity whose decor view lacks SYSTEM_UI_FLAG_HIDE_NAVIGATION. A
        // non-Activity context or a finishing activity gives false.
        return getContext() instanceof Activity && !((Activity)getContext()).isFinishing() &&
                !((((Activity)getContext()).getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Subscribe
    public void onOnPopupShowEvent(OnPopupShowEvent event) {
        updateAutoRotate(false);
    }

    @Subscribe
    public void onOnPopupCloseEvent(OnPopupCloseEvent event) {
        // Closing a popup still goes through the mute, shouldHandle and lock checks, so it may
        // leave the listener off.
        updateAutoRotate(true);
    }

    @Subscribe
    public void onBackPressedEvent(OnBackPressedEvent event) {
        requestExitFullScreen();
    }

    @Subscribe
    public void onSetRotationEnableEvent(SetRotationEnableEvent event) {
        // Passing enabled as false locks rotation, and the following updateAutoRotate(true) then
        // disables the listener rather than enabling it.
        this.rotationLocked = !event.getEnabled();
        updateAutoRotate(true);
    }

    private void updateAutoRotate(boolean enable) {
        // For a muted player, or a video that shouldHandle rejects, the listener is disabled
        // whatever enable says. Otherwise it is enabled only when enable is true and rotation is
        // not locked.
        if(!getPlayerInfo().isMuted() && shouldHandle(getVideoInfo())) {
            if(enable && !rotationLocked) {
                enableOrientationListener();
            } else {
                disableOrientationListener();
            }
        } else {
            disableOrientationListener();
        }
    }

    private void requestExitFullScreen() {
        // A back press becomes a user-click portrait request, so it takes the same path as any
        // other full-screen request and may change VideoDetail full-screen mode.
        postEvent(new RequestFullScreenEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true));
    }

    /**
     * Sensor-driven requests are dropped unless isFocused() is true, and are posted as not from
     * a user click.
     */
    private void requestOrientation(int orientation) {
        // Sensor readings that arrive while the player lacks focus post nothing.
        if(!getPlayerInfo().isFocused()) {
            return;
        }

        postEvent(new RequestFullScreenEvent(orientation, false));
    }

    private boolean isFromUserClick() {
        return fromUserClick;
    }

    private void setOrientation(int orientation, boolean fromUserClick) {
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        // A missing or finishing activity skips everything, including the baseline refresh and the
        // orientation change.
        if(activity == null || activity.isFinishing()) {
            return;
        }

        if(isCurrentUIType(UIType.VideoDetail) || isCurrentUIType(UIType.FireLive)) {
            // The extra's hidden flag and whether the device has a notch or cutout decide the
            // third setFullScreen argument. On a notched device with hidden false it is false for
            // both portrait and landscape; on a device without a notch it is true for both.
            boolean hideNavigation = getVideoInfo().getExtra().hidden;
            boolean isLandscape = false;
            if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                AppUiUtils.setFullScreen(activity, false,
                        !(OemUtils.hasNotchOrCutout(activity) && !hideNavigation), false);
            } else {
                AppUiUtils.setFullScreen(activity, true,
                        !OemUtils.hasNotchOrCutout(activity) || hideNavigation, false);
                isLandscape = true;
            }
            // FireLive in portrait with hidden navigation also enters immersive mode.
            if(isCurrentUIType(UIType.FireLive) && !isLandscape && hideNavigation) {
                AppUiUtils.enterImmersiveMode(activity);
            }
        } else {
            if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                AppUiUtils.setFullScreen(activity, false);
            } else {
                AppUiUtils.setFullScreen(activity, true);
            }
        }
        // For sensor-driven requests the baseline is refreshed from the activity's requested
        // orientation, which is read before the new orientation is applied below.
        if(orientationListener != null && !fromUserClick) {
            orientationListener.refreshLastOrientation();
        }
        try {
            // Any exception from setRequestedOrientation is caught here, so the method returns
            // normally and changeFullScreen still runs afterwards.
            activity.setRequestedOrientation(orientation);
        } catch (Exception e) {
        }
    }

    private void changeFullScreen(boolean fullScreen, boolean fromUserClick) {
        // Returns when isHorizontalScreen() already equals the requested state, so nothing is posted
        // twice.
        if(getPlayerInfo().isHorizontalScreen() == fullScreen) {
            return;
        }

        // In VideoDetail in full-screen mode, setFullScreenMode follows only user clicks; everywhere else it
        // always follows fullScreen.
        if(isCurrentUIType(UIType.VideoDetail)) {
            if(getPlayerInfo().isFullScreenMode()) {
                if(fromUserClick) {
                    getPlayerInfo().setFullScreenMode(fullScreen);
                }
            } else {
                getPlayerInfo().setFullScreenMode(fullScreen);
            }
        } else {
            getPlayerInfo().setFullScreenMode(fullScreen);
        }
        // The horizontal flag always follows the request, even when VideoDetail kept full-screen
        // mode unchanged, and OrientationChangeEvent carries the same value.
        getPlayerInfo().setHorizontalScreen(fullScreen);
        postEvent(new OrientationChangeEvent(fullScreen));
        // Playback resumes only when entering full screen while not playing,
        // isCompletionShown() false and the media opened.
        if(fullScreen && !getPlayerInfo().isVideoPlaying() && !getPlayerInfo().isCompletionShown()
                && getPlayerInfo().isMediaOpened()) {
            getPlayerInfo().setUserTriggerPause(false);
            postEvent(new ResumeEvent());
        }
    }

    /**
     * 创建自动旋转的 Listener
     */
    private void createOrientationListener() {
        if(orientationListener == null) {
            // SENSOR_DELAY_NORMAL sets the sensor rate; the cast means getContext() must be an
            // Activity.
            orientationListener = new OrientationListener(SensorManager.SENSOR_DELAY_NORMAL, (Activity) getContext(), this);
        }
    }

    /**
     * 开启自动旋转的 Listener
     */
    private void enableOrientationListener() {
        // The enable call runs on an IO thread. The task holds the listener weakly, so a null or
        // collected listener makes the task a no-op.
        ThreadManager.getInstance().execIo(new EnableRotationTask(orientationListener));
    }

    /**
     * 关闭自动旋转的 Listener
     */
    private void disableOrientationListener() {
        ThreadManager.getInstance().execIo(new DisableRotationTask(orientationListener));
    }

    /**
     * Turns raw sensor angles into three snapped positions. It asks the controller for a new
     * orientation only when the snapped angle differs from lastOrientation, so repeated readings
     * at the same position post nothing.
     */
    private static class OrientationListener extends OrientationEventListener {
        /**
         * Snapped angle of the current screen: 0 for portrait, 90 for reverse landscape, -90 for
         * landscape, or -1 when the requested orientation is none of these, in which case the
         * first valid reading always differs.
         */
        private int lastOrientation;
        private final WeakReference<Activity> activityRef;
        private WeakReference<RotationController> controllerRef;

        OrientationListener(int rate, Activity activity, RotationController controller) {
            super(activity, rate);

            activityRef = new WeakReference<>(activity);
            controllerRef = new WeakReference<>(controller);
            // The starting baseline comes from the activity's requested orientation at
            // construction.
            lastOrientation = getOrientationAngle(activity);
        }

        private boolean isRotationAllowed() {
            // Reads the system auto-rotate setting. When it is off, readings are ignored and the
            // baseline is not refreshed.
            return DeviceUtil.isAutoRotateEnabled(FireApplication.getInstance());
        }

        void refreshLastOrientation() {
            Activity activity = activityRef.get();
            if(activity != null && isRotationAllowed()) {
                lastOrientation = getOrientationAngle(activity);
            }
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if(!isRotationAllowed()) {
                return;
            }
            if(controllerRef == null) {
                return;
            }
            RotationController controller = controllerRef.get();
            if(controller == null) {
                return;
            }
            // Readings are ignored while the page is locked or while isPlaying() reports true.
            if (controller.getPlayerInfo().isPageLocked()) {
                LogUtils.logInfoFormat("PlayerRotationController", "isPageLocked:" + controller.getPlayerInfo().isPageLocked());
                return;
            }
            if (controller.getPlayerInfo().isPlaying()) {
                return;
            }

            if (orientation == ORIENTATION_UNKNOWN) return;//手机平放时，检测不到有效的角度

            // Readings snap only within 10 degrees of each target, with exclusive bounds. For
            // example, 355 or 5 gives 0, 95 gives 90 and 270 gives -90, while 45, 10 or 350 is
            // ignored, leaving dead zones between the positions.
            int orientationDegree;
            //只检测三个角度的改变
            if (orientation > 350 || orientation < 10) {//0度
                orientationDegree = 0;
            } else if (orientation > 80 && orientation < 100) {//90度
                orientationDegree = 90;
            } else if (orientation > 260 && orientation < 280) {//270度
                orientationDegree = -90;
            } else {
                return;
            }
            LogUtils.logInfoFormat("PlayerRotationController", "auto Orientation=" + orientationDegree);
            try {
                if(lastOrientation != orientationDegree) {
                    // The mapping from 90 to reverse landscape and from -90 to landscape matches
                    // getOrientationAngle, so readings and baseline are compared in the same
                    // terms.
                    if(orientationDegree == 0) {
                        controller.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if(orientationDegree == 90){
                        controller.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        controller.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    // The baseline moves even when requestOrientation dropped the request because
                    // the player lacked focus.
                    lastOrientation = orientationDegree;
                }
            } catch (Exception e) {
                // Any failure while requesting is logged with its stack trace, and the listener
                // keeps running.
                LogUtils.logInfoFormat("PlayerRotationController", Arrays.toString(e.getStackTrace()));
            }
        }
    }

    private static class EnableRotationTask implements Runnable {

        private WeakReference<OrientationListener> listenerRef;

        private EnableRotationTask(OrientationListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void run() {
            if (listenerRef != null) {
                OrientationListener listener = listenerRef.get();
                if (listener != null) {
                    try {
                        listener.enable();
                    } catch (Throwable e) {
                        LogUtils.logErrorThrowable("PlayerRotationController", e);
                    }
                }
            }
        }
    }

    private static class DisableRotationTask implements Runnable {

        private WeakReference<OrientationListener> listenerRef;

        private DisableRotationTask(OrientationListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void run() {
            if (listenerRef != null) {
                OrientationListener listener = listenerRef.get();
                if (listener != null) {
                    try {
                        listener.disable();
                    } catch (Throwable e) {
                        LogUtils.logErrorThrowable("PlayerRotationController", e);
                    }
                }
            }
        }
    }

    /**
     * Maps the activity's requested orientation onto the listener's snapped angles, giving -1 for
     * any orientation other than portrait and the two landscapes.
     */
    private static int getOrientationAngle(Activity activity) {
        int orientationAngle;
        int orientation = activity.getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientationAngle = 0;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            orientationAngle = 90;
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            orientationAngle = -90;
        } else {
            orientationAngle = -1;
        }
        return orientationAngle;
    }

}
