/*
 * Process-wide entry point that carries out a share request identified by an integer type. share()
 * either sends the request straight to dispatchShare or, for source-backed requests on types
 * accepted by isShareSupported, first loads the share detail. In that case the request waits in
 * pendingRecords as a ShareSession tagged with the loader's hashCode, and onLoadFinish matches it,
 * merges the detail and dispatches. dispatchShare routes each type to the wrapped library share
 * object, a link opener, the clipboard, image saving, delete or privacy requests behind
 * confirmation dialogs, or a bare success notification. The library reports results back through
 * the ShareListener callbacks, which show toasts and fan out to the listeners registered with
 * addListener.
 */
package com.tencent.firevideo.common.base.share;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.UserActionReport;
import com.tencent.firevideo.common.base.share.anim.ShareAnimHelper;
import com.tencent.firevideo.common.base.share.check.ShareCheck;
import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.data.ShareSession;
import com.tencent.firevideo.common.base.share.model.VideoShareInfo;
import com.tencent.firevideo.common.base.share.request.ShareItemDetailModel;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.common.utils.device.ClipboardUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ExtendShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.ModifyVideoElementRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItemDetailResponse;
import com.tencent.firevideo.protocol.qqfire_jce.VideoDeleteRequest;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;
import com.tencent.qqlive.share.ShareContent;
import com.tencent.qqlive.utils.ListenerMgr;

import java.util.ArrayList;

public class ShareManager implements AbstractModel.IModelListener, com.tencent.qqlive.share.ShareListener {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ShareManager instance;
    /**
     * Sessions waiting for their detail load. Every access locks the list itself, and findSession
     * removes an entry once its load finishes.
     */
    private final ArrayList<ShareSession> pendingRecords = new ArrayList<>();
    private ListenerMgr<ShareListener> listeners = new ListenerMgr<>();
    private com.tencent.qqlive.share.ShareManager qqliveShare = new com.tencent.qqlive.share.ShareManager();
    private int shareType = 0;

    private LoginShareHandler loginHandler;

    private ShareManager() {
        // Registering here routes the library's results into onShareSuccess2, onShareFailed2 and
        // onShareCancelled.
        qqliveShare.setListener(this);
        // The handler replays a share after login by calling back into this singleton.
        loginHandler = new LoginShareHandler();
    }

    public static ShareManager getInstance() {
        // The lock is taken only while the instance is still null, and the second check inside it
        // stops two threads from both building one.
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void share(Activity activity, int shareType, ShareData shareData) {
        share(activity,shareType,shareData,false);
    }
    public void share(Activity activity,int shareType,ShareData shareData, boolean loadDetail){
        // A finishing activity or null data ends the request with no callback to any listener.
        if (activity == null || activity.isFinishing()) return ;
        if (shareData == null) return ;
        if (isShareSupported(shareData, shareType)){
            // A new model per request, so its hashCode tells concurrent requests apart when their
            // loads finish.
            ShareItemDetailModel shareItemDetailModel = new ShareItemDetailModel();
            shareItemDetailModel.register(this);
            shareItemDetailModel.loadShareDetail(shareData.getSourceType(),shareData.getSourceId());

            ShareSession shareSession = new ShareSession(activity,shareType,shareData,loadDetail);
            // The status is the key that onLoadFinish looks up with the finished model's hashCode.
            shareSession.setStatus(shareItemDetailModel.hashCode());
            synchronized (pendingRecords){
                pendingRecords.add(shareSession);
            }
        } else {
            // Unsupported types and sourceless requests skip the detail load.
            dispatchShare(activity,shareType,shareData,loadDetail);
        }
    }

    private void dispatchShare(Activity activity, int shareType, ShareData shareData, boolean loadDetail) {
        this.shareType = shareType;
        // Types not listed here do nothing at all, not even a notification.
        switch (shareType) {
            case 101:
                // Each library channel case follows one pattern. It records the type through
                // ShareAnimHelper, shares only if the library reports the channel ready, and
                // otherwise shows a warning toast. It then reports the title and tail when a title
                // is present.
                ShareAnimHelper.saveLastShareType(shareType);
                if (com.tencent.qqlive.share.ShareManager.isChannel101Ready()) {
                    qqliveShare.shareToChannel101(activity, shareData);
                } else {
                    ToastHelper.showWarning(R.string.om);
                }
                if (!TextUtils.isEmpty(shareData.getSingleTitle())) {
                    InteractionReporter.reportShare(shareData.getSingleTitle(), shareData.getContentTail());
                }
                break;
            case 102:
                ShareAnimHelper.saveLastShareType(shareType);
                if (com.tencent.qqlive.share.ShareManager.isChannel101Ready()) {
                    qqliveShare.shareToChannel102(activity, shareData);
                } else {
                    ToastHelper.showWarning(R.string.om);
                }
                if (!TextUtils.isEmpty(shareData.getSingleTitle())) {
                    InteractionReporter.reportShare(shareData.getSingleTitle(), shareData.getContentTail());
                }
                break;
            case 103:
                ShareAnimHelper.saveLastShareType(shareType);
                if (com.tencent.qqlive.share.ShareManager.isQqReady()) {
                    qqliveShare.shareToQq(activity, shareData);
                } else {
                    ToastHelper.showWarning(R.string.iz);
                }
                if (!TextUtils.isEmpty(shareData.getSingleTitle())) {
                    InteractionReporter.reportShare(shareData.getSingleTitle(), shareData.getContentTail());
                }
                break;
            case 104:
                ShareAnimHelper.saveLastShareType(shareType);
                if (com.tencent.qqlive.share.ShareManager.isQqReady()) {
                    // This type goes through shareFallback, and it is also the only type
                    // LoginShareHandler replays.
                    shareFallback(activity, shareType, shareData, loadDetail);
                } else {
                    ToastHelper.showWarning(R.string.iz);
                }
                if (!TextUtils.isEmpty(shareData.getSingleTitle())) {
                    InteractionReporter.reportShare(shareData.getSingleTitle(), shareData.getContentTail());
                }
                break;
            case 105:
                ShareAnimHelper.saveLastShareType(shareType);
                if (com.tencent.qqlive.share.ShareManager.isSinaReady()) {
                    // Rewrites the data into a link card, when the item carries one, before
                    // handing it to the library.
                    shareAsLinkCard(activity, shareData);
                } else {
                    ToastHelper.showWarning(R.string.oe);
                }
                if (!TextUtils.isEmpty(shareData.getSingleTitle())) {
                    InteractionReporter.reportShare(shareData.getSingleTitle(), shareData.getContentTail());
                }
                break;
            case 201:
                if (!TextUtils.isEmpty(shareData.getSingleTitle())) {
                    InteractionReporter.reportShare(shareData.getSingleTitle(), shareData.getContentTail());
                }
                // Opens the share URL with the data's extra flags.
                CommonHelper.openShareLink(activity, shareData.getExtraFlags(), shareData.getShareUrl());
                break;
            case 202:

                copyLink(shareData);
                if (!TextUtils.isEmpty(shareData.getSingleTitle())) {
                    InteractionReporter.reportShare(shareData.getSingleTitle(), shareData.getContentTail());
                }
                break;

            case 203:
                // Saves the thumbnail with permission handling. Without a thumbnail, a save-failed
                // toast appears.
                if (shareData != null && shareData.getThumbnail() != null){
                    ExternalStorageUtil.saveBitmapWithPermission(activity, shareData.getThumbnail());
                } else {
                    ExternalStorageUtil.showSaveFailedToast();
                }
                break;

            // Cases 205 to 207 pass the share URL as the video id of the delete or privacy
            // request.
            case 205:
                confirmDelete(activity, shareData);
                break;
            case 206:
                // A fixed confirmation whose positive button calls modifyPrivacy with flag false,
                // which sends "0" for the privacy element.
                CommonDialogFragment.createBuilder(activity)
                        .setMessage(StringUtils2.getResString(R.string.n_))
                        .setPositiveButton("确定",(dialog, which) -> modifyPrivacy(true, shareData.getShareUrl(),false))
                        .setNegativeButton("取消",null)
                        .setNotifyPopup(true)
                        .show();

                break;
            case 207:
                confirmPrivacy(activity, shareData);
                break;

            case 208:
            case 209:
            case 210:
            case 211:
                // These types do no work of their own and only report success with the given type
                // to every registered listener.
                notifySuccess(shareType,shareData);
                break;
        }
    }

    private void notifySuccess(int shareType, ShareData shareData) {
        // ListenerMgr drives the fan-out, and null entries are skipped.
        listeners.startNotify(shareListener -> {
            if (shareListener != null){
                shareListener.onShareSuccess(shareType, shareData);
            }
        });
    }

    private void shareAsLinkCard(Activity activity, ShareData shareData) {
        prepareLinkCard(shareData);
        qqliveShare.shareToSina(activity, shareData);
    }

    /**
     * Picks the first extended item with from equal to 1, type equal to 1 and a non-empty title
     * and URL. Example: title "t" and URL "u" give the share title "t u", link URL "u" and content
     * type LinkCard, and the method returns true. With a null data, item or list, or no matching
     * item, the data is left as is and false comes back.
     */
    private boolean prepareLinkCard(ShareData shareData) {
        if (shareData == null) {
            return false;
        }

        ShareItem shareItem = shareData.getShareItem();
        if (shareItem == null) {
            return false;
        }
        ArrayList<ExtendShareItem> extendShareItemList = shareItem.extendShareItemList;
        if (extendShareItemList == null) {
            return false;
        }
        for (ExtendShareItem item : extendShareItemList) {
            if (item == null) {
                continue;
            }
            if (item.from != 1) {
                continue;
            }

            if (item.type == 1) {
                String textContent = item.shareTitle;
                String linkCardUrl = item.shareUrl;
                if (!TextUtils.isEmpty(textContent) && !TextUtils.isEmpty(linkCardUrl)) {
                    shareData.setTitle(textContent + " " + linkCardUrl);
                    shareData.setLinkUrl(linkCardUrl);
                    shareData.setShareType(ShareContent.ShareContentType.LinkCard);
                    return true;
                }
            }
        }
        return false;
    }

    private void confirmDelete(Activity activity, ShareData shareData) {
        // 删除逻辑
        ArrayList<KVItem> kvList = shareData.getKvList();
        boolean isNeedConfirm = true;
        String message = StringUtils2.getResString(R.string.d9);
        if (kvList != null) {
            for (int i = 0; i < kvList.size(); i++) {
                if ("del_tip".equals(kvList.get(i).itemId)) {
                    message = kvList.get(i).itemKey;
                    isNeedConfirm = !"0".equals(kvList.get(i).itemValue);
                    break;
                }
            }
        }
        final boolean confirm = isNeedConfirm;
        // deleteVideo runs only from the positive button, and it sends a request only when the
        // confirm flag is true and the id is not empty.
        CommonDialogFragment.createBuilder(activity)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> deleteVideo(confirm, shareData.getShareUrl()))
                .setNegativeButton("取消", null)
                .setNotifyPopup(true)
                .show();
    }

    private void deleteVideo(boolean confirm, String vid) {
        if (TextUtils.isEmpty(vid) || !confirm) {

            return;
        }

        VideoDeleteRequest request = new VideoDeleteRequest();
        request.vid = vid;
        // Error code 0 shows the success toast and posts a VideoIdHolder with the id on the global
        // event bus. Any other code shows the failure toast.
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, new IProtocolListener() {
            @Override
            public void onProtocolRequestFinish(int seqId, int errCode, JceStruct jceStruct, JceStruct jceStruct1, ResponseHead responseHead) {
                if (errCode == 0) {
                    ToastHelper.show(R.string.d2);
                    GlobalEventBus.post(new VideoIdHolder(vid));
                } else {
                    ToastHelper.show(R.string.d1);
                }
            }
        });
    }

    private void confirmPrivacy(Activity activity, ShareData shareData) {
        // Same lookup as confirmDelete, keyed "privacy_tip", but with no default message.
        ArrayList<KVItem> kvList = shareData.getKvList();
        boolean isNeedConfirm = true;
        String message = "";
        if (kvList != null) {
            for (int i = 0; i < kvList.size(); i++) {
                if ("privacy_tip".equals(kvList.get(i).itemId)) {
                    message = kvList.get(i).itemKey;
                    isNeedConfirm = !"0".equals(kvList.get(i).itemValue);
                    break;
                }
            }
        }
        // With no tip, the request is sent at once with confirm true and no dialog.
        if (TextUtils.isEmpty(message)) { //空跳过
            modifyPrivacy(true, shareData.getShareUrl(),true);
        } else {
            final boolean confirm = isNeedConfirm;
            CommonDialogFragment.createBuilder(activity)
                    .setMessage(message)
                    .setPositiveButton("确定", (dialog, which) ->
                            modifyPrivacy(confirm, shareData.getShareUrl(),true)
                    )
                    .setNegativeButton("取消", null)
                    .setNotifyPopup(true)
                    .show();
        }
    }

    private void modifyPrivacy(boolean confirm, String vid, boolean flag) {
        if (TextUtils.isEmpty(vid) || !confirm) {
            return;
        }

        ModifyVideoElementRequest request = new ModifyVideoElementRequest();
        request.vid = vid;
        request.element = new ArrayList<>();
        // One element naming "privacy" is sent, with "1" when flag is true and "0" otherwise.
        request.element.add(new KVItem("",flag ? "1":"0","privacy",null)); //是否是私密
        // On success, the toast and the VideoShareInfo event carry the new state and the id. On
        // failure, flag picks one of two failure toasts.
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, (seqId, errCode, jceStruct, jceStruct1, responseHead) -> {
            if (errCode == 0) {
                if (flag){
                    ToastHelper.show(R.string.n7);
                    GlobalEventBus.post(new VideoShareInfo(true,vid));
                } else {
                    ToastHelper.show(R.string.n9);
                    GlobalEventBus.post(new VideoShareInfo(false,vid));
                }
            } else {
                if (flag){
                    ToastHelper.show(R.string.n8);
                } else {
                    ToastHelper.show(R.string.na);
                }
            }
        });
    }

    private void copyLink(ShareData shareData) {
        // The copied text is the data's extra, not the share URL. An empty extra copies nothing
        // and shows no toast.
        if (shareData == null || TextUtils.isEmpty(shareData.getExtra())) {
            return;
        }

        // 拷贝链接
        ClipboardUtils.setClipText(FireApplication.getInstance(), shareData.getExtra());
        ToastHelper.showSuccess(R.string.l7);
    }

    /**
     * Shares through the library at once when the library is ready or the content is an image or
     * emoji. Otherwise the request goes to LoginShareHandler, which shares after login, and
     * forceRefresh travels on as its loadDetail flag.
     */
    private void shareFallback(Activity activity, int shareType, ShareData shareData, boolean forceRefresh) {
        if (com.tencent.qqlive.share.ShareManager.isQqReady() || shareData.getShareType() == ShareContent.ShareContentType.Image
                || shareData.getShareType() == ShareContent.ShareContentType.Emoji) {
            qqliveShare.shareToQZone(activity, shareData);
        } else {
            loginHandler.shareAfterLogin(activity, shareType, shareData, forceRefresh);
        }
    }

    @Override
    public void onLoadFinish(AbstractModel abstractModel, int errorCode, boolean isTimeout, Object o) {
        // Only detail loads are handled; other models reporting to this listener are ignored.
        if (!(abstractModel instanceof ShareItemDetailModel)){
            return ;
        }
        // findSession also removes the session, so a session dropped below is gone for good.
        ShareSession shareSession = findSession(abstractModel.hashCode());
        // A session whose activity is gone is dropped without notifying any listener.
        if (shareSession == null || shareSession.getActivity() == null || shareSession.getActivity().isFinishing()){
            return ;
        }
        if (errorCode == 0){
            // A failed load still shares, using the data as it was.
            shareSession.getShareData().mergeShareItem(((ShareItemDetailResponse) o).shareItem);
        }
        // The source info is cleared once the detail is applied.
        shareSession.getShareData().setSourceInfo(-1,"");
        // dispatchShare is called directly, so no second detail load starts.
        dispatchShare(shareSession.getActivity(),shareSession.getShareType(),shareSession.getShareData(),
                shareSession.getForceRefresh());
    }

    private ShareSession findSession(int status) {
        synchronized (pendingRecords){
            // Holds at most one session because the loop stops at the first match. Only that
            // session is removed even if others share its status, and null is returned when none
            // matches.
            ArrayList<ShareSession> finds = new ArrayList<>();
            ShareSession ret = null;
            for (int i = 0; i < pendingRecords.size() ; i++) {
                if (pendingRecords.get(i) != null && pendingRecords.get(i).getStatus() == status){
                    ret = pendingRecords.get(i);
                    finds.add(ret);
                    break;
                }
            }
            if (finds.size() > 0){
                pendingRecords.removeAll(finds);
            }
            return ret;
        }
    }

    private boolean isShareSupported(ShareData shareData,int shareType){
        if (shareData == null) return false;
        // A detail load needs a non-empty source id and a source type that ShareCheck accepts.
        // Only types 101 to 105 and 202 then qualify.
        if (TextUtils.isEmpty(shareData.getSourceId()) || !ShareCheck.check(shareData.getSourceType()))
            return false;
        switch (shareType){
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 202:
                return true;
            default:
                return false;
        }
    }

    /**
     * Every registered listener is told first, and then a toast shows only when the data is
     * enabled, using errMsg or a default string when errMsg is empty. Content that is not a
     * ShareData produces neither.
     */
    public void onShareResult(final int shareChannel, final ShareContent shareData, String errMsg) {
        if (shareData instanceof ShareData) {
            final ShareData videoShare = (ShareData)shareData;
            listeners.startNotify(listener -> {
                if (listener != null) {
                    listener.onShareSuccess(shareChannel, videoShare);
                }
            });
            if (videoShare.isEnabled()) {
                ToastHelper.showSuccess(TextUtils.isEmpty(errMsg) ? StringUtils2.getResString(R.string.lj) : errMsg);
            }
        }
    }

    @Override
    public void onShareSuccess2(final int shareChannel, final ShareContent shareData) {

        ShareData videoShare = shareData instanceof ShareData ? (ShareData)shareData : null;
        // A user action report is sent only when the data is a ShareData with non-empty extra
        // info.
        String reportInfo = videoShare != null ? videoShare.getExtraInfo() : null;
        if (!TextUtils.isEmpty(reportInfo)) {
            UserActionReport.reportShareAction(0,shareChannel,reportInfo, shareData.getExtra());

        }

        onShareResult(shareChannel, shareData, "");

    }

    @Override
    public void onShareFailed2(final int shareChannel, final int failCode, ShareContent shareData, String errMsg) {
        // The toast shows when the data is null or enabled. With debug enabled the code is
        // appended, so message "m" with code 3 reads "merrCode:3". Listeners are told in every
        // case, with the code first and the channel second.
        if (shareData == null || shareData.isEnabled()) {
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = StringUtils2.getResString(R.string.l8);
            }
            ToastHelper.show(DebugConfig.isDebugEnabled() ? errMsg + "errCode:" + failCode : errMsg);
        }
        listeners.startNotify(shareListener -> {
            if (shareListener != null){
                shareListener.onShareFailed(failCode,shareChannel);
            }
        });
    }

    @Override
    public void onShareCancelled(final int shareChannel, ShareContent share) {
        // A toast shows only for enabled content, while listeners are always told with the
        // channel.
        if (share.isEnabled()) {
            ToastHelper.show(StringUtils2.getResString(R.string.l5));
        }

        listeners.startNotify(listener -> {
            if (listener != null) {
                listener.onShareCanceled(shareChannel);
            }
        });
    }

    public void addListener(ShareListener listener){
        // Null listeners are ignored on both add and remove.
        if (listener != null){
            listeners.register(listener);
        }
    }

    public void removeListener(ShareListener listener){
        if (listener != null){
            listeners.unregister(listener);
        }
    }

    public interface ShareListener{
        /**
         * The error code comes before the channel here, the reverse of the library callback's
         * order.
         */
        void 	onShareFailed(int errCode, int shareChannel);

        void 	onShareSuccess(int channel, ShareData shareData);

        void 	onShareCanceled(final int shareChannel);

        void 	onShareClosed();
    }

    /**
     * Adds no members to ShareListener.
     */
    public interface ShareObserver extends ShareListener{
    }
}
