/*
 * A toolbar with camera switch, flash toggle and aspect-ratio menu, acting on the shared
 * RecordSettings and the MenuState from PreviewManager. A ratio choice is pushed to the bound
 * cover view, the menu, the config and RecordSession. Clip-change events leave the ratio menu
 * usable only while no clip exists, unless the ratio is locked. Children exist only after
 * onFinishInflate, and bindCoverView must run before any ratio change because coverView is
 * dereferenced without a check.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.view;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera.CameraInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordReporter;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordSession;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordClipsChangeEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.MenuState;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.PreviewManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordSettings;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordRightTopControllerView extends LinearLayout {

    @BindView(R.id.adi)
    ImageView ivCameraSwitch;

    @BindView(R.id.adj)
    ImageView ivLightSwitch;

    @BindView(R.id.hi)
    RecordAspectRatioMenu menuRatio;
    /**
     * When false, the flash icon is grayed and taps on it are ignored.
     */
    private boolean lightEnabled;
    private VideoAspectRatioCoverView coverView;
    private MenuState config;

    /**
     * When true, a successful camera switch is saved to RecordSession.
     */
    private boolean saveCameraFacing = true;
    /**
     * Once set, clip events no longer enable or disable the ratio menu.
     */
    private boolean ratioLocked;

    /**
     * Nothing is inflated here; children are inflated and bound in onFinishInflate.
     */
    public RecordRightTopControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.record_right_top_controller, this);
        ButterKnife.bind(this);
        GlobalEventBus.register(this);
        config = PreviewManager.getInstance().getMenuState();

        // A chosen ratio updates the preview cover, the menu's own state, the shared config and
        // the session, so it survives later reads of config.aspectRatio.
        menuRatio.setMenuActionListener(ratio -> {
            coverView.setAspectRatio(ratio);
            menuRatio.setRatio(ratio);
            config.aspectRatio = ratio;
            RecordSession.getInstance().saveAspectRatio(ratio);
        });

        // Flash starts disabled; it is enabled here only after a successful switch to a camera
        // that reports flash support.
        setLightEnable(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GlobalEventBus.unregister(this);
    }

    public void bindCoverView(VideoAspectRatioCoverView coverView) {
        this.coverView = coverView;
        // The cover and menu start from whatever ratio the shared config holds.
        float ratio = config.aspectRatio;
        coverView.setAspectRatio(ratio);
        menuRatio.setRatio(ratio);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        // Closes the ratio menu so it does not stay open while the toolbar is hidden.
        menuRatio.dismiss();
    }

    public void setLightEnable(boolean enable) {
        lightEnabled = enable;
        if (enable) {
            ivLightSwitch.clearColorFilter();
        } else {
            // Clears the selected look too, so a disabled flash never appears on.
            ivLightSwitch.setSelected(false);
            ivLightSwitch.setColorFilter(Color.GRAY);
        }
    }

    public void setRatioLocked(boolean locked) {
        this.ratioLocked = locked;
        // The menu is disabled whatever value is passed; passing false only lets later clip events
        // enable it again.
        menuRatio.disable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordClipsChange(RecordClipsChangeEvent event) {
        // The ratio can change only while no clip has been recorded.
        setRatioChangeAble(event.isEmpty());
    }

    public void setRatioChangeAble(boolean ratioChangeable) {
        if (ratioLocked) {
            return;
        }
        if (!ratioChangeable) {
            menuRatio.disable();
        } else {
            menuRatio.enable();
        }
    }

    private void updateLightSwitchState() {
        // The selected state mirrors the flash state in RecordSettings.
        ivLightSwitch.setSelected(RecordSettings.getInstance().isFlashOn());
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown is true only when this view and all its ancestors are visible; the flash icon is
        // re-synced then and on regaining window focus.
        if (isShown()) {
            updateLightSwitchState();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            updateLightSwitchState();
        }
    }

    @OnClick(R.id.adi)
    public void onIvCameraSwitchClicked() {
        if (config.controlEnabled) {
            // The target facing is the opposite of the current camera.
            int cameraFacing = RecordSettings.getInstance().isFrontCamera() ? CameraInfo.CAMERA_FACING_BACK : CameraInfo.CAMERA_FACING_FRONT;
            final boolean switchSuccess = RecordSettings.getInstance().switchCamera(cameraFacing);
            if (switchSuccess) {
                // Flash availability is re-read because the new camera may lack a flash.
                setLightEnable(RecordSettings.getInstance().isFlashSupported());
                PreviewManager.getInstance().onCameraSwitched();
                // Special scenes report through reportSceneAction, all others through
                // reportAction.
                if (PublishContext.isSpecialScene(config.scene)) {
                    RecordReporter.reportSceneAction(config.scene,
                            UserActionParamBuilder.create().smallPosition("1").actionId(100101));
                } else {
                    RecordReporter.reportAction(config.scene,
                            UserActionParamBuilder.create().smallPosition("1").actionId(100101));
                }

                if (saveCameraFacing) {
                    RecordSession.getInstance().saveCameraFacing(cameraFacing);
                }
            }

        }
    }

    @OnClick(R.id.adj)
    public void onIvLightSwitchClicked() {
        // Ignored when flash is unsupported or controls are disabled in the shared config.
        if (lightEnabled && config.controlEnabled) {
            if (PublishContext.isSpecialScene(config.scene)) {
                RecordReporter.reportSceneAction(config.scene,
                        UserActionParamBuilder.create().smallPosition("2").actionId(100101).actionStatus(!RecordSettings.getInstance().isFlashOn() ? 1 : 2));
            } else {
                RecordReporter.reportAction(config.scene,
                        UserActionParamBuilder.create().smallPosition("2").actionId(100101).actionStatus(!RecordSettings.getInstance().isFlashOn() ? 1 : 2));
            }
            RecordSettings.getInstance().toggleFlash();
            updateLightSwitchState();
        }
    }

    /**
     * 设置拍摄比例，-1 时使用 9:16
     */
    public void setVideoRatio(float aspectRatio) {
        if (aspectRatio == -1) {
            // Example: -1 becomes 9/16 = 0.5625.
            aspectRatio = 9 * 1.0f / 16;
        }
        // Unlike a choice from the menu, this does not save the ratio to RecordSession.
        config.aspectRatio = aspectRatio;
        menuRatio.setRatio(aspectRatio);
        coverView.setAspectRatio(aspectRatio);
    }

    /**
     * 切换镜头后是否保存镜头朝向
     */
    public void setSaveCameraFacing(boolean save) {
        this.saveCameraFacing = save;
    }
}
