/*
 * Bottom toolbar of the recording screen, with filter, countdown and beauty toggles. Each handler
 * first checks the shared RecordController's enabled flag and, if it is disabled, ignores the tap.
 * The countdown and beauty handlers write their mode into that shared controller and mirror it
 * onto the matching switch view, so the controller's state is visible to the rest of the recorder.
 * Filter taps are forwarded to the FilterClickListener set by the owner.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.ui.videorecord.RecordController;
import com.tencent.firevideo.publish.ui.videorecord.RecordManager;
import com.tencent.firevideo.publish.ui.view.RecordActionSwitchView;
import com.tencent.firevideo.setting.debug.DebugFragment;
import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;

public class RecordBottomControllerView extends FrameLayout {

    @BindView
    RecordActionSwitchView llActionFilter;
    @BindView
    RecordActionSwitchView llActionCountdown;
    @BindView
    RecordActionSwitchView llActionBeauty;

    private FilterClickListener filterListener;

    private RecordController controller;

    public RecordBottomControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.ib, this);
        ButterKnife.bind(this);
        // The controller is fetched after binding; all the click handlers and setters below
        // dereference it.
        controller = RecordManager.getInstance().getRecordController();
    }

    public void setFilterListener(FilterClickListener filterListener) {
        this.filterListener = filterListener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 设置倒计时开关状态
     *
     * @param isEnable 是否可用
     */
    public void setCountDownAble(boolean isEnable) {
        // Countdown mode is 1 for on and 0 for off. Unlike applyCountdownState, this setter shows
        // no toast.
        if (isEnable) {
            controller.countDownMode = 1;
        } else {
            controller.countDownMode = 0;
        }
        llActionCountdown.setState(controller.countDownMode);
    }

    @OnClick
    @SuppressLint("CheckResult")
    public void onActionFilterClicked() {
        if (!controller.enabled) {
            return;
        }
        // There is no null check, so setFilterListener must be called before the filter button can
        // be tapped.
        filterListener.onFilterClick();
    }

    @OnClick
    public void onActionBeautyClicked() {
        if (!controller.enabled) {
            return;
        }
        // 美颜模式在 0、1、2 之间切换，模式 2 仅在调试开关打开时可用
        switch (controller.beautyMode) {
            // Worked cycle: with the stored debug value 1 the mode goes 0→1→2→0; otherwise it goes
            // 0→1→0. Any mode outside 0–2 is left unchanged but is still pushed to the view and to
            // RecordManager.
            case 0:
                controller.beautyMode = 1;
                break;
            case 1:
                int debug = KeyboardUtils.getInt(DebugFragment.BEAUTY_MODE_KEY, 0);
                if (debug == 1) {
                    controller.beautyMode++;
                } else {
                    controller.beautyMode = 0;
                }
                break;
            case 2:
                controller.beautyMode = 0;
                break;
        }
        llActionBeauty.setState(controller.beautyMode);
        RecordManager.getInstance().updateBeauty();
    }

    @OnClick
    public void onActionCountdownClicked() {
        if (!controller.enabled) {
            return;
        }
        // Tapping turns the countdown on when it is off and off when it is on.
        applyCountdownState(controller.countDownMode == 0);
    }

    public void applyCountdownState(boolean enable) {
        controller.countDownMode = enable ? 1 : 0;
        llActionCountdown.setState(controller.countDownMode);
        if (controller.countDownMode == 1) {
            // The toast appears only when the countdown is switched on.
            ToastUtils.showToast("已开启倒计时3秒功能");
        }
    }

    public interface FilterClickListener {
        void onFilterClick();
    }
}
