/*
 * Debug dialog for simulating a user identity. Its buttons change the shared UserSimulationConfig
 * singleton. One text view shows the config in force now (getConfig) and another shows the pending
 * config for the next launch (getLatestConfig). Tapping either text copies its simulated IMEI when
 * simulation is on. Button handlers re-render only the next-launch text after changing the store.
 * The IMEI dialog does the same once it is confirmed with a non-empty value.
 */
package com.tencent.firevideo.common.global.debug3;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.qqlive.utils.AppUtils;

public class DebugPanelDialog extends com.tencent.qqlive.module.videoreport.widget.dialog.ReportDialog implements View.OnClickListener {

    /**
     * Assigned in initViews and re-rendered by refreshLaunchStatus after each store change, so
     * refreshLaunchStatus must not run before initViews.
     */
    private TextView launchStatusView;
    /**
     * Singleton shared with the rest of the app; every button handler mutates it and then reads it
     * back through getLatestConfig.
     */
    private final UserSimulationConfig store = UserSimulationConfig.getInstance();

    public DebugPanelDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.j2);
        findViewById(R.id.a6h).setOnClickListener(this);
        findViewById(R.id.a6i).setOnClickListener(this);
        findViewById(R.id.a6j).setOnClickListener(this);
        findViewById(R.id.a6l).setOnClickListener(this);
        findViewById(R.id.a6m).setOnClickListener(this);
        findViewById(R.id.a6k).setOnClickListener(this);

        TextView currentStatusView = findViewById(R.id.a6f);
        currentStatusView.setOnClickListener(new CurrentStatusClickListener(this));
        // This is the only place this view is rendered; no button handler refreshes it afterwards.
        renderStatus(store.getConfig(), "当前状态", currentStatusView);

        this.launchStatusView = findViewById(R.id.a6g);
        launchStatusView.setOnClickListener(new LaunchStatusClickListener(this));
        refreshLaunchStatus();
    }

    final void onCurrentStatusClick(View view) {
        UserSimulationConfig.SimConfig config = store.getConfig();
        copyImei(config);
    }

    final void onLaunchStatusClick(View view) {
        UserSimulationConfig.SimConfig config = store.getLatestConfig();
        copyImei(config);
    }

    /**
     * Shared by both status taps; they differ only in which config, current or latest, they pass
     * in.
     */
    private void copyImei(UserSimulationConfig.SimConfig config) {
        // Nothing is copied or toasted when simulation is off or the IMEI is null or empty.
        if (!config.switchOn || TextUtils.isEmpty(config.imei)) {
            return;
        }
        AppUtils.setClipTxt(config.imei);
        ToastHelper.showSuccess("复制成功");
    }

    private void refreshLaunchStatus() {
        UserSimulationConfig.SimConfig config = store.getLatestConfig();
        renderStatus(config, "下次启动状态", launchStatusView);
    }

    /**
     * The text is built from the title, the new-user flag as on/off, and the IMEI switch as
     * on/off. Only when the switch is on does it add a tap-to-copy hint and the IMEI on its own
     * line. For example, newUser false with switchOn false yields three lines and no IMEI.
     */
    private void renderStatus(UserSimulationConfig.SimConfig config, String title, TextView view) {
        StringBuilder builder = new StringBuilder(title);
        builder.append("\n");
        builder.append("新用户标记：");
        builder.append(config.newUser ? "开" : "关");
        builder.append("\n");
        builder.append("模拟imei：");
        builder.append(config.switchOn ? "开" : "关");
        if (config.switchOn) {
            builder.append("（点击复制）\n");
            builder.append(config.imei);
        }
        view.setText(builder.toString());
    }

    @Override
    public void onClick(View view) {
        // Each mutating case refreshes the next-launch text right after changing the store, so it
        // reflects the new latest config. Unknown ids still refresh.
        switch (view.getId()) {
            case R.id.a6h:
                store.simulateRandomUser();
                refreshLaunchStatus();
                break;
            case R.id.a6i:
                store.simulateLastUser();
                refreshLaunchStatus();
                break;
            case R.id.a6j:
                // No refresh here; the dialog's confirm handler refreshes after storing the
                // entered IMEI.
                showImeiDialog();
                break;
            case R.id.a6k:
                store.stopSimulation();
                refreshLaunchStatus();
                break;
            case R.id.a6l:
                store.applyNewUser(true);
                refreshLaunchStatus();
                break;
            case R.id.a6m:
                store.applyNewUser(false);
                refreshLaunchStatus();
                break;
            default:
                refreshLaunchStatus();
                break;
        }

        // The click is reported after handling, for every id, including the default case.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }

    private void showImeiDialog() {
        EditText input = new EditText(getContext());
        new AlertDialog.Builder(getContext())
                .setTitle("请输入imei：")
                .setView(input)
                .setPositiveButton("确认", (dialog, id) -> {
                    // Null or empty input falls through to the prompt toast and leaves the store
                    // unchanged. The dialog still closes, as the positive button dismisses it.
                    CharSequence content = input.getText();
                    if (content != null) {
                        String imei = content.toString();
                        if (!TextUtils.isEmpty(imei)) {
                            store.simulateSpecificUser(imei);
                            refreshLaunchStatus();
                            return;
                        }
                    }
                    ToastHelper.showText("请输入imei");
                })
                .setNegativeButton("取消", null)
                .show();
    }

}
