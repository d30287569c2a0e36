package com.tencent.firevideo.modules.publish.ui.clipsingle;

import android.os.Bundle;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.VideoClip;
import tv.fenvavex.videocore.VideoSource;
import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.edit.AssetExtractor;
import tv.fenvavex.videocore.export.VideoExporter;

/**
 * The clip page's logic: it reads the source of the clip handed in ("clipModel"), gives the page
 * the picker's clips and the player's track, and hands back the chosen range, written to a file of
 * its own when the page stands alone and into the clip when an editor opened it ("from"
 * "composition"). Times are microseconds.
 */
public class ClipSinglePresenter {
    private static final String FROM_COMPOSITION = "composition";

    private final ClipContract.ClipCallbacks view;
    private final long perItemTime;
    private ClipModel clipModel;
    private String from;
    private FrameTrack[] tracks;
    private VideoExporter exporter;

    public ClipSinglePresenter(ClipContract.ClipCallbacks view, long perItemTime) {
        this.view = view;
        this.perItemTime = perItemTime;
    }

    /**
     * For the frame page, whose listener names the same events its own way.
     */
    public ClipSinglePresenter(ClipSingleFragment.ClipSingleListener listener, long perItemTime) {
        this(new ClipContract.ClipCallbacks() {
            @Override
            public void bindClip(List<EditClipModel> models, FrameTrack[] source, ClipModel realClip, long maxRange) {
                listener.loadClips(models, source, realClip, realClip.getStartTime());
            }

            @Override
            public void setDuration(long duration) {
                listener.onDuration(duration);
            }

            @Override
            public void onRotate(int degrees) {
            }

            @Override
            public void onCancelExport() {
                listener.onCancelled();
            }

            @Override
            public void showExportProgress(long progress) {
                listener.onProgress(progress);
            }

            @Override
            public void showExportError(String errorMsg) {
                listener.onError(errorMsg);
            }

            @Override
            public void onExportDone(ClipModel clipModel) {
                listener.onClipInfoChanged(clipModel);
            }

            @Override
            public void onExportRetry(String url) {
            }

            @Override
            public void onDialogDismissed() {
            }

            @Override
            public void finish() {
                listener.finish();
            }
        }, perItemTime);
    }

    public void init(Bundle args) {
        clipModel = args.getParcelable("clipModel");
        from = args.getString("from");
        String path = clipModel.getSourcePath();
        AssetExtractor videoExtractor = new AssetExtractor();
        AssetExtractor audioExtractor = new AssetExtractor();
        videoExtractor.setDataSource(path);
        audioExtractor.setDataSource(path);
        FrameTrack track = new FrameTrack(videoExtractor, audioExtractor);
        track.getClip().rotation = clipModel.getRotation();
        tracks = new FrameTrack[]{track};
        if (clipModel.getVideoDuration() <= 0) {
            clipModel.setVideoDuration(videoExtractor.getDuration());
        }
        EditClipModel model = new EditClipModel(path, 0L, videoExtractor.getDuration());
        model.setRotation(clipModel.getRotation());
        List<EditClipModel> models = new ArrayList<>();
        models.add(model);
        view.bindClip(models, tracks, clipModel, perItemTime > 0 ? perItemTime : -1L);
        view.setDuration(clipModel.getDuration());
    }

    public void load(Bundle args) {
        init(args);
    }

    /**
     * Nothing runs while the page is away.
     */
    public void resume() {
    }

    /**
     * True when the clip's length is fixed, so the page offers no length to pick from.
     */
    public boolean isDurationFixed() {
        return !clipModel.isDurationEditable();
    }

    /**
     * An editor plays the chosen range of the source itself; a page on its own writes it out.
     */
    public boolean isExportable() {
        return !FROM_COMPOSITION.equals(from);
    }

    public String getSourceId() {
        return clipModel.getSourcePath();
    }

    /**
     * The clip as chosen: its range (start to end) and its turn.
     */
    public ClipModel createClipModel(long start, long end, int rotationIndex) {
        clipModel.setStartTime(start);
        clipModel.setDuration(end - start);
        clipModel.setRotation(rotationIndex);
        return clipModel;
    }

    public void exportClip(TimeRange range) {
        ClipModel clip = createClipModel(range.start(), range.end(), clipModel.getRotation());
        File output = new File(FireApplication.getAppContext().getCacheDir(), "clip_" + System.currentTimeMillis() + ".mp4");
        VideoClip source = tracks[0].getClip();
        VideoExporter current = new VideoExporter(new VideoSource(new VideoClip[]{source}, toString() + "-export"), output.getPath());
        exporter = current;
        current.start(new VideoExporter.ExportListener() {
            @Override
            public void onProgress(int percent) {
                if (exporter == current) {
                    view.showExportProgress(percent);
                }
            }

            @Override
            public void onFinished(String outputPath) {
                if (exporter == current) {
                    exporter = null;
                    clip.setOutputPath(outputPath);
                    view.onExportDone(clip);
                }
            }

            @Override
            public void onFailed(String message) {
                if (exporter == current) {
                    exporter = null;
                    view.showExportError(message);
                }
            }
        });
    }

    public boolean isExporting() {
        return exporter != null;
    }

    public void cancelExport() {
        if (exporter != null) {
            VideoExporter current = exporter;
            exporter = null;
            current.cancel();
        }
    }

    public void release() {
        cancelExport();
    }
}
