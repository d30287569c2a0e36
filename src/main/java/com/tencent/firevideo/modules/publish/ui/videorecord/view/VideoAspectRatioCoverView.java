package com.tencent.firevideo.modules.publish.ui.videorecord.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The aspect-ratio mask over the record preview: the shared cover view.
 */
public class VideoAspectRatioCoverView extends com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view.VideoAspectRatioCoverView {

    public VideoAspectRatioCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
