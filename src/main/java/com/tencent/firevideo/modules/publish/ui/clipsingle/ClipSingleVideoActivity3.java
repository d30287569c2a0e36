/*
 * Shows the single-video clip screen by placing a ClipSingleVideoFragment into its layout
 * container.
 */
package com.tencent.firevideo.modules.publish.ui.clipsingle;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;

public class ClipSingleVideoActivity3 extends CommonActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);
        ButterKnife.bind(this);
        ClipSingleVideoFragment fragment = new ClipSingleVideoFragment();
        // The fragment gets the launching intent's extras as its arguments, and it hands them to
        // its presenter in onViewCreated.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.id, fragment).commit();
    }
}
