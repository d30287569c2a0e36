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
import com.tencent.firevideo.common.component.guide.GuideManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.view.player.zoom.ZoomLayout;
import com.tencent.firevideo.library.view.timepicker.ChooseTimeModel;
import com.tencent.firevideo.library.view.timepicker.TimePicker;
import com.tencent.firevideo.library.view.timepicker.TimePickerChoose;
import com.tencent.firevideo.library.view.timepicker.TimePickerConfig;
import com.tencent.firevideo.modules.publish.data.PublishSession;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplatePoint;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSingleContract;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSinglePresenter;
import com.tencent.firevideo.modules.publish.ui.clipsingle.TemplateClipModel;
import com.tencent.firevideo.modules.publish.ui.composition.PreviewPlayController;
import com.tencent.firevideo.modules.publish.ui.frame.FramePlayerView;
import com.tencent.firevideo.modules.publish.ui.frame.FrameUtils;
import com.tencent.firevideo.modules.publish.ui.frame.VideoFrameGridView;
import com.tencent.firevideo.modules.publish.ui.view.ClickChecker;
import com.tencent.firevideo.modules.publish.ui.view.TargetView;
import com.tencent.firevideo.modules.publish.ui.view.TemplateAlphaView;
import com.tencent.firevideo.presentation.module.edit.TimePickerContract;
import com.tencent.firevideo.presentation.module.edit.model.TimeImgModel;
import com.tencent.firevideo.presentation.module.media.model.VideoModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.data.Size;
import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

/**
 * 模板帧位置调整Fragment
 *
 */
@SuppressLint("ValidFragment")
public class TemplateVideoFrameFragment extends CommonFragment implements ZoomLayout.OnPositionChangedListener,
        ClipSingleContract.ClipView, TemplateAlphaView.OnClickCallbackListener {
    Unbinder unbinder;
    //服务
    PreviewPlayController previewController = new PreviewPlayController();
    private View rootView;
    //调整完成回调
    private Callback callback;

    private float ratio;
    private TemplateClipModel templateClip;
    private VideoModel[] videoModels;
    private Size playerVideoSize;
    private int frameWidth;
    private int frameHeight;

    private boolean hasAdjusted = false;
    private DialogFragment loadingDialog;
    private boolean durationAdjustable = false;
    private int fillState;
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

    protected PublishSession.ReportInfo reportInfo;

    private List<TargetView> targetViews = new ArrayList<>();

    // 选中文件的时长
    private long selectedDuration;

    public TemplateVideoFrameFragment() {

    }

    public TemplateVideoFrameFragment(PublishSession.ReportInfo context, float radio, List<TargetView> targetViews, long selectedDuration) {
        reportInfo = context;
        ratio = radio;
        if (targetViews != null) {
            this.targetViews = targetViews;
        }
        this.selectedDuration = selectedDuration;
    }

    @Override
    public void onAdjustFinished() {
        previewController.stopPreview();
        saveClipData();
        if (callback != null) {
            callback.onFinish(this, templateClip);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        mPlayerView.setPlayerListener(playerListener);
        //最小缩放尺寸为10%
        mPlayerView.setMinZoom(0.1f, 0);
        //最大缩放尺寸为1000%
        mPlayerView.setMaxZoom(10f, 0);
        mPlayerView.setScalable(true);
        //关闭双击缩放
        mPlayerView.setDoubleTapZoomEnabled(false);
        mPlayerView.setPositionChangedListener(this);
        videoFrameGridView.setup(ratio, false, true, true);
        // 缩略图配置
        timePicker.setThumbnailEnabled(false);
        // 时间变化回调
        timePicker.setOnChosenTimeChangedListener(chosenTimeListener);
        presenter = new ClipSinglePresenter(this, calculatePerItemTime(selectedDuration));
        mPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        templateAlphaView.setOnclickCallbackListener(this);
        //设置删除按钮点击事件
        deleteView = (ImageView) videoFrameGridView.getDeleteView();
        if (deleteView != null) {
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showConfirmDialog(getActivity(), "是否要删除该段视频？",
                            "", "", new DialogUtils.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //取消预览播放
                                    previewController.stopPreview();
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
                    if (ClickChecker.isClickAllowed(500L)) {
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
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (!isDestroyed && isFirstLoad) {
            isFirstLoad = false;
            showLoadingDialog();
            presenter.loadData(getArguments());
        }
    }

    private void showLoadingDialog() {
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
            TargetView cuttingAreaTargetView = new TargetView(mPlayerView, null, TemplateAlphaView.Shape.RECTANGULAR, 0);
            targetViews.add(cuttingAreaTargetView);
            TargetView timePickerTargetView = new TargetView(timePicker, null, TemplateAlphaView.Shape.RECTANGULAR, 0);
            targetViews.add(timePickerTargetView);
            templateAlphaView.setTargetViews(targetViews);
        }
    };

    /**
     * 参数配置
     */
    private void setupTimePickerWhenReady(List<TimeImgModel> timeModels, ChooseTimeModel chooseModel, long perItemTime, boolean isLongest) {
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

    protected void setupTimePicker(List<TimeImgModel> timeModels, ChooseTimeModel chooseModel, long perItemTime, boolean isLongest) {
        if (isLongest) {
            durationAdjustable = false;
            chooseModel.maxDuration = chooseModel.duration;
            chooseModel.minDuration = chooseModel.duration;
            timePicker.setPerItemTime(perItemTime);
            // 设置列表数据
            timePicker.setData(timeModels);
            //为了显示要增加一个item
            timePicker.setExtraItems(true, true);
            // 设置选择滑动块
            timePicker.setChooseModelWithBars(chooseModel, R.drawable.time_picker_bar_left, R.drawable.time_picker_bar_right);
            timePicker.setPlayer(previewController);
            timePicker.lockChooseDuration();

        } else {
            // 不是最长
            durationAdjustable = true;
            timePicker.setPerItemTime(perItemTime);
            timePicker.setData(timeModels);
            //为了显示要增加一个item
            timePicker.setExtraItems(true, true);

            timePicker.setChooseModel(chooseModel);
            timePicker.setPlayer(previewController);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置自定义返回键事件
        final View view = getView();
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
        if (previewController.getPlayer() != null) {
            previewController.startPreview();
        }
        GuideManager.showGuide(getContext(), "frame_change", 0, true, (int[]) null, 0L);
    }

    @Override
    public void onPause() {
        super.onPause();
        previewController.stopPreview();

    }

    @Override
    public void onPositionChanged() {
        //调整视频位置大小,以适应方框大小
        adjustToFrame();
        updateAutoFillView();
        if (!hasAdjusted) {
            hasAdjusted = true;
        }
    }

    @Override
    public void onMaskClick() {
        onAdjustFinished();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoadingDialog();
        timePicker.release();
        mPlayerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        mPlayerView.removeAllViews();
        templateAlphaView.release();
        unbinder.unbind();
        GuideManager.dismissGuide(getContext());
    }

    @Override
    public void onErrorMessage(String s) {
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    FramePlayerView.PlayerListener playerListener = new FramePlayerView.PlayerListener() {
        @Override
        public void onPlayPositionChanged(long position) {
            previewController.updatePosition(position);
            LogUtils.debug("TemplateVideoFrameFragment", "onPositionChanged: " + position);
        }

        @Override
        public void onPlayerStatusChanged(IPlayer.PlayerStatus code) {
            previewController.updateStatus(code);
        }

        @Override
        public void onPlayerCreated(VideoPlayer player) {
            player.addPlayerListener(playerListener);
            previewController.setPlayer(player);
        }
    };
    private TimePickerContract.OnChosenTimeChangedListener chosenTimeListener
            = new TimePickerContract.OnChosenTimeChangedListener() {
        @Override
        public void onChooseViewChanged(TimePickerChoose timePickerChoose, boolean trueFromAdjustmentFalseFromClip) {
        }

        @Override
        public void onChosenTimeChange(List<TimeImgModel> mInnerUnderAudioTimePickerList, TimeImgModel lastTimeImgModel, boolean hasScrolled) {
            LogUtils.debug("TemplateVideoFrameFragment", "onChosenTimeChange: " + lastTimeImgModel.toString());
            ChooseTimeModel chooseTimeModel = timePicker.getChoosedModel();
            if (chooseTimeModel != null && (chosenTimeRange == null || chosenTimeRange.start() != chooseTimeModel.start
                    || chosenTimeRange.duration() != chooseTimeModel.duration)) {
                chosenTimeRange = new TimeRange(chooseTimeModel.start,
                        chooseTimeModel.duration);
            }
        }

        @Override
        public void onBarTouchChanged(boolean isTouch) {
            LogUtils.debug("TemplateVideoFrameFragment", "onBarTouchChanged: " + isTouch);
            previewController.setTimeRange(chosenTimeRange);
            previewController.setLoop(true);
            // 退出预览毫秒
            previewController.setPreviewStart(chosenTimeRange == null ? 0 : chosenTimeRange.start());

            if (!isTouch) {
                previewController.startPreview();
                PublishReporter.report(reportInfo, "", "", "", 100101, durationAdjustable ? 2 : 1);

            }
        }

        @Override
        public void onTouchChanged(boolean isTouch) {
            LogUtils.debug("TemplateVideoFrameFragment", "onTouchChanged: " + isTouch);
            if (isTouch) {
                //正在滑动，取消预览播放
                previewController.stopPreview();
            } else {
                //没有滑动之后重新预览
                previewController.startPreview();
            }
        }

        @Override
        public void onIndicatorTimeChanged(long indicatorTime) {
            LogUtils.debug("TemplateVideoFrameFragment", "onIndicatorTimeChanged");
        }
    };

    public void previewPlay() {
        //播放音频 暂定2s
        mPlayerView.playPreview(2000L);
    }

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

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            DialogUtils.dismissDialog(loadingDialog);
            loadingDialog = null;
        }
    }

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
    public void onDataLoaded(List<TimeImgModel> audioList, VideoModel[] videoModelList, ClipModel clipModel, long musicDuration) {
        this.videoModels = videoModelList;
        if (clipModel instanceof TemplateClipModel) {
            this.templateClip = (TemplateClipModel) clipModel;
        }
        // 取出原生视频数据
        if (videoModelList != null && videoModelList.length > 0) {
            VideoModel modelV = videoModelList[0];
            modelV.getAsset().volume = 0.0f;
            playerVideoSize = modelV.getAsset().getSize().copy();
            if (Math.abs(modelV.getAsset().getRotation() % 2) == 1) {
                swapVideoSize();
            }
        }
        // 模板时间数据
        ChooseTimeModel timePicker = new ChooseTimeModel();
        // 设置数据
        timePicker.start = clipModel.getStartTime();
        timePicker.duration = clipModel.getDuration();
        timePicker.minDuration = clipModel.getMinDuration();
        timePicker.maxDuration = clipModel.getMaxDuration();
        setupTimePickerWhenReady(audioList, timePicker, musicDuration, !clipModel.isDurationEditable());
        previewController.setLoop(true);
        previewController.setTimeRange(new TimeRange(timePicker.start, timePicker.duration));
        // 拷贝一份数据，因为视频预览会修改区间
        VideoModel[] clones = copyVideoModels(videoModels);
        if (clones != null) {
            clearThumbnails(clones);
            mPlayerView.setVideos(clones, null, true, timePicker.start, true);
        }
        dismissLoadingDialog();
        applyClipTransform();
    }

    @Override
    public void onDurationLoaded(long duration) {

    }

    @Override
    public void onLoadError(int error) {

    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * @description 拷贝视频数据模型
     */
    private VideoModel[] copyVideoModels(VideoModel[] models) {
        if (models == null || models.length == 0) {
            return null;
        }
        VideoModel[] clones = new VideoModel[models.length];
        for (int i = 0; i < models.length; i++) {
            clones[i] = models[i].copy();
        }
        return clones;
    }

    /**
     * 清除Bitmap,防止影响UI
     *
     * @param models
     */
    private void clearThumbnails(VideoModel[] models) {
        if (models == null || models.length == 0) {
            return;
        }
        for (int i = 0; i < models.length; i++) {
            if (models[i] != null && models[i].getAsset() != null) {
                models[i].getAsset().thumbnail = null;
            }
        }
    }

    @Override
    public void onProgressChanged(long duration) {
    }

    @Override
    public void onMessage(String langId) {

    }

    @Override
    public void onClipUpdated(ClipModel clipModel) {

    }

    // 根据时间选择器的可用宽度计算每个item对应的时长
    private long calculatePerItemTime(long musicDuration) {
        return (long) (musicDuration / ((float) (DensityUtils.dipToPx(getContext(), 336.0F)
                - TimePickerChoose.barWidth * 2) / TimePickerConfig.itemWidth));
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

    private void applyClipTransform() {
        if (isRotated()) {
            for (VideoModel modelV : videoModels) {
                modelV.getAsset().rotation = templateClip.getRotation();
            }
            if (Math.abs(templateClip.getRotation() % 2) == 1) {
                swapVideoSize();
            }
            mPlayerView.setVideoRotated(true);
        }

        frameWidth = videoFrameGridView.getFrameWidth();
        frameHeight = videoFrameGridView.getFrameHeight();

        mPlayerView.setFrameSize(frameWidth, frameHeight, playerVideoSize);
        mPlayerView.setFrameRect(videoFrameGridView.getFrameRect());
        float zoom = templateClip.getZoom() * mPlayerView.getZoom();
        Size videoSize = getRotatedVideoSize();
        float x = 0;
        float y = 0;
        if (templateClip.getRotation() % 2 == 0) {
            x = -templateClip.getCenterPoint().x / videoSize.width;
            y = templateClip.getCenterPoint().y / videoSize.height;
        } else {
            x = -templateClip.getCenterPoint().x / videoSize.height;
            y = templateClip.getCenterPoint().y / videoSize.width;
        }
        if (FrameUtils.isValidZoom(zoom, x, y)) {
            mPlayerView.zoomTo(zoom, x, y);
        }
        updateAutoFillView();
    }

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
        RectF mVideoViewCurrentRect = mPlayerView.getVideoViewCurrentRect();
        // right为缩放比例，left、top为偏移
        RectF regularRect = FrameUtils.calculateAdjust(mVideoViewCurrentRect, videoFrameGridView.getFrameRect());
        float zoom = mPlayerView.getZoom();
        if (FrameUtils.needAdjust(regularRect.right, regularRect.left, regularRect.top)) {
            mPlayerView.adjustZoom(zoom * regularRect.right, regularRect.left, regularRect.top);
        }
    }

    private void saveClipData() {
        if (templateClip == null) {
            return;
        }
        templateClip.setStartTime(chosenTimeRange == null ? 0 : chosenTimeRange.start());
        templateClip.setDuration(chosenTimeRange != null ? chosenTimeRange.duration() : 0);
        int rotate = templateClip.getRotation();
        templateClip.setRatio(ratio);
        templateClip.setZoom(mPlayerView.getZoom());
        // 中心点变换
        tv.fenvavex.videocore.data.Point centerPoint = mPlayerView.getCenterPoint();
        Size video = getRotatedVideoSize();
        if (rotate % 2 == 0) {
            templateClip.setCenterPoint(new TemplatePoint(-centerPoint.x * video.width, centerPoint.y * video.height));
        } else {
            templateClip.setCenterPoint(new TemplatePoint(-centerPoint.x * video.height, centerPoint.y * video.width));
        }
    }

    private Size getRotatedVideoSize() {
        Size video;
        if (videoModels[0].getAsset().getRotation() % 2 != 0) {
            video = new Size(videoModels[0].getAsset().getSize().height,
                    videoModels[0].getAsset().getSize().width);
        } else {
            video = videoModels[0].getAsset().getSize();
        }
        return video;
    }

    // 自动铺满
    private void autoFill() {
        if (mPlayerView == null || videoFrameGridView == null) {
            return;
        }

        Size videoSize = mPlayerView.getVideoViewCurrentSize();
        float zoom = mPlayerView.getZoom();
        float fillScale = FrameUtils.calculateFillScale(videoSize.width, videoSize.height,
                videoFrameGridView.getFrameWidth(), videoFrameGridView.getFrameHeight(), fillState == 1);
        mPlayerView.zoomTo(fillScale * zoom, 0, 0);
        updateAutoFillView();
    }

    private void updateAutoFillView() {
        if (mPlayerView == null || videoFrameGridView == null) {
            return;
        }

        fillState = FrameUtils.getFillState(mPlayerView.getVideoViewCurrentRect(), videoFrameGridView.getFrameRect());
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
