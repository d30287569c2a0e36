/*
 * Activity for one template collection. It reads a categoryId from the "actionUrl" intent extra,
 * and without one it shows a toast and finishes. Otherwise it places the back button and hosts a
 * TemplateListFragment given that categoryId, listening for its load results. A load with data
 * shows the banner and pulls the list up into it with a negative top margin. An empty load hides
 * the banner and puts the list below the back button with its original margin.
 */
package com.tencent.firevideo.publish.home.template;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.qqlive.loader.LoadResult;
import com.tencent.qqlive.utils.DeviceUtils;
import com.tencent.ui.statusbar.ImmersiveHelper;

import java.util.HashMap;

// 模板集页面
public class TemplateListActivity extends CommonActivity implements TemplateListFragment.TemplateListFragmentListener {
    /**
     * Full back button top margin, used as is on pads; phones subtract the status bar height.
     */
    private static final int titleTopMargin = ViewUtils.getDimen(R.dimen.ee);
    private String categoryId;
    private TemplateBannerView bannerView;
    private FrameLayout contentLayout;
    /**
     * The list's top margin from the layout XML. It is kept so an empty load can restore it after
     * a load with data has replaced it.
     */
    private int contentTopMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveHelper.setImmersive(this, Color.TRANSPARENT);
        // Runs before setContentView, so with a missing category the activity finishes without
        // inflating any views.
        if (isCategoryMissing()) {
            ToastUtils.show(StringUtils2.getString(R.string.gl));
            finish();
            return;
        }
        setContentView(R.layout.am);
        initBackButton();
        initFragment();
    }

    @Override
    public void onLoadFinished(int type, boolean isEmpty, LoadResult loadResult) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (!isEmpty) {
            bannerView.setVisibility(View.VISIBLE);
            // A result of any other type still shows the banner, which keeps its earlier content.
            if (loadResult instanceof TemplateListModel.BannerResult) {
                // Passing false always hides the banner's template button on this page.
                bannerView.setBanner(((TemplateListModel.BannerResult) loadResult).getBanner(), false);
            }
            // addRule replaces the earlier BELOW anchor, so later loads can move the list back and
            // forth between the banner and the back button.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.hs);
            layoutParams.topMargin = -ViewUtils.getDimen(R.dimen.fe);
        } else {
            bannerView.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.ht);
            layoutParams.topMargin = contentTopMargin;
        }
        contentLayout.setLayoutParams(layoutParams);
    }

    private boolean isCategoryMissing() {
        // A null intent counts as a missing category.
        if (getIntent() == null) {
            return true;
        }
        String actionUrl = getIntent().getStringExtra("actionUrl");
        // Only "TemplateCollection" urls are parsed. Any other type leaves categoryId null, which
        // the check below treats as missing.
        if ("TemplateCollection".equals(ActionManager.getActionType(actionUrl))) {
            HashMap<String, String> map = ActionManager.parseParams(actionUrl);
            if (map != null) {
                categoryId = map.get("categoryId");
            }
        }
        return TextUtils.isEmpty(categoryId);
    }

    private void initBackButton() {
        ImageView backButton = (ImageView) findViewById(R.id.ht);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        if (DeviceUtils.isPad()) {
            layoutParams.topMargin = titleTopMargin;
        } else {
            // For example, a 60px margin with a 24px status bar leaves 36px on a phone.
            layoutParams.topMargin = titleTopMargin - ViewUtils.getStatusBarHeight();
        }
        backButton.setOnClickListener((v) -> {
            onBackPressed();
        });
    }

    private void initFragment() {
        bannerView = (TemplateBannerView) findViewById(R.id.hs);
        contentLayout = (FrameLayout) findViewById(R.id.hu);
        // Read before any load result can change it.
        contentTopMargin = ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin;
        Bundle arguments = new Bundle();
        arguments.putString("categoryId", categoryId);
        // The categoryId goes to the fragment through its arguments bundle.
        TemplateListFragment listFragment = (TemplateListFragment) Fragment.instantiate(this,
                TemplateListFragment.class.getName(), arguments);
        // The listener is set on the instance before the transaction commits, so onLoadFinished
        // can receive its results.
        listFragment.setListener(this);
        listFragment.setUserVisibleHint(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.hu, listFragment);
        transaction.commit();

    }

    @Override
    public String getPageId() {
        return "10003006";
    }

    @Override
    public boolean shouldReportPage() {
        return true;
    }
}
