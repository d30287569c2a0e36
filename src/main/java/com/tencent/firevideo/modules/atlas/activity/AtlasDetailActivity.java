/*
 * A single-fragment activity that hosts an AtlasFragment whose arguments are the launching
 * intent's extras. Keys the caller writes, such as the select id and tag list from
 * PlayerAtlasView, reach the fragment that way. Popup show and close are forwarded to the fragment
 * after the base handling. The fragment also supplies the transition recycler view and, when
 * possible, the player's progress and volume control.
 */
package com.tencent.firevideo.modules.atlas.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;

import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.modules.atlas.fragment.AtlasFragment;
import com.tencent.firevideo.modules.player.ProgressVolumeInterface;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

public class AtlasDetailActivity extends SingleFragmentActivity {

    /**
     * Set only in createFragment. Until then it is null, which the popup and volume methods check
     * for.
     */
    private AtlasFragment atlasFragment;

    @Override
    protected boolean needTransition() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected CommonFragment createFragment(Intent intent) {
        // The fragment gets the whole extras bundle as its arguments, unchanged.
        atlasFragment = new AtlasFragment();
        atlasFragment.setArguments(intent.getExtras());
        return atlasFragment;
    }

    @Override
    public void onPopupShow(Fragment popupFragment) {
        super.onPopupShow(popupFragment);

        if (atlasFragment != null) {
            atlasFragment.onPopupShow(popupFragment);
        }
    }

    @Override
    public void onPopupClose(Fragment popupFragment) {
        super.onPopupClose(popupFragment);

        if (atlasFragment != null) {
            atlasFragment.onPopupClose(popupFragment);
        }
    }

    @Override
    protected int getPageStyle() {
        return 0;
    }

    @Override
    public PullToRefreshRecyclerView getTransitionRecyclerView() {
        return atlasFragment.getRecyclerView();
    }

    @Override
    protected ProgressVolumeInterface getProgressVolumeInterface() {
        // Falls back to the base implementation when there is no fragment yet or its current
        // player does not implement ProgressVolumeInterface.
        if (atlasFragment != null && atlasFragment.getCurrentPlayer() instanceof ProgressVolumeInterface) {
            return (ProgressVolumeInterface) atlasFragment.getCurrentPlayer();
        } else {
            return super.getProgressVolumeInterface();
        }
    }
}
