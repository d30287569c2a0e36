/*
 * Title bar with a text title and a share button. onClick passes a click to
 * ClickDispatcher.dispatch with this bar as the HandledClickListener and then reports it to
 * VideoReportAgent. handleClick turns a share-button click into ShareListener.onShare. The share
 * button is tagged with the "share" element id during construction, after the layout is inflated.
 * Setters control the title's text, visibility and alpha and the share button's visibility.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class UserTitleBar extends RelativeLayout implements HandledClickListener {
    private TextView titleView;
    private ImageView shareButton;

    private ShareListener listener;

    public UserTitleBar(Context context) {
        this(context, null);
    }

    public UserTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Must follow initView, because it tags shareButton, which is null until the layout is
        // inflated.
        reportShareExposure();
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void handleClick(View v) {
        // Without a listener, a share click does nothing beyond the report made in onClick.
        if (listener == null) {
            return;
        }

        // Only the share button has this bar as its click listener, so this id is the only one
        // expected here.
        if (v.getId() == R.id.aff) {
            listener.onShare();
        }
    }

    public void setTitle(String title) {
        // setTitle always makes the title visible, even after setTitleVisibility has hidden it.
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    public void setTitleVisibility(int value) {
        titleView.setVisibility(value);
    }

    public void setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
    }

    public void setShareVisibility(int visibility) {
        shareButton.setVisibility(visibility);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.nk, this);
        titleView = findViewById(R.id.afe);
        shareButton = findViewById(R.id.aff);
        shareButton.setOnClickListener(this);
    }

    private void reportShareExposure() {
        ReportUtil2.reportElementId(shareButton, "share");
    }

    public interface ShareListener {
        void onShare();
    }
}
