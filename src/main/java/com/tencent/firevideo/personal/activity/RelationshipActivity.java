/*
 * Lists a user's relationship entries in a pull-to-refresh list, driven by a Relationship action
 * URL in the launching intent. onCreate parses userId, type and pageType with onBack2 and shows a
 * toast and finishes if no userId is present. Otherwise onClear sets up the title bar, tips view,
 * refresh view and adapter, in that order. The adapter loads data and reports back through
 * onLoadResult, which switches between the list and the tips view. The tips view also serves as a
 * retry button, and load-more requests from the list are forwarded to the adapter.
 */
package com.tencent.firevideo.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.ActivityHelper;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.personal.adapter.RelationshipAdapter;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.utils.MediaSource;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.firevideo.view.TitleBar;
import com.tencent.firevideo.view.tipsview.CommonTipsView;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.recyclerview.ONARecyclerView;
import com.tencent.qqlive.utils.RecyclerViewUtils;

import java.util.HashMap;

/**
 * 辐射关系页
 */

public class RelationshipActivity extends CommonActivity implements MediaSource.MediaSourceListener, BasePullToRefresh.OnRefreshingListener {

    private String userId;
    /**
     * type and pageType stay 0 when absent from the URL; pageType 0 or any other value picks
     * between two title strings and two empty-tip strings.
     */
    private int type, pageType;
    private CommonTipsView tipsView;
    private PullToRefreshRecyclerView refreshView;
    protected ONARecyclerView recyclerView;
    private RelationshipAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.recordPage(RelationshipActivity.class, 4);
        setContentView(R.layout.ag);
        // Without an intent or a userId the page cannot load, so it shows a toast and closes
        // before any views are wired.
        if (onBack2()) {
            ToastUtils.show(StringUtils2.getString(R.string.gl));
            finish();
            return;
        }
        onClear();
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public boolean isListEmpty() {
        // Casts the refreshable view to ONARecyclerView, the same object later stored in
        // recyclerView, and asks RecyclerViewUtils whether it and the adapter hold no items.
        return RecyclerViewUtils.isEmpty((ONARecyclerView) refreshView.getRefreshableView(), adapter);
    }

    @Override
    public void onLoadMore() {
        if (adapter != null) {
            adapter.loadMore();
        }
    }

    @Override
    public void onLoadResult(int result, boolean isCache, boolean hasMore, boolean isEmpty) {
        // Header and footer states are completed on every result, success or failure, before the
        // visibility choice below.
        refreshView.onHeaderRefreshComplete(hasMore, result);
        refreshView.onFooterLoadComplete(hasMore, isEmpty, result);
        // Result 0 is success. An empty list hides the list and shows a text tip chosen by
        // pageType, with 1 getting one string and any other value the other. A non-empty list ends
        // the loading state and shows the list.
        if (result == 0) {
            if (isEmpty) {
                refreshView.setVisibility(View.GONE);
                tipsView.showStringTip(pageType == 1 ? R.string.mo : R.string.mn);
            } else {
                tipsView.setLoading(false);
                refreshView.setVisibility(View.VISIBLE);
            }
        }else{
            refreshView.setVisibility(View.GONE);
            tipsView.showFetchError(result);
        }
    }

    private boolean onBack2() {
        if (getIntent() == null) {
            return true;
        }
        String url = getIntent().getStringExtra("actionUrl");
        String host = ActionManager.getActionHost(url);
        // Only a Relationship host is parsed; any other host leaves userId unset, so this returns
        // true and the page closes.
        if (!TextUtils.isEmpty(host) && host.equals("Relationship")) {
            HashMap<String, String> params = ActionManager.getActionParams(url);
            if (params != null) {
                String typeStr = params.get("type");
                if (!TextUtils.isEmpty(typeStr)) {
                    type = Integer.parseInt(typeStr);
                }
                String pageTypeStr = params.get("pageType");
                if (!TextUtils.isEmpty(pageTypeStr)) {
                    pageType = Integer.parseInt(pageTypeStr);
                }
                String userIdStr = params.get("userId");
                if (!TextUtils.isEmpty(userIdStr)) {
                    userId = userIdStr;
                }
            }
        }
        // True means no usable userId, which onCreate treats as a reason to close.
        return StringUtils2.isEmpty(userId);
    }

    /**
     * Order matters: the title uses userId and pageType set by onBack2, the tips view's click
     * handler uses refreshView and adapter, and initAdapter needs refreshView to exist before
     * calling setAdapter.
     */
    private void onClear() {
        initTitleBar();
        initTipsView();
        initRefreshView();
        initAdapter();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.hd);
        titleBar.setTitle(getTitleText());
        titleBar.setTitleBarListener(new TitleBar.ExpandableTitleBarListenerAdapter() {
            @Override
            public void onBack() {
                RelationshipActivity.this.finish();
            }
        });
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.he);
        // Tapping the tips view retries: the list is hidden and the loading state shown until
        // onLoadResult arrives again.
        tipsView.setOnClickListener(v -> {
            refreshView.setVisibility(View.GONE);
            tipsView.setLoading(true);
            adapter.retry();
        });
        // Starts in the loading state, with the list hidden by initRefreshView until the first
        // result.
        tipsView.setLoading(true);
    }

    private void initRefreshView() {
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.hf);
        refreshView.setOnRefreshingListener(this);
        refreshView.setAutoExposureReportEnable(true);
        refreshView.setReportScrollDirection(true);
        refreshView.setVisibility(View.GONE);
        refreshView.resetRefreshState();
        recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
    }

    private void initAdapter() {
        // The guard makes a repeated call a no-op, so only one adapter is created and loadData
        // runs once.
        if (adapter == null) {
            adapter = new RelationshipAdapter(new AccountInfo(type, userId), pageType);
            adapter.setLoadListener(this);
            refreshView.setAdapter(adapter);
            adapter.loadData();
        }
    }


    private String getTitleText() {
        // Picks one of four titles. A userId equal to the logged-in uid picks the own-account
        // pair, otherwise the other-user pair; within each pair pageType 0 gives the first string
        // and any other value the second. Example: another user with pageType 1 gives R.string.f4.
        return StringUtils2.getString(StringUtils2.isEqual(userId, LoginManager.getInstance().getUid()) ? pageType == 0 ? R.string.fw : R.string.fx : pageType == 0 ? R.string.f3 : R.string.f4);
    }

    @Override
    public boolean isLoginRequired() {
        // Tells the base activity that this page needs a logged-in user.
        return true;
    }

    @Override
    public String getPageId() {
        return pageType == 1 ? "" : "";
    }

    @Override
    public String getUserId() {
        return userId;
    }


}
