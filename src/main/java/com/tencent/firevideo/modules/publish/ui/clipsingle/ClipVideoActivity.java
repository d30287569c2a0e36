/*
 * Hosts a ClipFragment and passes the starting intent's extras to it as arguments, which its
 * presenter reads on init.
 */
package com.tencent.firevideo.modules.publish.ui.clipsingle;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;

public class ClipVideoActivity extends CommonActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_video);
        ButterKnife.bind(this);

        ClipFragment clipFragment = new ClipFragment();
        // getExtras can be null, and then the fragment gets no arguments.
        clipFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.jl, clipFragment).commit();
    }

}
