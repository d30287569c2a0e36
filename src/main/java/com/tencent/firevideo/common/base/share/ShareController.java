/*
 * Drives the share dialog and turns its clicks into shares and reports. share() checks the host
 * and activity, keeps a weak reference to the listener, and shows a ShareDialog either inside a
 * ShareDialogFragment or directly. The dialog calls back through ShareActionListener. An icon
 * click asks the host for ShareData, lets the ShareImageHelper fill in the stored title, image and
 * item data, hands non-extended channels to the ShareManager singleton and then reports the
 * action. Dismissal notifies the listener and then resets. The host comes from setShareHost or
 * share(), and reset() clears it along with the dialog and listener.
 */
package com.tencent.firevideo.common.base.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.ui.ShareDialog;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.base.share.ui.ShareDialogFragment;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.report2.ShareNames;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.qqlive.share.ShareChannels;
import com.tencent.qqlive.share.ShareContent;
import com.tencent.qqlive.share.ui.ShareActionListener;
import com.tencent.qqlive.share.ui.ShareIcon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareController implements ShareActionListener {

    /**
     * Key and params stay null when no Action is given, and they are passed unchanged to every
     * report.
     */
    private String reportKey;
    private String reportParams;
    private List<String> extraReportItems;
    private ElementReportData reportData;

    /**
     * Weak, so the controller does not keep the listener alive. Once the listener is collected,
     * every notification is skipped.
     */
    private WeakReference<ShareManager.ShareListener> listenerRef;
    private ShareHost host;

    private ShareDialog dialog;
    /**
     * Holds data from withParams and withBitmap until an icon click merges it into the host's
     * ShareData.
     */
    private ShareImageHelper params = new ShareImageHelper();

    public ShareController(Action action, String... extraReportItems) {
        setReportInfo(NullSafe.mapNonNull(action, (item) -> item.reportKey),
                NullSafe.mapNonNull(action, (item) -> item.reportParams),
                extraReportItems);
    }

    public ShareController(String... extraReportItems) {
        setReportInfo(null, null, extraReportItems);
    }

    public void setReportInfo(String reportKey, String reportParams, String... extraReportItems) {
        // A null varargs array becomes an empty list, so onItemClick can always copy it.
        setReportInfo(reportKey, reportParams,
                extraReportItems == null ? Collections.emptyList() : Arrays.asList(extraReportItems));
    }

    public void setReportInfo(String reportKey, String reportParams, List<String> extraReportItems) {
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.extraReportItems = extraReportItems;
    }

    public void setShareHost(ShareHost host) {
        this.host = host;
    }

    public ShareController withParams(Object shareImageTitle, ShareDialogConfig config, ShareItem shareItem, ShareDialogConfig.ShareSource shareSource){
        params.setShareItemData(shareImageTitle,config,shareItem,shareSource);
        return this;
    }

    public ShareController withBitmap(ShareDialogConfig config, Bitmap shareImage, ShareDialogConfig.ShareSource shareSource){
        params.setShareBitmap(config,shareImage,shareSource);
        return this;
    }

    public void share(ShareDialogConfig config, ShareHost shareHost,
                      ShareManager.ShareListener shareListener,
                      ShareItem shareItem){
        if (shareListener!=null) {
            // Stored before the checks so that the failure notifications below can reach it. A
            // null listener keeps any earlier reference.
            listenerRef = new WeakReference<>(shareListener);
        }

        if (config == null || shareHost == null) {
            notifyFailed();
            return;
        }

        final Activity activity = shareHost.getShareContext();
        if (activity == null || activity.isFinishing()) {
            notifyFailed();
            return;
        }

        reportData = config.getReportData();

        this.host = shareHost;

        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // The fragment builds the dialog through this factory, so the dialog field is assigned
            // only when the factory runs, and dismiss() does nothing before then.
            ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance((context) -> {
                dialog = new ShareDialog(activity);
                dialog.setListener(this);
                dialog.applyConfig(config);
                dialog.setShareItem(shareItem);
                return dialog;
            });
            dialogFragment.show(fm, "share_dialog");
        } else {
            dialog = new ShareDialog(activity);
            dialog.setListener(this);
            dialog.applyConfig(config);
            dialog.setShareItem(shareItem);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(int actionType, ShareIcon shareIcon) {
        // The host is checked again because reset() after a dismissal clears it.
        if (host == null) {
            notifyFailed();
            return;
        }

        final Activity activity = host.getShareContext();
        if (activity == null || activity.isFinishing()) {
            notifyFailed();
            return;
        }
        ShareData data = host.getShareData(shareIcon);
        params.fillShareData(data,shareIcon.getId());
        // Extended channels are not sent through ShareManager; they are only reported below.
        if (!ShareChannels.isExtendedChannel(shareIcon.getId())) {
            ShareManager.getInstance().share(activity, shareIcon.getId(), data, host.isHideVideoPhotoModule());
        }
        // Copied because the stored list may come from Arrays.asList or Collections.emptyList,
        // which reject add. Example: items ["a"] on an image share give ["a", "action_extra",
        // "2"], while any other type or null data ends the list with "1".
        List<String> eventParams = new ArrayList<>(extraReportItems);
        eventParams.add("action_extra");
        eventParams.add(data != null && data.getShareType().getValue() == ShareContent.ShareContentType.Image.getValue() ? "2" : "1");
        // A host returning true has reported the action itself, so the default report is skipped.
        if (host.reportShare(actionType,shareIcon,reportKey,reportParams,eventParams)) return;
        ShareReportHelper.reportShareAction(actionType, shareIcon, reportKey, reportParams, eventParams);
    }

    @Override
    public void onCancel() {
        // A cancel reports only the base extra items, without the action_extra pair.
        ShareReportHelper.reportShareClick(reportKey, reportParams, extraReportItems);
    }

    @Override
    public void onDismiss2() {
        ShareManager.ShareListener finalListener = getListener();
        if (finalListener != null) {
            finalListener.onShareClosed();
        }
        // Reset comes after the close notification because reset drops the listener reference.
        reset();
    }

    @Override
    public void onItemViewClick(View view, ShareIcon icon) {
        if (icon == null) {
            return;
        }
        ReportUtil2.reportElementId(view, ShareNames.getShareName(icon));
    }

    @Override
    public void onViewClick(View view) {
        ReportUtil2.reportElementId(view, "more_area");
        ReportUtil2.applyElementParams(view, reportData);
        ReportUtil2.setNonePolicy(view);
    }

    public void reset() {
        host = null;
        if (dialog != null) {
            // Detaching the listener stops later callbacks from the old dialog from reaching this
            // controller.
            dialog.setListener(null);
        }
        dialog = null;
        listenerRef = null;
    }

    private void notifyCanceled() {
        ShareManager.ShareListener finalListener = getListener();
        if (finalListener != null) {
            finalListener.onShareCanceled(-1);
        }
    }

    private void notifyFailed() {
        ShareManager.ShareListener finalListener = getListener();
        if (finalListener != null) {
            // Failures are reported with error code -10001 and channel -1.
            finalListener.onShareFailed(-10001,-1);
        }
    }

    private ShareManager.ShareListener getListener() {
        return listenerRef == null ? null : listenerRef.get();
    }

    public interface ShareHost{

        Activity getShareContext();

        ShareData getShareData(ShareIcon shareIcon);

        /**
         * Both defaults delegate to ShareFallback, whose methods return false. By default, then,
         * the controller runs its own report and passes false as the loadDetail flag of
         * ShareManager.share.
         */
        default boolean reportShare(int actionType, ShareIcon shareIcon, String reportKey, String reportParams, List<String> extraParams){
            return ShareFallback.shouldInterceptShare(this,actionType, shareIcon,reportKey,reportParams,extraParams);
        }
        default boolean isHideVideoPhotoModule(){
            return ShareFallback.shouldInterceptShare(this);
        }
    }

}
