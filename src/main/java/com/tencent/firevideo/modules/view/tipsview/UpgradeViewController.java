/*
 * Lazily inflates a YooUpgradeView from a ViewStub on the first show and afterwards only toggles
 * its visibility; bringToFront and hide do nothing before that first show.
 */
package com.tencent.firevideo.modules.view.tipsview;

import android.view.View;
import android.view.ViewStub;

public class UpgradeViewController {
    private ViewStub viewStub;

    private YooUpgradeView upgradeView;

    public UpgradeViewController(ViewStub stub) {
        this(stub, null);
    }

    public UpgradeViewController(ViewStub stub, YooUpgradeView.UpgradeListener l) {
        this.viewStub = stub;
        this.listener = l;
    }

    public void show() {
        showWithBackVisible(false);
    }

    public void showWithBackVisible(boolean backVisible) {
        // A ViewStub can inflate only once, so the inflated view is cached and the listener given
        // at construction is attached just then.
        if (upgradeView == null) {
            upgradeView = (YooUpgradeView) viewStub.inflate();
            upgradeView.setListener(listener);
        }
        upgradeView.setBackVisible(backVisible);
        upgradeView.setVisibility(View.VISIBLE);
    }

    public void bringToFront() {
        if (upgradeView != null) {
            upgradeView.bringToFront();
        }
    }

    public void hide() {
        if (upgradeView != null) {
            upgradeView.setVisibility(View.GONE);
        }
    }

    private YooUpgradeView.UpgradeListener listener;
}
