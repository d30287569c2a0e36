/*
 * Opens a link share dialog when an ActorTrackData event arrives. After a successful share, it
 * asks the server for an extra pick when the shared data allows it. register adds the handler as a
 * ShareManager listener and EventBus subscriber, and unregister removes both and drops its
 * listener from the pick model. The flow runs from onGetShareEvent to ShareController, then from
 * onShareSuccess to handleShareData, which creates and loads YooMorePickModel. Finally,
 * onLoadFinish passes the result to PickShareHelper while the activity is still alive.
 */
package com.tencent.firevideo.modules.yooaggre.share;

import android.app.Activity;
import android.util.Log;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ShareController;
import com.tencent.firevideo.common.base.share.ShareFallback;
import com.tencent.firevideo.common.base.share.ShareManager;
import com.tencent.firevideo.common.base.share.ShareNoopHelper;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.global.manager.PickShareHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.track.model.YooMorePickModel;
import com.tencent.firevideo.modules.yooaggre.bean.YTDShareData;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.VideoItemData;
import com.tencent.firevideo.protocol.qqfire_jce.YooGetMorePickResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 赛道排行榜的分享处理.
 */

public class YtdRankShareHandler implements ShareManager.ShareListener, AbstractModel.IModelListener {

    private YooMorePickModel pickModel;
    /**
     * A weak reference, so a collected activity reads as null, and the share and load-result paths
     * return early in that case.
     */
    private WeakReference<Activity> activityRef;

    public YtdRankShareHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private Activity getHostActivity() {
        return activityRef.get();
    }

    public void register() {
        ShareManager.getInstance().addListener(this);
        EventBus.register(this);
    }

    public void unregister() {
        EventBus.unregister(this);
        if (pickModel != null) {
            pickModel.unregister(this);
        }
        ShareManager.getInstance().removeListener(this);
    }

    @Subscribe
    public void onGetShareEvent(ActorTrackData shareEvent) {
        if (shareEvent == null || !shareEvent.hasActorInfo()) {
            return;
        }
        Activity host = getHostActivity();
        if (host == null) {
            return;
        }

        if (AppUtils2.isRateLimited(this.getClass())) {
            return;
        }

        ShareDialogConfig shareConfig = new ShareDialogConfig(ShareDialogConfig.ShareType.TYPE_LINK);
        // Adds one custom icon, with id 202, to the link dialog and turns on the copy-link entry.
        shareConfig.addCustomItem(new ShareIcon(202, R.drawable.gy,
                MiscUtils.getStringSafe(R.string.l6)));
        shareConfig.showCopyLink = true;

        // 发射分享控制
        ShareController shareController = new ShareController();
        // 可以用来分享的数据信息
        YTDShareData shareData = new YTDShareData(shareEvent.actorTrackInfo);
        shareData.setEnabled(false);

        // YtdShareHost returns this same shareData whichever icon the user picks.
        shareController.share(shareConfig, new YtdShareHost(host, shareData), null, shareData.getShareItem());
    }

    // 分享成功后, 允许分享加票时请求加票
    private void handleShareData(ShareData data) {
        // Only a YTDShareData with source type 8 and a PickInfo whose allowShareForPick is
        // non-zero goes on to request a pick.
        if (data == null) {
            return;
        }
        if (!(data instanceof YTDShareData) || data.getSourceType() != 8) {
            return;
        }
        YTDShareData ytdShareData = (YTDShareData) data;
        PickInfo mPickInfo = ytdShareData.getPickInfo();
        if (mPickInfo == null || mPickInfo.allowShareForPick == 0) {
            LogUtils.logDebug("grass", "YTDRankFragment allowShareForPick=0, \u7981\u7528\u5206\u4eab\u52a0\u7968\u80fd\u529b");
            return;
        }
        // The model is created and registered once, on first use, and reused for later shares;
        // unregister removes this handler from it.
        if (pickModel == null) {
            pickModel = new YooMorePickModel();
            pickModel.register(this);
        }
        // The vid sent is that of the first television board's video. With no boards, or no video
        // on the first board, it stays null.
        String rankVid = null;
        if (!MiscUtils.isEmpty(ytdShareData.getTelevisionBoards())) {
            TelevisionBoard rankData = ytdShareData.getTelevisionBoards().get(0);
            VideoItemData item = rankData.videoData;
            if (item != null) {
                rankVid = item.vid;
            }
        }
        PickScence pickScene = mPickInfo.pickScence;
        pickModel.setParams(rankVid, pickScene);
        pickModel.loadData();
    }

    // 加票请求回包后的处理
    public void handleLoadResult(AbstractModel model, int errCode, boolean isExpired, YooGetMorePickResponse response) {
        // 界面没有了就什么都不用干了
        if (getHostActivity() == null) {
            return;
        }
        PickShareHelper.handleShareResult(errCode, response);
    }

    /**
     * This handler registers only with pickModel, so every load result is cast to
     * YooGetMorePickResponse.
     */
    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, Object data) {
        handleLoadResult(model, errCode, isExpired, (YooGetMorePickResponse) data);
    }

    @Override
    public void onShareSuccess(int successPlatform, ShareData shareData) {
        Log.d("ytdrank", "onShareSuccess() called with: shareType = [" + successPlatform + "], shareData = [" + shareData + "]");
        handleShareData(shareData);
    }

    @Override
    public void onShareFailed(int shareType, int shareSubType) {

    }

    @Override
    public void onShareClosed() {
        ShareNoopHelper.ignore(this);
    }

    @Override
    public void onShareCanceled(int shareType) {

    }

    /**
     * Gives ShareController the host activity and one fixed share data object. Both
     * share-interception hooks defer to ShareFallback.shouldInterceptShare.
     */
    class YtdShareHost implements ShareController.ShareHost {

        private Activity hostActivity;
        private YTDShareData shareData;

        public YtdShareHost(Activity activity, YTDShareData data) {
            this.hostActivity = activity;
            this.shareData = data;
        }

        @Override
        public Activity getShareContext() {
            return hostActivity;
        }

        @Override
        public ShareData getShareData(ShareIcon shareIcon) {
            return shareData;
        }

        @Override
        public boolean isHideVideoPhotoModule() {
            return ShareFallback.shouldInterceptShare(this);
        }

        @Override
        public boolean reportShare(int shareItemIndex, ShareIcon share2Item, String mStrOldReportData,
                                   String shareItem2, List mClickTabPositions2) {
            return ShareFallback.shouldInterceptShare(this, shareItemIndex, share2Item, mStrOldReportData,
                    shareItem2, mClickTabPositions2);
        }
    }
}
