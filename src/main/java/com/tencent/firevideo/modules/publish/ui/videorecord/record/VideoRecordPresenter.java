package com.tencent.firevideo.modules.publish.ui.videorecord.record;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.manager.DraftDirManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordDraftManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordSetting;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordClipsChangeEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.PreviewManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;
import com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordMultiClipControllerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The clips recorded on the record page: each take adds one (event 242), delete removes the last
 * (event 243), and finish hands all of them to the page once they are longer than the shortest
 * length allowed.
 */
public class VideoRecordPresenter implements RecordMultiClipControllerView.ClipActionCallback {
    static final int ACTION_ADD = 242;
    static final int ACTION_DELETE = 243;

    private final VideoRecordView view;
    private final RecordState recordState;
    private final List<RecordSetting.Clip> clips = new ArrayList<>();
    private int nextClipId;

    public VideoRecordPresenter(VideoRecordView view, RecordState recordState, RecordSetting setting) {
        this.view = view;
        this.recordState = recordState;
        updateSetting(setting);
    }

    /** Starts with the clips the setting brings (a draft's). */
    public void setup(List<RecordSetting.Clip> initialClips) {
        if (initialClips != null) {
            for (RecordSetting.Clip clip : initialClips) {
                addClip(clip.path, clip.durationMs);
            }
        }
    }

    public void updateSetting(RecordSetting setting) {
        if (setting != null) {
            PreviewManager.getInstance().getMenuState().minDurationMs = setting.getDurationMs();
            PreviewManager.getInstance().getMenuState().maxDurationMs = setting.getMaxDurationMs();
        }
    }

    /** Drops every clip (their files stay with the draft manager). */
    public void reset() {
        clips.clear();
        GlobalEventBus.post(new RecordClipsChangeEvent(0, -1, 0, 0, true));
    }

    /** Where the next take is written. */
    public String nextClipPath() {
        return DraftDirManager.getDraftDir("record") + File.separator + System.currentTimeMillis() + "_" + nextClipId + ".mp4";
    }

    public void addClip(String path, long durationMs) {
        clips.add(new RecordSetting.Clip(path, durationMs));
        RecordDraftManager.getInstance().addClip(path);
        GlobalEventBus.post(new RecordClipsChangeEvent(ACTION_ADD, nextClipId++, durationMs, getTotalDurationMs(), false));
    }

    public boolean hasClips() {
        return !clips.isEmpty();
    }

    public long getTotalDurationMs() {
        long total = 0;
        for (RecordSetting.Clip clip : clips) {
            total += clip.durationMs;
        }
        return total;
    }

    @Override
    public void onDeleteClicked() {
        if (recordState.isRecording || clips.isEmpty()) {
            return;
        }
        RecordSetting.Clip clip = clips.remove(clips.size() - 1);
        RecordDraftManager.getInstance().removeClip(clip.path);
        GlobalEventBus.post(new RecordClipsChangeEvent(ACTION_DELETE, --nextClipId, clip.durationMs,
                getTotalDurationMs(), false));
    }

    @Override
    public void onFinishClicked() {
        if (recordState.isRecording || clips.isEmpty()) {
            return;
        }
        String[] paths = new String[clips.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = clips.get(i).path;
        }
        view.confirmRecordClips2(paths, getTotalDurationMs());
    }

    @Override
    public void onFinishDisabledClicked() {
        ToastHelper.showToast("拍摄时间太短了，再多拍一点吧");
    }
}
