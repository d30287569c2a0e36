/*
 * Hosts one LiveFragment that shows the live session named by the "pid" query in the intent's
 * "actionUrl" extra. Each intent is parsed into a PanelState, and the fragment is replaced in the
 * container when a later intent names a different pid. The "style" query sets isFormalStyle, which
 * controls immersive mode on focus and the status bar color. Popup show and close events and back
 * presses go to the fragment first.
 */
package com.tencent.firevideo.modules.firelive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.OemUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.firelive.data.PanelState;
import com.tencent.firevideo.modules.firelive.livepage.LiveFragment;
import com.tencent.moka.statusbarcompat.StatusBarCompat;

import java.util.Map;

public class FireLiveActivity extends CommonActivity implements LiveFragment.BackListener {

    private LiveFragment liveFragment;
    private String currentPid;

    /**
     * Defaults to formal; parseIntent changes it only when the query map is non-null, so an intent
     * without one keeps the previous value.
     */
    private boolean isFormalStyle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parsed before super.onCreate so isFormalStyle is already set when the base class runs
        // its setup.
        PanelState state = parseIntent(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        applyParams(state);
    }

    @Override
    public void onPopupShow(Fragment dialog) {
        super.onPopupShow(dialog);
        if (liveFragment != null) {
            liveFragment.onPopupShow(dialog);
        }
    }

    @Override
    public void onPopupClose(Fragment dialog) {
        super.onPopupClose(dialog);
        if (liveFragment != null) {
            liveFragment.onPopupClose(dialog);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is re-entered each time the window regains focus, but only in formal
        // style.
        if (hasFocus && isFormalStyle) {
            AppUiUtils.enterImmersiveMode(this);
        }
    }

    @Override
    protected void initStatusBarColor() {
        super.initStatusBarColor();
        StatusBarCompat.setLightStatusBar(this, true);
    }

    @Override
    protected int getStatusBarColor() {
        // Black only on devices with a notch or cutout in non-formal style; every other case,
        // including formal style on a notched device, gets a transparent bar.
        if (OemUtils.hasNotchOrCutout(this) && !isFormalStyle) {
            return Color.BLACK;
        }

        return Color.TRANSPARENT;
    }

    private void applyParams(PanelState params) {
        currentPid = params.getPid();
        liveFragment = LiveFragment.newInstance(params);
        // replace discards any previous fragment in the container; commitAllowingStateLoss lets
        // this run from onNewIntent even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.g9, liveFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logDebugFormat(TAG, "onNewIntent: action = %s", intent.getStringExtra("actionUrl"));
        PanelState state = parseIntent(intent);
        // A new intent without a pid is ignored.
        if (!state.hasPid()) {
            return;
        }
        // The same pid as the one on screen is a no-op, so the running fragment is not rebuilt;
        // isFormalStyle has still been updated by parseIntent.
        if (!TextUtils.equals(currentPid, state.getPid())) {
            applyParams(state);
        }
    }

    @NonNull
    private PanelState parseIntent(Intent intent) {
        PanelState panelState = new PanelState();
        if (intent != null) {
            // When parseQuery returns null, an empty PanelState comes back with hasPid unset, and
            // onNewIntent ignores it.
            Map<String, String> params = ActionManager.parseQuery(intent.getStringExtra("actionUrl"));
            if (params != null) {
                panelState.setPid(params.get("pid"));
                panelState.setTabId(params.get("tabId"));
                panelState.setHasPid(!TextUtils.isEmpty(panelState.getPid()));
                // A missing style counts as "formal"; any other value, e.g. "x", selects
                // non-formal.
                isFormalStyle = MiscUtils.getStringOrDefault(params.get("style"), "formal").equals("formal");
                panelState.setFormalStyle(isFormalStyle);
            }
        }
        return panelState;
    }

    @Override
    public void onBack() {
        // Routes through onBackPressed so the fragment gets the first chance to consume the back
        // press.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // the fragment handled the back press itself
        if (liveFragment != null && liveFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected boolean canSlideBack() {
        // Slide-to-go-back is turned off for this page.
        return false;
    }

    @Override
    public String getPageId() {
        return "10009003";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    protected boolean supportFixBadToken() {
        return true;
    }
}
