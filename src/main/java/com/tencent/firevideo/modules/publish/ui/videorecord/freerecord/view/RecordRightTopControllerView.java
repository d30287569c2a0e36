/*
 * Top-right control panel of the recording screen, holding a camera-switch button, a flash button
 * and an aspect-ratio menu, all reading and writing the shared record config fetched once
 * inflation finishes. Picking a ratio in the menu updates the attached cover view, the menu and
 * the config together, so attachCover must be called before the menu is used. Clip events from the
 * global event bus lock or unlock the ratio menu unless setRatioLocked has been called. The flash
 * button's selected state is resynced from the light manager whenever the panel becomes shown or
 * regains window focus, and button taps are reported through the record action reporter.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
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
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordClipsEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordActionReporter;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordConfig;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.FunctionManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.LightManager;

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
     * Shared record config; read for camera and flash availability, and written with the chosen
     * aspect ratio.
     */
    private RecordConfig params;
    private VideoAspectRatioCoverView ratioCoverView;
    /**
     * Once true, clip events no longer change the ratio menu's lock state.
     */
    private boolean ratioLocked;
    /**
     * Gates flash taps; set by setLightEnable.
     */
    private boolean lightEnabled = false;

    public RecordRightTopControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.kk, this);
        // Binding must follow the inflate so the child views exist for lookup.
        ButterKnife.bind(this);
        GlobalEventBus.register(this);

        params = FunctionManager.getInstance().getRecordConfig();
        menuRatio.setMenuActionListener(ratio -> {
            ratioCoverView.setAspectRatio(ratio);
            menuRatio.setRatio(ratio);
            params.aspectRatio = ratio;
        });
        // Starts with the flash button disabled and grayed until a camera switch reports flash
        // support.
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

    public void attachCover(VideoAspectRatioCoverView ratioCoverView) {
        this.ratioCoverView = ratioCoverView;
        // Pushes the ratio already stored in config to both the cover and the menu so they agree
        // from the start.
        float ratio = params.aspectRatio;
        ratioCoverView.setAspectRatio(ratio);
        menuRatio.setRatio(ratio);
    }

    public void show() {
        menuRatio.setRatio(params.aspectRatio);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        menuRatio.hideMenuOnly();
    }

    public void setLightEnable(boolean enable) {
        lightEnabled = enable;
        if (enable) {
            ivLightSwitch.clearColorFilter();
        } else {
            ivLightSwitch.setSelected(false);
            ivLightSwitch.setColorFilter(Color.GRAY);
        }
    }

    public void setRatioLocked(boolean locked) {
        ratioLocked = locked;
        menuRatio.lock();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordClipsChange(RecordClipsEvent event) {
        setRatioChangeAble(event.isRatioChangeable());
    }

    public void setRatioChangeAble(boolean changeAble) {
        // While the ratio is locked this method does nothing, so the menu stays locked.
        if (!ratioLocked) {
            if (!changeAble) {
                menuRatio.lock();
            } else {
                menuRatio.unlock();
            }
        }
    }

    private void refreshLightState() {
        ivLightSwitch.setSelected(LightManager.instance().isOn());
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown() checks this view and every ancestor, so the refresh runs only when the panel
        // is actually visible on screen.
        if (isShown()) {
            refreshLightState();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            refreshLightState();
        }
    }

    @OnClick
    public void onIvCameraSwitchClicked() {
        if (params.enabled) {
            // Picks the facing opposite to the current one and switches only when the config
            // allows that camera; flash availability is applied before the switch call.
            int currentCameraId = params.isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            if (params.canUseCamera(currentCameraId)) {
                setLightEnable(params.hasFlash());
                FunctionManager.instance().switchCamera();
                //上报切换摄像头
                UserActionParamBuilder builder = UserActionParamBuilder.create()
                        .smallPosition("1")
                        .actionId(100101);
                RecordActionReporter.report(params.reportPage, builder);
            }
        }
    }

    @OnClick
    public void onIvLightSwitchClicked() {
        if (lightEnabled && params.enabled) {
            //上报打开关闭闪光灯
            int state = LightManager.instance().isOn()? 2 : 1;
            UserActionParamBuilder builder = UserActionParamBuilder.create()
                    .smallPosition("2")
                    .actionId(100101)
                    .actionStatus(state);
            RecordActionReporter.report(params.reportPage, builder);
            // Refreshed right after toggling so the button's selected state follows the light.
            LightManager.instance().toggle();
            refreshLightState();
        }
    }
}
