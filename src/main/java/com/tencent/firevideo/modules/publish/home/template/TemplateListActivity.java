/*
 * Opens from an action URL whose route is "TemplateList" and reads type, dataKey and tabId from
 * its query. If type or dataKey is missing, it shows a toast and finishes. Otherwise it inflates
 * the list layout, places the back button below the status bar and hosts a TemplateListFragment
 * with the three values as arguments. The fragment is created only after parsing succeeds, so it
 * never starts with empty required keys.
 */
package com.tencent.firevideo.modules.publish.home.template;

import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.moka.statusbarcompat.StatusBarCompat;

import java.util.HashMap;

public class TemplateListActivity extends CommonActivity {

    private String type;
    private String dataKey;
    private String tabId;

    /**
     * Resolved once when the class is loaded and shared by all instances.
     */
    private static final int topMarginPx = ResourceUtils.getDimensionPixelSize(R.dimen.eb);

    /**
     * Left empty so the base class sets no status bar colour; onCreate sets it to 0 (fully
     * transparent) instead.
     */
    @Override
    protected void initStatusBarColor() {

    }

    protected boolean useDefaultWindowStyle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, 0);
        // parseArguments returns true for invalid input, so this branch is the error path.
        if (parseArguments()) {
            ToastHelper.show(ResourceUtils.getString(R.string.template_invalid));
            finish();
        } else {
            setContentView(R.layout.template_list);

            initTitleBar();
            showListFragment();
        }

    }

    @Override
    public String getPageId() {
        // Fixed page id; needReport returning true enables reporting for this page.
        return "10003006";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    // 返回true表示参数无效
    private boolean parseArguments() {
        if (getIntent() != null) {
            String actionUrl = getIntent().getStringExtra("actionUrl");
            // Any other route, or a null query map, leaves type and dataKey null, so the check
            // below reports the input as invalid. For example, a TemplateList URL with a type but
            // no dataKey is rejected.
            if ("TemplateList".equals(ActionManager.getRoutePath(actionUrl))) {
                HashMap<String, String> params = ActionManager.parseQuery(actionUrl);
                if (params != null) {
                    type = params.get("type");
                    dataKey = params.get("dataKey");
                    tabId = params.get("tabId");
                }
            }
            // tabId is optional; only type and dataKey are required.
            return TextUtils.isEmpty(type) || TextUtils.isEmpty(dataKey);
        }
        return true;
    }

    private void initTitleBar() {
        ImageView backButton = (ImageView) findViewById(R.id.jt);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // With a translucent status bar, content extends beneath it, so the button is pushed down
        // by the bar's height; otherwise a fixed dimension is used.
        if (com.tencent.qqlive.utils.AndroidUtils.isTranslucentStatusBarSupported()) {
            params.topMargin = AppUiUtils.getStatusBarHeight();
        } else {
            params.topMargin = topMarginPx;
        }
        backButton.setOnClickListener(v -> onBackPressed());
    }

    private void showListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("dataKey", dataKey);
        bundle.putString("tabId", tabId);
        // The bundle becomes the fragment's arguments. setUserVisibleHint(true) marks this
        // fragment, which is the only page, as visible.
        TemplateListFragment fragment = (TemplateListFragment) Fragment.instantiate(TemplateListActivity.this, TemplateListFragment.class.getName(), bundle);
        fragment.setUserVisibleHint(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ju, fragment);
        // Allowing state loss avoids an exception if state was already saved, at the cost of
        // possibly dropping this transaction on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
