/*
 * Lets the user fit one clip into a template frame and pick its time range. The presenter loads
 * the clip into loadClips, which fills the time picker, starts a looping preview in the player
 * view and restores the saved rotation, zoom and offset. Dragging or zooming the video calls
 * onFrameChanged, which re-centres the video against the frame rect and refreshes the fill icon.
 * The picker's callbacks update chosenTimeRange and pause or resume the preview. On finish or
 * delete, saveClipData writes time, scale and centre offset into templateClip before the Callback
 * gets it, and loadClips must run before any method that reads videoModels or templateClip.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.component.guide.FVGuideView;
import com.tencent.firevideo.common.component.guide.GuideHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.view.player.zoom.ZoomLayout;
import com.tencent.firevideo.library.view.timepicker.PickerRange;
import com.tencent.firevideo.library.view.timepicker.TimePicker;
import com.tencent.firevideo.library.view.timepicker.TimePickerChoose;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplatePoint;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSingleFragment;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSinglePresenter;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipItem;
import com.tencent.firevideo.modules.publish.ui.composition.FramePlaybackController;
import com.tencent.firevideo.modules.publish.ui.frame.FramePlayerView;
import com.tencent.firevideo.modules.publish.ui.frame.FrameUtils;
import com.tencent.firevideo.modules.publish.ui.frame.VideoFrameGridView;
import com.tencent.firevideo.modules.publish.ui.view.AlphaTarget;
import com.tencent.firevideo.modules.publish.ui.view.ClickGuard;
import com.tencent.firevideo.modules.publish.ui.view.TemplateAlphaView;
import com.tencent.firevideo.presentation.module.edit.EditPicker;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.data.VideoPoint;
import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

/**
 * 模板帧位置调整Fragment
 *
 */
@SuppressLint("ValidFragment")
public class TemplateVideoFrameFragment extends CommonFragment implements ZoomLayout.PositionChangedListener,
        ClipSingleFragment.ClipSingleListener, TemplateAlphaView.OnClickCallbackListener {
    /**
     * Set by ButterKnife.bind in onCreateView and released last in onDestroyView.
     */
    Unbinder unbinder;
    //服务
    FramePlaybackController previewController = new FramePlaybackController();
    private View rootView;
    //调整完成回调
    private Callback callback;

    /**
     * Frame aspect ratio from the constructor; it goes to the grid view and is stored on the clip
     * by saveClipData.
     */
    private float ratio;
    /**
     * Assigned only when loadClips receives a ClipItem. saveClipData changes this object in place,
     * and the same object is passed to the callback.
     */
    private ClipItem templateClip;
    /**
     * The tracks from the presenter; the player gets copies made by copyVideoModels, while
     * rotation changes are written to these.
     */
    private FrameTrack[] videoModels;
    /**
     * Copy of the first track's size, with width and height swapped when the rotation is odd, so
     * 1920x1080 at rotation 1 becomes 1080x1920.
     */
    private VideoSize playerVideoSize;
    private int frameWidth;
    private int frameHeight;

    /**
     * Becomes true on the first position change reported by the zoom layout.
     */
    private boolean hasAdjusted = false;
    private DialogFragment loadingDialog;
    /**
     * True when the clip's duration may be edited; the scroll report sends 2 in that case and 1
     * otherwise.
     */
    private boolean durationAdjustable = false;
    /**
     * Last result of FrameUtils.getFrameState. updateAutoFillView maps it to the icon, and
     * autoFill passes fillState == 1 on to calculateFitScale.
     */
    private int fillState;
    /**
     * Keeps lazyLoad from starting a second load.
     */
    private boolean isFirstLoad = true;
    // 音频时间选择
    private TimeRange chosenTimeRange;

    @BindView(R.id.template_alpha_view)
    TemplateAlphaView templateAlphaView;

    @BindView(R.id.video_frame_grid_view)
    VideoFrameGridView videoFrameGridView;

    @BindView(R.id.player_view)
    FramePlayerView mPlayerView;

    @BindView(R.id.time_picker)
    TimePicker timePicker;

    ClipSinglePresenter presenter;
    // 删除
    private ImageView deleteView;
    // 自动适配图标
    private ImageView autoFillView;

    protected PublishContext.TemplateReportParams reportInfo;

    /**
     * Cut-out targets for the mask view. The caller's list replaces this default when it is
     * non-null, and the layout listener appends the player and picker targets to it.
     */
    private List<AlphaTarget> targetViews = new ArrayList<>();

    // 选中文件的时长
    private long selectedDuration;

    public TemplateVideoFrameFragment() {

    }

    /**
     * The no-argument constructor leaves ratio and selectedDuration at 0 and targetViews empty.
     */
    public TemplateVideoFrameFragment(PublishContext.TemplateReportParams templateReportInfo, float videoRatio, List<AlphaTarget> targetViews, long selectedDuration) {
        reportInfo = templateReportInfo;
        ratio = videoRatio;
        if (targetViews != null) {
            this.targetViews = targetViews;
        }
        this.selectedDuration = selectedDuration;
    }

    /**
     * Also reached when the mask view is clicked, through onClicked. The preview is paused before
     * the time range and placement are copied into templateClip.
     */
    public void onAdjustFinished() {
        previewController.pause();
        saveClipData();
        if (callback != null) {
            callback.onFinish(this, templateClip);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so the layout is inflated only once. With a null
        // parent, the container's layout params are not applied.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_template_video_frame, null);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        //mPlayerView初始化
        mPlayerView.addPlayerListener(playerListener);
        //最小缩放尺寸为10%
        mPlayerView.setZoomAnimated(0.1f, 0);
        //最大缩放尺寸为1000%
        mPlayerView.setZoomInstant(10f, 0);
        mPlayerView.setScalable(true);
        //关闭双击缩放
        mPlayerView.setGestureEnabled(false);
        mPlayerView.setPositionChangedListener(this);
        videoFrameGridView.setParams(ratio, false, true, true);
        // 缩略图配置
        timePicker.setThumbnailEnabled(false);
        // 时间变化回调
        timePicker.setOnChosenTimeChangedListener(chosenTimeListener);
        // calculatePerItemTime reads getContext(), so the presenter can only be built once the
        // fragment is attached.
        presenter = new ClipSinglePresenter(this, calculatePerItemTime(selectedDuration));
        // Removed again in onDestroyView before the player's children are cleared.
        mPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        templateAlphaView.setOnclickCallbackListener(this);
        //设置删除按钮点击事件
        deleteView = (ImageView) videoFrameGridView.getDeleteView();
        if (deleteView != null) {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens until the user confirms. Then the preview stops, the current
                    // state is saved, and the callback and the report run only if a callback is
                    // set.
                    DialogUtils.showConfirmDialog(getActivity(), "是否要删除该段视频？",
                            "", "", new DialogUtils.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //取消预览播放
                                    previewController.pause();
                                    //回调数据
                                    saveClipData();
                                    if (callback != null) {
                                        callback.onDelete(TemplateVideoFrameFragment.this, templateClip);
                                        PublishReporter.report(reportInfo, "", "", "", 100101, -1);
                                    }

                                }
                            });
                }
            });
        }
        //设置自动调整图标点击事件
        autoFillView = (ImageView) videoFrameGridView.getAutoView();
        if (autoFillView != null) {
            autoFillView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps reach autoFill only when ClickGuard.canClick(500) allows them.
                    if (ClickGuard.canClick(500)) {
                        autoFill();
                        PublishReporter.report(reportInfo, "", "", "", 100101, -1);
                    }
                }
            });
        }
        requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", getString(R.string.storage_permission_title),
                getString(R.string.storage_permission_message));
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Runs at most once. The loading dialog stays up until loadClips dismisses it, and
        // cancelling it finishes the activity.
        if (!isDetached() && isFirstLoad) {
            isFirstLoad = false;
            showLoadingDialog();
            presenter.load(getArguments());
        }
    }

    private void showLoadingDialog() {
        // Creates the dialog only once, so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading), true, true, false,
                    new LoadingCancelListener(this));
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //设置蒙层位置，显示镂空部分
            if (mPlayerView == null || templateAlphaView == null) {
                return;
            }
            // Runs on every global layout pass of the player view. Each pass appends rectangular
            // targets for the player and the picker and hands the whole list to the mask view.
            AlphaTarget cuttingAreaTargetView = new AlphaTarget(mPlayerView, null, TemplateAlphaView.Shape.RECTANGULAR, 0);
            targetViews.add(cuttingAreaTargetView);
            AlphaTarget timePickerTargetView = new AlphaTarget(timePicker, null, TemplateAlphaView.Shape.RECTANGULAR, 0);
            targetViews.add(timePickerTargetView);
            templateAlphaView.setTargetViews(targetViews);
        }
    };

    /**
     * 参数配置
     */
    private void setupTimePickerWhenReady(List<EditClipModel> timeModels, PickerRange chooseModel, long perItemTime, boolean isLongest) {
        // Until the picker has been laid out its width is 0, so setup waits for the first layout
        // change with a positive width. The listener then removes itself, so setup runs once.
        if (timePicker.getWidth() > 0) {
            setupTimePicker(timeModels, chooseModel, perItemTime, isLongest);
        } else {
            timePicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right - left > 0) {
                        setupTimePicker(timeModels, chooseModel, perItemTime, isLongest);
                        timePicker.removeOnLayoutChangeListener(this);
                    }
                }
            });
        }
    }

    protected void setupTimePicker(List<EditClipModel> timeModels, PickerRange chooseModel, long perItemTime, boolean isLongest) {
        // A non-editable duration pins both minDuration and maxDuration to duration, so the bar
        // cannot be resized. For example, duration 3000 gives min = max = 3000, and the choice is
        // locked.
        if (isLongest) {
            durationAdjustable = false;
            chooseModel.maxDuration = chooseModel.duration;
            chooseModel.minDuration = chooseModel.duration;
            timePicker.setPerItemTime(perItemTime);
            // 设置列表数据
            timePicker.setClipModelsReset(timeModels);
            //为了显示要增加一个item
            // (the picker always keeps a space item at either end of the strip)
            // 设置选择滑动块
            timePicker.showClipWithIcons(chooseModel, R.drawable.time_picker_bar_left, R.drawable.time_picker_bar_right);
            timePicker.setPlayer(previewController);
            timePicker.lockChoose();

        } else {
            // 不是最长
            durationAdjustable = true;
            timePicker.setPerItemTime(perItemTime);
            timePicker.setClipModelsReset(timeModels);
            //为了显示要增加一个item
            // (the picker always keeps a space item at either end of the strip)

            timePicker.showClip(chooseModel);
            timePicker.setPlayer(previewController);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置自定义返回键事件
        final View view = getView();
        // The view needs focus in touch mode to receive key events. Returning true consumes the
        // back key, so the exit dialog replaces the default back behaviour.
        if (view != null) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    showExitDialog();
                    return true;
                }
                return false;
            });
        }
        // The player exists only after onPlayerCreated has handed it to the controller.
        if (previewController.getPlayer() != null) {
            previewController.resumePlay();
        }
        GuideHelper.show(getContext(), "frame_change", 0, true, mPlayerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        previewController.pause();

    }

    @Override
    public void onFrameChanged() {
        //调整视频位置大小,以适应方框大小
        adjustToFrame();
        updateAutoFillView();
        if (!hasAdjusted) {
            hasAdjusted = true;
        }
    }

    @Override
    public void onClicked() {
        onAdjustFinished();
    }

    @Override
    public void onPlayerReady() {
        // the frame is placed from the loaded clip
    }

    @Override
    public String getPageId() {
        return "";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each step before unbind still uses the bound view fields, so unbind has to come last.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoadingDialog();
        timePicker.release();
        mPlayerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        mPlayerView.removeAllViews();
        templateAlphaView.release();
        unbinder.unbind();
        FVGuideView.Manager.dismiss();
    }

    @Override
    public void onError(String s) {
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    /**
     * Forwards player progress and status to the preview controller. onPlayerCreated registers
     * this listener on the new player and gives the player to the controller, which is what makes
     * getPlayer() non-null in onResume.
     */
    FramePlayerView.PlayerListener playerListener = new FramePlayerView.PlayerListener() {
        @Override
        public void onProgress(long position) {
            previewController.onPositionChanged(position);
            LogUtils.debug("TemplateVideoFrameFragment", "onPositionChanged: " + position);
        }

        @Override
        public void onStatusChanged(IPlayer.PlayerStatus code) {
            previewController.onStatusChanged(code);
        }

        @Override
        public void onPlayerCreated(VideoPlayer player) {
            player.addListener(playerListener);
            previewController.setPlayer(player);
        }
    };
    /**
     * Keeps chosenTimeRange in step with the picker's selection and drives the preview's range and
     * pause or resume.
     */
    private EditPicker.EditCallback chosenTimeListener
            = new EditPicker.EditCallback() {
        @Override
        public void onChooseActiveChanged(TimePickerChoose timePickerChoose, boolean trueFromAdjustmentFalseFromClip) {
        }

        @Override
        public void onClipsChanged(List<EditClipModel> mInnerUnderAudioTimePickerList, EditClipModel lastTimeImgModel, boolean hasScrolled) {
            LogUtils.debug("TemplateVideoFrameFragment", "onChosenTimeChange: " + lastTimeImgModel.toString());
            PickerRange chooseTimeModel = timePicker.getChoosedModel();
            // chosenTimeRange is replaced only when the start or duration differs, or when no
            // range exists yet.
            if (chooseTimeModel != null && (chosenTimeRange == null || chosenTimeRange.start() != chooseTimeModel.start
                    || chosenTimeRange.duration() != chooseTimeModel.duration)) {
                chosenTimeRange = new TimeRange(chooseTimeModel.start,
                        chooseTimeModel.duration);
            }
        }

        @Override
        public void onScrollingChanged(boolean isTouch) {
            LogUtils.debug("TemplateVideoFrameFragment", "onBarTouchChanged: " + isTouch);
            // Each scroll state change re-applies the chosen range with looping, starting at its
            // start, or at 0 when nothing is chosen yet. Playback and the report happen only once
            // the touch ends.
            previewController.setTimeRange(chosenTimeRange);
            previewController.setLooping(true);
            // 退出预览毫秒
            previewController.setStartPosition(chosenTimeRange == null ? 0 : chosenTimeRange.start());

            if (!isTouch) {
                previewController.resumePlay();
                PublishReporter.report(reportInfo, "", "", "", 100101, durationAdjustable ? 2 : 1);

            }
        }

        @Override
        public void onTouchStateChanged(boolean isTouch) {
            LogUtils.debug("TemplateVideoFrameFragment", "onTouchChanged: " + isTouch);
            // Touching the picker pauses the preview, and releasing it resumes the preview.
            if (isTouch) {
                //正在滑动，取消预览播放
                previewController.pause();
            } else {
                //没有滑动之后重新预览
                previewController.resumePlay();
            }
        }

        @Override
        public void onTimeChanged(long indicatorTime) {
            LogUtils.debug("TemplateVideoFrameFragment", "onIndicatorTimeChanged");
        }
    };

    /**
     * Seeks the player to 2000 ms.
     */
    public void previewPlay() {
        //播放音频 暂定2s
        mPlayerView.seekTo(2000L);
    }

    /**
     * On confirm, the callback gets null instead of templateClip and saveClipData is not called,
     * so the edits are not written to the clip.
     */
    public void showExitDialog() {
        DialogUtils.showConfirmDialog(getActivity(), ResourceUtils.getString(R.string.exit_edit_title),
                ResourceUtils.getString(2131296418), ResourceUtils.getString(R.string.exit_edit_confirm),
                new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onFinish(TemplateVideoFrameFragment.this, null);
                }
            }
        });
    }

    /**
     * The field is cleared so that a later showLoadingDialog can create a fresh dialog.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            DialogUtils.dismissDialog(loadingDialog);
            loadingDialog = null;
        }
    }

    /**
     * Holds the fragment weakly, so the dialog's listener does not keep it reachable. A cancel
     * finishes the activity only while the fragment is still reachable.
     */
    static class LoadingCancelListener implements DialogInterface.OnCancelListener {
        WeakReference<TemplateVideoFrameFragment> fragmentRef;

        LoadingCancelListener(TemplateVideoFrameFragment templateVideoFrameFragment) {
            fragmentRef = new WeakReference<>(templateVideoFrameFragment);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().finish();
            }
        }
    }

    @Override
    public void loadClips(List<EditClipModel> editClips, FrameTrack[] videoModelList, ClipModel clipModel, long position) {
        this.videoModels = videoModelList;
        if (clipModel instanceof ClipItem) {
            this.templateClip = (ClipItem) clipModel;
        }
        // 取出原生视频数据
        if (videoModelList != null && videoModelList.length > 0) {
            FrameTrack modelV = videoModelList[0];
            modelV.getClip().volume = 0.0f;
            playerVideoSize = modelV.getClip().getSize().copy();
            if (Math.abs(modelV.getClip().rotation % 2) == 1) {
                swapVideoSize();
            }
        }
        // 模板时间数据
        PickerRange timePicker = new PickerRange();
        // 设置数据
        timePicker.start = clipModel.getStartTime();
        timePicker.duration = clipModel.getDuration();
        timePicker.minDuration = clipModel.getMinDuration();
        timePicker.maxDuration = clipModel.getMaxDuration();
        setupTimePickerWhenReady(editClips, timePicker, calculatePerItemTime(selectedDuration), !clipModel.isDurationEditable());
        previewController.setLooping(true);
        previewController.setTimeRange(new TimeRange(timePicker.start, timePicker.duration));
        // 拷贝一份数据，因为视频预览会修改区间
        FrameTrack[] clones = copyVideoModels(videoModels);
        // copyVideoModels returns null for null or empty input, and then the player gets no
        // sources.
        if (clones != null) {
            clearThumbnails(clones);
            mPlayerView.setSources(clones, null, true, timePicker.start, true);
        }
        dismissLoadingDialog();
        // Runs after the sources are set, since it reads the player's zoom and updates its view
        // size.
        applyClipTransform();
    }

    @Override
    public void onDuration(long duration) {

    }

    @Override
    public void onStateChanged(int error) {

    }

    @Override
    public void onReady() {

    }

    /**
     * @description 拷贝视频数据模型
     */
    private FrameTrack[] copyVideoModels(FrameTrack[] models) {
        if (models == null || models.length == 0) {
            return null;
        }
        FrameTrack[] clones = new FrameTrack[models.length];
        for (int i = 0; i < models.length; i++) {
            clones[i] = new FrameTrack(models[i].getClip(), models[i].getAsset().videoExtractor, models[i].getAsset().audioExtractor);
        }
        return clones;
    }

    /**
     * 清除Bitmap,防止影响UI
     *
     * @param models
     */
    private void clearThumbnails(FrameTrack[] models) {
        if (models == null || models.length == 0) {
            return;
        }
        for (int i = 0; i < models.length; i++) {
            if (models[i] != null && models[i].getAsset() != null) {
                // a track holds no thumbnail bitmap: the player's copies keep nothing to clear
            }
        }
    }

    @Override
    public void onProgress(long duration) {
    }

    @Override
    public void onTitleChanged(String langId) {

    }

    @Override
    public void onClipInfoChanged(ClipModel clipModel) {

    }

    // 根据时间选择器的可用宽度计算每个item对应的时长
    private long calculatePerItemTime(long selectedDuration) {
        return (long) (selectedDuration / ((float) (DensityUtils.dipToPx(getContext(), 336.0F)
                - TimePickerChoose.handleWidth * 2) / ResourceUtils.getDimensionPixelSize(R.dimen.picker_item_thumb_size)));
    }

    /**
     * 调整完成之后的回调
     */
    public interface Callback {
        void onFinish(TemplateVideoFrameFragment fragment, ClipModel clip);

        void onDelete(TemplateVideoFrameFragment fragment, ClipModel clip);
    }


    /**
     * 设置回调
     *
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Applies the clip's saved state to the player. For a rotated clip, every original track takes
     * the clip's rotation and the size is recomputed before the composition is rebuilt. The saved
     * pixel offset is then turned into a fraction of the rotated video size with x negated, which
     * reverses saveClipData. For example, offset x -192 on width 1920 gives x 0.1.
     */
    private void applyClipTransform() {
        if (isRotated()) {
            for (FrameTrack modelV : videoModels) {
                modelV.getClip().rotation = templateClip.getRotation();
            }
            playerVideoSize = videoModels[0].getClip().getSize().copy();
            if (Math.abs(templateClip.getRotation() % 2) == 1) {
                swapVideoSize();
            }
            mPlayerView.updateComposition(true);
        }

        frameWidth = videoFrameGridView.getFrameWidth();
        frameHeight = videoFrameGridView.getFrameHeight();

        mPlayerView.setViewSize(frameWidth, frameHeight, playerVideoSize);
        mPlayerView.setFrameRect(videoFrameGridView.getFrameRect());
        // The saved scale is multiplied by the zoom the player chose for this view size.
        float zoom = templateClip.getScale() * mPlayerView.getZoom();
        VideoSize videoSize = getRotatedVideoSize();
        float x = 0;
        float y = 0;
        if (templateClip.getRotation() % 2 == 0) {
            x = -templateClip.getOffset().x / videoSize.width;
            y = templateClip.getOffset().y / videoSize.height;
        } else {
            x = -templateClip.getOffset().x / videoSize.height;
            y = templateClip.getOffset().y / videoSize.width;
        }
        // Skips the scroll when FrameUtils.needsTransform reports nothing to move.
        if (FrameUtils.needsTransform(zoom, x, y)) {
            mPlayerView.scrollTo(zoom, x, y);
        }
        updateAutoFillView();
    }

    /**
     * Rotation is counted in quarter turns, so 4 counts as unrotated, while 2 counts as rotated
     * without a width and height swap.
     */
    private boolean isRotated() {
        return templateClip.getRotation() % 4 != 0;
    }

    // 旋转90度时交换宽高
    private void swapVideoSize() {
        int temp = playerVideoSize.width;
        playerVideoSize.width = playerVideoSize.height;
        playerVideoSize.height = temp;
    }

    private void adjustToFrame() {
        // Skips the correction when FrameUtils.needsCentering says the video already sits
        // correctly. Otherwise the scale factor is multiplied by the current zoom.
        RectF mVideoViewCurrentRect = mPlayerView.getVideoViewCurrentRect();
        // right为缩放比例，left、top为偏移
        RectF regularRect = FrameUtils.getCenterOffset(mVideoViewCurrentRect, videoFrameGridView.getFrameRect());
        float zoom = mPlayerView.getZoom();
        if (FrameUtils.needsCentering(regularRect.right, regularRect.left, regularRect.top)) {
            mPlayerView.scrollBy(zoom * regularRect.right, regularRect.left, regularRect.top);
        }
    }

    /**
     * When no range has been chosen, the start and duration are both saved as 0. The scale saved
     * is the player's current zoom, and the offset is the centre point times the rotated size with
     * x negated. For example, centre x 0.1 on width 1920 gives offset x -192.
     */
    private void saveClipData() {
        if (templateClip == null) {
            return;
        }
        templateClip.setStartTime(chosenTimeRange == null ? 0 : chosenTimeRange.start());
        templateClip.setDuration(chosenTimeRange != null ? chosenTimeRange.duration() : 0);
        int rotate = templateClip.getRotation();
        templateClip.setRatio(ratio);
        templateClip.setScale(mPlayerView.getZoom());
        // 中心点变换
        VideoPoint centerPoint = mPlayerView.getCenterPoint();
        VideoSize video = getRotatedVideoSize();
        if (rotate % 2 == 0) {
            templateClip.setOffset(new TemplatePoint(-centerPoint.x * video.width, centerPoint.y * video.height));
        } else {
            templateClip.setOffset(new TemplatePoint(-centerPoint.x * video.height, centerPoint.y * video.width));
        }
    }

    /**
     * Swaps width and height for odd rotations, negative ones included, and otherwise returns
     * getSize() unchanged. It reads videoModels[0], so loadClips must have supplied at least one
     * track.
     */
    private VideoSize getRotatedVideoSize() {
        VideoSize video;
        if (videoModels[0].getClip().rotation % 2 != 0) {
            video = new VideoSize(videoModels[0].getClip().getSize().height,
                    videoModels[0].getClip().getSize().width);
        } else {
            video = videoModels[0].getClip().getSize();
        }
        return video;
    }

    // 自动铺满
    private void autoFill() {
        if (mPlayerView == null || videoFrameGridView == null) {
            return;
        }

        VideoSize videoSize = mPlayerView.getVideoViewCurrentSize();
        float zoom = mPlayerView.getZoom();
        float fillScale = FrameUtils.calculateFitScale(videoSize.width, videoSize.height,
                videoFrameGridView.getFrameWidth(), videoFrameGridView.getFrameHeight(), fillState == 1);
        mPlayerView.scrollTo(fillScale * zoom, 0, 0);
        updateAutoFillView();
    }

    /**
     * State -1 gives a clickable fill-width icon, 1 a clickable fill-height icon, and 0 or any
     * other value a disabled fill-width icon.
     */
    private void updateAutoFillView() {
        if (mPlayerView == null || videoFrameGridView == null) {
            return;
        }

        fillState = FrameUtils.getFrameState(mPlayerView.getVideoViewCurrentRect(), videoFrameGridView.getFrameRect());
        switch (fillState) {
            case -1:
                setAutoFillViewState(true, true);
                break;
            case 0:
                setAutoFillViewState(false, true);
                break;
            case 1:
                setAutoFillViewState(true, false);
                break;
            default:
                setAutoFillViewState(false, true);
                break;
        }
    }

    /**
     * The disabled state keeps the chosen icon at half alpha and ignores taps.
     */
    private void setAutoFillViewState(boolean clickable, boolean toFillWidth) {
        if (clickable) {
            if (toFillWidth) {
                autoFillView.setImageResource(R.drawable.ic_fill_width);
            } else {
                autoFillView.setImageResource(R.drawable.ic_fill_height);
            }
            autoFillView.setClickable(true);
            autoFillView.setAlpha(1.0f);
        } else {
            if (toFillWidth) {
                autoFillView.setImageResource(R.drawable.ic_fill_width);
            } else {
                autoFillView.setImageResource(R.drawable.ic_fill_height);
            }
            autoFillView.setClickable(false);
            autoFillView.setAlpha(0.5f);
        }
    }
}
