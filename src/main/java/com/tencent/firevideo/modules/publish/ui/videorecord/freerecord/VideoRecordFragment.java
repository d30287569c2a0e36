/*
 * Drives the recording screen. It creates a RecordConfig shared with FunctionManager and the
 * controllers, applies the caller's RecordRule to that config and to the layout, and switches
 * widget visibility between the idle preview, countdown, recording and menu states. The state
 * controller and the multi-clip callback receive this fragment as RecordPageCallback and call back
 * into the switchTo methods and updateCountdown. When clips are finished, onClipsRecorded reports
 * the beauty weights and passes the list to the activity. The camera preview starts only after the
 * permission check grants access, and the camera facing is saved to preferences when state is
 * saved or the view is destroyed.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.dialog.CommonDialog;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.SpUtil;
import com.tencent.firevideo.modules.publish.publishinfo.report.RecordReportInfo;
import com.tencent.firevideo.modules.publish.report.PageExtraBuilder;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.ui.videorecord.ActionReporter2;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordRule;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.HookClickEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.controller.RecordBeautyHelper;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.controller.RecordFilterHelper;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.controller.RecordPermissionChecker;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.controller.RecordSoundHelper;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordBottomControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordButton;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordFilterMenu;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordMultiClipControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordProgressView;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.RecordRightTopControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.VideoAspectRatioCoverView;
import com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu.BeautyWeights;
import com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.beautymenu.RecordBeautyRegulationMenu;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.FunctionManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordConfig;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordLog;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordPreviewView;
import com.tencent.firevideo.modules.publish.ui.videorecord.templaterecord.prompter.PrompterView;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频录制Fragment：管理录制预览、倒计时、录制中的界面状态，以及美颜、滤镜、提词等功能入口
 */
public class VideoRecordFragment extends CommonFragment implements RecordPageCallback,
        RecordBottomControllerView.BottomActionListener {

    // UI
    @BindView(R.id.q4)
    RecordPreviewView previewTextureView;         // 【录制特效】预览view
    @BindView(R.id.q8)
    RecordBottomControllerView clBottomController;// 【录制特效】美颜+滤镜入口
    @BindView(R.id.q_)
    RecordButton ivRecord;                        // 【录制特效】录制按钮
    @BindView(R.id.qa)
    RecordMultiClipControllerView flMultiClipController;// 【多段】入口
    @BindView(R.id.qe)
    RecordRightTopControllerView llRightTopController; // 【画幅比例】+闪光灯入口
    @BindView(R.id.q6)
    VideoAspectRatioCoverView rlRatioCover;       // 【画幅比例】蒙版
    @BindView(R.id.o7)
    ImageView ivClose;                            // 【录制】关闭/回退入口
    @BindView(R.id.q9)
    TencentTextView tvCountdown;                  // 【录制特效】倒计时
    @BindView(R.id.qf)
    RecordProgressView vRecordProgress;           // 【录制】录制进度条(多段)
    @BindView(R.id.qd)
    RecordBeautyRegulationMenu clBeautyMenu;      // 【录制特效】美颜/美妆弹窗
    @BindView(R.id.qc)
    RecordFilterMenu flFilterMenu;                // 【录制特效】滤镜弹窗
    @BindView(R.id.q7)
    ViewStub viewStubPrompter;                    // 【提词】
    @BindView(R.id.qg)
    ViewStub viewStubFlRotateHint;                // 旋转提示

    /**
     * Non-null only when the rule supplies prompter content and the stub has been inflated, so
     * every use checks it for null.
     */
    private PrompterView prompterView;           // 【提词】提词功能展示

    // state
    private RecordConfig sessionParams;            // 录制配置

    /**
     * Created in onCreate from the shared config; filterHelper and beautyHelper are created later,
     * in initHelpers, because the beauty helper needs the inflated root view.
     */
    private RecordMultiClipCallback multiClipCallback;
    private RecordStateController stateController;
    private RecordFilterHelper filterHelper;
    private RecordBeautyHelper beautyHelper;
    private RecordSoundHelper soundHelper;
    private RecordPermissionChecker permissionChecker;

    /**
     * Null when the fragment starts without a rule; each rule-driven step then falls back to the
     * config or preference defaults.
     */
    @Nullable
    private RecordRule recordRule;
    @Nullable
    private PrompterView.PrompterInfo promptInfo;
    /**
     * A snapshot of the beauty menu's weights, taken when recording starts and reported once the
     * clips are done.
     */
    @Nullable
    private BeautyWeights beautyWeights;

    // 录制页面回调
    private RecordListener recordListener;

    /**
     * If no listener is set, onClipsRecorded still reports beauty weights but passes the clips to
     * no one.
     */
    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The config is created before any controller and registered with FunctionManager, so the
        // controllers and FunctionManager all work on the same instance.
        sessionParams = new RecordConfig();
        FunctionManager.getInstance().setConfig(sessionParams);

        // 解析入参，动态改变参数，以及布局
        Bundle bundle = getArguments();
        if (bundle != null) {
            recordRule = bundle.getParcelable("recordRule");
            if (recordRule != null) {
                // The rule is applied to the config here, before the controllers below are
                // constructed from it.
                applyRecordRule(recordRule);
            }
        }

        multiClipCallback = new RecordMultiClipCallback(this, sessionParams, recordRule);
        stateController = new RecordStateController(this, multiClipCallback, sessionParams);
        permissionChecker = new RecordPermissionChecker(getActivity(), sessionParams);
        soundHelper = new RecordSoundHelper(getContext(), sessionParams);
    }

    // 根据入参修改录制配置
    private void applyRecordRule(RecordRule recordRule) {
        sessionParams.music = recordRule.getMusic();
        sessionParams.musicStart = recordRule.getMusicStart();
        // An orientation of -1 leaves the config's default unchanged; otherwise landscape sets 3
        // and any other orientation sets 0.
        if (recordRule.getOrientation() != -1) {
            sessionParams.orientation = recordRule.isLandscape() ? 3 : 0;
        }
        // The rule's toast message is shown each time the fragment is created with a rule.
        ToastHelper.show(recordRule.getToastMessage());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cs, container, false);
        // Fills every BindView field from the inflated root; the methods below depend on these
        // fields being bound.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rule-driven layout runs first, so prompterView already exists when showBaseWidgets2
        // makes it visible.
        if (recordRule != null) {
            applyRuleLayout(recordRule, view);
        }

        // Listeners are wired to controllers built in onCreate, the helpers then feed the filter
        // menu, and the facing is written to the config before the permission check can start the
        // preview.
        bindListeners();
        initHelpers(view);
        applyRuleScene();
        applyCameraFacing();
        checkRecordPermission();
    }

    // 动态生效--预览布局
    private void applyRuleLayout(RecordRule recordRule, View view) {
        // 旋转提示
        if (recordRule.isLandscape()) {
            // In landscape, the rotate hint is inflated and the countdown text is turned 90
            // degrees.
            viewStubFlRotateHint.inflate();
            tvCountdown.setRotation(90);
        }
        // 画幅比例
        if (recordRule.getAspectRatio() != -1) {
            // When the rule fixes an aspect ratio, the user cannot switch the ratio.
            llRightTopController.setRatioLocked(true);
        }
        // 提词布局
        if (recordRule.getPrompter() != null) {
            // The info is kept in promptInfo so that onDestroyView can release it.
            promptInfo = new PrompterView.PrompterInfo(recordRule.getPrompter(), recordRule.isLandscape());
            viewStubPrompter.inflate();
            prompterView = (PrompterView) view.findViewById(R.id.q7);
            prompterView.setPrompterInfo(promptInfo);
        }
    }

    // 绑定事件监听
    private void bindListeners() {
        // The ratio controller drives the cover view that masks the preview to the chosen ratio.
        llRightTopController.attachCover(rlRatioCover);
        {
            clBottomController.setListener(this);
            ivRecord.setCallback(stateController);
            flMultiClipController.setCallback(multiClipCallback);
        }
        // 注册 Hook 监听事件
        GlobalEventBus.register(this);
    }

    // 初始化 helper
    private void initHelpers(View rootView) {
        // 滤镜
        filterHelper = new RecordFilterHelper();
        // 美颜
        beautyHelper = new RecordBeautyHelper(rootView, filterHelper.getFilters());
        // 滤镜菜单
        flFilterMenu.setFilters(filterHelper.getFilters());
    }

    // 应用录制场景
    private void applyRuleScene() {
        if (recordRule != null) {
            // The report info is used both by getPageExtra and by the beauty weight report.
            sessionParams.reportInfo = recordRule.getReportInfo();
        }
    }

    // 应用摄像头朝向
    private void applyCameraFacing() {
        // A rule facing other than -1 wins. Otherwise the saved preference is used, and when no
        // preference is saved the config's current facing is kept.
        if (recordRule != null && recordRule.getCameraFacing() != -1) {
            sessionParams.setCameraFacing(recordRule.getCameraFacing());
        } else {
            sessionParams.setCameraFacing(SpUtil.getInt("RecordCameraFacing", sessionParams.getCameraFacing()));
        }
    }

    // 检查录制权限+打开摄像头录制
    public void checkRecordPermission() {
        // Called from onViewCreated and again by the activity on return to recording. Denial
        // closes the activity; a grant resets the UI to the idle preview and starts the camera.
        permissionChecker.check(granted -> {
            if (!granted) {
                exitRecord();
            } else {
                switchToRecordPreview();
                previewTextureView.startPreview();
            }
        });
    }

    @Override
    public void switchToRecordPreview() {
        // Idle preview state: the countdown is hidden and cleared, the base widgets and close
        // button are shown, and the flash and ratio controls are refreshed from the config.
        RecordLog.info("VideoRecordFragment", "switchToRecordPreview() called");
        tvCountdown.setVisibility(View.GONE);
        showBaseWidgets2();
        ivClose.setVisibility(View.VISIBLE);
        tvCountdown.setText("");
        llRightTopController.setLightEnable(sessionParams.isLightEnable());
        // Ratio switching is disabled as soon as any clip has been recorded.
        llRightTopController.setRatioChangeAble(!stateController.hasRecordedClips());
        ivRecord.showIdle();
        RecordLog.endTrace("VideoRecordActivity.onCreate() to preview UI");
    }

    @Override
    public void switchToCountdown() {
        // Every widget except the countdown text is hidden, including any open beauty or filter
        // menu.
        RecordLog.info("VideoRecordFragment", "switchToCountdown() called");
        ivClose.setVisibility(View.GONE);
        ivRecord.setVisibility(View.GONE);
        vRecordProgress.setVisibility(View.GONE);
        clBeautyMenu.hide();
        flFilterMenu.hide();
        hideBaseWidgets2();
        tvCountdown.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchToRecording() {
        RecordLog.info("VideoRecordFragment", "switchToRecording() called");
        ivClose.setVisibility(View.GONE);
        clBeautyMenu.hide();
        flFilterMenu.hide();
        tvCountdown.setVisibility(View.GONE);
        tvCountdown.setText("");
        hideBaseWidgets2();
        vRecordProgress.setVisibility(View.VISIBLE);
        ivRecord.showRecording();
        // The weights are captured at the moment recording starts; onClipsRecorded reports this
        // snapshot.
        beautyWeights = clBeautyMenu.getWeights();
    }

    /**
     * Counterpart of hideBaseWidgets2 that also restores the record button, the progress bar and
     * the prompter, which the menu actions hide separately.
     */
    private void showBaseWidgets2() {
        RecordLog.info("VideoRecordFragment", "showBaseWidgets() called");
        llRightTopController.show();
        clBottomController.show();
        ivRecord.setVisibility(View.VISIBLE);
        vRecordProgress.setVisibility(View.VISIBLE);
        flMultiClipController.setVisibility(View.VISIBLE);
        if (prompterView != null) {
            prompterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the controllers; callers decide on their own whether the record button and
     * progress bar are hidden.
     */
    private void hideBaseWidgets2() {
        RecordLog.info("VideoRecordFragment", "hideBaseWidgets() called");
        llRightTopController.hide();
        clBottomController.hide();
        flMultiClipController.setVisibility(View.GONE);
    }

    @Override
    public void updateCountdown(long timeSecond) {
        // The countdown text is simply the remaining seconds.
        tvCountdown.setText(String.valueOf(timeSecond));
    }

    @Override
    public void onClipsRecorded(ArrayList<TemplateVideoClip> clipVideoList) {
        // 上报--美颜、美妆
        if (beautyWeights != null) {
            reportBeautyWeights(beautyWeights);
        }
        if (recordListener != null) {
            recordListener.onClipsRecorded(clipVideoList);
        }
    }


    // 美颜、美妆上报
    private void reportBeautyWeights(BeautyWeights weights) {
        // Sends the smoothing, whitening and makeup weights together with the session's report
        // info.
        ActionReporter2.report(sessionParams.reportInfo, UserActionParamBuilder.create()
                .smallPosition("3")
                .actionId(100201),
                weights.getSmoothWeight(), weights.getWhiteWeight(), weights.getMakeupWeight());
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onAudioPermissionDenied() {
        // The dialog's confirm button leaves recording entirely rather than retrying.
        CommonDialog.show(getActivity(), "尝试录音失败，请在安全管家中开启权限。",
                ResourceUtils.getString(R.string.fw), "", new CommonDialog.DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        exitRecord();
                    }
                });
    }

    //--- 美颜/美妆+滤镜------------------------------------------------------------------------------------------

    @Override
    public void onFilterAction() {
        // Menus open only while not recording. Opening one hides the record button, the progress
        // bar, the prompter and the base widgets, and onHookClick shows them again.
        if (!sessionParams.recording) {
            RecordLog.info("VideoRecordFragment", "onFilterSwitchClick() called");
            flFilterMenu.show();
            ivRecord.setVisibility(View.GONE);
            vRecordProgress.setVisibility(View.GONE);
            if (prompterView != null) {
                prompterView.setVisibility(View.GONE);
            }
            hideBaseWidgets2();
        }
    }

    @Override
    public void onBeautyAction() {
        // The same hide sequence as the filter menu, used here for the beauty menu.
        if (!sessionParams.recording) {
            RecordLog.info("VideoRecordFragment", "onBeautySwitchClick() called");
            clBeautyMenu.show();
            ivRecord.setVisibility(View.GONE);
            vRecordProgress.setVisibility(View.GONE);
            if (prompterView != null) {
                prompterView.setVisibility(View.GONE);
            }
            hideBaseWidgets2();
        }
    }

    //--- 录制生命周期------------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHookClick(HookClickEvent event) {
        // An event that arrives during recording is only logged, so the recording widgets stay
        // hidden.
        if (sessionParams.recording) {
            RecordLog.error("VideoRecordFragment", "onHookClick: 录制开关打开的时候竟然触发了onHookClick！！");
        } else {
            showBaseWidgets2();
        }
    }

    @OnClick(R.id.o7)
    public void onBack() {
        // The close button and the activity's back key share this path: when clips exist, the user
        // must confirm the discard first.
        if (stateController.hasRecordedClips()) {
            showDiscardDialog();
        } else {
            exitRecord();
        }
    }

    private void showDiscardDialog() {
        CommonDialog.show(getActivity(), "真的要放弃本次拍摄吗？",
                ResourceUtils.getString(R.string.de), ResourceUtils.getString(R.string.dd), new CommonDialog.DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        exitRecord();
                    }
                });
    }

    private void exitRecord() {
        // Recording and camera functions are stopped first; with no activity attached, nothing is
        // finished.
        stateController.stopRecord();
        FunctionManager.getInstance().stop();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The permission checker is told about onStart through this lifecycle callback.
        permissionChecker.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        previewTextureView.resume();
        if (prompterView != null) {
            prompterView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recording is stopped on every pause, before the preview and the prompter are paused.
        stateController.stopRecord();
        previewTextureView.pause();
        if (prompterView != null) {
            prompterView.pause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving state also saves the camera facing, so the choice survives even if onDestroyView
        // never runs.
        saveCameraFacing();
    }

    @Override
    public void onDestroyView() {
        // Releases the helpers created in onCreate and initHelpers, and unregisters the event bus
        // subscription made in bindListeners.
        super.onDestroyView();
        saveCameraFacing();
        multiClipCallback.release();
        filterHelper.release();
        beautyHelper.release();
        soundHelper.release();
        if (promptInfo != null) {
            promptInfo.release();
        }
        GlobalEventBus.unregister(this);
    }

    // 入参未指定摄像头时，记住当前的摄像头朝向
    private void saveCameraFacing() {
        // Saved only when the rule did not fix a facing, so a facing forced by a rule never
        // overwrites the user's preference.
        if (recordRule == null || recordRule.getCameraFacing() == -1) {
            SpUtil.putInt("RecordCameraFacing", sessionParams.getCameraFacing());
        }
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public String getPageId() {
        // A fixed page id used for page reporting.
        return "10003008";
    }

    @Override
    public String getPageExtra() {
        // The extra is built from the session's report info, which applyRuleScene takes from the
        // rule.
        RecordReportInfo info = sessionParams.reportInfo;
        return PageExtraBuilder.build(info.type, info.contentId, info.source);
    }

    //--- 回调定义------------------------------------------------------------------------------------------

    public interface RecordListener {
        /**
         * Implemented by the hosting activity, which switches to preview when it receives the
         * clips.
         */
        void onClipsRecorded(ArrayList<TemplateVideoClip> clipVideoList);
    }

}
