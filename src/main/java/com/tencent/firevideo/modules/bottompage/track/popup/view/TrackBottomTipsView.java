/*
 * Shows a fixed-height tip with a message and an optional action area. It stays hidden until bind
 * sees code 903 with a non-empty description or a usable action. When the action bar has a URL,
 * the action area gets a TipsActionClickListener. Its tap comes back to onActionClick, which opens
 * the URL and reports the click with the bound position.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.report.PlayerReportParams;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;

public class TrackBottomTipsView extends RelativeLayout {
    /**
     * Read once for the class and used as the exact height in onMeasure.
     */
    private static final int tipsHeight = AppUiUtils.getDimenPixelSize(R.dimen.dq);
    private RelativeLayout actionLayout;
    private TextView messageView;
    private TextView titleView;

    public TrackBottomTipsView(Context context) {
        this(context, null);
    }

    public TrackBottomTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackBottomTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.j9, this);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to tipsHeight whatever the parent offers, while width measures
        // normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(tipsHeight, MeasureSpec.EXACTLY));
    }

    private void initViews() {
        actionLayout = (RelativeLayout) findViewById(R.id.a6u);
        messageView = (TextView) findViewById(R.id.a6t);
        titleView = (TextView) findViewById(R.id.a3n);
        setVisibility(View.GONE);
    }

    public void bind(String description, ActionBarInfo actionBarInfo, int i, int code) {
        // Tips are only shown for code 903
        if (903 != code) {
            return;
        }
        // bind never hides the view, so a tip shown earlier stays visible when a later call
        // returns early or has nothing to show.
        if (!MiscUtils.isEmpty(description) || hasValidAction(actionBarInfo)) {
            setVisibility(View.VISIBLE);
            messageView.setText(description);
            // Cleared first so that an action from an earlier bind is not left clickable when this
            // one has no URL.
            actionLayout.setOnClickListener(null);
            if (actionBarInfo != null) {
                // The title is set whenever an action bar exists, even if its URL is missing and
                // the area stays unclickable.
                titleView.setText(actionBarInfo.title);
                if (!(actionBarInfo.action == null || MiscUtils.isEmpty(actionBarInfo.action.url))) {
                    actionLayout.setOnClickListener(new TipsActionClickListener(this, actionBarInfo, i));
                }
            }
        }
    }

    /**
     * Relies on bind having checked that the action and its url are present. The position is
     * reported one-based: i of 0 becomes bigPosition "1".
     */
    final void onActionClick(ActionBarInfo actionBarInfo, int i, View view) {
        ActionManager.jump(actionBarInfo.action.url, getContext());
        ActionReporter.reportUserAction(PlayerReportParams.createBaseParams()
                        .area("3")
                        .bigPosition(String.valueOf(i + 1))
                        .actionId(100201)
                        .smallPosition("99"),
                actionBarInfo.action);
    }

    /**
     * Needs both a title and an action URL; a URL alone is not enough to show the tip.
     */
    private boolean hasValidAction(ActionBarInfo actionBarInfo) {
        return actionBarInfo != null && !MiscUtils.isEmpty(actionBarInfo.title) && actionBarInfo.action != null && !MiscUtils.isEmpty(actionBarInfo.action.url);
    }
}
