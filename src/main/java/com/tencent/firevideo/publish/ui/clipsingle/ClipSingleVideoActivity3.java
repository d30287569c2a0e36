/*
 * Hosts the single-clip trimming screen. After inflating its layout and binding views, it puts a
 * new ClipSingleVideoFragment in the hp container and passes the launching intent's extras as the
 * fragment's arguments; replace swaps out any fragment already there.
 */
package com.tencent.firevideo.publish.ui.clipsingle;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;

public class ClipSingleVideoActivity3 extends CommonActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ak);
        ButterKnife.bind(this);

        ClipSingleVideoFragment fragment = new ClipSingleVideoFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.hp, fragment).commit();
    }
}
