/*
 * Hosts one ChannelSecondaryTabFragment for a chosen first-level channel category, configured from
 * the "actionUrl" intent extra. onCreate validates the URL and finishes if it fails. Otherwise it
 * looks up the status-bar placeholder, sets up the title bar with the given title, and puts the
 * fragment into its container. The ids are handed over in a Bundle. When full-screen mode is
 * switched, the title bar and placeholder are hidden or shown together.
 */
package com.tencent.firevideo.modules.channelcategory.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.actions.FragmentFactory;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.channelcategory.fragment.ChannelSecondaryTabFragment;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.moka.statusbarcompat.StatusBarPlaceHolderView;

import java.util.Map;

public class ChannelSecondaryActivity extends CommonActivity {

    private String sourceId;
    private String firstCategoryId;
    private String secondCategoryId;
    private String titleName;

    private StatusBarPlaceHolderView statusBarPlaceHolder;

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dz);

        // Returning after finish() keeps the view lookups below from running with unset
        // parameters.
        if (!checkParams()) {
            finish();
            return;
        }

        initStatusBar();
        initTitleBar();
        initFragment();
    }

    /**
     * Requires the route "ChannelSecondaryCategory" plus non-empty sourceId, firstCategoryId and
     * titleName. secondCategoryId is optional and is passed to the fragment even when null.
     */
    private boolean checkParams() {
        String actionUrl = getIntent().getStringExtra("actionUrl");
        if (MiscUtils.isEmpty(actionUrl)) {
            return false;
        }
        String path = ActionManager.getRoutePath(actionUrl);
        if (!"ChannelSecondaryCategory".equals(path)) {
            return false;
        }
        Map<String, String> params = ActionManager.parseQuery(actionUrl);
        if (MiscUtils.isEmpty(params)) {
            return false;
        }
        sourceId = params.get("sourceId");
        firstCategoryId = params.get("firstCategoryId");
        titleName = params.get("titleName");
        secondCategoryId = params.get("secondCategoryId");
        LogUtils.logInfoFormat("ChannelSecondaryActivity", "checkParams: actionUrl=" + actionUrl);
        return !MiscUtils.isEmpty(sourceId) && !MiscUtils.isEmpty(firstCategoryId) && !MiscUtils.isEmpty(titleName);
    }

    private void initStatusBar() {
        // Kept only so setFullScreenModel can hide or show it.
        statusBarPlaceHolder = findViewById(R.id.qh);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.qi);
        titleBar.setTitle(titleName);
        titleBar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    private void initFragment() {
        // These bundle keys are the ones the fragment reads. secondCategoryId may be absent from
        // the URL and so null here.
        Bundle bundle = new Bundle();
        bundle.putString("sourceId", sourceId);
        bundle.putString("firstCategoryId", firstCategoryId);
        bundle.putString("secondCategoryId", secondCategoryId);

        ChannelSecondaryTabFragment fragment = FragmentFactory.createChannelCategoryFragment(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.qj, fragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved. In
        // that case the transaction may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setFullScreenModel(boolean isFullScreen) {
        super.setFullScreenModel(isFullScreen);
        titleBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        statusBarPlaceHolder.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getStatusBarColor() {
        // The status bar is left transparent; the placeholder view reserves its height in the
        // layout.
        return Color.TRANSPARENT;
    }

}
