/*
 * Shows a screen by inflating a fixed layout resource when created; everything else comes from the
 * common activity base.
 */
package com.tencent.firevideo.modules.publish.ui.videochoose;

import android.os.Bundle;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;

public class LocalVideoChooseActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
    }
}
