/*
 * A four-digit password screen for teenager mode, run as a small state machine keyed on fromType.
 * Digits from DigitKeyBoardView collect in inputBuffer, and DigitPasswordView mirrors the count.
 * The fourth digit calls handlePasswordComplete, which acts according to the step: set and then
 * confirm a password to enable the mode, check the old one and then save a new one, check it to
 * leave the mode, or check it from a limit dialog to reset played time. savedPassword starts as
 * the stored password, and in the set flow the first entry replaces it so the confirm step
 * compares against that entry.
 */
package com.tencent.firevideo.modules.teenager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.teenager.event.TeenagerModePwdChangedEvent;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;
import com.tencent.firevideo.modules.teenager.view.DigitKeyBoardView;
import com.tencent.firevideo.modules.teenager.view.DigitPasswordView;
import com.tencent.firevideo.modules.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class TeenagerModePwdActivity extends CommonActivity implements DigitKeyBoardView.DigitKeyBoardListener {
    private DigitPasswordView passwordView;
    private TextView titleView;
    private TextView hintView;
    /**
     * This is read once when the activity object is created. The check steps compare against this
     * value, and step "0" overwrites it with the first entry.
     */
    private String savedPassword = TeenagerModeManager.getInstance().getPassword();
    private StringBuilder inputBuffer = new StringBuilder();
    /**
     * The value comes from the from_type query parameter of the actionUrl extra and then advances
     * as steps succeed: "0" moves to "1" and "2" moves to "3".
     */
    private String fromType = "0"; // 当前输入的密码类型，设置还是输入密码，初次输入还是二次输入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);
        initViews();
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.hm);
        titleBar.setTitleBarColor(R.color.n);
        titleBar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
            @Override
            public void onBack() {
                // The title bar back arrow goes through onBackPressed, so both back paths behave
                // the same.
                onBackPressed();
            }
        });

        passwordView = findViewById(R.id.ho);
        titleView = findViewById(R.id.hp);
        hintView = findViewById(R.id.hn);

        DigitKeyBoardView keyboardView = findViewById(R.id.hq);
        keyboardView.setDigitKeyBoardListener(this);

        if (getIntent() != null) {
            HashMap<String, String> params =
                    ActionManager.parseQuery(getIntent().getStringExtra("actionUrl"));
            if (params != null) {
                fromType = params.get("from_type");
            }
            // Only the step is rewritten here. Once the old password passes,
            // handlePasswordComplete moves the step to "3".
            if ("3".equals(fromType)) {
                // 设置新密码前需先验证旧密码
                fromType = "2";
            }
        }

        // This clears the dot display and sets the title and hint for the starting step.
        passwordView.reset();
        updateHintText();
    }

    private void updateHintText() {
        // A titleResId of -1 leaves the layout's title. An unknown fromType therefore keeps that
        // title along with the default hint; only "1" and "3" change the hint.
        int titleResId = -1, hintResId = R.string.m_;
        switch (fromType) {
            case "0":
                // 设置密码
                titleResId = R.string.mq;
                break;
            case "1":
                // 确认设置的密码
                titleResId = R.string.ml;
                hintResId = R.string.m8;
                break;
            case "2":
                // 验证旧密码
                titleResId = R.string.mo;
                break;
            case "3":
                // 设置新密码
                titleResId = R.string.mp;
                hintResId = R.string.m9;
                break;
            case "4":
                // 验证密码后退出青少年模式
                titleResId = R.string.mm;
                break;
            case "5":
            case "6":
                // 时长限制弹窗中验证密码
                titleResId = R.string.mn;
                break;
        }

        if (titleResId != -1) {
            titleView.setText(titleResId);
        }

        hintView.setText(hintResId);
    }

    @Override
    public void onDigitInput(String num) {
        // Once four digits are entered, further taps are ignored until resetInput or a mismatch
        // clears the buffer.
        if (inputBuffer.length() >= 4) {
            return;
        }

        inputBuffer.append(num);
        passwordView.addDigit();

        // The check for exactly 4 comes after the append, so completion runs once each time the
        // buffer fills.
        if (inputBuffer.length() == 4) {
            handlePasswordComplete();
        }
    }

    @Override
    public void onDelete() {
        // Delete on an empty buffer does nothing, which keeps the buffer and the dot view in step.
        if (inputBuffer.length() <= 0) {
            return;
        }

        inputBuffer.deleteCharAt(inputBuffer.length() - 1);
        passwordView.removeDigit();
    }

    private void handlePasswordComplete() {
        // Steps that advance clear the input and refresh the text. Steps that check return early
        // on a mismatch, so the screen stays on the same step with the buffer cleared.
        switch (fromType) {
            case "0":
                // 设置密码
                savedPassword = inputBuffer.toString();
                fromType = "1";
                resetInput();
                updateHintText();
                break;
            case "1":
                // 确认设置的密码
                if (isPasswordMismatch()) {
                    return;
                }

                enableMode();
                break;
            case "2":
                // 验证旧密码
                if (isPasswordMismatch()) {
                    return;
                }

                fromType = "3";
                resetInput();
                updateHintText();
                break;
            case "3":
                // 设置新密码
                TeenagerModeManager.getInstance().setPassword(inputBuffer.toString());
                finish();
                ToastHelper.showSuccessToast(R.string.mg);
                EventBus.post(new TeenagerModePwdChangedEvent());
                break;
            case "4":
                // 验证密码后退出青少年模式
                if (isPasswordMismatch()) {
                    return;
                }

                TeenagerModeManager.getInstance().resetPlayedTime();
                openHome();
                break;
            case "5":
                // 超时弹窗中验证密码
                if (!isPasswordMismatch()) {
                    TeenagerModeManager.getInstance().resetPlayedTime();
                    finish();
                }
                break;
            case "6":
                // 时长限制弹窗中验证密码
                if (isPasswordMismatch()) {
                    return;
                }

                TeenagerModeManager.getInstance().resetPlayedTime();
                // recordAllowTime runs only on the "6" path, which TeenagerLimitDialog opens in
                // mode 0.
                TeenagerModeManager.getInstance().recordAllowTime();
                finish();
                break;
        }
    }

    private void resetInput() {
        inputBuffer.delete(0, inputBuffer.length());
        passwordView.reset();
    }

    /**
     * Returns true on a mismatch and, in that case, also shows an error toast and clears the
     * input, so callers only need to return. TextUtils.equals counts two nulls as equal.
     */
    private boolean isPasswordMismatch() {
        if (!TextUtils.equals(inputBuffer.toString(), savedPassword)) {
            ToastHelper.showErrorToast(R.string.mr);
            inputBuffer.delete(0, inputBuffer.length());
            passwordView.reset();
            return true;
        }

        return false;
    }

    /**
     * Order of steps: report "1", store the confirmed password, enable the mode, show a toast,
     * then jump to the channel page and finish.
     */
    private void enableMode() {
        reportRequest("1");
        TeenagerModeManager.getInstance().setPassword(inputBuffer.toString());
        TeenagerModeManager.getInstance().setModeEnabled(true);
        ToastHelper.showSuccessToast(R.string.mj);
        openChannelPage();
    }

    private void openChannelPage() {
        ActionManager.jump("firevideo://v.qq.com/TeenagerModeChannel", this);
        finish();
    }

    /**
     * Reports "2" and turns the mode off before jumping to the home tab; this method does not call
     * finish.
     */
    private void openHome() {
        reportRequest("2");
        TeenagerModeManager.getInstance().setModeEnabled(false);
        ToastHelper.showSuccessToast(R.string.m5);
        ActionManager.jump("firevideo://v.qq.com/HomeTab?channelId=10001003", this);
    }

    /**
     * request_result is "1" when the mode is enabled and "2" when it is left, sent as a view
     * report with no view.
     */
    private void reportRequest(String requestResult) {
        Map<String, String> params = new ArrayMap<>();
        params.put("request_result", requestResult);
        ReportUtil2.reportView("teenager_request", (View) null, params);
    }

    @Override
    protected int getStatusBarColor() {
        return ColorUtils2.getColor(R.color.n);
    }
}
