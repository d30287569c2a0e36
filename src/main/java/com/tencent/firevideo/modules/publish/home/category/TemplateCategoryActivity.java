/*
 * Hosts the template category screen, with a CategoryHeadView header above a
 * TemplateCategoryFragment placed in a container. onCreate sets the layout, reads the launch
 * intent, and then wires the header and adds the fragment. This ensures the header reference is
 * ready before onResume uses it. Each onResume reloads the drafts to refresh the header count and
 * calls PublishPreloader.preload. The header's close tap comes back through onClose.
 */
package com.tencent.firevideo.modules.publish.home.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.image.AvatarLoader;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.PublishPreloader;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.ui.drafts.DraftsLoader;
import com.tencent.moka.statusbarcompat.StatusBarCompat;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

public class TemplateCategoryActivity extends CommonActivity implements AvatarLoader.ViewListener {

    private CategoryHeadView categoryHeadView;
    private String dataKey;

    @Override
    protected int getStatusBarColor() {
        return R.color.fj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, 0);
        setContentView(R.layout.template_category);
        parseIntent();
        initFragment();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        super.onResume();
        //获取草稿数量
        new DraftsLoader().loadDrafts().subscribe((Consumer<List<IDraftItem>>) list -> {
            categoryHeadView.setDraftCount(list.size());
        });

        prepareDrafts();
    }

    private void prepareDrafts() {
        PublishPreloader.preload(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClose() {
        // RESULT_OK is set before leaving through onBackPressed, so the result is in place when
        // the screen closes.
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public String getPageId() {
        return "";
    }

    private void parseIntent() {
        if (getIntent() != null) {
            String actionUrl = getIntent().getStringExtra("actionUrl");
            // dataKey is read only when the actionUrl's route path is TemplateCategory and the
            // query parses to a map. Otherwise it stays null.
            String moduleName = ActionManager.getRoutePath(actionUrl);
            if ("TemplateCategory".equals(moduleName)) {
                HashMap<String, String> dataMap = ActionManager.parseQuery(actionUrl);
                if (dataMap != null) {
                    dataKey = dataMap.get("dataKey");
                }
            }
        }
    }

    private void initFragment() {
        // Must run after setContentView, because the header is looked up in the inflated layout.
        categoryHeadView = (CategoryHeadView) findViewById(R.id.jm);
        categoryHeadView.setViewListener(this);
        TemplateCategoryFragment fragment = (TemplateCategoryFragment) Fragment
                .instantiate(FireApplication.getAppContext(), TemplateCategoryFragment.class.getName());
        fragment.setUserVisibleHint(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out any fragment already in the container, such as one restored after
        // recreation. commitAllowingStateLoss avoids an exception if the activity state has
        // already been saved.
        ft.replace(R.id.jn, fragment);
        ft.commitAllowingStateLoss();
    }
}
