/*
 * Starts the video publishing flow and opens publish-related pages through the app's action
 * routing. The three-argument start runs a chain of nested callbacks in a fixed order: the PAG
 * plugin must be loaded, then the publish plugin is checked, then login is required, then
 * PublishInvokePluginHelper reports readiness. Only after that is the upload status examined and
 * permissions checked, before handing over to the plugin helper or PermissionRequestActivity.
 * Every step hands over by running a Runnable, so a step that doesn't run it ends the flow there.
 * openVideoDetail and openMsgCenter build a routing URL, wrap it in an Action and dispatch it with
 * area and position keys given null values.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.component.dialog.LoadingDialogFragment;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.report.AKeyValue;
import com.tencent.qqlive.utils.AppNetworkUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class Publisher {
    /**
     * Upload states compared against PublishInvokePluginHelper.currentUploadStatus() in
     * checkPublishing; a value outside 0 to 3 matches no case, and the flow then stops with
     * nothing shown.
     */
    private static final int UPLOAD_STATUS_NONE = 0;
    private static final int UPLOAD_STATUS_DOING = 1;
    private static final int UPLOAD_STATUS_DOING_FAILED = 2;
    private static final int UPLOAD_STATUS_FILE_BREAK = 3;

    /**
     * Most recent PAG load listener; it is replaced each time checkPAGPlugin finds the plugin not
     * ready, so only the latest pending flow is referenced here.
     */
    private static PluginManager2.LoadCallback mIListener;

    /**
     * 打开发布视频选择页。
     *
     * @param context 上下文
     * @param keyFrom 打开来源
     */
    public static void start(Context context, String keyFrom) {
        // Jumps straight to the selection page, without the plugin, login or readiness checks that
        // the three-argument start runs.
        ActionManager.jumpToPublisherVideoSelect(context, keyFrom);
    }

    /**
     * 开始发布页面流程。
     *
     * @param keyFrom 打开来源
     * @param context context
     */
    public static void start(String keyFrom, Context context, String vid) {
        // Application contexts are accepted; only a null context stops the flow before any plugin
        // check.
        if (context == null) {
            return;
        }
        // Nesting order matters: each lambda is the next step, so login is only requested once
        // both plugins are available, and checkPublishing runs only after readiness type 0.
        checkPAGPlugin(() ->
                PublishPluginManager.getInstance().checkPublishPlugin(() -> CommonHelper.requireLogin(context, LoginSource.VIDEO_PUBLISH, () ->
                        checkPublishReady(context, () -> checkPublishing(keyFrom, context, vid)))));
    }

    private static void checkPAGPlugin(Runnable runnable) {
        // When PAG is already loaded, the next step runs synchronously on the caller's thread;
        // otherwise it runs later from the load callback.
        if (PAGPluginHelper.isPluginReady()) {
            runnable.run();
            return;
        }
        mIListener = new PagPluginListener(runnable);
        PAGPluginHelper.ensureInstalled(mIListener, false);
    }

    /**
     * Bridges the PAG load result back to the flow: success posts the pending step to the main
     * thread, while failure and cancellation only show a toast, so the flow ends without running
     * it.
     */
    private static class PagPluginListener implements PluginManager2.LoadCallback {

        Runnable mRunnable;

        PagPluginListener(Runnable mRunnable) {
            this.mRunnable = mRunnable;
        }

        @Override
        public void onLoadSucceed() {
            FireApplication.postToMainThread(mRunnable);
        }

        @Override
        public void onLoadFailed() {
            ToastHelper.show("PAG加载失败");
        }

        @Override
        public void onCancelled() {
            ToastHelper.show("PAG取消加载");
        }
    }

    private static void checkPublishReady(Context context, Runnable runnable) {
        // The top activity is the fallback host for the loading dialog; an Activity passed as
        // context takes precedence.
        Activity activity = ActivityListManager.getTopActivity();
        if (isActivity(context)) {
            activity = (Activity) context;
        }
        // No dialog is shown when no activity is available or it is finishing; the readiness
        // callback then runs without one.
        final DialogFragment loadingDialog = activity != null && !activity.isFinishing()
                ? LoadingDialogFragment.newBuilder(activity).setCancelable(true).setBackKeyAllowed(true).setCanceledOnTouchOutside(true).show()
                : null;
        PublishInvokePluginHelper.getInstance().checkPublishReady(type -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Only type 0 continues; any other result dismisses the dialog and ends the flow with
            // nothing further done here.
            if (type == 0) {
                runnable.run();
            }
        });

    }

    private static void checkPublishing(String keyFrom, Context context, String vid) {
        PublishInvokePluginHelper.getInstance().updatePublishConfig();
        // NONE and DOING both proceed to the permission check; DOING_FAILED asks the user what to
        // do, while FILE_BREAK only informs and ends the flow.
        switch (PublishInvokePluginHelper.getInstance().currentUploadStatus()) {
            case UPLOAD_STATUS_NONE:
            case UPLOAD_STATUS_DOING:
                checkPermissionRequested(keyFrom, context, vid);
                break;
            case UPLOAD_STATUS_DOING_FAILED:
                // Dialogs need an Activity; with an application context only a toast is shown and
                // the flow stops.
                if (isActivity(context)) {
                    final DialogInterface.OnClickListener confirmListener = (dialog, which) -> {
                        // A true return ends the confirm handling before any network check or
                        // restart.
                        if (PublishInvokePluginHelper.getInstance().onConfirmOfDoingFailed()) {
                            return;
                        }

                        // On Wi-Fi, checkCanUpload returns true and publishing restarts at once;
                        // on mobile data it returns false, but its dialog restarts publishing if
                        // the user confirms; with no network only a toast appears.
                        if (checkCanUpload((Activity) context, true, (d, w) -> {
                            PublishInvokePluginHelper.getInstance().startPublish();
                        })) {
                            PublishInvokePluginHelper.getInstance().startPublish();
                        }
                    };
                    DialogInterface.OnClickListener cancelListener = (dialog, which) -> {
                        PublishInvokePluginHelper.getInstance().onCancelOfDoingFailed();
                        // Declining the retry still continues the normal flow into the permission
                        // check.
                        checkPermissionRequested(keyFrom, context, vid);
                    };
                    CommonDialogFragment.createBuilder(context)
                            .setMessage(MiscUtils.getStringSafe(R.string.ii))
                            .setPositiveButton("确定", confirmListener)
                            .setNegativeButton("取消", cancelListener)
                            .show();
                } else {
                    ToastHelper.showText(MiscUtils.getStringSafe(R.string.ii));
                }
                break;
            case UPLOAD_STATUS_FILE_BREAK:
                if (isActivity(context)) {
                    CommonDialogFragment.createBuilder(context).setMessage(MiscUtils.getStringSafe(R.string.ik))
                            .setPositiveButton("确定", null).setCanceledOnTouchOutside(true).show();
                } else {
                    ToastHelper.showText(MiscUtils.getStringSafe(R.string.ik));
                }
                break;
        }
    }

    /**
     * 检测是否可以上传
     *
     * @param createDialogIfNotWifi 表示是否创建一个对话框确认联网后是否发布。
     *                              当为false时，只返回是否已联网且处于wifi连接状态；
     *                              当为true时，无网络时会提示，非wifi时会弹一个对话框确认用户是否仍然要继续上传。
     * @param confirmDialogListener createDialogIfNotWifi为true时，该参数有用。表示确认弹框的监听器对象。
     * @return 返回是否可以上传
     */
    public static boolean checkCanUpload(Activity activity, boolean createDialogIfNotWifi, DialogInterface.OnClickListener confirmDialogListener) {
        // Both flags are read up front, so the result reflects the network state at call time.
        boolean isNetActive = AppNetworkUtils.isNetworkActive();
        boolean isWifi = AppNetworkUtils.isWifi();
        // Quiet mode: no UI, and true only for an active Wi-Fi connection; for example, active
        // mobile data gives false.
        if (!createDialogIfNotWifi) {
            return isNetActive && isWifi;
        }
        boolean canUpload = false;
        // do-while(false) lets each failed check break out with canUpload still false.
        do {
            if (!isNetActive) {
                ToastHelper.show("当前网络连接有问题，请检查网络后重试");
                break;
            }

            if (!isWifi) {
                // The negative button has no listener, so declining just closes the dialog; the
                // method still returns false, and any upload happens only through
                // confirmDialogListener.
                CommonDialogFragment.createBuilder(activity).setMessage(activity.getString(R.string.il)).setPositiveButton(activity.getString(R.string.cl), confirmDialogListener).setNegativeButton(activity.getString(R.string.bh), null).show();
                break;
            }
            canUpload = true;
        } while (false);
        return canUpload;
    }

    //Context可能是ApplicationContext
    private static boolean isActivity(Context context) {
        return context instanceof Activity;
    }

    private static void checkPermissionRequested(String keyFrom, Context context, String vid) {
        boolean writeGranted = PermissionManager.getInstance().isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean locGranted = PermissionManager.getInstance().isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Hands over to the plugin helper when both storage write and fine location are granted,
        // or when the publisher prefs record that permissions were requested before. For example,
        // write granted, location denied and no flag goes to PermissionRequestActivity. Only that
        // path receives vid.
        if ((writeGranted && locGranted) || PrefsHelper.getPrefs("publisher").getBoolean("permission_requested", false)) {
            PublishInvokePluginHelper.getInstance().checkPermissionRequested(keyFrom, context);
        } else {
            PermissionRequestActivity.start(keyFrom, context, vid);
        }
    }

    /**
     * 打开视频信息详情页
     *
     * @param productId 用于查询视频id
     * @param jumpToShare 是否跳到分享面板
     */
    public static void openVideoDetail(Context context, String productId, boolean jumpToShare) {
        // Without a video id for the product, nothing is opened.
        String id = PublishInvokePluginHelper.getInstance().getVideoIdFromProductId(productId);
        if (TextUtils.isEmpty(id)) {
            return;
        }

        ArrayList<AKeyValue> params = new ArrayList<>();
        String dataKey = "type=1&id=%s&vidStatus=2";
        // The data key is built as a nested query and URL-encoded so its '=' and '&' stay inside
        // one parameter value; id abc becomes type%3D1%26id%3Dabc%26vidStatus%3D2.
        dataKey = String.format(dataKey, id);
        AKeyValue pair = new AKeyValue("dataKey", URLEncoder.encode(dataKey));
        params.add(pair);

        // jumpType=share is added only on request; otherwise the detail page gets just dataKey.
        if (jumpToShare){
            AKeyValue jumpTypeParam = new AKeyValue("jumpType", "share");
            params.add(jumpTypeParam);
        }

        String url = ActionManager.buildUrl("VideoDetail", params);

        Action action = new Action();
        action.url = url;
        ActionManager.ActionArgs args = new ActionManager.ActionArgs();
        args.action = action;

        // Client data names area, big_position and small_position, each with a null value.
        String clientData = StringUtils2.buildQuery("area", null,
                "big_position", null,
                "small_position", null);
        args.clientData = clientData;
        ActionManager.doActionArgs(args, context);
    }

    /**
     * 启动消息中心
     */
    public static void openMsgCenter(Context context) {
        ArrayList<AKeyValue> params = new ArrayList<>();
        // The SessionList URL is built with no parameters.
        String url = ActionManager.buildUrl("SessionList", params);

        Action action = new Action();
        action.url = url;
        ActionManager.ActionArgs args = new ActionManager.ActionArgs();
        args.action = action;

        String clientData = StringUtils2.buildQuery("area", null,
                "big_position", null,
                "small_position", null);
        args.clientData = clientData;
        ActionManager.doActionArgs(args, context);
    }
}
