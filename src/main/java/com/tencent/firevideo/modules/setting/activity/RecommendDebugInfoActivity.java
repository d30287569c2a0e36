/*
 * Shows backend recommendation debug data for one key. onCreate inflates the layout and wires the
 * title bar. It then builds a RecommendDebugInfoModel from the intent's "dataKey" extra, registers
 * itself as the listener and starts the load. When the model reports back, onLoadFinish hands off
 * to showResult. That method writes an error code, the server's error message or the sorted
 * key/value list into one scrollable TextView, and the title bar action copies that text to the
 * clipboard.
 */
package com.tencent.firevideo.modules.setting.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.utils.device.ClipboardUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.setting.model.RecommendDebugInfoModel;
import com.tencent.firevideo.modules.view.TitleBar;
import com.tencent.firevideo.protocol.qqfire_jce.RecommendDebugInfoResponse;
import com.tencent.qqlive.model.AbstractModel;

import java.util.Map;
import java.util.TreeMap;

public class RecommendDebugInfoActivity extends CommonActivity implements AbstractModel.IModelListener {
    private TextView infoView;

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isTimeout, Object request) {
        showResult(model, errCode, isTimeout, (RecommendDebugInfoResponse) request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);
        initViews();
        loadDebugInfo();
    }

    private void initViews() {
        infoView = findViewById(R.id.gy);
        // A scrolling movement method lets the plain TextView scroll long debug output without a
        // ScrollView.
        infoView.setMovementMethod(ScrollingMovementMethod.getInstance());
        TitleBar titleBar = findViewById(R.id.gx);
        titleBar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
            @Override
            public void onBack() {
                super.onBack();
                RecommendDebugInfoActivity.this.onBackPressed();
            }

            @Override
            public void onAction() {
                super.onAction();
                // Copies whatever text is currently shown, so an error code or error message is
                // copied as well.
                ClipboardUtils.setClipText(FireApplication.getInstance(), infoView.getText());
                ToastHelper.showText("复制成功");
            }
        });
    }

    private void loadDebugInfo() {
        // Without an intent, the request is sent with an empty key.
        String dataKey = (getIntent() != null ? getIntent().getStringExtra("dataKey") : "");
        RecommendDebugInfoModel model = new RecommendDebugInfoModel(dataKey);
        // Registered before loadData so that onLoadFinish can reach this activity when the result
        // arrives.
        model.register(this);
        model.loadData();
    }

    public void showResult(AbstractModel model, int errCode, boolean isTimeout, RecommendDebugInfoResponse response) {
        // The fallback text is the numeric code: errCode -1 shows "-1", and a zero code with a
        // null response shows "0".
        String text = errCode + "";
        if (0 == errCode && response != null) {
            // A successful load can still carry a server-side error code, and in that case errMsg
            // is shown instead of the data.
            if (response.errCode == 0) {
                text = formatDebugInfo(response.debugInfo);
            } else {
                text = response.errMsg;
            }
        }
        infoView.setText(text);
    }

    private String formatDebugInfo(Map<String, String> debugInfoMap) {
        final StringBuilder sb = new StringBuilder();
        // Sorting keys in natural string order keeps the output stable, e.g. {b=2, a=1} becomes
        // "a：1\nb：2\n".
        final TreeMap<String, String> sortedMap = new TreeMap<>(String::compareTo);
        sortedMap.putAll(debugInfoMap);
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            sb.append(entry.getKey());
            sb.append("：");
            sb.append(entry.getValue());
            sb.append("\n");
        }
        return sb.toString();
    }
}
