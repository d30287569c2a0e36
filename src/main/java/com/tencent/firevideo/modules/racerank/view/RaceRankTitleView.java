/*
 * A title bar with a clickable container, a right button, a title and a share button, each hidden
 * until its setter shows it. Clicks on the container and on the right button go to the
 * TitleListener as left and right clicks and are reported to VideoReportAgent. A share click asks
 * the listener for the current share item and data key, loads them into the share view and opens
 * sharing, or shows an error toast if either is missing. Without a listener, the share view shares
 * whatever data it already holds.
 */
package com.tencent.firevideo.modules.racerank.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.racerank.RaceRankShareSource;
import com.tencent.firevideo.modules.racerank.RaceRankUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class RaceRankTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Extends RaceRankShareSource, so the listener also supplies what to share.
     */
    public interface TitleListener extends RaceRankShareSource {
        void onLeftClicked();

        void onRightClicked();

        void onShareDismissed();
    }

    private View container;
    private TextView titleView;
    private View rightButton;
    private RaceRankShareView shareView;
    private TitleListener listener;

    public RaceRankTitleView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RaceRankTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RaceRankTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setListener(TitleListener listener) {
        this.listener = listener;
    }

    public void showContainer() {
        container.setVisibility(VISIBLE);
    }

    public void setShareVisible(boolean visible) {
        RaceRankUtils.setVisibility(shareView, visible ? VISIBLE : GONE);
    }

    public void setRightVisible(boolean visible) {
        RaceRankUtils.setVisibility(rightButton, visible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    public void setShareData(ShareItem shareItem, String dataKey) {
        if (shareView != null) {
            shareView.setShareItem(shareItem);
            shareView.setDataKey(dataKey);
        }
    }

    public void setReportData(String... reportData) {
        // Stored on the share view, whose share method passes it as the report info.
        shareView.setReportData(reportData);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.jm, this);
        container = findViewById(R.id.a7v);
        shareView = (RaceRankShareView) findViewById(R.id.a7y);
        rightButton = findViewById(R.id.a7x);
        titleView = (TextView) findViewById(R.id.a7w);
        container.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps each view's space in the layout while it is hidden.
        rightButton.setVisibility(View.INVISIBLE);
        container.setVisibility(View.INVISIBLE);
        shareView.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        // The share view's dismissal callback is forwarded only if a listener is set at that
        // moment.
        shareView.setShareScene(11);
        shareView.setViewCallback(() -> {
            if (listener != null) {
                listener.onShareDismissed();
            }
        });
        // This replaces the click listener RaceRankShareView sets for itself, so clicks go through
        // onShareClicked instead of straight to share.
        shareView.setOnClickListener(this::onShareClicked);
    }

    final void onShareClicked(View v) {
        if (listener == null) {
            shareView.share();
        } else {
            ShareItem shareItem = listener.getShareItem();
            String dataKey = listener.getDataKey();
            // If either value is missing, the share stops and nothing is pushed into the share
            // view.
            if (shareItem == null || dataKey == null) {
                LogUtils.error("RaceRankLog", "share failed : shareItem: " + shareItem + " dataKey: " + dataKey);
                ToastHelper.showToast(R.string.js);
            } else {
                setShareData(listener.getShareItem(), listener.getDataKey());
                shareView.share();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the container and the right button have this object as their click listener.
        // Without a listener both branches do nothing, but the click is still reported.
        switch (v.getId()) {
            case R.id.a7v:
                if (listener != null) {
                    listener.onLeftClicked();
                }
                break;
            case R.id.a7x:
                if (listener != null) {
                    listener.onRightClicked();
                }
                break;
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
