package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.graphics.Color;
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
import com.tencent.firevideo.publish.ui.composition.menu.AspectRatioMenu;
import com.tencent.firevideo.publish.ui.videorecord.RecordController;
import com.tencent.firevideo.publish.ui.videorecord.RecordManager;
import com.tencent.firevideo.utils.KeyboardUtils;

/**
 * The camera controls in the top-right corner: a front/back camera switch, a flash toggle, and an
 * aspect-ratio menu. They read and write state on the shared RecordController and RecordManager.
 * bindPreview must run before the ratio menu is used, because ratio picks and expand events write
 * to the preview cover and panel it supplies. Template mode hides the ratio menu, keeps
 * setRatioChangeAble from showing it again, and stops a camera switch from saving the chosen
 * facing.
 */
public class RecordRightTopControllerView extends LinearLayout {

    @BindView(R.id.a59)
    ImageView ivCameraSwitch;
    @BindView(R.id.a5_)
    ImageView ivLightSwitch;
    @BindView(R.id.gv)
    AspectRatioMenu menuRatio;
    /**
     * Whether the current camera supports flash. While this is false, taps on the light icon do
     * nothing and the icon is drawn gray.
     */
    private boolean lightEnabled;
    private boolean templateMode;

    private RecordController recordController;

    private CameraSwitchListener callback;

    private View ratioPanel;
    private VideoAspectRatioCoverView coverView;

    public interface CameraSwitchListener {
        void onCameraSwitched();
    }


    public RecordRightTopControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(CameraSwitchListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.ih, this);
        ButterKnife.bind(this);
        recordController = RecordManager.getInstance().getRecordController();
        // A picked ratio is pushed to three places: the preview cover, the menu's own display, and
        // the RecordController. This way, later reads of aspectRatio match what is shown.
        menuRatio.setMenuActionListener(ratio -> {
            coverView.setAspectRatio(ratio);
            menuRatio.setRatio(ratio);
            recordController.aspectRatio = ratio;
        });
        menuRatio.setOnExpandListener(expanded -> {
            ratioPanel.setVisibility(expanded ? VISIBLE : GONE);
        });
        // The flash starts disabled, and it is enabled only after a camera switch reports that the
        // camera supports flash.
        setLightEnable(false);
    }

    /**
     * This supplies the panel and cover that the ratio listeners depend on, and it starts both
     * from the controller's current aspectRatio.
     */
    public void bindPreview(View panel, VideoAspectRatioCoverView coverView) {
        this.ratioPanel = panel;
        this.coverView = coverView;
        float ratio = RecordManager.getInstance().getRecordController().aspectRatio;
        coverView.setAspectRatio(ratio);
        menuRatio.setRatio(ratio);
    }

    public void dismissRatioMenu() {
        menuRatio.collapse();
        ratioPanel.setVisibility(GONE);
    }

    public void show() {
        // The ratio is read again on show, because it may have changed on the controller while
        // this view was hidden.
        float ratio = recordController.aspectRatio;

        menuRatio.setRatio(ratio);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }


    /**
     * Disabling also clears the selected state, so the icon never looks both "on" and grayed out.
     */
    public void setLightEnable(boolean enable) {
        lightEnabled = enable;
        if (lightEnabled) {
            ivLightSwitch.clearColorFilter();
        } else {
            ivLightSwitch.setSelected(false);
            ivLightSwitch.setColorFilter(Color.GRAY);
        }
    }

    public void setTemplateMode(boolean templateMode) {
        this.templateMode = templateMode;
        if (templateMode) {
            menuRatio.hide();
        }
    }

    public void setRatioChangeAble(boolean changeAble) {
        // In template mode, the menu stays hidden no matter what value is passed.
        if (!templateMode) {
            if (!changeAble) {
                menuRatio.hide();
            } else {
                menuRatio.show();
            }
        }
    }

    private void syncLightState() {
        ivLightSwitch.setSelected(RecordManager.getInstance().isFlashOn());
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The flash state is resynced whenever this view becomes visible on screen, because the
        // flash may have changed while it was hidden.
        if (isShown()) {
            syncLightState();
        }
    }

    @OnClick(R.id.a59)
    public void onIvCameraSwitchClicked() {
        if (recordController.cameraReady) {
            // Asks for the opposite of the current facing: 0 when the front camera is active, 1
            // otherwise. Nothing changes unless switchCamera returns true.
            int newFacing = recordController.isFrontCamera() ? 0 : 1;
            if (recordController.switchCamera(newFacing)) {
                // The new camera may differ in flash support, so the light button is re-enabled or
                // disabled to match it.
                setLightEnable(recordController.isFlashSupported());
                if (!this.templateMode) {
                    KeyboardUtils.put("RecordCameraFacing", recordController.getCameraFacing());
                }

                if (callback != null) {
                    callback.onCameraSwitched();
                }
            }

        }
    }

    @OnClick(R.id.a5_)
    public void onIvLightSwitchClicked() {
        // The tap is ignored until the camera is ready and supports flash. The icon is then synced
        // from RecordManager instead of being flipped locally.
        if (lightEnabled && recordController.cameraReady) {
            RecordManager.getInstance().toggleFlash();
            syncLightState();
        }
    }

}
