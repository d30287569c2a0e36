/*
 * Lays out a horizontal row of share channel buttons and acts as the share host that builds share
 * data and reports share clicks. setupShareIcon() inflates one TextView per channel, tagged with
 * the channel id. Each click goes through onClick() to ClickDispatcher and then to handleClick(),
 * which passes the channel at that child index to the ShareController created in
 * setFireVideoInfo(). Share data comes from an optional outside host, with a fallback built from
 * the player's share item. For channel 209 the view registers as a ShareManager observer so that a
 * successful share can show the dislike helper.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.base.share.InterestDislikeHelper;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.ShareNoopHelper;
import com.tencent.firevideo.common.base.share.ShareReportCodes;
import com.tencent.firevideo.common.base.share.ShareUnregisterHelper;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.report2.ShareNames;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.util.List;
import java.util.Map;

public class ONAShareActorBoardView extends LinearLayout implements ShareController.ShareHost, ShareManager.ShareObserver,
        HandledClickListener {
    private ShareController shareHelper;
    private int iconSize;
    private List<ShareIcon> shareChannels;
    @LayoutRes
    private int childLayoutRes = R.layout.lh;
    private ShareController.ShareHost shareParamsListener;
    private ShareItem shareItem;
    /**
     * Reported as the action status only for channel 210 in reportShare().
     */
    private int actionStatus;
    private String videoId;
    private TelevisionBoard board;
    /**
     * Applied to each icon in bindShareIcon(), so it must be set before setupShareIcon() or
     * refreshShareIcon() to take effect.
     */
    private Map<String, String> elementDynamicParams = null;

    public ONAShareActorBoardView(Context context) {
        super(context);
        initIconSize();
    }

    public ONAShareActorBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initIconSize();
    }

    public ONAShareActorBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIconSize();
    }

    public void setChildLayoutRes(@LayoutRes int childLayoutRes) {
        this.childLayoutRes = childLayoutRes;
    }

    public void setIconSize(int size) {
        // Affects only icons bound after this call; icons already shown keep their drawable
        // bounds.
        this.iconSize = size;
    }

    private void initIconSize() {
        this.iconSize = DensityUtils.dipToPxRounded(getContext(), 34f);
    }

    public void setShareParamsListener(ShareController.ShareHost shareParamsListener) {
        this.shareParamsListener = shareParamsListener;
    }

    public void setupDefaultShareIcon() {
        setupShareIcon(new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK).buildShareItems());
    }

    public void setupShareIcon(List<ShareIcon> shareChannels) {
        this.shareChannels = shareChannels;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // Each call appends new icons; the channel id tag is what refreshShareIcon() later finds
        // the view by.
        for (ShareIcon shareChannel : this.shareChannels) {
            TextView view = (TextView) layoutInflater.inflate(childLayoutRes, this, false);
            view.setTag(shareChannel.getId());
            bindShareIcon(view, shareChannel, ShareNames.getShareName(shareChannel));
            addView(view);
            view.setOnClickListener(this);
        }
    }

    private void bindShareIcon(TextView view, ShareIcon shareChannel, String elementId) {
        Drawable drawable = getContext().getResources().getDrawable(shareChannel.getImageRes());
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to make
        // the icon iconSize square.
        drawable.setBounds(0, 0, iconSize, iconSize);

        view.setCompoundDrawables(null, drawable, null, null);
        view.setText(shareChannel.getName());

        ReportUtil2.reportElementId(view, elementId);
        ReportUtil2.setElementParams(view, elementDynamicParams);
        if ("unlike".equals(elementId)) {
            ReportUtil2.setElementParam(view, "unlike_type", "normal");
        } else if ("like".equals(elementId)) {
            // A view rebound from "unlike" to "like" through refreshShareIcon() would otherwise
            // keep the old unlike_type.
            ReportUtil2.setElementParam(view, "unlike_type", null);
        }

    }

    public void refreshShareIcon(ShareIcon shareChannel, String elementId) {
        // A null channel, or an id with no matching icon, leaves the row unchanged.
        TextView view = shareChannel == null ? null : (TextView) findViewWithTag(shareChannel.getId());
        if (view != null) {
            bindShareIcon(view, shareChannel, elementId);
        }
    }


    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public void setFireVideoInfo(PlayerInfo playerInfo) {
        // Clicks do nothing until this has run, because handleClick() checks for the controller.
        shareHelper = new ShareController(playerInfo.getExtra().videoId, "type", String.valueOf(6));
        shareHelper.setShareHost(this);
        this.shareItem = playerInfo.getExtra().shareItem;
        this.board = playerInfo.getExtra().board;
        // The player's title is stored in videoId, and getShareData() uses it as the share URL.
        this.videoId = playerInfo.getTitle();
    }

    public void setElementDynamicParams(Map<String, String> elementDynamicParams) {
        this.elementDynamicParams = elementDynamicParams;
    }

    @Override
    public void handleClick(View v) {
        if (shareHelper != null) {
            // The child index matches shareChannels only while the children are exactly the icons
            // added by setupShareIcon(), in the same order.
            int channelIdx = indexOfChild(v);
            shareHelper.onItemClick(channelIdx, shareChannels.get(channelIdx));
        }
    }

    @Override
    public Activity getShareContext() {
        return AppUiUtils.getActivity(this);
    }

    @Override
    public ShareData getShareData(ShareIcon icon) {
        ShareData shareData = null;
        if (shareParamsListener != null) {
            // Data from the outside host wins; the share item fallback is built only when the host
            // is missing or returns null.
            shareData = shareParamsListener.getShareData(icon);
        }

        if (shareData == null && shareItem != null) {
            shareData = new ShareData(shareItem);
            shareData.setExtraFlags(3);
            shareData.setShareUrl(videoId);
            shareData.setExtraInfo(shareData.getShareUrl());
            shareData.setShowLinkCard(true);
            shareData.setSourceInfo(0, shareItem.shareDataKey);
        }

        // 渠道209分享成功后需要处理，先监听分享结果
        if (shareData != null && icon.getId() == 209) {
            ShareManager.getInstance().addListener(this);
        }

        return shareData;
    }

    @Override
    public void onShareSuccess(int channelId, ShareData shareData) {
        if (channelId == 209) {
            InterestDislikeHelper dislikeHelper = new InterestDislikeHelper();
            dislikeHelper.showDislike(getContext(), board, shareData);
        }
        // The listener is removed after any successful share, not only for channel 209.
        ShareManager.getInstance().removeListener(this);
    }

    // 分享渠道对应的上报位置
    private static class SmallPositionMap {

        /**
         * SparseArray.get returns null for channel ids not listed here, so those shares are
         * reported without a small position.
         */
        private static final SparseArray<String> positions = new SparseArray<>();

        static {
            positions.put(101, "343");
            positions.put(102, "344");
            positions.put(103, "341");
            positions.put(105, "345");
        }
    }

    @Override
    public boolean reportShare(int channel, ShareIcon shareIcon, String pageKey, String pageParam,
                               List<String> options) {
        UserActionParamBuilder builder = UserActionParamBuilder.create()
                .smallPosition(SmallPositionMap.positions.get(shareIcon.getId()))
                .actionId(ShareReportCodes.actionIdMap.get(shareIcon.getId()));
        if (210 == shareIcon.getId()) {
            builder.actionStatus(actionStatus);
        }
        // Options are read as key/value pairs: i=1 pairs items 0 and 1, i=3 pairs 2 and 3. With
        // [a, b, c], only (a, b) is added and c is dropped.
        for (int i = 1; i < MiscUtils.size(options); i += 2) {
            builder.typeExtra(options.get(i - 1), options.get(i));
        }
        ActionReporter.reportUserAction(builder, pageKey, pageParam);
        // Always reports that the share was handled.
        return true;
    }

    @Override
    public boolean isHideVideoPhotoModule() {
        return ShareFallback.shouldInterceptShare(this);
    }

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        // The reporting agent is told about the click after the click has been dispatched.
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void onShareCanceled(int channel) {
        // Cancel and failure both hand the channel to ShareUnregisterHelper, so cleanup there
        // replaces the removal done in onShareSuccess().
        ShareUnregisterHelper.unregister(this, channel);
    }

    @Override
    public void onShareClosed() {
        ShareNoopHelper.ignore(this);
    }

    @Override
    public void onShareFailed(int channel, int error) {
        ShareUnregisterHelper.unregister(this, channel, error);
    }
}
