/*
 * Debug screen that lists each locally stored offline package known to OfflinePackageManager, with
 * its id and version, in one text view.
 */
package com.tencent.qqlive.webapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.protocol.qqfire_jce.FileNode;

import java.util.Map;

public class H5OfflineDebugInfoActivity extends Activity {
    private TextView infoText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);
        // initViews must run first, because showPackageInfo writes into infoText.
        initViews();
        showPackageInfo();
    }

    private void initViews() {
        infoText = (TextView) findViewById(R.id.g8);
    }

    /**
     * Appends one block per map entry: the package id key, a version label with the node's
     * version, and a dashed separator line; an empty map leaves the text blank.
     */
    private void showPackageInfo() {
        Map<String, FileNode> map = OfflinePackageManager.getInstance().getLocalNodes();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, FileNode> entry : map.entrySet()) {
            builder.append("package id : ")
                    .append(entry.getKey())
                    .append("   版本号：")
                    .append(entry.getValue().version)
                    .append("\n")
                    .append("--------------------------------------------------")
                    .append("\n");
        }
        infoText.setText(builder);
    }
}
