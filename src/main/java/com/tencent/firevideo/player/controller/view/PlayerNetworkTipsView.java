/*
 * An overlay that switches between a network tips panel and an embedded PlayerPauseView. showTips
 * shows the panel and hides the pause view. The vg button hides the panel and brings back the
 * pause view with its icon. Both the vh button and the pause view's play event are forwarded to
 * the listener, and only when one is set.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.StringUtils2;

/**
 * 播放器网络提醒的view
 */
public class PlayerNetworkTipsView extends RelativeLayout {
    private PlayerPauseView pauseView;
    private View tipsContainer;

    private NetworkTipsListener tipsListener;

    public PlayerNetworkTipsView(Context context) {
        this(context, null);
    }

    public PlayerNetworkTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerNetworkTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated before initView, because initView looks up the children.
        View.inflate(context, R.layout.en, this);
        initView();
    }

    private void initView() {
        setBackgroundColor(StringUtils2.getColor(R.color.as));
        pauseView = (PlayerPauseView) findViewById(R.id.vi);
        tipsContainer = findViewById(R.id.vf);
        // The pause view raises this event for both an icon click and an interaction, so both
        // routes reach onPlayerIconClick.
        pauseView.setPlayerPauseEvent(() -> {
            if (tipsListener != null) {
                tipsListener.onPlayerIconClick();
            }
        });

        findViewById(R.id.vh).setOnClickListener(v -> {
            if (tipsListener != null) {
                tipsListener.onContinueTextClick();
            }
        });

        // The only caller of hideTips. hideTips hides the pause view, so it must run first; the
        // two lines after it then show the pause view with its icon again.
        findViewById(R.id.vg).setOnClickListener(v -> {
            hideTips();
            pauseView.showIcon();
            pauseView.setVisibility(VISIBLE);
        });
    }

    /**
     * 显示网络提醒
     */
    public void showTips() {
        // The pause view is hidden, so only the tips panel shows.
        tipsContainer.setVisibility(VISIBLE);
        pauseView.hideIcon();
        pauseView.setVisibility(GONE);
    }

    /**
     * 隐藏网络提醒
     */
    private void hideTips() {
        // This also hides the pause view, so a caller that wants the pause view must show it
        // afterwards.
        tipsContainer.setVisibility(GONE);
        pauseView.hideIcon();
        pauseView.setVisibility(GONE);
    }

    /**
     * 设置事件监听
     */
    public void setNetworkTips(NetworkTipsListener listener) {
        this.tipsListener = listener;
    }

    public interface NetworkTipsListener {
        /**
         * 点击播放按钮
         */
        void onPlayerIconClick();

        /**
         * 点击继续播放按钮
         */
        void onContinueTextClick();
    }
}
