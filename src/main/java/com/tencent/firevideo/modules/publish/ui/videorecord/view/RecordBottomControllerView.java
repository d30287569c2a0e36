/*
 * Bottom bar of the recording screen with filter, beauty and countdown buttons. Each tap is acted
 * on only while the shared RecordState enables controls. Filter and beauty taps go to an
 * OnActionListener set by the host, while countdown is toggled here, shown as the button's
 * selected state and passed to RecordSettings. Every accepted tap is also reported; draft scenes
 * use their own report call and different position values. The host can switch to a compact layout
 * without the filter entry, or hide both filter and beauty.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.view;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.publish.scene.draft.DraftUtils;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordReporter;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordSetting;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordSettings;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordStateManager;

public class RecordBottomControllerView extends ConstraintLayout {
    @BindView(R.id.agz)
    TextView tvActionFilter;
    @BindView(R.id.ah0)
    TextView tvActionBeauty;
    @BindView(R.id.ah1)
    TextView tvActionCountdown;
    private OnActionListener actionListener;
    private RecordState recordState;

    public RecordBottomControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are inflated before ButterKnife.bind, which throws if any of the three buttons
        // is missing.
        inflate(getContext(), R.layout.record_bottom_controller, this);
        ButterKnife.bind(this);
        recordState = RecordStateManager.getInstance().getRecordState();
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * RecordSetting.BOTTOM_NO_FILTER leaves the filter entry out (the compact layout).
     */
    public void setBottomConfig(int bottomConfig) {
        // Any other value leaves the layout as inflated.
        if (bottomConfig == RecordSetting.BOTTOM_NO_FILTER) {
            applyCompactLayout();
        }
    }

    /**
     * A template part is recorded without filter and beauty: only the countdown stays.
     */
    public void hideEffectButtons() {
        tvActionFilter.setVisibility(View.GONE);
        tvActionBeauty.setVisibility(View.GONE);
    }

    public void setCountdownSelected(boolean selected) {
        tvActionCountdown.setSelected(selected);
    }

    /**
     * 隐藏滤镜入口，并调整美颜和倒计时按钮的边距
     */
    public void applyCompactLayout() {
        tvActionFilter.setVisibility(View.GONE);

        // Margins are changed only when the params are ConstraintLayout ones, and setLayoutParams
        // is called again so the new margin takes effect.
        ViewGroup.LayoutParams beautyParams = tvActionBeauty.getLayoutParams();
        if (beautyParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) beautyParams)
                    .setMarginStart(DensityUtils.dipToPx(getContext(), 45.0F));
            tvActionBeauty.setLayoutParams(beautyParams);
        }

        ViewGroup.LayoutParams countdownParams = tvActionCountdown.getLayoutParams();
        if (countdownParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) countdownParams)
                    .setMarginEnd(DensityUtils.dipToPx(getContext(), 45.0F));
            tvActionCountdown.setLayoutParams(countdownParams);
        }
    }

    /**
     * No ids are given here; the generated binding class attaches this handler to the filter
     * button.
     */
    @OnClick
    public void onTvActionFilterClicked() {
        if (recordState.controlsEnabled) {
            // setActionListener must have run before a filter tap with controls enabled, because
            // this call has no null check.
            actionListener.onFilterClick();
            RecordReporter.reportAction(recordState.scene, UserActionParamBuilder
                    .create()
                    .smallPosition("3")
                    .actionId(100201));

        }
    }

    @OnClick
    public void onTvActionBeautyClicked() {
        if (recordState.controlsEnabled) {
            // With beauty unavailable, the tap only shows a toast: the listener is not called and
            // nothing is reported.
            if (!recordState.beautyEnabled) {
                ToastHelper.showToastRes(R.string.record_beauty_unavailable);
            } else {
                if (actionListener != null) {
                    actionListener.onBeautyClick();
                }

                // Draft scenes report position 3 and other scenes position 4, with the same action
                // id.
                boolean isDraft = DraftUtils.isDraft(recordState.scene);
                if (isDraft) {
                    RecordReporter.reportDraftAction(recordState.scene, UserActionParamBuilder.create()
                            .smallPosition("3")
                            .actionId(100101));
                } else {
                    RecordReporter.reportAction(recordState.scene, UserActionParamBuilder
                            .create()
                            .smallPosition("4")
                            .actionId(100101));
                }
            }
        }
    }

    @OnClick
    public void onTvActionCountdownClicked() {
        if (recordState.controlsEnabled) {
            toggleCountdown();

            // As with beauty, draft scenes report one position lower, 4 instead of 5.
            boolean isDraft = DraftUtils.isDraft(recordState.scene);
            if (isDraft) {
                RecordReporter.reportDraftAction(recordState.scene, UserActionParamBuilder
                        .create()
                        .smallPosition("4")
                        .actionId(100201));
            } else {
                RecordReporter.reportAction(recordState.scene, UserActionParamBuilder
                        .create()
                        .smallPosition("5")
                        .actionId(100201));
            }
        }
    }

    private void toggleCountdown() {
        // Flips the shared flag and then updates three things from it: the button's selected
        // state, a toast that appears only when switching on, and the value handed to
        // RecordSettings.
        recordState.countdownEnabled = !recordState.countdownEnabled;
        setCountdownSelected(recordState.countdownEnabled);

        if (recordState.countdownEnabled) {
            ToastHelper.showToast("已开启倒计时3秒功能");
        }
        RecordSettings.getInstance().setCountdownEnabled(recordState.countdownEnabled);
    }


    public interface OnActionListener {
        void onFilterClick();

        void onBeautyClick();
    }
}
