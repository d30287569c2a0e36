/*
 * Runs the video recording screen. onCreate reads a RecordRule from the arguments, copies its
 * setting into the shared RecordState and CaptureConfig, and builds the presenter, controller,
 * permission checker and lifecycle helper. onViewCreated binds the widgets, inflates optional
 * stubs according to that setting (template or free recording), and then asks for permissions. The
 * presenter and controller call back through the VideoRecordView methods to switch the UI between
 * preview, countdown and recording, and confirmed clips go out through ClipsConfirmListener. Exit
 * paths stop the engine and release the engine and draft, and the unInitialized flag keeps that
 * release from running twice.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.record;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.modules.publish.report.PageExtraBuilder;
import com.tencent.firevideo.modules.publish.source.PublishSource;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordDraftManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordReporter;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordRule;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordSetting;
import com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu.BeautyWeights;
import com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu.RecordBeautyRegulationMenu;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.HookClickEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.filtermenu.FilterAnimator;
import com.tencent.firevideo.modules.publish.ui.videorecord.filtermenu.FilterProvider;
import com.tencent.firevideo.modules.publish.ui.videorecord.filtermenu.RecordFilterMenu;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.CaptureConfig;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.PreviewFrameMonitor;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.PreviewManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordEngine;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordLog;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordPreviewView;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordStateManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.helper.RecordLifecycleHelper;
import com.tencent.firevideo.modules.publish.ui.videorecord.helper.RecordPermissionChecker;
import com.tencent.firevideo.modules.publish.ui.videorecord.prompter.PrompterView;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordBottomControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordButton;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordMultiClipControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordProgressView;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordRightTopControllerView;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordTimePortView;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.VideoAspectRatioCoverView;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;

import java.util.Arrays;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * 视频录制Fragment，负责拍摄视频
 */

public class VideoRecordFragment extends CommonFragment implements VideoRecordView,
        RecordBottomControllerView.OnActionListener {


    /**
     * 用户录制回调接口
     */
    public interface ClipsConfirmListener {

        /**
         * Receives the clip file paths and their total duration in milliseconds. It is called from
         * confirmRecordClips2 only when a listener has been set.
         */
        void onClipsConfirmed(String[] videoPathArray, long videoDurationMs);
    }

    /**
     * 退出页面回调
     */
    public interface PageCloseListener {

        /**
         * Reached through onPageClose2: after closePage2 releases resources, after the quit flow
         * dismisses its loading dialog, and on a template back press with nothing recorded.
         */
        void onPageCloseRequested();
    }

    /**
     * Its onBackChoose is passed to the multi-clip controller as the back-choose click callback.
     */
    public interface BackChooseListener {

        void onBackChoose();
    }

    /**
     * Saved in onViewCreated so that updateRecordRule can find and inflate views later, outside
     * the view lifecycle callbacks.
     */
    private View rootView;
    /**
     * Inflated from a stub only for non-template settings, or supplied through setBeautyMenu. It
     * stays null in template mode unless a menu is supplied.
     */
    @Nullable
    RecordBeautyRegulationMenu beautyMenu;
    /**
     * Created only in the non-template branch of inflateFilterView. It stays hidden until
     * onFilterClick shows it.
     */
    @Nullable
    private RecordFilterMenu filterMenu;

    @BindView(R.id.record_preview_view)
    RecordPreviewView previewTextureView;
    @BindView(R.id.guide_view)
    VideoAspectRatioCoverView rlRatioCover;
    @BindView(R.id.rl_right_top_controller)
    RecordRightTopControllerView llRightTopController;
    @BindView(R.id.ib_option_close)
    ImageView ivClose;
    @BindView(R.id.ib_option_record)
    RecordButton ivRecord;
    @BindView(R.id.ll_bottom_controller)
    RecordBottomControllerView clBottomController;
    @BindView(R.id.fl_multi_clip_controller)
    RecordMultiClipControllerView flMultiClipController;

    /**
     * A ViewStub can be inflated only once. The prompter stub field is set to null after
     * inflating, and the progress and time-port views are checked for null before inflating, so
     * repeated setup calls reuse the inflated views.
     */
    @BindView(R.id.vs_countdown_number)
    ViewStub viewStubFlRotateHint;
    @BindView(R.id.vs_recording_progress)
    ViewStub viewStubProgressView;
    @BindView(R.id.vs_time_port)
    ViewStub viewStubTimePort;
    @BindView(R.id.vs_record_prompter)
    ViewStub viewStubPrompter;
    @BindView(R.id.vs_beauty_menu)
    ViewStub viewStubBeautyMenu;
    @BindView(R.id.vs_video_filter)
    ViewStub viewStubFilterAnimator;
    @BindView(R.id.vs_menu_filter)
    ViewStub viewStubFilterMenu;
    @BindView(R.id.v_record_surface_cover)
    View vSurfaceCover;
    @BindView(R.id.v_record_bottom_cover)
    View vBottomBg;
    @BindView(R.id.countdown_number_text)
    TencentTextView tvCountdown;

    /**
     * A single state object from RecordStateManager, also handed to the engine, presenter,
     * controller, permission checker and lifecycle helper. Flags such as isRecording and
     * isCountingDown are read here but set by those collaborators.
     */
    private final RecordState recordState = RecordStateManager.getInstance().getRecordState();

    private VideoRecordPresenter presenter;
    private RecordLifecycleHelper lifecycleHelper;
    private RecordPermissionChecker permissionChecker;

    @Nullable
    private ClipsConfirmListener clipsConfirmListener;
    @Nullable
    private PageCloseListener pageCloseListener;
    @Nullable
    private BackChooseListener backChooseListener;
    @Nullable
    private BeautyWeights beautyWeights;
    @Nullable
    private PrompterView prompterView;
    @Nullable
    private RecordProgressView progressView;
    @Nullable
    private RecordTimePortView timePortView;
    @Nullable
    private FilterProvider filterProvider;
    @Nullable
    private FilterAnimator filterAnimator;
    /**
     * Receives the record button callbacks. Its isRecorded() result decides whether back shows the
     * discard dialog and whether the aspect ratio can still be changed.
     */
    private RecordController recordController;
    /**
     * Null when the arguments carry no rule or the rule has no setting. In that case initBySetting
     * is skipped and the presenter is built with null.
     */
    @Nullable
    private RecordSetting recordSetting;
    /**
     * Kept so that onDestroyView can dispose its clips.
     */
    @Nullable
    private PrompterView.PrompterInfo prompterInfo;

    // 首帧已到达但遮罩还未绑定时，等预览界面再隐藏遮罩
    private boolean pendingHideCover;
    /**
     * Set by unInit2. onDestroyView checks it so that the engine and draft are not released a
     * second time after closePage2 or release2.
     */
    private boolean unInitialized;


    public void setClipsConfirmListener(@Nullable ClipsConfirmListener listener) {
        this.clipsConfirmListener = listener;
    }

    public void setPageCloseListener(@Nullable PageCloseListener listener) {
        this.pageCloseListener = listener;
    }

    /**
     * Hands the callback to the controller at once if views are already bound. Otherwise initViews
     * picks it up later, so this setter works before or after onViewCreated.
     */
    public void setBackChooseListener(@Nullable BackChooseListener listener) {
        this.backChooseListener = listener;
        if (this.flMultiClipController != null && listener != null) {
            this.flMultiClipController.setBackChooseClickCallback(listener::onBackChoose);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        RecordLog.debug("VideoRecordFragment", "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        // The engine is given the shared state before the arguments are read, so it holds the same
        // object that applySetting fills in below.
        RecordEngine.getInstance().init(recordState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            RecordRule recordRule = (RecordRule) bundle.getParcelable("recordRule");
            // recordSetting is assigned whenever a rule exists, even if its setting is null. Draft
            // initialisation, publishInfo and applySetting run only for a non-null setting.
            if (recordRule != null && (recordSetting = recordRule.getSetting()) != null) {
                RecordDraftManager.getInstance().init(recordRule.getDraftId());
                recordState.publishInfo = recordRule.getPublishInfo();
                applySetting(recordSetting);
            }
        }
        // Built after applySetting so the presenter sees the applied durations and capture type.
        // recordSetting may still be null here.
        presenter = new VideoRecordPresenter(this, recordState, recordSetting);
        recordController = new RecordController(this, presenter, recordState);
        permissionChecker = new RecordPermissionChecker(getActivity(), recordState);
        lifecycleHelper = new RecordLifecycleHelper(getContext(), recordState);
    }

    /**
     * Writes the capture type to the CaptureConfig singleton and the durations into the shared
     * state. templateInfo is written only for template settings, so a non-template setting leaves
     * any earlier value untouched.
     */
    private void applySetting(@NonNull RecordSetting config) {
        CaptureConfig.getInstance().setCaptureType(config.getCaptureType());
        recordState.durationMs = config.getDurationMs();
        recordState.maxDurationMs = config.getMaxDurationMs();
        if (config.isTemplate()) {
            recordState.templateInfo = config.getTemplateInfo();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecordLog.debug("VideoRecordFragment",
                "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.video_record, container, false);
        // Must run before any @BindView field is used. initViews and initBySetting, called from
        // onViewCreated, depend on these bindings.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        RecordLog.debug("VideoRecordFragment",
                "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState
                        + "]");
        super.onViewCreated(view, savedInstanceState);
        // Turns off motion-event splitting so that only one child receives a touch sequence at a
        // time. For example, the record and close buttons cannot be pressed together with two
        // fingers.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setMotionEventSplittingEnabled(false);
        }
        initViews();
        if (recordSetting != null) {
            initBySetting(recordSetting, view);
        }
        // Called last so the preview switch in the permission callback runs against fully
        // configured views.
        requestPermissions();
    }



    private void initViews() {
        // Registered before the preview is enabled so the first-frame notification is not missed.
        // It is cleared in onDestroyView.
        PreviewFrameMonitor.getInstance().setOnFrameEnableListener(() -> onFrameEnable());
        llRightTopController.bindCoverView(rlRatioCover);
        clBottomController.setActionListener(this);
        // Record button gestures go to the controller, and multi-clip actions go straight to the
        // presenter.
        ivRecord.setCallback(recordController);
        flMultiClipController.setCallback(presenter);
        if(backChooseListener != null) {
            flMultiClipController.setBackChooseClickCallback(backChooseListener::onBackChoose);
        }

        // Needed for onHookClick to receive events. It is paired with the unregister call in
        // onDestroyView.
        GlobalEventBus.register(this);
    }


    /**
     * Template mode shifts the layout, locks the ratio, fixes the duration and uses tap rather
     * than long-press recording. presenter.setup runs last so the initial clips arrive after the
     * progress or time-port view exists.
     */
    private void initBySetting(@NonNull RecordSetting config, View view) {
        if (config.isTemplate()) {
            adjustForTemplate();
            llRightTopController.setRatioLocked(true);
            ivRecord.setFixDurationMs(config.getDurationMs());
            ivRecord.setLonePressRecordMode(false);
        } else {
            llRightTopController.setVideoRatio(config.getVideoRatio());
            ivRecord.setLonePressRecordMode(true);
        }
        initBeautyMenu(config, view);
        recordState.bottomConfig = config.getBottomConfig();
        clBottomController.setBottomConfig(config.getBottomConfig());
        flMultiClipController.setChooseBtnVideoPath(config.getChooseVideoPath());
        flMultiClipController.setIsTemplateType(config.isTemplate());
        initRotateHint(config);
        updatePrompter(config, view);
        inflateFilterView(config, view);
        initProgressView(config, view);
        presenter.setup(config.getInitialClips());
    }


    /**
     * The stub is inflated only for non-template settings. In template mode a menu is bound only
     * if setBeautyMenu supplied one earlier.
     */
    private void initBeautyMenu(@NonNull RecordSetting config, View view) {
        if(!config.isTemplate()) {
            viewStubBeautyMenu.inflate();
            beautyMenu = view.findViewById(R.id.sk);
        }
        if(beautyMenu != null) {
            beautyMenu.bind(config.getBeautySetting(), PreviewManager.getInstance().getMenuState());
        }
    }

    /**
     * The close button's top margin is replaced with 7dp, while the bottom margins below are
     * increased by 120dp each. This is called once per view, from initBySetting.
     */
    private void adjustForTemplate() {
        ViewGroup.LayoutParams closeLayoutParams = ivClose.getLayoutParams();
        if(closeLayoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) closeLayoutParams).topMargin = DensityUtils.dipToPx(Objects.requireNonNull(getActivity()), 7.0F);
            ivClose.setLayoutParams(closeLayoutParams);
        }
        addBottomMargin(vBottomBg);
        addBottomMargin(ivRecord);
        addBottomMargin(clBottomController);
        addBottomMargin(flMultiClipController);
    }

    private void addBottomMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) params;
            // Adds to the existing margin rather than replacing it. For example, at density 3,
            // 120dp is 360px on top of the margin set in the layout.
            lp.bottomMargin += DensityUtils.dipToPx(Objects.requireNonNull(getActivity()), 120.0F);
            view.setLayoutParams(params);
        }
    }

    /**
     * Rotates the countdown text 90 degrees about its centre for landscape recording. The 20ms
     * duration with fillAfter makes it appear rotated at once and stay that way.
     */
    private void initRotateHint(@NonNull RecordSetting config) {
        if (config.isLandscape()) {
            viewStubFlRotateHint.inflate();
            tvCountdown.setVisibility(View.VISIBLE);
            RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(20);
            rotateAnimation.setFillAfter(true);
            tvCountdown.startAnimation(rotateAnimation);
        }
    }

    private void updatePrompter(@NonNull RecordSetting config, View view) {
        if (config.getPrompterText() != null) {
            showPrompter(config, view);
        } else {
            hidePrompter();
        }
    }

    /**
     * Clears the stub field after inflating, so a later call from updateRecordRule skips inflation
     * and only looks the view up again. Saving the camera facing is turned off while a prompter is
     * shown, and hidePrompter turns it back on.
     */
    private void showPrompter(@NonNull RecordSetting config, View view) {
        if (viewStubPrompter != null) {
            viewStubPrompter.inflate();
            viewStubPrompter = null;
        }
        prompterView = view.findViewById(R.id.sn);
        prompterView.showPrompter();
        prompterInfo = new PrompterView.PrompterInfo(config.getPrompterText(), config.isLandscape());
        prompterView.setPrompterInfo(prompterInfo);
        llRightTopController.setSaveCameraFacing(false);
    }

    /**
     * Dropping the reference makes resume, pause and margin updates skip the prompter.
     * showPrompter can find the view again by id.
     */
    private void hidePrompter() {
        if (prompterView != null) {
            prompterView.hidePrompter();
            prompterView = null;
        }
        llRightTopController.setSaveCameraFacing(true);
    }

    /**
     * The provider's filter list feeds both the animator and the menu. The menu starts GONE and is
     * shown by onFilterClick. Template mode creates neither and hides the effect buttons instead.
     */
    private void inflateFilterView(@NonNull RecordSetting config, View view) {
        if (!config.isTemplate()) {
            filterProvider = new FilterProvider();
            viewStubFilterAnimator.inflate();
            filterAnimator = new FilterAnimator(view, filterProvider.getFilters());
            viewStubFilterMenu.inflate();
            filterMenu = view.findViewById(R.id.si);
            if (filterMenu == null) {
                RecordLog.error("VideoRecordFragment", "inflateFilterView: flFilterMenu 懒加载失败！！");
            } else {
                filterMenu.setFilters(filterProvider.getFilters());
                filterMenu.selectFilter(config.getSelectedFilter());
                filterMenu.setVisibility(View.GONE);
            }
        } else {
            clBottomController.hideEffectButtons();
        }
    }

    /**
     * Template recordings show a time port with a minimum duration. Free recordings show the
     * progress view.
     */
    private void initProgressView(RecordSetting config, View view) {
        if (config.isTemplate()) {
            inflateTimePort(config, view);
        } else {
            inflateProgressView(view);
        }
    }

    private void inflateProgressView(View view) {
        if (progressView == null) {
            viewStubProgressView.inflate();
            progressView = view.findViewById(R.id.sm);
        }
    }

    /**
     * If inflation produces no view, it returns before setting the minimum duration. Otherwise it
     * reuses an existing view and only updates its minimum.
     */
    private void inflateTimePort(RecordSetting config, View view) {
        if (timePortView == null) {
            viewStubTimePort.inflate();
            timePortView = view.findViewById(R.id.sp);
            if (timePortView == null) {
                return;
            }
        }
        timePortView.setMinDurationMs(config.getDurationMs());
    }

    /**
     * Ignored when a menu already exists or the argument is null. It binds right away only if a
     * setting is already known.
     */
    public void setBeautyMenu(RecordBeautyRegulationMenu beautyRegulationMenu) {
        if(beautyMenu != null || beautyRegulationMenu == null) {
            return;
        }
        beautyMenu = beautyRegulationMenu;
        if(recordSetting != null) {
            beautyMenu.bind(recordSetting.getBeautySetting(), PreviewManager.getInstance().getMenuState());
        }
    }

    /**
     * The presenter is reset before the new setting is applied. Template layout, filters and the
     * beauty menu are not rebuilt here. rootView must already be set, so this needs to run after
     * onViewCreated.
     */
    public void updateRecordRule(RecordRule rule) {
        if(rule == null) {
            return;
        }
        recordSetting = rule.getSetting();
        if(recordSetting != null) {
            presenter.reset();
            // Compares the capture type before applySetting overwrites it. For example, current
            // type A and new type B give true, so the engine re-applies its config below.
            boolean isFilterChanged = CaptureConfig.getInstance().getCaptureType() != recordSetting.getCaptureType();
            applySetting(recordSetting);
            updatePrompter(recordSetting, rootView);
            initProgressView(recordSetting, rootView);
            ivRecord.setFixDurationMs(recordSetting.getDurationMs());
            presenter.updateSetting(recordSetting);
            if(isFilterChanged) {
                RecordEngine.getInstance().applyConfig();
            }
        }
    }



    /**
     * The page shows again after a clip was given up: back to the preview.
     */
    public void onReshow() {
        switchToRecordPreview2();
    }

    /**
     * On denial the page is closed with a full release. On grant the preview UI is shown before
     * the texture view starts previewing.
     */
    public void requestPermissions() {
        permissionChecker.check(granted -> {
            if (!granted) {
                closePage2();
            } else {
                switchToRecordPreview2();
                previewTextureView.enablePreview2();
            }
        });
    }

    /**
     * Restores the preview UI after permission, a reshow, or the end of a countdown or recording.
     * The prompter sits 44dp from the top here and 8dp while recording. The ratio stays changeable
     * only until a clip has been recorded.
     */
    @Override
    public void switchToRecordPreview2() {
        RecordLog.debug("VideoRecordFragment", "switchToRecordPreview() called");
        // Set by onFrameEnable when the first frame arrived before the cover view was bound, so
        // the cover is hidden here instead.
        if (pendingHideCover) {
            vSurfaceCover.setVisibility(View.GONE);
            pendingHideCover = false;
        }
        if (timePortView != null) {
            timePortView.setVisibility(View.GONE);
        }
        if (prompterView != null) {
            prompterView.setTopMargin(DensityUtils.dipToPx(getHostActivity(), 44.0F));
        }
        tvCountdown.setVisibility(View.GONE);
        showBaseWidgets2();
        ivClose.setVisibility(View.VISIBLE);
        tvCountdown.setText("");
        llRightTopController.setLightEnable(CaptureConfig.getInstance().isFlashEnabled());
        llRightTopController.setRatioChangeAble(!recordController.isRecorded());
        ivRecord.playStopAnimation();
        RecordLog.trace("VideoRecordActivity.onCreate() to preview UI");
    }

    /**
     * Hides every control, including the record button and the menus, and leaves only the
     * countdown text visible.
     */
    @Override
    public void switchToCountdown2() {
        RecordLog.debug("VideoRecordFragment", "switchToCountdown() called");
        ivClose.setVisibility(View.GONE);
        ivRecord.setVisibility(View.GONE);
        if(beautyMenu != null) {
            beautyMenu.hide();
        }
        hideBaseWidgets2();
        tvCountdown.setVisibility(View.VISIBLE);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (filterMenu != null) {
            filterMenu.hide();
        }
        if (timePortView != null) {
            timePortView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the controls but keeps the progress or time-port view and the record button. The
     * back-choose button is hidden as well.
     */
    @Override
    public void switchToRecording2() {
        RecordLog.debug("VideoRecordFragment", "switchToRecording() called");
        ivClose.setVisibility(View.GONE);
        if (beautyMenu != null) {
            beautyMenu.hide();
        }
        if (filterMenu != null) {
            filterMenu.hide();
        }
        if (timePortView != null) {
            timePortView.setVisibility(View.VISIBLE);
        }
        if (prompterView != null) {
            prompterView.setTopMargin(DensityUtils.dipToPx(getHostActivity(), 8.0F));
        }
        tvCountdown.setVisibility(View.GONE);
        tvCountdown.setText("");
        flMultiClipController.hideBackChooseButton();
        hideBaseWidgets2();
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (timePortView != null) {
            timePortView.setVisibility(View.VISIBLE);
        }
        ivRecord.playStartAnimation();
        // Snapshot taken at each recording start. The weights from the latest start are reported
        // when the clips are confirmed.
        if (beautyMenu != null) {
            beautyWeights = beautyMenu.getWeights();
        }
    }

    /**
     * Shows the record button, progress view and prompter, which hideBaseWidgets2 leaves alone.
     * Callers hide those three themselves.
     */
    private void showBaseWidgets2() {
        RecordLog.debug("VideoRecordFragment", "showBaseWidgets() called");
        llRightTopController.show();
        clBottomController.show();
        ivRecord.setVisibility(View.VISIBLE);
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        flMultiClipController.show();
        if (prompterView != null) {
            prompterView.setVisibility(View.VISIBLE);
        }
    }

    private void hideBaseWidgets2() {
        RecordLog.debug("VideoRecordFragment", "hideBaseWidgets() called");
        llRightTopController.hide();
        clBottomController.hide();
        flMultiClipController.hide();
    }

    @Override
    public void showCountdown(long currentDownTime) {
        // Shows the remaining count as a plain number. Whatever unit the presenter passes is
        // displayed unchanged.
        tvCountdown.setText(String.valueOf(currentDownTime));
    }


    @Override
    public void confirmRecordClips2(String[] videoPathArray, long videoMsTotalDuration) {
        RecordLog.debug("VideoRecordFragment",
                "confirmRecordClips() called with: videoPathArray = [" + Arrays.toString(videoPathArray) + "], duration = [" + videoMsTotalDuration
                        + "]");
        // Beauty weights are reported before the listener is told, and only if a recording started
        // while a beauty menu existed.
        if (beautyWeights != null) {
            reportBeautyWeights(beautyWeights);
        }
        if (clipsConfirmListener != null) {
            clipsConfirmListener.onClipsConfirmed(videoPathArray, videoMsTotalDuration);
        }
    }

    private void reportBeautyWeights(BeautyWeights weights) {
        // Sends the buffing, face and eye weights together with the publish info and fixed action
        // parameters.
        RecordReporter.reportBeauty(recordState.publishInfo,
                UserActionParamBuilder.create().smallPosition("3").actionId(100201),
                weights.getBuffing(), weights.getFace(), weights.getEyes());
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showMicPermissionDialog() {
        // Confirming goes through closePage2, so the engine and draft are released before the page
        // closes.
        DialogUtils.showConfirmDialog(getActivity(), "尝试录音失败，请在安全管家中开启权限。", ResourceUtils.getString(R.string.ok), "", new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirm() {
                closePage2();
            }
        });
    }

    /**
     * Ignored while recording. Otherwise it shows the filter menu and hides everything else. The
     * widgets come back through onHookClick, which calls showBaseWidgets2.
     */
    @Override
    public void onFilterClick() {
        if (!recordState.isRecording) {
            RecordLog.debug("VideoRecordFragment", "onFilterSwitchClick() called");
            if (filterMenu != null) {
                filterMenu.show();
            }
            ivRecord.setVisibility(View.GONE);
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (timePortView != null) {
                timePortView.setVisibility(View.GONE);
            }
            if (prompterView != null) {
                prompterView.setVisibility(View.GONE);
            }
            hideBaseWidgets2();
        }
    }

    /**
     * Same hiding sequence as onFilterClick, but it shows the beauty menu instead.
     */
    @Override
    public void onBeautyClick() {
        if (!recordState.isRecording) {
            RecordLog.debug("VideoRecordFragment", "onBeautySwitchClick() called");
            if (beautyMenu != null) {
                beautyMenu.show();
            }
            ivRecord.setVisibility(View.GONE);
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (timePortView != null) {
                timePortView.setVisibility(View.GONE);
            }
            if (prompterView != null) {
                prompterView.setVisibility(View.GONE);
            }
            hideBaseWidgets2();
        }
    }

    /**
     * Called from the PreviewFrameMonitor listener. View.post queues the visibility change on the
     * view's UI thread. If the cover is not bound yet, the flag defers the change to
     * switchToRecordPreview2.
     */
    private void onFrameEnable() {
        RecordLog.debug("VideoRecordFragment", "onFrameEnable() called");
        if (vSurfaceCover != null) {
            vSurfaceCover.post(() -> vSurfaceCover.setVisibility(View.GONE));
        } else {
            pendingHideCover = true;
        }
    }

    /**
     * Delivered on the main thread. During recording or countdown it only logs and leaves the
     * widgets hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHookClick(HookClickEvent event) {
        if (recordState.isRecording || recordState.isCountingDown) {
            RecordLog.error("VideoRecordFragment",
                    "onHookClick: 录制开关打开的时候竟然触发了onHookClick！！");
        } else {
            showBaseWidgets2();
        }
    }

    /**
     * With clips recorded, it asks before discarding. A template page with nothing recorded closes
     * without releasing the engine or draft. Otherwise it marks an empty quit and runs the quit
     * flow.
     */
    @OnClick(R.id.ib_option_close)
    public void onBack() {
        RecordLog.debug("VideoRecordFragment", "onBack() called");
        if (recordController.isRecorded()) {
            showDiscardDialog();
        } else {
            if (recordSetting != null && recordSetting.isTemplate() ? true : false) {
                onPageClose2();
            } else {
                RecordDraftManager.getInstance().onQuitEmpty();
                quitDraftAndFinish2();
            }
        }
    }

    private void showDiscardDialog() {
        DialogUtils.showConfirmDialog(getActivity(), "真的要放弃本次拍摄吗？", ResourceUtils.getString(R.string.dd), ResourceUtils.getString(R.string.dn), new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirm() {
                RecordDraftManager.getInstance().onDiscard();
                quitDraftAndFinish2();
            }
        });
    }

    /**
     * Stops recording on the main thread, then stops the engine and finishes the draft on a new
     * thread, and returns to the main thread to dismiss the dialog and close. The success path
     * does not call unInit2, so that release is left to onDestroyView. An error or a missing
     * dialog falls back to closePage2.
     */
    @SuppressLint("CheckResult")
    private void quitDraftAndFinish2() {
        RecordLog.debug("VideoRecordFragment", "quitDraftAndFinish() called");
        DialogFragment loadingDialog = DialogUtils.showLoadingDialog(getActivity(), "", false);
        if (loadingDialog == null) {
            closePage2();
        } else {
            recordController.stopRecord(true);
            io.reactivex.Single.just(loadingDialog).map(dialog -> {
                RecordEngine.getInstance().stop();
                RecordDraftManager.getInstance().finishDraft();
                return dialog;
            }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(dialog -> {
                DialogUtils.dismissDialog(dialog);
                onPageClose2();
            }, throwable -> closePage2());
        }
    }

    /**
     * Releases before notifying, so the listener sees a stopped engine.
     */
    public void closePage2() {
        RecordLog.debug("VideoRecordFragment", "closePage() called");
        release2();
        onPageClose2();
    }

    /**
     * The order is to stop recording, stop the engine, then release the engine and draft. Calling
     * it marks the fragment as uninitialised.
     */
    public void release2() {
        RecordLog.debug("VideoRecordFragment","release() called");
        recordController.stopRecord(true);
        RecordEngine.getInstance().stop();
        unInit2();
    }

    private void onPageClose2() {
        RecordLog.debug("VideoRecordFragment","onPageClose() called");
        if (pageCloseListener != null) {
            pageCloseListener.onPageCloseRequested();
        }
    }

    private void unInit2() {
        RecordLog.debug("VideoRecordFragment", "unInit() called");
        unInitialized = true;
        RecordEngine.getInstance().release();
        RecordDraftManager.getInstance().release();
    }

    @Override
    public void onStart() {
        RecordLog.debug("VideoRecordFragment", "onStart() called");
        super.onStart();
        // Re-checks permissions each time the page starts. The clip thumbnail is refreshed here
        // and reset in onStop.
        permissionChecker.refresh();
        flMultiClipController.refreshThumbnail();
    }

    @Override
    public void onStop() {
        RecordLog.debug("VideoRecordFragment", "onStop() called");
        super.onStop();
        flMultiClipController.resetThumbnail();
    }

    @Override
    public void onResume() {
        RecordLog.debug("VideoRecordFragment", "onResume() called");
        super.onResume();
        previewTextureView.onResume2();
        if (prompterView != null) {
            prompterView.resumePrompter();
        }
    }

    @Override
    public void onPause() {
        RecordLog.debug("VideoRecordFragment", "onPause() called");
        super.onPause();
        // Any active recording is stopped when the page pauses. It passes false where the exit
        // paths pass true.
        recordController.stopRecord(false);
        previewTextureView.onPause2();
        if (prompterView != null) {
            prompterView.pausePrompter();
        }
    }

    /**
     * Releases the filter, lifecycle and prompter resources and unregisters the event and frame
     * listeners. The engine and draft are released only if no exit path has done it already.
     */
    @Override
    public void onDestroyView() {
        RecordLog.debug("VideoRecordFragment", "onDestroyView() called");
        super.onDestroyView();
        if (filterProvider != null) {
            filterProvider.release();
        }
        if (filterAnimator != null) {
            filterAnimator.release();
        }
        lifecycleHelper.release();
        if (prompterInfo != null) {
            prompterInfo.disposeClips();
        }
        GlobalEventBus.unregister(this);
        PreviewFrameMonitor.getInstance().setOnFrameEnableListener(null);
        if (!unInitialized) {
            unInit2();
        }
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public String getPageId() {
        // The page id depends on whether the publish info counts as a revise.
        return PublishSource.isRevise(recordState.publishInfo) ? "10003027" : "10003008";
    }

    @Override
    public String getPageExtra() {
        PublishSource.Info rule = recordState.publishInfo;
        // Returns an empty string when no publish info was supplied in the arguments.
        return rule == null? "" : PageExtraBuilder.build(rule.sourceId, rule.sourceExtra, rule.sourceType);
    }
}
