/*
 * Shows a bold label naming the current environment. When the environment manager allows
 * switching, a click opens a popup list, and picking a row there stores the new environment and
 * rewrites the label. Every constructor calls initView once to build the view. The selected index
 * is shared by the adapter's row views, their click handlers and the label text, and getEnvName
 * turns that index into the name all three display.
 */
package com.tencent.firevideo.view;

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
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.popup.EnvPopup;
import com.tencent.firevideo.utils.AppUtils;
import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

public class EvnSwitchView extends LinearLayout {

    private TextView label;
    /**
     * Index of the environment treated as current. It is read from envManager at setup,
     * overwritten when a popup row is clicked, and decides which row gets the highlight
     * background.
     */
    private int selectedEnv;
    /**
     * Stays null when switching is disabled, which is why the click handler checks it before use.
     */
    private EnvPopup envPopup;
    private AppUtils envManager;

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

    private void initView(final Context context) {
        label = new TextView(context);
        label.setTextColor(StringUtils2.getColor(R.color.fg));
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        label.getPaint().setFakeBoldText(true);
        envManager = AppUtils.getInstance();
        addView(label);
        int padding = ViewUtils.getDimensionPx(R.dimen.cg);
        label.setPadding(ViewUtils.getDimensionPx(R.dimen.l9), padding, 0, padding);
        // With no manager or with switching off, setup stops here: the label has no text, no click
        // listener is attached and envPopup stays null.
        if (envManager == null || !envManager.isEnvSwitchEnabled()) {
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking isShowing keeps a repeated click from reopening a popup that is already
                // visible.
                if (envPopup != null && !envPopup.isShowing()) {
                    envPopup.show();
                }
            }
        });
        selectedEnv = envManager.getEnv();
        envPopup = new EnvPopup(context, null, true);
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // Fixed at three rows, one for each index 0, 1 and 2 handled by getEnvName.
                return 3;
            }

            @Override
            public Object getItem(int position) {
                return getEnvName(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            private String getEnvName(int position) {
                return EvnSwitchView.this.getEnvName(position);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A fresh TextView is built for every row. The selected row is painted with the
                // same color resource as the label text, and all others are transparent.
                TextView tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv.setPadding(30, 15, 15, 15);
                tv.setTextColor(Color.BLACK);
                tv.setText(getEnvName(position));
                if (selectedEnv == position) {
                    tv.setBackgroundColor(getResources().getColor(R.color.fg));
                } else {
                    tv.setBackgroundColor(Color.TRANSPARENT);
                }
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The field is updated first so that setEnv, the label text and later
                        // highlighting in getView all use the clicked index.
                        selectedEnv = position;

                        envManager.setEnv(selectedEnv);
                        label.setText(StringUtils2.getString(R.string.e2, getEnvName(selectedEnv), KeyboardUtils.getChannel(FireApplication.getInstance())));

                        envPopup.dismiss();
                    }
                });
                return tv;
            }
        };
        envPopup.setAdapter(adapter);

        // Initial text pairs the stored environment's name with the channel read from the
        // application, using the same format string as after a row click.
        label.setText(StringUtils2.getString(R.string.e2, getEnvName(selectedEnv), KeyboardUtils.getChannel(FireApplication.getInstance())));
    }

    /**
     * Maps an index to a display name. Indexes 2 and 1 have their own names, and any other value,
     * including out-of-range ones such as -1 or 5, falls back to the name shown for 0.
     */
    private String getEnvName(int position) {
        if (position == 2) {
            return "测试环境";
        } else if (position == 1) {
            return "预发布";
        } else {
            return "正式环境";
        }
    }

}
