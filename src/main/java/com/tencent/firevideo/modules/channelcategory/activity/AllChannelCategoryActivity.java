/*
 * Shows the full list of first-level channel categories, opened through an action URL passed in
 * the "actionUrl" intent extra. onCreate validates that URL first and finishes at once if it
 * fails; otherwise it sets up the title bar, a tips view in loading state, and the list. The
 * AllChannelCategoryAdapter loads the items and reports back through onListStateChanged. That
 * callback either shows an empty or error message in the tips view, or hides it and reports the
 * first item's page data. Tapping the tips view goes through RetryClickListener to onRetryClick,
 * which shows loading again and repeats the request.
 */
package com.tencent.firevideo.modules.channelcategory.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.channelcategory.adapter.AllChannelCategoryAdapter;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.IconGridItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 频道所有一级分类页
 */
public class AllChannelCategoryActivity extends CommonActivity implements
        AllChannelCategoryAdapter.OnStateChangeListener {

    /**
     * Resolved once when the class loads; the item decoration uses it as the gap under every row.
     */
    private static final int ITEM_SPACING = AppUiUtils.getDimenPixelSize(R.dimen.c4);

    private String sourceId;
    private ArrayList<String> firstCategoryIds;

    private AllChannelCategoryAdapter adapter;
    private CommonTipsView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);

        // The init methods below depend on sourceId, so validation must come first; returning
        // after finish() keeps them from running.
        if (!checkParams()) {
            finish();
            return;
        }

        initTitleBar();
        initTipsView();
        initRecyclerView();
    }

    /**
     * Passes only if the URL is non-empty, routes to "AllChannelCategory", has a non-empty query
     * and carries a non-empty sourceId. firstCategoryIds is optional and may stay null. Both
     * fields are assigned before the final sourceId test, so they are set even when the check
     * fails.
     */
    private boolean checkParams() {
        String actionUrl = getIntent().getStringExtra("actionUrl");
        if (TextUtils.isEmpty(actionUrl)) {
            return false;
        }
        String path = ActionManager.getRoutePath(actionUrl);
        if (!"AllChannelCategory".equals(path)) {
            return false;
        }
        HashMap<String, String> params = ActionManager.parseQuery(actionUrl);
        if (MiscUtils.isEmpty(params)) {
            return false;
        }
        sourceId = params.get("sourceId");
        firstCategoryIds = splitCategoryIds(params.get("firstCategoryIds"));
        LogUtils.logInfoFormat("AllChannelCategoryActivity", "checkParams: actionUrl=" +
                actionUrl);
        return !TextUtils.isEmpty(sourceId);
    }

    /**
     * Returns null for a null or empty string. For example, "12,34" gives [12, 34]; String.split
     * drops trailing empty pieces, so "12,,34," gives [12, "", 34].
     */
    private ArrayList<String> splitCategoryIds(String categoryIds) {
        if (TextUtils.isEmpty(categoryIds)) {
            return null;
        }
        String[] split = categoryIds.split(",");
        return new ArrayList<>(Arrays.asList(split));
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.fz);
        titleBar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    private void initTipsView() {
        tipsView = findViewById(R.id.g2);
        // Loading is shown right away because initRecyclerView ends by starting the first refresh.
        tipsView.setLoading(true);
        tipsView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Called from RetryClickListener. It relies on adapter having been created in
     * initRecyclerView, which happens before any click can arrive.
     */
    final void onRetryClick(View view) {
        tipsView.setLoading(true);
        adapter.refresh();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.g1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Applies to every row, including the last, so the list also ends with one ITEM_SPACING of
        // padding.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.bottom = ITEM_SPACING;
            }
        });
        adapter = new AllChannelCategoryAdapter(sourceId, firstCategoryIds);
        // The listener is set before refresh so that the first load result reaches
        // onListStateChanged.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
    }

    @Override
    protected int getStatusBarColor() {
        return MiscUtils.getColorSafe(R.color.n);
    }

    @Override
    public void onListStateChanged(boolean isEmpty, int errCode) {
        // An empty list with errCode 0 means the server returned nothing, so a message is shown. A
        // non-zero code shows that code instead, and the tips view stays clickable for retry. A
        // non-empty list hides the tips view even if errCode is non-zero, because the adapter
        // keeps earlier items when a later load fails.
        if (isEmpty) {
            if (errCode == 0) {
                tipsView.showMessage(R.string.ds);
            } else {
                tipsView.showErrorCode(errCode);
            }
        } else {
            tipsView.setLoading(false);
            openFirstItemPage();
        }
    }

    /**
     * Reports only the first item's pageData; it does nothing if the list is empty or its first
     * element is null.
     */
    private void openFirstItemPage() {
        List<IconGridItem> items = adapter.getItems();
        if (!MiscUtils.isEmpty(items)) {
            IconGridItem item = items.get(0);
            if (item != null) {
                ReportUtil2.reportPage(this, item.pageData);
            }
        }
    }
}
