/*
 * A fragment that previews recorded clips and exports them to the output path from RecordConfig.
 * onViewCreated reads the clips from its arguments and builds a PreviewPlayerView inside the
 * aspect-ratio frame. PlaybackListener and PreviewCallback pass position, status and duration into
 * the time view and the play button. Export copies a single clip straight to the output path, or
 * hands several clips to the VideoExporter that holds this fragment. The host's ExportListener
 * receives either the finished path or an exit request.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.preview;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.FileCopyUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.imagelib.size.ViewPortSize;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.modules.publish.model.report.RecordReportInfo;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordActionReporter;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordRule;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.FunctionManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordConfig;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordLog;
import com.tencent.firevideo.modules.publish.util.PageExtraBuilder;

import java.io.File;
import java.util.List;

import tv.fenvavex.videocore.play.IPlayer;

/**
 * 录制片段预览页面，可以进行预览，预览之后，可以继续导出
 */
public class VideoRecordPlayerFragment extends CommonFragment {

    @BindView(R.id.qj)
    ImageView ivPlay;
    @BindView(R.id.qk)
    LinearLayout llBottomBtn;
    @BindView(R.id.h_)
    VideoAspectRadioFrameLayout flPlayerContent;
    @BindView(R.id.qi)
    RecordPlayerTimePortView flTimePort;
    @BindView(R.id.jg)
    ProgressBar pbExportPercent;
    @BindView(R.id.jl)
    TextView tvExportStatus;

    private List<TemplateVideoClip> clips;
    private PreviewPlayerView player;

    private IPlayer.PlayerListener playerListener;

    /**
     * Set by the host before the view is created. When it is null, the toast on missing arguments,
     * the preview-error toast and the player.stop in onExportFinished are all skipped.
     */
    private ExportListener listener;

    private RecordConfig recordConfig;

    /**
     * Created with the fragment and released in onDestroyView.
     */
    final VideoExporter exporter = new VideoExporter(this);

    Unbinder unbinder;

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ct, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordConfig = FunctionManager.getInstance().getRecordConfig();

        if (getArguments() != null) {
            clips = getArguments().getParcelableArrayList("P_LIST_RECORD_CLIP_VIDEOS");
            setupPlayer();
        } else {
            if (listener != null) {
                ToastHelper.show("启动预览失败，录制片段为空！");
                listener.onExit();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The exporter is released before the views are unbound.
        exporter.release();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void exitPreview() {
        // Same as the exit button but without the action report.
        player.release();
        if (listener != null) {
            listener.onExit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is null when the arguments were missing and setupPlayer never ran.
        if (player != null) {
            pausePlayback();
        }
    }

    public void startPlayback() {
        player.start();
        // The dot starts pulsing here directly, because the PLAYING status callback only hides the
        // play button.
        flTimePort.setPlayerStatus(true);

    }

    public void pausePlayback() {
        player.pause();
        flTimePort.setPlayerStatus(false);
    }

    public void updateExportProgress(int progress, int max) {
        // The max is set on every call, so callers may use any scale. For example, 30 of 120 fills
        // a quarter of the bar.
        pbExportPercent.setMax(max);
        pbExportPercent.setProgress(progress);
    }

    public void showExporting(String exportOutputPath) {
        pbExportPercent.setVisibility(View.VISIBLE);
        tvExportStatus.setVisibility(View.VISIBLE);
        // The bottom buttons are swapped for the progress bar and status text, so no second export
        // can be tapped while this one runs.
        llBottomBtn.setVisibility(View.GONE);
    }

    public void onExportFinished(String exportOutputPath) {
        // Forces a full bar on the 10000 scale, whatever scale the earlier progress updates used.
        pbExportPercent.setMax(10000);
        pbExportPercent.setProgress(10000);
        // The media-scanner broadcast adds the new file to the device's media store.
        scanMediaFile(exportOutputPath);

        if (listener != null) {
            player.stop();
            listener.onExportSuccess(exportOutputPath);
        }
    }

    public void showError(String msg) {
        ToastHelper.show(msg);
    }

    private void setupPlayer() {
        if (playerListener == null) {
            playerListener = new PlaybackListener();
        }

        float aspectRatio;
        // 方向为1,3的时候宽高比取倒数
        if (recordConfig.orientation % 2 != 0) {
            aspectRatio = 1f / recordConfig.aspectRatio;
        } else {
            aspectRatio = recordConfig.aspectRatio;
        }
        // 9:16 时在布局完成后再计算viewPort
        if (aspectRatio == 0.5625f) {
            final float fixRatio = aspectRatio;
            // The posted runnable runs after setupPlayer returns, so player, assigned below, is
            // normally set by the time updateViewPort reads it.
            flPlayerContent.post(() -> updateViewPort(fixRatio));
        } else {
            flPlayerContent.setAspectRatio(aspectRatio);
        }
        player = new PreviewPlayerView(getContext(), clips, new PreviewCallback());
        player.setPlayerListener(playerListener);
        flPlayerContent.addView(player, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Hidden at first. PlaybackListener shows it again on pause, stop or finish.
        ivPlay.setVisibility(View.GONE);
    }

    /**
     * Enlarges one side so that the viewport covers the frame at the given ratio. A 1080x1500
     * frame (ratio 0.72 ≥ 0.5625) becomes 1080x1920, and a 1080x2400 frame (0.45) becomes
     * 1350x2400.
     */
    private void updateViewPort(float aspectRatio) {
        int layoutWidth = flPlayerContent.getWidth();
        int layoutHeight = flPlayerContent.getHeight();
        float ratio = layoutWidth * 1f / layoutHeight;
        // 重新计算高和宽满足该比例
        if (ratio < aspectRatio) {
            layoutWidth = (int) (layoutHeight * aspectRatio);
        } else {
            layoutHeight = (int) (layoutWidth / aspectRatio);
        }
        if (player != null) {
            player.setViewPort(new ViewPortSize(layoutWidth, layoutHeight));
        } else {
            RecordLog.warn("VideoRecordPlayerFragment", "updateViewPort: 设置9：16比例viewPort的时候，playerView为空！！！");
        }
    }

    private void exitPreviewWithReport() {
        player.release();
        if (listener != null) {
            listener.onExit();
        }
        // Same action id as export; bigPosition "1" marks exit and "2" marks export.
        RecordActionReporter.report(recordConfig.mode, UserActionParamBuilder.create().bigPosition("1").actionId(100201));
    }

    private void exportClips() {
        // One clip is copied as-is without re-encoding, synchronously inside the click handler.
        // Several clips go through the exporter.
        if (clips.size() == 1) {
            exportSingleClip();
        } else {
            exportMultipleClips();
        }
        // Reported as soon as export starts, not when it finishes.
        RecordActionReporter.report(recordConfig.mode, UserActionParamBuilder.create().bigPosition("2").actionId(100201));
    }

    private void exportSingleClip() {
        String exportOutputPath = recordConfig.getOutputPath();
        // Success finishes the export at once, and a failed copy only shows a toast.
        if (FileCopyUtils.copy(clips.get(0).localPath, exportOutputPath)) {
            onExportFinished(exportOutputPath);
        } else {
            showError("导出失败");
        }
    }

    private void exportMultipleClips() {
        exporter.export(recordConfig.getOutputPath(), clips);
    }

    private void scanMediaFile(String path) {
        // An empty or null path skips the scan.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(path));
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * A single handler for four ids. The binding class routes each click through a debouncing
     * listener.
     */
    @OnClick({R.id.h_, R.id.qj, R.id.ql, R.id.qn})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qj:
                ivPlay.setVisibility(View.GONE);
                startPlayback();
                break;
            case R.id.h_:
                // 播放按钮可见时开始播放，否则暂停
                if (ivPlay.getVisibility() == View.VISIBLE) {
                    ivPlay.setVisibility(View.GONE);
                    startPlayback();
                } else {
                    ivPlay.setVisibility(View.VISIBLE);
                    pausePlayback();
                }
                break;
            case R.id.ql:
                exitPreviewWithReport();
                break;
            case R.id.qn:
                exportClips();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public String getPageId() {
        // A fixed page id used for reporting.
        return "10003010";
    }

    @Override
    public String getPageExtra() {
        // Builds the extra from the "recordRule" argument's report info. Any missing piece gives
        // an empty string.
        if (getArguments() != null) {
            RecordRule recordRule = getArguments().getParcelable("recordRule");
            if (recordRule != null) {
                RecordReportInfo reportInfo = recordRule.getReportInfo();
                if (reportInfo != null) {
                    return PageExtraBuilder.build(reportInfo.source, reportInfo.type, reportInfo.mode);
                }
            }
        }
        return "";
    }

    private class PlaybackListener implements IPlayer.PlayerListener {

        @Override
        public void onProgress(long position) {
            flTimePort.setPlayPosition(position);
        }

        @Override
        public void onStatusChanged(IPlayer.PlayerStatus status) {
            // Finished, stopped and paused all show the play button and stop the pulse. PLAYING
            // only hides the button, and other statuses are ignored.
            if (status == IPlayer.PlayerStatus.FINISHED || status == IPlayer.PlayerStatus.STOPPED || status == IPlayer.PlayerStatus.PAUSED) {
                ivPlay.setVisibility(View.VISIBLE);
                flTimePort.setPlayerStatus(false);
            } else if (status == IPlayer.PlayerStatus.PLAYING) {
                ivPlay.setVisibility(View.GONE);
            }
        }
    }

    private class PreviewCallback implements PreviewPlayerView.PreviewListener {

        @Override
        public void onDurationChanged(long duration) {
            // The player's duration becomes the countdown's starting point.
            flTimePort.setDuration(duration);
        }

        @Override
        public void onPreviewError(String msg) {
            LogUtils.d("VideoRecordPlayerFragment", "onError() called with: msg = [" + msg + "]");
            // With no listener, the error is only logged: no toast, no exit.
            if (listener != null) {
                ToastHelper.show(msg);
                listener.onExit();
            }
        }
    }

    /**
     * Implemented by the host to hear about export success or a request to leave the preview.
     */
    public interface ExportListener {

        void onExportSuccess(String exportOutputPath);

        void onExit();
    }

}
