/*
 * Lists one user's fans or followed accounts, chosen by pageType in an action URL routed to
 * Relationship; pageType 0 is reported as page_fanslist and any other value as page_followlist.
 * onCreate parses type, pageType and userId from the intent and closes with a toast when userId is
 * missing. Otherwise it builds the title bar, tips view and pull-to-refresh list and starts
 * loading through an OwnerRelationshipAdapter. The adapter reports each load back through
 * onStateChanged, which switches between the list, an empty message and an error display. Footer
 * pulls load further pages, and a tap on the tips view reloads.
 */
package com.tencent.firevideo.modules.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.adapter.OwnerRelationshipAdapter;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.pulltorefresh.BasePullToRefresh;
import com.tencent.qqlive.pulltorefresh.PullStateHelper;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.utils.RecyclerViewUtils;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

import java.util.HashMap;

public class RelationshipActivity extends CommonActivity implements CommonListeners.StateListener, BasePullToRefresh.RefreshingListener {

    private PullToRefreshRecyclerView refreshView;
    private CommonTipsView tipsView;
    private OwnerRelationshipAdapter adapter;

    private int type;
    /**
     * type and pageType stay 0 when the URL omits them.
     */
    private int pageType;
    private String userId;
    protected ONARecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the userId check, so it applies even when this instance closes right away.
        ActivityListManager.finishIntervalActivitys(RelationshipActivity.class, 2);
        setContentView(R.layout.ai);
        // Parsing must come first because the title and the adapter both read userId and pageType;
        // when it fails, the activity finishes before any view field is assigned.
        if (parseIntentAndCheckEmpty()) {
            ToastHelper.showToast(MiscUtils.getStringSafe(R.string.hj));
            finish();
            return;
        }

        initViews();

        ReportUtil2.setPageId(this, pageType == 0 ? "page_fanslist" : "page_followlist");
    }

    @Override
    public String getPageId() {
        // pageType 1 gives the first id; 0 or any other value gives the second.
        return pageType == 1 ? "10002004" : "10002003";
    }

    @Override
    public String getPageExtra() {
        return userId;
    }

    private boolean parseIntentAndCheckEmpty() {
        if (getIntent() == null) {
            return true;
        }
        final String actionUrl = getIntent().getStringExtra("actionUrl");
        String host = ActionManager.getRoutePath(actionUrl);
        // Only a URL routed to Relationship is read. Any other URL leaves every field at its
        // default, so userId is empty and the activity closes.
        if (!TextUtils.isEmpty(host) && host.equals("Relationship")) {
            final HashMap<String, String> params = ActionManager.parseQuery(actionUrl);
            if (params != null) {
                final String type = params.get("type");
                if (!TextUtils.isEmpty(type)) {
                    // A non-numeric value makes Integer.parseInt throw NumberFormatException,
                    // which is not caught here; the same holds for pageType below.
                    this.type = Integer.parseInt(type);
                }

                final String pageType = params.get("pageType");
                if (!TextUtils.isEmpty(pageType)) {
                    this.pageType = Integer.parseInt(pageType);
                }

                // userId为String
                final String userId = params.get("userId");
                if (!TextUtils.isEmpty(userId)) {
                    this.userId = userId;
                }
            }
        }

        return MiscUtils.isEmpty(this.userId);
    }

    private void initViews() {
        // The order matters. initAdapter attaches the adapter to refreshView and starts the first
        // load, and that load's result reaches onStateChanged, which uses both the tips view and
        // refreshView, so those must exist first.
        initTitleBar();
        initTipsView();
        initRefreshView();
        initAdapter();
    }

    private void initTitleBar() {
        TitleBar bar = (TitleBar) findViewById(R.id.gz);
        bar.setTitle(getTitleText());
        bar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
            @Override
            public void onBack() {
                RelationshipActivity.this.finish();
            }
        });
    }

    private void initTipsView() {
        tipsView = (CommonTipsView) findViewById(R.id.h0);
        tipsView.setOnClickListener(new RelationshipClickListener(this));
        // Loading stays visible until the first onStateChanged decides what to show.
        tipsView.setLoading(true);
    }

    /**
     * Called by RelationshipClickListener when the tips view is tapped: it hides the list, shows
     * loading and asks the adapter to refresh; the result arrives in onStateChanged.
     */
    final void onRetryClick(View view) {
        refreshView.setVisibility(View.GONE);
        tipsView.setLoading(true);

        adapter.refresh();
    }

    private void initRefreshView() {
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.h1);
        refreshView.setOnRefreshingListener(this);
        refreshView.setAutoExposureReportEnable(true);
        refreshView.setReportScrollDirection(true);
        // Stays hidden until a load returns a non-empty result.
        refreshView.setVisibility(View.GONE);
        refreshView.clearReportedRecord();
        recyclerView = (ONARecyclerView) refreshView.getRefreshableView();
    }

    private void initAdapter() {
        // The null check ensures the adapter is created, and its first load started, only once per
        // activity instance.
        if (adapter == null) {
            // AccountInfo carries the parsed type and userId to the adapter, along with pageType.
            adapter = new OwnerRelationshipAdapter(new AccountInfo(type, userId), pageType);
            adapter.setListener(this);
            refreshView.setAdapter(adapter);
            adapter.loadData();
        }
    }


    private String getTitleText() {
        String text = "";
        // Picks one of four titles. First it checks whether the list belongs to the logged-in user
        // (per LoginManager) or to someone else; each case is then split by pageType 0 versus any
        // other value.
        if (MiscUtils.objectsEqual(userId, LoginManager.getInstance().getFireVideoId())) {
            if (pageType == 0) {
                text = MiscUtils.getStringSafe(R.string.gr);
            } else {
                text = MiscUtils.getStringSafe(R.string.gs);
            }
        } else {
            if (pageType == 0) {
                text = MiscUtils.getStringSafe(R.string.ff);
            } else {
                text = MiscUtils.getStringSafe(R.string.fg);
            }
        }
        return text;
    }

    @Override
    public void onPullChanged(boolean enable) {
        PullStateHelper.applyState(this, enable);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * A footer refresh loads the next page.
     */
    @Override
    public void onFooterRefreshing() {
        if (adapter != null) {
            adapter.loadNextPage();
        }
    }

    @Override
    public boolean isRefreshReady() {
        // The footer may load more only once the last adapter item is on screen.
        return RecyclerViewUtils.isLastItemVisible((ONARecyclerView) refreshView.getRefreshableView(), adapter);
    }

    @Override
    public boolean isRefreshing() {
        return PullStateHelper.isStateEnabled(this);
    }

    @Override
    public void onStateChanged(int errorCode, boolean isFirstPage, boolean isHaveNextPage, boolean isEmpty) {
        // The footer is updated for every result, success or failure, before the list and the tips
        // view are switched.
        refreshView.onFooterRefreshDone(isFirstPage, isHaveNextPage, errorCode);
        refreshView.updateFooterMode(isHaveNextPage, isEmpty, errorCode);

        // With errorCode 0 and no items, the list is hidden and the empty message for the pageType
        // is shown; with items, loading stops and the list appears. An error with no items hides
        // the list and shows the error code; an error after items were loaded leaves the list as
        // it is, and only the footer shows the error.
        if (errorCode == 0) {
            if (isEmpty) {
                refreshView.setVisibility(View.GONE);
                tipsView.showMessage(pageType == 1 ? R.string.nk : R.string.nj);
            } else {
                tipsView.setLoading(false);
                refreshView.setVisibility(View.VISIBLE);
            }
        } else {
            if (isEmpty) {
                refreshView.setVisibility(View.GONE);
                tipsView.showErrorCode(errorCode);
            }
        }
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
