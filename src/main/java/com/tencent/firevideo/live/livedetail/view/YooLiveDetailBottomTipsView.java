/*
 * Bottom tip bar that stays hidden until showTips has something to show. It appears for a
 * non-empty message, or for an ActionBarInfo that has a title and an action URL. Tapping it runs
 * the action and reports a click carrying the item's 1-based position.
 */
package com.tencent.firevideo.live.livedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.player.report.VideoReportBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

public class YooLiveDetailBottomTipsView extends RelativeLayout {

    /**
     * Pixel size read once when the class loads and shared by every instance.
     */
    private static final int maxWidth = ViewUtils.getDimensionPixelSize(R.dimen.eg);

    private RelativeLayout container;
    private TextView titleView;
    private TextView messageView;

    public YooLiveDetailBottomTipsView(Context context) {
        this(context, null);
    }

    public YooLiveDetailBottomTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YooLiveDetailBottomTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.fr, this);
        bindViews();
    }

    private void bindViews() {
        container = (RelativeLayout) findViewById(R.id.wy);
        messageView = (TextView) findViewById(R.id.wx);
        titleView = (TextView) findViewById(R.id.wz);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly maxWidth whatever the parent offers; the width spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY));
    }

    public void showTips(String message, ActionBarInfo info, int pos) {
        // For example, an empty message with info that has a title and URL shows the bar. A
        // message "hi" with null info shows only the message text.
        if (!StringUtils2.isEmpty(message) || (info != null
                && !StringUtils2.isEmpty(info.title)
                && info.action != null
                && !StringUtils2.isEmpty(info.action.url))) {
            // showTips never hides the view again and never clears a click listener set by an
            // earlier call.
            setVisibility(VISIBLE);
            messageView.setText(message);
            if (info != null) {
                // The title may be empty when the bar is shown only because the message was
                // non-empty.
                titleView.setText(info.title);
                if (info.action != null && !StringUtils2.isEmpty(info.action.url)) {
                    container.setOnClickListener(view -> {
                        ActionManager.doAction(info.action.url, getContext());
                        // pos is 0-based, so pos 0 reports position "1".
                        ReportManager.report(VideoReportBuilder.create().setReportKey("3")
                                .setPosition(String.valueOf(pos + 1)).setEventId(100201)
                                .setReportParams("99"), info.action);
                    });
                }
            }
        }
    }
}
