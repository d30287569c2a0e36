/*
 * A tip panel with four states: hidden, plain tip, double message and alternate message. Each show
 * method sets tipState, calls updateVisibility to apply row visibility, then sets the texts.
 * Clicks reach the listener only in the double and alternate states, with an optional action
 * report first.
 */
package com.tencent.firevideo.modules.live.livedetail.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

public class YooLiveDetailCommonTipsView extends LinearLayout {

    /**
     * Only the DOUBLE and ALTERNATE states count as actionable for clicks.
     */
    private static final int TIP_STATE_HIDDEN = 0;
    private static final int TIP_STATE_TIP_MESSAGE = 2;
    private static final int TIP_STATE_DOUBLE_MESSAGE = 3;
    private static final int TIP_STATE_ALTERNATE_MESSAGE = 4;

    private TextView titleText;
    private TextView messageText;
    private TextView actionText;

    private int tipState = TIP_STATE_HIDDEN;
    private boolean reportEnabled = true;

    public YooLiveDetailCommonTipsView(Context context) {
        this(context, null);
    }

    public YooLiveDetailCommonTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YooLiveDetailCommonTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.jx, this);
        titleText = (TextView) findViewById(R.id.a9y);
        messageText = (TextView) findViewById(R.id.a9z);
        actionText = (TextView) findViewById(R.id.a_0);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The view starts hidden.
        reset();
    }

    public void reset() {
        tipState = TIP_STATE_HIDDEN;
        updateVisibility();
    }

    public void showMessageRes(@StringRes int messageId) {
        showTip(MiscUtils.getString(messageId));
    }

    public void showTip(String message) {
        tipState = TIP_STATE_TIP_MESSAGE;
        updateVisibility();
        titleText.setText(message);
    }

    public void showPickCount(int leftPickCount) {
        // -800 picks the alternate form, titled R.string.di with message df(-800). Any other
        // value, e.g. 3, gives the double form: title dg, message df(3) and action text dk.
        if (isSpecialErrorCode(leftPickCount)) {
            showAlternate(getResources().getString(R.string.df, leftPickCount));
        } else {
            showDualMessage(getResources().getString(R.string.df, leftPickCount),
                    getResources().getString(R.string.dk));
        }
    }

    private boolean isSpecialErrorCode(int pickCount) {
        return pickCount == -800;
    }

    private boolean isActionable() {
        return (tipState == TIP_STATE_ALTERNATE_MESSAGE || tipState == TIP_STATE_DOUBLE_MESSAGE);
    }

    private void showDualMessage(String message1, String message2) {
        tipState = TIP_STATE_DOUBLE_MESSAGE;
        // Visibility is applied before the texts, as in every show method.
        updateVisibility();
        titleText.setText(R.string.dg);
        messageText.setText(message1);
        actionText.setText(message2);
    }

    private void showAlternate(String message1) {
        tipState = TIP_STATE_ALTERNATE_MESSAGE;
        updateVisibility();
        titleText.setText(R.string.di);
        messageText.setText(message1);
    }

    private void updateVisibility() {
        switch (tipState) {
            case TIP_STATE_TIP_MESSAGE:
                // Flags map in order to the view, titleText, messageText and actionText, so a
                // plain tip shows only titleText.
                applyVisibility(true, true, false, false);
                break;
            case TIP_STATE_DOUBLE_MESSAGE:
            case TIP_STATE_ALTERNATE_MESSAGE:
                applyVisibility(true, true, true, true);
                break;
            case TIP_STATE_HIDDEN:
            default:
                applyVisibility(false, false, false, false);
                break;
        }

        // Set on every update, so the panel consumes taps even when it is not actionable.
        this.setClickable(true);
    }

    private void applyVisibility(boolean viewVisible, boolean messageVisible, boolean pickButtonVisible, boolean actionTextVisilbe) {
        setVisibility(viewVisible ? VISIBLE : GONE);
        titleText.setVisibility(messageVisible ? VISIBLE : GONE);
        messageText.setVisibility(pickButtonVisible ? VISIBLE : GONE);
        actionText.setVisibility(actionTextVisilbe ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // A wrapper is installed even when l is null, so clicks in actionable states are still
        // reported.
        super.setOnClickListener(v -> {
            if (isActionable()) {
                reportClick();
                NullSafe.ifPresent(l, listener -> listener.onClick(v));
            }
        });
    }

    public void setNeedReport(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    private void reportClick() {
        if (reportEnabled) {
            // Reporting is on by default and is turned off with setNeedReport(false).
            ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100903));
        }
    }
}
