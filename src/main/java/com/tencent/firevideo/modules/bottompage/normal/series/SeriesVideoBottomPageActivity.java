/*
 * Runs the series bottom page as an activity whose bottom fragment is
 * SeriesVideoBottomPageFragment.
 */
package com.tencent.firevideo.modules.bottompage.normal.series;

import android.os.Bundle;

import com.tencent.firevideo.modules.bottompage.normal.base.activity.BaseVideoBottomPageActivity;
import com.tencent.firevideo.modules.bottompage.normal.base.fragment.BaseVideoBottomPageFragment;

public class SeriesVideoBottomPageActivity extends BaseVideoBottomPageActivity {
    @Override
    protected Class<? extends BaseVideoBottomPageFragment> getBottomFragmentClass() {
        return SeriesVideoBottomPageFragment.class;
    }

    @Override
    protected boolean isSingleFragment(Bundle extras) {
        // Answers false whatever the extras hold.
        return false;
    }
}
