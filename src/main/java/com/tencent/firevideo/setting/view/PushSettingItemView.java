/*
 * Shows a title and a SwitchView whose on/off state is loaded from and saved through KeyboardUtils
 * under a key taken from XML. The constructors chain into one that inflates getLayoutId() into
 * this row, binds the title and switch, registers this view as the switch listener, then applies
 * the attributes. A static flag, set with setmIsNotificationOpen and shared by every instance,
 * decides whether a switch click is intercepted to open PushManager's notification settings.
 */
package com.tencent.firevideo.setting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.base.ActivityHelper;
import com.tencent.firevideo.push.PushManager;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.firevideo.view.SwitchView;
import com.tencent.firevideo.view.tools.Dimens;

/**
 * pushsetting item 控件
 */

public class PushSettingItemView extends LinearLayout implements SwitchView.SwitchListener {

    private TextView titleView;
    private SwitchView switchView;

    private String settingKey;
    /**
     * Shared by all rows; it starts false, so interceptClick opens the settings on every click
     * until setmIsNotificationOpen(true) is called.
     */
    private static boolean notificationOpen;   //记录通知功能是否开启

    public PushSettingItemView(Context context) {
        this(context, null);
    }

    public PushSettingItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushSettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, getLayoutId(), this);
        titleView = (TextView) findViewById(R.id.a5m);
        switchView = (SwitchView) findViewById(R.id.a5n);
        switchView.setSwitchStateChangeListener(this);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indices 0 to 2 follow the styleable array order: title, text color, setting key.
            TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.PushSettingItemView);
            String title = ta.getString(0);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            int color = ta.getColor(1, StringUtils.getColor(R.color.fg));
            titleView.setTextColor(color);

            // Assigned only here, so a row created in code keeps a null key; a key with nothing
            // stored shows the switch off.
            settingKey = ta.getString(2);
            switchView.setSwitchState(KeyboardUtils.getBoolean(settingKey, false));

            ta.recycle();
            setPadding(Dimens.horizontalPadding, 0, Dimens.horizontalPadding, 0);
        }
    }

    protected int getLayoutId() {
        return R.layout.im;
    }

    public void setInfo(String info) {
        titleView.setText(info);
    }

    @Override
    public void onStateChanged(boolean isOpen) {
        KeyboardUtils.putBoolean(settingKey, isOpen);
    }

    @Override
    public boolean interceptClick() {
        // True only when notificationOpen is false, after asking PushManager to open the
        // notification settings from the topmost activity.
        boolean ret = false;
        if (!notificationOpen) {
            PushManager.openNotificationSettings(ActivityHelper.getTopActivity());
            ret = true;
        }
        return ret;
    }

    public static void setmIsNotificationOpen(boolean isOpen) {
        notificationOpen = isOpen;
    }
}
