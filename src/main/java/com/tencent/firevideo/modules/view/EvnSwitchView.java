/*
 * Shows a bold status line naming the current server environment and the build version, and when
 * the server switch manager allows switching it turns the whole row into a button that opens a
 * list dialog of environments. Picking a row stores its index as the server type, rebuilds the
 * status text from it and closes the dialog. The selected index is shared by the row click
 * handler, the adapter's highlight logic and the status text, so all three stay in step. Any
 * dialog still showing is dismissed when the view leaves its window.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.ListDialog;
import com.tencent.firevideo.common.global.manager.ServerSwitchManager;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class EvnSwitchView extends LinearLayout {

    /**
     * The only child of this layout; its text stays unset when the manager is missing or switching
     * is disabled, because the text is assigned after that early return.
     */
    private TextView statusText;

    /**
     * Null when switching is unavailable, so both the row click handler and onDetachedFromWindow
     * check it before use.
     */
    private ListDialog envDialog;

    private ServerSwitchManager envConfig;

    /**
     * Starts from the manager's stored server type; 2 and 1 have their own labels in getEnvName,
     * and any other value shows the formal environment label.
     */
    private int selectedIndex;

    public EvnSwitchView(Context context) {
        super(context);
        initView(context);
    }

    public EvnSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EvnSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    //离开窗口时关闭正在显示的dialog
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps a dialog opened from this row from staying on screen after the row
        // is detached.
        if (envDialog != null && envDialog.isShowing()) {
            envDialog.dismiss();
        }
    }

    private void initView(Context context) {
        //初始化状态文本
        statusText = new TextView(context);
        statusText.setTextColor(MiscUtils.getColorSafe(R.color.h));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        statusText.getPaint().setFakeBoldText(true);

        envConfig = ServerSwitchManager.getInstance();

        addView(statusText);
        int paddingY = AppUiUtils.getDimenPixelSize(R.dimen.cc);
        statusText.setPadding(AppUiUtils.getDimenPixelSize(R.dimen.iu), paddingY, 0, paddingY);

        // Without a manager, or with switching disabled, setup stops here: no click listener, no
        // dialog and no status text.
        if (envConfig == null || !envConfig.isSwitchEnabled()) {
            return;
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarding on isShowing keeps a second tap from showing an already open dialog
                // again.
                if (envDialog != null && !envDialog.isShowing()) {
                    envDialog.show();
                }
                VideoReportAgent.getInstance().onViewClicked(view);
            }
        });

        // Read before the adapter is built so the first rendering of the list highlights the
        // stored environment.
        selectedIndex = envConfig.getServerType();

        //创建选择对话框
        envDialog = new ListDialog(context, null, true);
        envDialog.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Fixed at three rows, indices 0 to 2, matching the labels getEnvName gives for 0,
                // 1 and 2.
                return 3;
            }

            @Override
            public Object getItem(int i) {
                return getEnvName(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                // Each row is a new TextView whose background marks whether its index is the
                // selected one.
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                textView.setPadding(30, 15, 15, 15);
                textView.setTextColor(Color.BLACK);
                textView.setText(getEnvName(i));
                if (selectedIndex == i) {
                    textView.setBackgroundColor(getResources().getColor(R.color.ez));
                } else {
                    textView.setBackgroundColor(Color.TRANSPARENT);
                }
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Order matters: the index is stored and handed to the manager before the
                        // status text is rebuilt from it, then the dialog closes; tapping row 2,
                        // for example, sets server type 2 and shows the test environment label
                        // with the build version.
                        selectedIndex = i;
                        envConfig.setServerType(selectedIndex);
                        statusText.setText(MiscUtils.getFormattedString(R.string.dn,
                                new Object[]{getEnvName(selectedIndex), AppUtils2.getBuildVersion()}));
                        envDialog.dismiss();
                        VideoReportAgent.getInstance().onViewClicked(view);
                    }
                });
                VideoReportAgent.getInstance().onListGetView(i, textView, viewGroup, getItemId(i));
                return textView;
            }

            private String getEnvName(int type) {
                // Qualified with the outer class because this adapter's own getEnvName would
                // otherwise call itself.
                return EvnSwitchView.this.getEnvName(type);
            }
        });

        //设置显示文本
        statusText.setText(MiscUtils.getFormattedString(R.string.dn,
                new Object[]{getEnvName(selectedIndex), AppUtils2.getBuildVersion()}));
    }

    /**
     * Maps 2 to the test environment and 1 to pre-release; every other value, including 0 and
     * negatives, falls through to the formal environment.
     */
    private String getEnvName(int type) {
        if (type == 2) {
            return "测试环境";
        } else if (type == 1) {
            return "预发布";
        }
        //default is formal env
        return "正式环境";
    }
}
