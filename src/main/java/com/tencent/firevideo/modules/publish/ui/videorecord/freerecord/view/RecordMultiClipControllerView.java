package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The free-record page's multi-clip bar (delete, finish, back to choose): the shared one.
 */
public class RecordMultiClipControllerView extends com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordMultiClipControllerView {

    public RecordMultiClipControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
