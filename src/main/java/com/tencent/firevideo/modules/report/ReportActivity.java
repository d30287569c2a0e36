/*
 * Lets the user choose a reason and report an item. onCreate reads the item type and id from the
 * "actionUrl" intent extra; if they are unusable it shows a toast and finishes. Otherwise it
 * builds the title bar and reason list and registers with ItemReportModel. The title-bar action
 * sends the selected reason, and the model's answer arrives through onLoadFinish into
 * onReportResult. Login is checked on creation and again before sending.
 */
package com.tencent.firevideo.modules.report;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.report.model.ItemReportModel;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.firevideo.protocol.qqfire_jce.ItemReportResponse;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for selecting report type.
 *
 */
public class ReportActivity extends CommonActivity implements AbstractModel.IModelListener {

    /**
     * The adapter holds the user's chosen reason; the model sends the request and calls back
     * onLoadFinish on this activity.
     */
    private ReportAdapter reportAdapter;
    private ItemReportModel reportModel;

    /**
     * 举报内容类型
     */
    private int reportType;

    /**
     * 举报内容ID
     */
    private String reportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Validation runs before setContentView, so an invalid launch never builds views.
        if (isInvalidIntent()) {
            ToastHelper.showToast(R.string.report_invalid);
            finish();
        } else {
            setContentView(R.layout.ag);
            initViews();
            // The result is ignored here; the call only starts the login flow when needed, and the
            // send action checks again.
            checkLogin();
            ReportUtil2.setPageId(this, "page_tipoff");
        }
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errType, boolean isSuccess, Object data) {
        // The data is cast to ItemReportResponse; a null response counts as failure in
        // onReportResult.
        onReportResult(model, errType, isSuccess, (ItemReportResponse) data);
    }

    /**
     * 举报提交上报结果
     */
    public void onReportResult(AbstractModel model, int errType, boolean isSuccess, ItemReportResponse response) {
        // Success needs errType 0, a response and errCode 0. Anything else shows the failure toast
        // and keeps the page open so the user can retry.
        if (errType == 0 && response != null && response.errCode == 0) {
            ToastHelper.showSuccessToast(R.string.im);
            // Closes the page after a successful report.
            onBackPressed();
        } else {
            ToastHelper.showToast(R.string.ie);
        }
    }

    @Override
    public boolean needReport() {
        return true;
    }

    @Override
    public String getPageId() {
        return "10002009";
    }

    /**
     * 判断传参是否合法
     */
    private boolean isInvalidIntent() {
        // Starts as invalid, so a missing intent stays invalid.
        boolean isInvalidIntent = true;
        if (getIntent() != null) {
            String actionUrl = getIntent().getStringExtra("actionUrl");
            // The URL's route must be "Report"; otherwise the fields keep their defaults and the
            // check below fails.
            String activityName = ActionManager.getRoutePath(actionUrl);
            if (!TextUtils.isEmpty(activityName) && activityName.equals("Report")) {
                HashMap<String, String> params = ActionManager.parseQuery(actionUrl);
                if (params != null) {
                    try {
                        // A missing or non-numeric "type" throws, which is swallowed, leaving
                        // reportType 0 and reportId unread. For example, type 3 with id "a1"
                        // passes, while a missing type or an empty id fails.
                        reportType = Integer.parseInt(params.get("type"));
                        reportId = params.get("id");
                    } catch (Exception e) {
                        //Do nothing
                    }
                }
            }
            // Runs even when the route did not match; the defaults 0 and null then mark the intent
            // invalid.
            isInvalidIntent = reportType == 0 || TextUtils.isEmpty(reportId);
        }
        return isInvalidIntent;
    }

    private void initViews() {
        // The adapter is built after isInvalidIntent has set reportType, and the model is
        // registered before any send can happen.
        initTitleBar();
        initRecyclerView();
        registerModel();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.gz);
        titleBar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
            @Override
            public void onBack() {
                super.onBack();
                onBackPressed();
            }

            @Override
            public void onAction() {
                super.onAction();
                // If the user is not logged in, this starts login and sends nothing; the user taps
                // again afterwards.
                if (checkLogin()) {
                    if (reportAdapter == null || reportAdapter.getSelectedItem() == null) {
                        ToastHelper.showToast(R.string.g5);
                    } else {
                        // Only the single selected reason is sent, wrapped in a list.
                        ArrayList<KVItem> kvItems = new ArrayList<>();
                        kvItems.add(reportAdapter.getSelectedItem());
                        reportModel.sendReport(reportType, reportId, kvItems);
                    }
                }
                // The click is reported on every tap, whether or not a report was sent.
                ActionReporter.reportUserAction(UserActionParamBuilder.create().area("1")
                        .bigPosition("2").actionId(100101)
                        .type(1));
            }
        });
    }

    private void initRecyclerView() {
        // The reason list shown depends on reportType.
        reportAdapter = new ReportAdapter(reportType);
        ONARecyclerView reportView = (ONARecyclerView) findViewById(R.id.h0);
        reportView.setLinearLayoutManager(new LinearLayoutManager(this));
        reportView.setAdapter(reportAdapter);
    }

    /**
     * 注册model
     */
    private void registerModel() {
        // Reuses an existing model, and registers this activity as its listener.
        if (reportModel == null) {
            reportModel = new ItemReportModel();
        }
        reportModel.register(this);
    }

    private boolean checkLogin() {
        boolean isLogin = true;
        if (!LoginManager.getInstance().isLogined()) {
            isLogin = false;
            // Starts login and returns false at once; it does not wait for the login result.
            LoginManager.getInstance().doLoginWithCallback(this, LoginSource.REPORT);
        }
        return isLogin;
    }
}
