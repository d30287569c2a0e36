/*
 * Title bar for the player that inflates a layout holding a title, a back button and a more
 * button. It forwards back and more clicks to a single TitleClickListener, and every click is also
 * passed to the video report agent.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.report2.ReportParams;
import com.tencent.firevideo.modules.report2.ReportUtil2;

public class LWPlayerTitleView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private TitleClickListener clickListener;

    public LWPlayerTitleView(Context context) {
        this(context, null);
    }

    public LWPlayerTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LWPlayerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.f8, this);
        titleView = (TextView) findViewById(R.id.oc);

        View back = findViewById(R.id.nf);
        back.setOnClickListener(this);

        // Only the more button is tagged for element reporting, with element id "more" and
        // fullscreen scene params, before its click listener is set.
        View more = findViewById(R.id.wu);
        ReportUtil2.reportElementId(more, "more");
        ReportParams.SceneParams.reportFullscreen(more);
        ReportUtil2.setClickPolicy(more);
        more.setOnClickListener(this);
        more.setVisibility(VISIBLE);
        setBackgroundResource(R.drawable.ar);
    }

    /**
     * A click with no listener set is not an error: the listener call is skipped, but the report
     * after the switch still runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nf:
                if (null != clickListener) {
                    clickListener.onBackClick();
                }
                break;
            case R.id.wu:
                if (null != clickListener) {
                    clickListener.onMoreClick();
                }
                break;
            default:
                break;
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * The title is passed to AppUiUtils.setHtmlText instead of going straight to TextView.setText.
     */
    public void setTitle(String title) {
        AppUiUtils.setHtmlText(titleView, title);
    }

    /**
     * Only one listener is kept, and a new call replaces the last.
     */
    public void setTitleViewClickListener(TitleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface TitleClickListener {
        void onBackClick();

        void onMoreClick();
    }

}
