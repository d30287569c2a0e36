/*
 * Extends the free-record activity and overrides only onBack2, so that it returns a new
 * TemplateRecordFragment.
 */
package com.tencent.firevideo.publish.ui.videorecord.templaterecord;

import android.support.annotation.NonNull;

import com.tencent.firevideo.publish.ui.videorecord.freerecord.VideoRecordActivity;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.VideoRecordFragment;

public class TemplateRecordActivity extends VideoRecordActivity {

    @NonNull
    @Override
    protected VideoRecordFragment onBack2() {
        return new TemplateRecordFragment();
    }
}
