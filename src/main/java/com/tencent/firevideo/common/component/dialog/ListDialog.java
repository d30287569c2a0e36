/*
 * Shows an optional message above a list backed by an adapter the caller supplies, in a centered
 * window 300 density-independent pixels wide. Layout and binding happen in onCreate, so the
 * adapter must be set before the dialog is first shown. The back key-up is swallowed unless the
 * three-argument constructor enables it.
 */
package com.tencent.firevideo.common.component.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.firevideo.R;

public class ListDialog extends BaseDialog {

    private BaseAdapter adapter;

    private String message;

    private Context appContext;

    private boolean backCancelable = false;

    public ListDialog(Context context, String message) {
        super(context);
        // Only the application context is kept; it is used to read the display density.
        appContext = context.getApplicationContext();
        this.message = message;
    }

    public ListDialog(Context context, String message, boolean backCancelable) {
        this(context, message);
        this.backCancelable = backCancelable;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bh);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 300 dp converted to pixels: at density 2.0 the width is 600 px, and at 1.5 it is 450
            // px.
            lp.width = (int) (300 * appContext.getResources().getDisplayMetrics().density);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }

        bindViews();

    }

    private void bindViews() {
        TextView messageText = (TextView) findViewById(R.id.i8);
        // A null or empty message hides the text view rather than leaving a blank line.
        if (!TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        } else {
            messageText.setVisibility(View.GONE);
        }

        ListView listView = (ListView) findViewById(R.id.iy);
        // Without an adapter the list stays empty.
        if (adapter != null) {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true keeps the back key-up from Dialog's default handling, which would cancel
        // the dialog.
        if (!backCancelable && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
