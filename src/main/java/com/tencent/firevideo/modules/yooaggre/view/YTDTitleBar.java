/*
 * Title bar with back, share and rule entries plus a title text. All three buttons send their
 * clicks to this view's onClick, which hands them to ClickDispatcher with this view as handler and
 * reports them to VideoReportAgent. handleClick then routes each click by view id to the
 * registered TitleBarClickListener. bindInfo shows the rule and share entries only when the track
 * info carries the matching URL. The alpha setters let callers fade the title and the rule entry.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.modules.yooaggre.util.ActionBarUtils;
import com.tencent.firevideo.modules.yooaggre.util.ShareItemUtils;
import com.tencent.firevideo.protocol.qqfire_jce.TrackDetailInfo;

public class YTDTitleBar extends RelativeLayout implements HandledClickListener {
    private ImageView backButton;
    private ImageView shareButton;
    private LinearLayout trackRuleLayout;
    private TextView titleText;
    /**
     * Set through setListener. While it is null, clicks are still reported by onClick but are not
     * routed anywhere.
     */
    private TitleBarClickListener listener;

    public YTDTitleBar(Context context) {
        this(context, null);
    }

    public YTDTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YTDTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.nr, this);
        backButton = (ImageView) findViewById(R.id.agi);
        shareButton = (ImageView) findViewById(R.id.oe);
        trackRuleLayout = (LinearLayout) findViewById(R.id.agj);
        titleText = (TextView) findViewById(R.id.oc);
        // This view is the click listener for all three buttons; handleClick tells them apart by
        // id.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        trackRuleLayout.setOnClickListener(this);
    }

    public void setTrackRuleAlpha(float ratio) {
        trackRuleLayout.setAlpha(ratio);

        // nearly transparent rule entry must not take clicks
        if (0 <= ratio && ratio <= 0.3f) {
            trackRuleLayout.setClickable(false);
        } else {
            trackRuleLayout.setClickable(true);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setTitleAlpha(float alpha) {
        titleText.setAlpha(alpha);
    }

    public void setBackResId(@DrawableRes int resId) {
        backButton.setImageResource(resId);
    }

    public void setShareResId(@DrawableRes int resId) {
        shareButton.setImageResource(resId);
    }

    @Override
    public void handleClick(View view) {
        if (listener == null) {
            return;
        }
        // An id not listed here falls through the switch with no effect.
        switch (view.getId()) {
            case R.id.agi:
                listener.onBackClick(view);
                break;
            case R.id.agj:
                listener.onTrackRuleClick(view);
                break;
            case R.id.oe:
                listener.onShareClick(view);
                break;
        }
    }

    public void bindInfo(TrackDetailInfo info) {
        if (info != null) {
            boolean hasActionUrl = ActionBarUtils.hasActionUrl(info.actionBarInfo);
            // INVISIBLE rather than GONE, so a hidden entry keeps its space in the layout.
            trackRuleLayout.setVisibility(hasActionUrl ? VISIBLE : INVISIBLE);

            boolean hasShareUrl = ShareItemUtils.hasShareUrl(info.shareItem);
            shareButton.setVisibility(hasShareUrl ? VISIBLE : INVISIBLE);

        } else {
            // Null info hides both entries, the same as info that carries neither URL.
            trackRuleLayout.setVisibility(INVISIBLE);
            shareButton.setVisibility(INVISIBLE);
        }
    }

    public void setListener(TitleBarClickListener listener) {
        this.listener = listener;
    }

    public interface TitleBarClickListener {
        void onBackClick(View v);

        void onTrackRuleClick(View v);

        void onShareClick(View v);
    }

    @Override
    public void onClick(final View v) {
        ClickDispatcher.dispatch(this, v);
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }
}
