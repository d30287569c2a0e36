/*
 * Share panel view with a row of platform icons, a row of action icons, an optional banner and two
 * buttons. bindData stores the panel style, signals the listener through onViewClick, and sets the
 * report page id and params from the ShareItem. It then fills each panel through a fresh adapter
 * and shows or hides the banner. Icon clicks arrive in onItemClick and button clicks in onClick,
 * and both are forwarded to the ShareActionListener. Set that listener before bindData, because it
 * is also handed to the adapters built there.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.qqlive.share.ui.ShareIconAdapter;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.ShareUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.share.ui.CommonSharePanel;
import com.tencent.qqlive.share.ui.ShareActionListener;
import com.tencent.qqlive.share.ui.ShareIcon;
import com.tencent.qqlive.share.ui.ShareItemAdapter;
import com.tencent.qqlive.share.ui.ShareItemListener;
import com.tencent.qqlive.share.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的分享视图
 */
public class ShareNormalView extends LinearLayout implements View.OnClickListener, ShareItemListener {
    private CommonSharePanel platformPanel;
    private CommonSharePanel itemPanel;
    private ShareBannerView bannerView;
    private View background;

    private ShareItemAdapter platformAdapter;
    private ShareItemAdapter itemAdapter;
    private ShareActionListener shareIconListener;

    /**
     * The view's own copies of the bound lists; binding replaces their contents rather than
     * keeping the caller's lists.
     */
    private ArrayList<ShareIcon> platforms = new ArrayList<>();
    private ArrayList<ShareIcon> items = new ArrayList<>();
    /**
     * 0 means no color is chosen. applyTextColor skips 0, so setting 0 after a real color leaves
     * the adapters with their current color.
     */
    private int textColor = 0;
    /**
     * Always true here; it is passed to setShowText on both adapters.
     */
    private boolean useAnimation = true;
    /**
     * Panel style from bindData; applySpacing reads it while the platform panel is set up.
     */
    private int style = 0;

    public ShareNormalView(Context context) {
        super(context);
        initViews();
    }

    public ShareNormalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShareNormalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the layout's children become children of this
        // LinearLayout and the findViewById calls below find them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.is, this, true);
        platformPanel = findViewById(R.id.ww);
        itemPanel = findViewById(R.id.a5y);
        bannerView = findViewById(R.id.a5w);
        background = findViewById(R.id.a5x);
        // These are the two buttons handled in onClick.
        findViewById(R.id.a5z).setOnClickListener(this);
        findViewById(R.id.a5v).setOnClickListener(this);
    }

    /**
     * 绑定数据
     *
     * @param platfmList 平台数据
     * @param itemList   平台对应的Icon跟动作
     * @param shareType  面板样式
     * @param shareInfo  分享信息
     */
    public void bindData(List<ShareIcon> platfmList, List<ShareIcon> itemList, int shareType, ShareItem shareInfo) {
        // Stored before bindPlatforms, because setupPlatformPanel calls applySpacing, which reads
        // style.
        this.style = shareType;
        // Fires on every bind when a listener is set, before any panel is filled.
        NullSafe.ifPresent(shareIconListener, (l) -> l.onViewClick(this));

        ReportUtil2.setPageId(this, "page_share");
        ReportUtil2.setPageParams(this, ShareUtils.getPageParams(shareInfo));
        bindPlatforms(platfmList);
        bindItems(itemList);
        // Whether the banner shows depends on the platform list, not on the item list.
        updateBanner(platfmList, ShareUtils.getBannerUrl(shareInfo));
    }

    /**
     * 设置对应的分享Item点击事件
     */
    public void setShareIconListener(ShareActionListener listener) {
        shareIconListener = listener;
    }

    /**
     * 绑定平台数据
     */
    private void bindPlatforms(List<ShareIcon> data) {
        // A null list keeps the previous contents and visibility, while an empty list hides the
        // panel.
        if (data == null) {
            return;
        }
        platforms.clear();
        platforms.addAll(data);

        if (AppUtils2.isCollectionEmpty(platforms)) {
            platformPanel.setVisibility(GONE);
        } else {
            platformPanel.setVisibility(VISIBLE);
            setupPlatformPanel();
        }
    }

    /**
     * 绑定icon数据
     */
    private void bindItems(List<ShareIcon> data) {
        // Same rule as for platforms: null changes nothing, and an empty list hides the item
        // panel.
        if (data == null) {
            return;
        }
        items.clear();
        items.addAll(data);

        if (AppUtils2.isCollectionEmpty(items)) {
            itemPanel.setVisibility(GONE);
        } else {
            itemPanel.setVisibility(VISIBLE);
            setupItemPanel();
        }
    }

    private void updateBanner(List<ShareIcon> shareIconList, String bannerUrl) {
        // The banner shows only when there is at least one platform and the URL is non-empty, so
        // an empty platform list hides it even when a URL is given. The background switches
        // between a plain color and a drawable to match.
        boolean hasBanner = shareIconList != null && shareIconList.size() != 0 && !TextUtils.isEmpty(bannerUrl);
        if (hasBanner) {
            bannerView.setVisibility(VISIBLE);
            background.setBackgroundResource(R.color.n);
            bannerView.loadBannerUrl(bannerUrl);
        } else {
            bannerView.setVisibility(GONE);
            background.setBackgroundResource(R.drawable.bv);
        }
    }

    /**
     * 绑定图标Panel数据
     */
    private void setupItemPanel() {
        // A new adapter is built on every bind. Disabled action icons are dimmed to 60% opacity as
        // well as disabled.
        itemAdapter = new com.tencent.firevideo.common.base.share.ShareItemAdapter(shareIconListener) {
            @Override
            protected void setItemEnabled(View itemView, boolean enabled) {
                itemView.setAlpha(enabled ? 1 : 0.6f);
                itemView.setEnabled(enabled);
            }
        };
        itemAdapter.setOnItemClickListener(this);
        itemAdapter.setShowText(useAnimation);
        applyTextColor(itemAdapter);
        itemAdapter.setIcons(items);
        itemPanel.setAdapter(itemAdapter);
    }

    private void applyTextColor(ShareItemAdapter adapter) {
        // Skips the default 0 and adapters not built yet. Both setup methods call this again, so a
        // color set before binding still applies.
        if (textColor != 0 && adapter != null) {
            adapter.setTextColor(textColor);
        }
    }

    /**
     * 初始化分享面板
     */
    private void setupPlatformPanel() {
        // Platform icons are only disabled, never dimmed.
        platformAdapter = new com.tencent.firevideo.common.base.share.ShareItemAdapter(shareIconListener) {
            @Override
            protected void setItemEnabled(View itemView, boolean enabled) {
                itemView.setEnabled(enabled);
            }
        };
        platformAdapter.setOnItemClickListener(this);
        platformAdapter.setShowText(useAnimation);
        applyTextColor(platformAdapter);
        platformAdapter.setIcons(platforms);
        applySpacing();
        platformPanel.setAdapter(platformAdapter);
    }

    // 样式1使用较大的横向间距
    private void applySpacing() {
        platformPanel.setStyle(style);
        // Style 1 gets 6 dp between platform icons, and any other value gets 3 dp.
        if (style == 1) {
            platformPanel.setHorizontalSpacing(AppUtils2.dpToPx(6));
        } else {
            platformPanel.setHorizontalSpacing(AppUtils2.dpToPx(3));
        }
    }

    public void setTextColor(int color) {
        // Only a changed color is pushed to the adapters.
        if (color != textColor) {
            textColor = color;
            applyTextColor(platformAdapter);
            applyTextColor(itemAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // a5v leads to onDismiss2 and a5z to onCancel; any other id is only reported.
        switch (v.getId()) {
            case R.id.a5v:
                if (shareIconListener != null) {
                    shareIconListener.onDismiss2();
                }
                break;
            case R.id.a5z:
                if (shareIconListener != null) {
                    shareIconListener.onCancel();
                }
                break;
        }
        // Every click reaches the report agent, whether or not a listener is set.
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void onItemClick(int position, ShareIcon item) {
        LogUtils.logDebug("qxt_share", "onShareIconClick" + position);
        // Icon clicks from both adapters arrive here, since both register this view as their item
        // click listener.
        if (shareIconListener != null) {
            shareIconListener.onItemClick(position, item);
        }
    }
}
