/*
 * Activity that shows a CategoryHeadView above a TemplateCategoryFragment, with the status bar
 * made immersive and transparent. It is the header's listener, and onBack2 sets RESULT_OK before
 * the normal back handling. Page reporting is on, under a fixed page id.
 */
package com.tencent.firevideo.publish.home.category;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.utils.CategoryListeners;
import com.tencent.ui.statusbar.ImmersiveHelper;

/**
 * 各分类模板列表页面
 */
public class TemplateCategoryActivity extends CommonActivity implements CategoryListeners.CategoryListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveHelper.setImmersive(this, Color.TRANSPARENT);
        setContentView(R.layout.al);
        setupViews();
    }

    @Override
    public void onBack2() {
        // The result is set before onBackPressed, so the activity still returns RESULT_OK as it
        // finishes.
        setResult(RESULT_OK);
        onBackPressed();
    }

    private void setupViews() {
        CategoryHeadView headView = (CategoryHeadView) findViewById(R.id.hq);
        headView.setViewListener(this);

        TemplateCategoryFragment listFragment = (TemplateCategoryFragment) Fragment.instantiate(
                FireApplication.getAppContext(), TemplateCategoryFragment.class.getName());
        // Marked user-visible before the transaction attaches it.
        listFragment.setUserVisibleHint(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.hr, listFragment);
        transaction.commit();
    }

    @Override
    public String getPageId() {
        return "10003005";
    }

    @Override
    public boolean shouldReportPage() {
        return true;
    }
}
