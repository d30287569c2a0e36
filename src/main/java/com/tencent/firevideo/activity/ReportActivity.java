/*
 * Lets a logged-in user report an item identified by the "type" and "id" parameters of a "Report"
 * action URL. Missing or invalid parameters show a toast and close the screen before any view is
 * built. The user picks one reason from the list, and the title-bar action sends it through
 * ReportPresenter. The outcome arrives in onDataLoaded, which shows a toast and closes the screen
 * only on success.
 */
package com.tencent.firevideo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.adapter.ReportAdapter;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.component.login.LoginManager;
import com.tencent.firevideo.component.login.LoginSource;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.presenter.ReportPresenter;
import com.tencent.firevideo.protocol.qqfire_jce.ItemReportResponse;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.firevideo.view.TitleBar;
import com.tencent.qqlive.loader.DataLoader;
import com.tencent.qqlive.recyclerview.ONARecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 举报Activity
 */
public class ReportActivity extends CommonActivity implements DataLoader.DataLoaderListener<ItemReportResponse> {

    /**
     * Built with reportType, so it can only be created after the intent parameters have been
     * parsed.
     */
    private ReportAdapter adapter;
    /**
     * Stays 0 when parsing fails, and 0 is treated as invalid.
     */
    private int reportType;
    private String reportId;
    private ReportPresenter reportPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so an invalid launch never inflates the layout or creates
        // the presenter.
        if (isParamsInvalid()) {
            ToastUtils.show(StringUtils2.getString(R.string.gl));
            finish();
            return;
        }
        setContentView(R.layout.ah);
        initViews();
        // Starts the login flow at once if the user is not logged in; the result is not needed
        // here.
        checkLogin();
    }

    @Override
    public void onDataLoaded(DataLoader dataLoader, int errCode, boolean hasNext, ItemReportResponse response) {
        // Success needs both a zero loader error and a zero error in the response body; a null
        // response counts as failure.
        if (errCode == 0 && response != null && response.errCode == 0) {
            ToastUtils.showRes(R.string.k1);
            onBackPressed();
        } else {
            ToastUtils.showRes(R.string.jt);
        }
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    /**
     * Returns true, meaning invalid, when there is no intent, when the action is not "Report",
     * when "type" is missing or not an integer, or when "id" is empty. E.g. type=abc makes
     * parseInt throw and leaves reportType 0, so the call returns true. The id is read after the
     * type, so a failed parse also leaves reportId unset.
     */
    private boolean isParamsInvalid() {
        if (getIntent() != null) {
            String action = getIntent().getStringExtra("actionUrl");
            String actionName = ActionManager.getAction(action);
            if (!TextUtils.isEmpty(actionName) && actionName.equals("Report")) {
                HashMap<String, String> params = ActionManager.parseParams(action);
                if (params != null) {
                    try {
                        reportType = Integer.parseInt(params.get("type"));
                        reportId = params.get("id");
                    } catch (Exception e) {

                    }
                }
            }
            if (reportType == 0 || TextUtils.isEmpty(reportId)) {
                return true;
            }
            return false;
        }
        return true;
    }

    private void initViews() {
        initTitleBar();
        initRecyclerView();
        initPresenter();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.hg);
        titleBar.setTitleBarListener(new TitleBar.ExpandableTitleBarListenerAdapter() {
            @Override
            public void onBack() {
                super.onBack();
                onBackPressed();
            }

            @Override
            public void onAction() {
                super.onAction();
                // A failed login check starts login and skips the submit; the click report below
                // is sent either way.
                if (checkLogin()) {
                    if (adapter != null && adapter.getSelectedItem() != null) {
                        // Exactly one selected reason is sent, wrapped in a list.
                        ArrayList<KVItem> items = new ArrayList<>();
                        items.add(adapter.getSelectedItem());
                        reportPresenter.submit(reportType, reportId, items);
                    } else {
                        // 弹出需要选择的提示文案
                        ToastUtils.showRes(R.string.ga);
                    }
                }
                ReportManager.report(
                        ReportBuilder.create().setModuleId("1").setItemId("2").setActionId(100101).setType(1));
            }
        });
    }

    private void initRecyclerView() {
        adapter = new ReportAdapter(reportType);
        ONARecyclerView recyclerView = (ONARecyclerView) findViewById(R.id.hh);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLinearLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
    }

    private void initPresenter() {
        // Reuses an existing presenter and attaches this activity to it.
        if (reportPresenter == null) {
            reportPresenter = new ReportPresenter();
        }
        reportPresenter.attachView(this);
    }

    /**
     * Returns true only when the user is already logged in. Otherwise it starts login and returns
     * false, so callers must not go on in that case.
     */
    private boolean checkLogin() {
        boolean loginResult = false;
        if (!LoginManager.getInstance().isLogin()) {
            LoginManager.getInstance().login(this, LoginSource.REPORT);
        } else {
            loginResult = true;
        }
        return loginResult;
    }

    @Override
    public String getPageId() {
        return "10002009";
    }
}
