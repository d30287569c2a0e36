/*
 * Shows a share panel with a poster preview. showShareList takes the share icons and a banner
 * link, and showPoster takes a poster payload. The icons are filtered to a fixed set of ids plus a
 * save-poster entry, and the panel adapter is rebuilt on every call. A SharePreviewContainer
 * renders the poster and returns its captured bitmap, which is written back into the payload so
 * the save entry stores the latest image on a background task. Close clicks and item clicks go to
 * the ShareActionListener. That listener should be set before showShareList, because the adapter
 * is built with whichever listener is held at that moment.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareItemAdapter;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.ShareUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.share.ui.ShareActionListener;
import com.tencent.qqlive.share.ui.CommonSharePanel;
import com.tencent.qqlive.share.ui.ShareIcon;
import com.tencent.qqlive.share.ui.ShareItemListener;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享海报View
 */
public class SharePosterView extends LinearLayout
        implements View.OnClickListener, SharePreviewContainer.PreviewUpdatedListener, ShareItemListener {
    private View bgView;
    private CommonSharePanel sharePanel;
    private FrameLayout posterContainer;
    private ShareBannerView bannerView;

    private ArrayList<ShareIcon> shareItems = new ArrayList<>();
    private ShareItemAdapter listAdapter;
    private ShareActionListener shareIconListener;

    /**
     * Zero means unset. applyTextColor skips it, so a color value of 0 itself is never applied.
     */
    private int textColor = 0;
    /**
     * Never changed in this class, so the panel always shows item labels.
     */
    private boolean multiSelect = true;
    /**
     * Stored by showShareList before the panel is rebuilt, because setupPanel reads it.
     */
    private int style = 0;

    private ShareDialogConfig.Payload posterData;

    public SharePosterView(Context context) {
        super(context);
        initView();
    }

    public SharePosterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SharePosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates the layout into this view; the lookups and close-button listener below depend
        // on its ids.
        LayoutInflater.from(getContext()).inflate(R.layout.it, this, true);
        bgView = findViewById(R.id.a5x);
        sharePanel = findViewById(R.id.ww);
        posterContainer = findViewById(R.id.a60);
        bannerView = findViewById(R.id.a5w);
        findViewById(R.id.a5z).setOnClickListener(this);
    }

    public void showShareList(final List<ShareIcon> icons, int panelStyle, String bannerUrl) {
        // The listener hears onViewClick with this view before the icon list and banner are
        // updated.
        NullSafe.ifPresent(shareIconListener, listener -> listener.onViewClick(this));
        style = panelStyle;
        updateShareItems(icons);
        updateBanner(icons, bannerUrl);
    }

    public void setShareIconListener(ShareActionListener shareIconListener) {
        this.shareIconListener = shareIconListener;
    }

    public void showPoster(ShareDialogConfig.Payload posterData, ShareItem shareItem) {
        setVisibility(VISIBLE);

        // The view becomes visible even when the payload is missing. reportError throws only when
        // debug is on; otherwise the method just returns and the previous preview stays.
        if (posterData == null) {
            reportError("showPoster mPosterData = null");
            return;
        }

        this.posterData = posterData;
        // Tags this view as its own report page, with parameters built from the share item.
        ReportUtil2.setPageId(this, "page_picture_share");
        ReportUtil2.setPageParams(this, ShareUtils.getPageParams(shareItem));

        // Each call builds a fresh preview that replaces the earlier one. Its close action runs
        // notifyClose, which ends in the listener's onCancel.
        SharePreviewContainer previewContainer = new SharePreviewContainer(getContext(), posterData.source);
        previewContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewContainer.setOnPreviewUpdatedListener(this);
        previewContainer.bindData(posterData, this::notifyClose);
        posterContainer.removeAllViews();
        posterContainer.addView(previewContainer);
    }

    private void updateShareItems(List<ShareIcon> icons) {
        // A null list keeps the previous items and panel unchanged.
        if (icons == null) {
            return;
        }
        shareItems.clear();
        for (ShareIcon shareIcon : icons) {
            // For example, icons with ids 101, 104 and 105 give the items 101 and 105, and the
            // save entry 107 is appended after them.
            if (shareIcon.getId() == 101 ||
                    shareIcon.getId() == 102 ||
                    shareIcon.getId() == 103 ||
                    shareIcon.getId() == 105) {
                shareItems.add(shareIcon);
            }
        }
        // 107: 保存海报
        shareItems.add(new ShareIcon(107, R.drawable.mq, MiscUtils.getStringSafe(R.string.lh)));
        sharePanel.setVisibility(View.VISIBLE);
        setupPanel();
    }

    private void updateBanner(final List<ShareIcon> icons, String bannerUrl) {
        // With no icons or an empty link, the banner is hidden and a drawable background is used.
        // Otherwise the banner loads the link over a plain color background.
        if (icons == null || icons.size() == 0 || TextUtils.isEmpty(bannerUrl)) {
            bannerView.setVisibility(View.GONE);
            bgView.setBackgroundResource(R.drawable.bv);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bgView.setBackgroundResource(R.color.n);
            bannerView.loadBannerUrl(bannerUrl);
        }
    }

    private void savePosterBitmap() {
        // Uses the payload's thumbnail, which onUpdated replaces with the captured bitmap. A
        // missing bitmap shows the failure toast; otherwise saving runs on a worker task.
        Bitmap bitmap = posterData == null ? null : posterData.thumbnail;
        if (bitmap == null) {
            ExternalStorageUtil.showSaveFailedToast();
        } else {
            ThreadManager.getInstance().execTask(() -> ExternalStorageUtil.saveBitmapWithPermission(getContext(), bitmap));
        }
    }

    private void applyTextColor(ShareItemAdapter listAdapter) {
        // Applied only when a color was set and an adapter exists.
        if (textColor != 0 && listAdapter != null) {
            listAdapter.setTextColor(textColor);
        }
    }

    private void setupPanel() {
        // A new adapter is built on every call. Its setItemEnabled maps the shown flag straight to
        // the view's enabled state.
        listAdapter = new ShareItemAdapter(shareIconListener) {
            @Override
            protected void setItemEnabled(View view, boolean shown) {
                view.setEnabled(shown);
            }
        };
        listAdapter.setOnItemClickListener(this);
        listAdapter.setShowText(multiSelect);
        applyTextColor(listAdapter);
        listAdapter.setIcons(shareItems);
        //UI
        sharePanel.setStyle(style);
        sharePanel.setAdapter(listAdapter);
    }

    /**
     * Does nothing when the color is unchanged. Without an adapter yet, the stored color is
     * applied later by setupPanel.
     */
    public void setTextColor(int color) {
        if (color != textColor) {
            textColor = color;
            applyTextColor(listAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a5z) {
            notifyClose();
        }
        // Every click is passed to the report agent, whatever the view id.
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    private void notifyClose() {
        if (shareIconListener != null) {
            shareIconListener.onCancel();
        }
    }

    @Override
    public void onItemClick(int position, ShareIcon item) {
        // The save entry stores the poster and is still forwarded to the listener like any other
        // item.
        if (item.getId() == 107) {
            savePosterBitmap();
        }
        if (shareIconListener != null) {
            shareIconListener.onItemClick(position, item);
        }
    }

    /**
     * Outside debug mode the error is dropped silently.
     */
    private void reportError(String error) {
        if (DebugConfig.isDebugEnabled()) {
            throw new RuntimeException(error);
        }
    }

    @Override
    public void onUpdated(Bitmap bitmap) {
        // Updates before showPoster has stored a payload are ignored.
        if (posterData != null) {
            posterData.thumbnail = bitmap;
        }
    }
}
