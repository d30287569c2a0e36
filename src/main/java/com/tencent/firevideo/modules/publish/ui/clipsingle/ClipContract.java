package com.tencent.firevideo.modules.publish.ui.clipsingle;

import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;

import java.util.List;

/**
 * What the clip page's presenter tells the page.
 */
public interface ClipContract {

    interface ClipCallbacks {
        /**
         * The clip's source is read: the picker's clips, the player's tracks, the clip as it was
         * handed in, and the time each picker cell stands for (-1: the picker's own scale).
         */
        void bindClip(List<EditClipModel> models, FrameTrack[] source, ClipModel realClip, long maxRange);

        void setDuration(long duration);

        void onRotate(int degrees);

        void onCancelExport();

        void showExportProgress(long progress);

        void showExportError(String errorMsg);

        void onExportDone(ClipModel clipModel);

        void onExportRetry(String url);

        void onDialogDismissed();

        void finish();
    }
}
