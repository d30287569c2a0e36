/*
 * Plays back the recorded clips in a preview and exports them to the controller's output path.
 * onViewCreated fetches the shared RecordController and builds a RecordPlayerView from clipVideos,
 * so setClipVideos must run before the view is created. Taps reach onViewClicked, which toggles
 * playback, cancels or exports. A single clip is copied directly and several go to
 * MultiClipExporter; a finished export fills the progress bar, requests a media scan and notifies
 * ExportCallback. PlayerListener mirrors the player's position and status into the time view and
 * the play icon.
 */
package com.tencent.firevideo.publish.ui.videorecord.preview;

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
import com.tencent.firevideo.fragment.BaseFragment;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.publish.report.ClipEventReporter;
import com.tencent.firevideo.publish.template.model.Template;
import com.tencent.firevideo.publish.template.model.TemplateItemClipVideo;
import com.tencent.firevideo.publish.ui.videorecord.RecordController;
import com.tencent.firevideo.publish.ui.videorecord.RecordManager;
import com.tencent.firevideo.utils.FileUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;

import java.io.File;
import java.util.List;

import tv.fenvavex.videocore.play.IPlayer;

/**
 * 录制视频导出和播放页面
 */
public class VideoRecordPlayerFragment extends BaseFragment {
    @BindView(R.id.oc)
    ImageView ivPlay;
    @BindView(R.id.od)
    LinearLayout llBottomBtn;
    @BindView(R.id.gl)
    VideoAspectRadioFrameLayout flPlayerContent;
    @BindView(R.id.ob)
    RecordPlayerTimePortView flTimePort;
    private RecordPlayerView player;
    @BindView(R.id.in)
    ProgressBar pbExportPercent;
    @BindView(R.id.is)
    TextView tvExportStatus;

    private List<TemplateItemClipVideo> clipVideos;
    private ExportCallback exportCallback;
    private RecordController recordParams;
    Unbinder unbinder;
    private IPlayer.a_2 playerListener;
    /**
     * The exporter is created with this fragment and is released in onDestroyView.
     */
    final MultiClipExporter exporter = new MultiClipExporter(this);

    @Override
    public boolean shouldReportPage() {
        return true;
    }

    @Override
    public String getPageId() {
        return "10003010";
    }

    @Override
    public String getPageParams() {
        // Page params come from a Template stored in the arguments under "template". With no
        // arguments or no template, the result is an empty string.
        if (getArguments() != null) {
            Template template = getArguments().getParcelable("template");
            if (template != null) {
                return ClipEventReporter.buildPageParams(template.type(), template.categoryId(), template.templateId());
            }
        }
        return "";
    }

    public void setExportCallback(ExportCallback exportCallback) {
        this.exportCallback = exportCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller must be fetched before setupPlayer, which reads its aspect ratio.
        recordParams = RecordManager.getInstance().getRecordController();
        setupPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The exporter and the player are shut down before unbind nulls the bound fields.
        exporter.release();
        player.stop();
        unbinder.unbind();
    }

    public void setClipVideos(List<TemplateItemClipVideo> clipVideos) {
        this.clipVideos = clipVideos;
    }

    public void cancelPlayback() {
        player.stop();
        // Does nothing beyond stopping the player when no callback has been set.
        if (exportCallback != null) {
            exportCallback.onExportCancelled();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the player and stops the dot pulse.
        pausePlayback();
    }

    public void resumePlayback() {
        player.play();
        flTimePort.setPlayerStatus(true);
    }

    public void pausePlayback() {
        player.pause();
        flTimePort.setPlayerStatus(false);
    }

    /***
     *  导出进度
     * @param progress 目前进度
     * @param max 最大值
     */
    public void updateExportProgress(int progress, int max) {
        // The max is set before the progress, so the progress is measured against the new range.
        pbExportPercent.setMax(max);
        pbExportPercent.setProgress(progress);
    }

    public void onExportStarted(String outputPath) {
        // While exporting, the progress bar and status text are shown and the bottom buttons are
        // hidden.
        pbExportPercent.setVisibility(View.VISIBLE);
        tvExportStatus.setVisibility(View.VISIBLE);
        llBottomBtn.setVisibility(View.GONE);
    }

    public void onExportFinished(String outputPath) {
        // Setting 10000 of 10000 fills the bar whatever max the exporter reported before.
        pbExportPercent.setMax(10000);
        pbExportPercent.setProgress(10000);

        // The scan request goes out before the callback is told the path.
        scanFile(outputPath);

        if (exportCallback != null) {
            exportCallback.onExportFinishedPath(outputPath);
        }
    }

    public interface ExportCallback {
        void onExportFinishedPath(String path);

        void onExportCancelled();
    }

    public void showToast(String text) {
        ToastUtils.show(text);
    }

    private void setupPlayer() {
        if (playerListener == null) {
            // The listener is created once and reused if the view is rebuilt.
            playerListener = new PlayerListener();
        }
        flPlayerContent.setAspectRatio(recordParams.getAspectRatio());
        // The player reports the total duration through this lambda, which feeds the countdown in
        // flTimePort.
        player = new RecordPlayerView(getContext(), clipVideos, duration -> flTimePort.setDuration(duration));
        player.setPlayerListener(playerListener);
        // The two -1 values are MATCH_PARENT for width and height, so the player fills the ratio
        // frame.
        flPlayerContent.addView(player, -1, -1);
        // The play icon starts hidden; PlayerListener shows it again on pause, stop or finish.
        ivPlay.setVisibility(View.GONE);
    }

    private void cancelExport() {
        player.stop();
        if (exportCallback != null) {
            exportCallback.onExportCancelled();
        }
    }

    private void onExportClicked() {
        // Exactly one clip is copied as it is; any other count goes to the exporter.
        if (clipVideos.size() == 1) {
            exportSingleClip();
        } else {
            exportMultipleClips();
        }
    }

    private void exportSingleClip() {
        String exportPath = recordParams.getOutputPath();
        // The boolean from copyFile chooses between finishing (scan plus callback) and a failure
        // toast.
        if (FileUtils.copyFile(clipVideos.get(0).localPath(), exportPath)) {
            onExportFinished(exportPath);
        } else {
            showToast("导出失败");
        }
    }

    private void exportMultipleClips() {
        exporter.export(recordParams.getOutputPath(), clipVideos);
    }

    private void scanFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the system media scanner to
            // index the exported video. Empty paths are skipped.
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri data = Uri.fromFile(new File(path));
            scanFileIntent.setData(data);
            getActivity().sendBroadcast(scanFileIntent);
        }
    }

    @OnClick({R.id.oe, R.id.og, R.id.oc, R.id.gl})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.oe:
                cancelExport();
                break;
            case R.id.og:
                onExportClicked();
                break;
            case R.id.gl:
                // Tapping the player area toggles playback. A visible play icon means paused, so
                // the tap resumes; otherwise it pauses and shows the icon.
                if (ivPlay.getVisibility() == View.VISIBLE) {
                    ivPlay.setVisibility(View.GONE);
                    resumePlayback();
                } else {
                    ivPlay.setVisibility(View.VISIBLE);
                    pausePlayback();
                }
                break;
            case R.id.oc:
                // Tapping the play icon itself only resumes.
                ivPlay.setVisibility(View.GONE);
                resumePlayback();
                break;
            default:
                break;
        }
    }

    private class PlayerListener implements IPlayer.a_2 {

        @Override
        public void a(long position) {
            // Each position callback updates the remaining-time text.
            flTimePort.setPlayPosition(position);
        }

        @Override
        public void a(IPlayer.PlayerStatus status) {
            // Any non-playing end state shows the play icon and stops the pulse. PLAYING only
            // hides the icon, because resumePlayback starts the pulse.
            if (status == IPlayer.PlayerStatus.FINISHED || status == IPlayer.PlayerStatus.STOPPED
                    || status == IPlayer.PlayerStatus.PAUSED) {
                ivPlay.setVisibility(View.VISIBLE);
                flTimePort.setPlayerStatus(false);
            }else if (status == IPlayer.PlayerStatus.PLAYING) {
                ivPlay.setVisibility(View.GONE);
            }
        }
    }
}
