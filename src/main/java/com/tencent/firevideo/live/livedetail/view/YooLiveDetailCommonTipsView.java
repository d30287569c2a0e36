/*
 * Centered vertical tip block driven by an int state. State 0 hides everything, state 2 shows only
 * the title, and states 3 and 4 show title, message and action and make the view clickable. Each
 * show method sets the state, calls refreshViews for visibility and clickability, then fills in
 * text. Clicks reach the registered listener only in states 3 and 4, with an optional click report
 * first.
 */
package com.tencent.firevideo.live.livedetail.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.functions.ListenerUtils;

public class YooLiveDetailCommonTipsView extends LinearLayout {
    private TextView titleView;
    private TextView messageView;
    private TextView actionView;

    /**
     * Only 0, 2, 3 and 4 are assigned; any other value falls to the hidden default.
     */
    private int state = 0;
    private boolean needReport = true;

    public YooLiveDetailCommonTipsView(Context context) {
        this(context, null);
    }

    public YooLiveDetailCommonTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YooLiveDetailCommonTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.hw, this);
        titleView = (TextView) findViewById(R.id.a0x);
        messageView = (TextView) findViewById(R.id.a0y);
        actionView = (TextView) findViewById(R.id.a0z);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Runs reset so the view starts GONE and not clickable.
        reset();
    }

    public void reset() {
        state = 0;
        refreshViews();
    }


    public void showStringRes(@StringRes int stringRes) {
        showMessage(StringUtils2.getString(stringRes));
    }

    public void showMessage(String message) {
        state = 2;
        refreshViews();
        // Text is set after refreshViews; the message and action views stay hidden in this state.
        titleView.setText(message);
    }


    public void showCount(int count) {
        // The count doubles as a code. With -800, the title is R.string.d9 and there is no action
        // text. With any other count, for example 5, the title is R.string.d7 and the action text
        // is R.string.da. Both cases format R.string.d5 with the count as the message.
        if (isNetworkError(count)) {
            showTitle(getResources().getString(R.string.d5, count));
        } else {
            showTitleAndAction(getResources().getString(R.string.d5, count),
                    getResources().getString(R.string.da));
        }
    }

    private void showTitleAndAction(String title, String action) {
        state = 3;
        refreshViews();
        titleView.setText(R.string.d7);
        messageView.setText(title);
        actionView.setText(action);
    }

    private void showTitle(String title) {
        state = 4;
        refreshViews();
        titleView.setText(R.string.d9);
        messageView.setText(title);
    }

    private void refreshViews() {
        switch (state) {
            case 2:
                setViewsVisibility(true, true, false, false);
                break;
            case 3:
                setViewsVisibility(true, true, true, true);
                break;
            case 4:
                // In state 4 the action view is visible too, showing whatever text it last held.
                setViewsVisibility(true, true, true, true);
                break;
            default:
                setViewsVisibility(false, false, false, false);
                break;
        }
        // Clickability follows the state, so hidden and title-only states do not take taps.
        setClickable(isActionable());
    }

    private void setViewsVisibility(boolean container, boolean title, boolean message, boolean action) {
        setVisibility(container ? VISIBLE : GONE);
        titleView.setVisibility(title ? VISIBLE : GONE);
        messageView.setVisibility(message ? VISIBLE : GONE);
        actionView.setVisibility(action ? VISIBLE : GONE);
    }

    private boolean isNetworkError(int errorCode) {
        return errorCode == -800;
    }

    private boolean isActionable() {
        return state == 3 || state == 4;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // View.setOnClickListener marks the view clickable, so the wrapper checks isActionable
        // again at tap time. The report is sent before the caller's listener runs.
        super.setOnClickListener(view -> {
            if (isActionable()) {
                reportClick();
                ListenerUtils.invoke(l, run -> {
                    run.onClick(view);
                });
            }
        });
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    private void reportClick() {
        // needReport only suppresses the report; the click is still delivered.
        if (needReport) {
            ReportManager.report(ReportBuilder.create().setEventId(100903));
        }
    }
}
