/*
 * Activity that hosts one fragment under an optional title bar. onCreate sets a fixed layout,
 * configures the title bar from subclass hooks, then adds the fragment built from the launching
 * intent into the layout's container.
 */
package com.tencent.firevideo.common.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.TitleBar;

/**
 * 只包含一个fragment的Activity
 */

public abstract class SingleFragmentActivity extends CommonActivity {

    @LayoutRes
    private int layoutResId = R.layout.ak;

    protected CommonFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before initTitleBar and initFragment look up views in it.
        setContentView(layoutResId);

        initTitleBar();
        initFragment();
    }

    protected void initTitleBar() {
        if (isTitleBarHidden()) {
            findViewById(R.id.h9).setVisibility(View.GONE);
        } else {
            TitleBar titleBar = (TitleBar) findViewById(R.id.h9);
            // A title resource id of 0 selects the plain text from getTitleText, which is empty by
            // default.
            if (getTitleResId() == 0){
                titleBar.setTitle(getTitleText());
            }else{
                titleBar.setTitle(MiscUtils.getStringSafe(getTitleResId()));
            }
            titleBar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
                @Override
                public void onBack() {
                    SingleFragmentActivity.this.finish();
                }
            });
            if (isSplitLineHidden()) {
                titleBar.setSplitLineVisible(false);
            }
            titleBar.setTitleBarColor(getTitleBarColor());
        }
    }

    protected int getTitleBarColor() {
        return R.color.k;
    }

    /**
     * Runs on every create. BaseActivity.onCreate has already removed restored fragments, so a
     * recreated activity ends up with one fresh fragment rather than two.
     */
    protected void initFragment() {
        fragment = createFragment(getIntent());
        getSupportFragmentManager().beginTransaction().add(R.id.h_, fragment).commit();
    }

    protected abstract CommonFragment createFragment(Intent intent);

    protected boolean isTitleBarHidden() {
        return false;
    }

    protected boolean isSplitLineHidden() {
        return false;
    }

    protected String getTitleText() {
        return "";
    }

    @StringRes
    protected abstract int getTitleResId();
}
