/*
 * Base class for screens that show one fragment under an optional title bar. onCreate sets a fixed
 * layout, configures the bar from the hooks subclasses override, then puts the fragment from
 * createFragment into the container. Subclasses must supply a title resource and the fragment;
 * hiding the bar or its split line and the fallback title are optional overrides.
 */
package com.tencent.firevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.fragment.CommonFragment;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.view.TitleBar;

/**
 * 展示单个fragment的activity的父类
 */
public abstract class SingleFragmentActivity extends CommonActivity {

    /**
     * Set in initFragment on every onCreate; subclasses can reach the shown fragment through it.
     */
    protected CommonFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ak);

        initTitleBar();
        initFragment();
    }

    protected void initTitleBar() {
        boolean hideTitleBar = hideTitleBar();

        // A hidden bar is set to GONE and is not configured at all.
        if (hideTitleBar) {
            findViewById(R.id.ho).setVisibility(View.GONE);
        } else {
            TitleBar titleBar = (TitleBar) findViewById(R.id.ho);
            final int titleResId = getTitleResId();
            // A title resource of 0 means "no resource", so getDefaultTitle is used, which is ""
            // unless overridden.
            if (titleResId == 0) {
                titleBar.setTitle(getDefaultTitle());
            } else {
                titleBar.setTitle(StringUtils2.getString(titleResId));
            }
            titleBar.setTitleBarListener(new TitleBar.ExpandableTitleBarListenerAdapter() {
                @Override
                public void onBack() {
                    finish();
                }
            });
            if (hideSplitLine()) {
                titleBar.setSplitLineVisible(false);
            }
        }
    }

    protected void initFragment() {
        // Subclasses build the fragment from the launching intent on every onCreate. It replaces
        // any fragment the system restored into the container, so only this one remains.
        fragment = createFragment(getIntent());
        getSupportFragmentManager().beginTransaction().replace(R.id.hp, fragment).commit();
    }

    protected boolean hideTitleBar() {
        return false;
    }

    protected boolean hideSplitLine() {
        return false;
    }

    @StringRes
    protected abstract int getTitleResId();

    protected String getDefaultTitle() {
        return "";
    }

    protected abstract CommonFragment createFragment(Intent intent);


}
