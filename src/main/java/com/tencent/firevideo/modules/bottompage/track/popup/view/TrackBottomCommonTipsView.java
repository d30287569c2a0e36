/*
 * Shows a centered tip in one of four states held in state: hidden (0), a plain message (2), a
 * two-line code tip with action text (3) and a one-line code tip (4). Each show method sets state,
 * lets applyState set the visibilities, then fills in the text. Any click listener is wrapped in a
 * TipsClickListener, so taps reach the caller, and are reported, only in the code-tip states.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

public class TrackBottomCommonTipsView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView actionView;

    /**
     * 0 until a show method runs. applyState handles 2, 3 and 4, and any other value hides the
     * view the same way 0 does.
     */
    private int state = 0;

    /**
     * Controls only reportClick; forwarding to the listener does not depend on it.
     */
    private boolean needReport = true;

    public TrackBottomCommonTipsView(Context context) {
        this(context, null);
    }

    public TrackBottomCommonTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackBottomCommonTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.m_, this);

        titleView = (TextView) findViewById(R.id.aas);
        contentView = (TextView) findViewById(R.id.aat);
        actionView = (TextView) findViewById(R.id.aau);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // The view starts hidden.
        reset();
    }

    public void reset() {
        state = 0;
        applyState();
    }

    public void showMessageRes(@StringRes int resId) {
        showMessage(MiscUtils.getStringSafe(resId));
    }

    public void showMessage(String message) {
        state = 2;
        applyState();
        titleView.setText(message);
    }

    /**
     * Error code -800 gives the one-line tip with no action text. Any other code gives the
     * two-line tip, so code 5 shows the title, the formatted code message and the action text.
     */
    public void showCodeTips(int code) {
        if (isErrorCode(code)) {
            showOneLine(getResources().getString(R.string.cf, code));
        } else {
            showTwoLines(getResources().getString(R.string.cf, code), getResources().getString(R.string.ci));
        }
    }

    private void showTwoLines(String content, String action) {
        state = 3;
        applyState();
        titleView.setText(R.string.cg);
        contentView.setText(content);
        actionView.setText(action);
    }

    private void showOneLine(String content) {
        state = 4;
        applyState();
        titleView.setText(R.string.ch);
        contentView.setText(content);
    }

    private void applyState() {
        switch (state) {
            case 2:
                setVisibilities(true, true, false, false);
                break;
            case 3:
                setVisibilities(true, true, true, true);
                break;
            case 4:
                setVisibilities(true, true, true, false);
                break;
            case 0:
            default:
                setVisibilities(false, false, false, false);
                break;
        }
        // Set in every state, so the view itself takes taps even when handleClick forwards
        // nothing.
        setClickable(true);
    }

    private void setVisibilities(boolean thisView, boolean title, boolean content, boolean action) {
        setVisibility(thisView ? VISIBLE : GONE);
        titleView.setVisibility(title ? VISIBLE : GONE);
        contentView.setVisibility(content ? VISIBLE : GONE);
        actionView.setVisibility(action ? VISIBLE : GONE);
    }

    /**
     * True only in states 3 and 4, so a plain message or a hidden view ignores clicks.
     */
    private boolean hasAction() {
        return state == 3 || state == 4;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The caller's listener is never set directly and is reached only through handleClick's
        // state check. Passing null still installs a wrapper.
        super.setOnClickListener(new TipsClickListener(this, l));
    }

    // Clicks are only forwarded while a code tip is shown
    final void handleClick(@Nullable View.OnClickListener l, View v) {
        if (hasAction()) {
            reportClick();
            // With a null listener the click is still reported but goes nowhere else.
            NullSafe.ifPresent(l, clickListener -> clickListener.onClick(v));
        }
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    private void reportClick() {
        if (needReport) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(100903));
        }
    }

    private boolean isErrorCode(int error) {
        // Only -800 counts as an error code here.
        return error == -800;
    }
}
