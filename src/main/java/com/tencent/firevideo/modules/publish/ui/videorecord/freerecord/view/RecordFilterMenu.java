package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The free-record page's filter menu: the shared record filter menu.
 */
public class RecordFilterMenu extends com.tencent.firevideo.modules.publish.ui.videorecord.filtermenu.RecordFilterMenu {

    public RecordFilterMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
