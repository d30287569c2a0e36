/*
 * A share button for the live player: tapping it opens a share panel through a new ShareController
 * and then fires the optional view callback. The setters store the share item, optional text,
 * title and subtitle, and report data. The click handler passes title, subtitle and report data to
 * the controller and registers this view as the ShareHost. Through that host the controller can
 * ask for the hosting Activity and for the ShareData built from the stored item.
 */
package com.tencent.firevideo.player.controller.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.share.ShareController;
import com.tencent.firevideo.share.config.ShareParams;
import com.tencent.firevideo.share.data.ShareData;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.function.ListenerUtils;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlayerLiveBottomShareView extends AppCompatImageView implements ShareController.ShareHost {

    private ShareItem shareItem;
    private String shareText;

    private ShareCallback viewCallback;
    private String shareTitle;
    private String shareSubtitle;
    private List<String> reportData;

    public PlayerLiveBottomShareView(Context context) {
        super(context);
        setupClickListener();
    }

    public PlayerLiveBottomShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public PlayerLiveBottomShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    private void setupClickListener() {
        // Each click builds fresh params and a fresh controller, so nothing carries over between
        // clicks. The panel is told to show, and one extra icon is added to it.
        setOnClickListener(v -> {
            ShareParams params = new ShareParams();
            params.showPanel = true;
            params.addItem(new ShareIcon(202,
                    R.drawable.hf, StringUtils2.getString(R.string.l6)));

            ShareController shareController = new ShareController();
            shareController.setShareInfo(shareTitle, shareSubtitle, reportData);
            shareController.share(params, this, null);
            // Runs right after share() returns, whatever the user then picks in the panel. Nothing
            // happens when no callback has been set.
            ListenerUtils.ifNotNull(viewCallback, ShareCallback::onShare);
        });
    }

    public void setViewCallback(ShareCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    /**
     * A null item is ignored and the previous item is kept. The stored share text is not touched
     * here.
     */
    public void setShareItem(ShareItem shareItem) {
        if (shareItem != null) {
            this.shareItem = shareItem;
        }
    }

    public void setShareItemWithText(ShareItem shareItem, String shareText) {
        // Both values must be valid or neither field changes. For example, a non-null item with
        // empty text leaves the old item and the old text in place.
        if (shareItem != null && !TextUtils.isEmpty(shareText)) {
            this.shareItem = shareItem;
            this.shareText = shareText;
        }
    }

    public void setShareTexts(String title, String subtitle) {
        this.shareTitle = title;
        this.shareSubtitle = subtitle;
    }

    public void setReportData(String... pageParams) {
        // A null varargs array becomes an empty list rather than null. Otherwise the list is a
        // fixed-size view over the passed array.
        reportData = pageParams == null ? Collections.emptyList() : Arrays.asList(pageParams);
    }

    @Override
    public Activity getShareContext() {
        Activity act = null;
        // Returns null when the view was created with a context that is not an Activity, such as a
        // wrapped context.
        if (getContext() instanceof Activity) {
            act = (Activity) getContext();
        }
        return act;
    }

    @Override
    public ShareData getShareData(ShareIcon item) {
        // Returns null until an item has been stored. The icon argument is not read, so every
        // panel entry gets the same data.
        ShareData shareData = null;
        if (shareItem != null) {
            shareData = new ShareData(shareItem);
            shareData.setShareType(5);
            shareData.setScene(3);
            shareData.setText(shareText);
            shareData.putExtra(4, shareItem.shareDataKey);
        }
        return shareData;
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return false;
    }

    public interface ShareCallback {
        void onShare();
    }
}
