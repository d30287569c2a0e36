package com.tencent.firevideo.modules.publish.ui.clipsingle;

import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;

import java.util.List;

/**
 * The single-clip pages other than the clip page itself (the frame page): what the clip presenter
 * tells them, under their names.
 */
public interface ClipSingleFragment {

    interface ClipSingleListener {
        void onTitleChanged(String title);

        void onCancelled();

        void finish();

        /**
         * The clip's source is read; position is where the clip starts in it.
         */
        void loadClips(List<EditClipModel> editClips, FrameTrack[] clips, ClipModel clipModel, long position);

        void onProgress(long currentPosition);

        void onStateChanged(int state);

        void onReady();

        void onDuration(long duration);

        void onError(String errMsg);

        void onClipInfoChanged(ClipModel clipModel);
    }
}
