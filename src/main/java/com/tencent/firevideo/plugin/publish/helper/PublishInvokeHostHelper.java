/*
 * Adapts host-app services to the proxy interfaces that the publish plugin calls. Most getters
 * return a new anonymous class or lambda that forwards each call to a host singleton or static
 * helper; others return host objects directly. Two host event streams are relayed back: the helper
 * registers itself with LoginManager and AppSwitchObserver, then passes each login or
 * front/background event to the one plugin listener stored in a WeakReference field. All proxies
 * from the same helper instance share those two fields, so the most recent registration wins. Once
 * a listener has been collected, its events are dropped without error.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.event.EventManager;
import com.tencent.firevideo.common.channel.ChannelProvider;
import com.tencent.firevideo.common.base.cache.CacheKeys;
import com.tencent.firevideo.common.base.crash.AppUncaughtExceptionHandler;
import com.tencent.firevideo.common.base.db.DatabaseProvider;
import com.tencent.firevideo.common.base.handler.HandlerManager;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.AppLaunchReporter;
import com.tencent.firevideo.common.base.logreport.CgiRequestLog;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.base.upload.ImageUploader;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.MobileTipManager;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.login.LoginUtils;
import com.tencent.firevideo.modules.login.userinfo.QQUserAccount;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.launch.init.StartupTimer;
import com.tencent.firevideo.modules.update.base.UpdateManager;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.yooaggre.activity.YooTrackDetailActivity;
import com.tencent.firevideo.plugin.publish.proxy.IAppSwitchObserver;
import com.tencent.firevideo.plugin.publish.proxy.IFireMainDatabase;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.ILoginManager;
import com.tencent.firevideo.plugin.publish.proxy.IOnePrefs;
import com.tencent.firevideo.plugin.publish.proxy.IPAGPluginHelper;
import com.tencent.firevideo.plugin.publish.proxy.IPermissionManager;
import com.tencent.firevideo.plugin.publish.proxy.IProxyONAView;
import com.tencent.firevideo.plugin.publish.proxy.IPublishInvokeHost;
import com.tencent.firevideo.plugin.publish.proxy.IPublishLocation;
import com.tencent.firevideo.plugin.publish.proxy.IPublishLog;
import com.tencent.firevideo.plugin.publish.proxy.IReport;
import com.tencent.firevideo.plugin.publish.proxy.ISkin;
import com.tencent.firevideo.plugin.publish.proxy.IUploadImage;
import com.tencent.firevideo.plugin.publish.proxy.IViewTypeTools;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.model.BasePreGetNextPageModel;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.oneprefs.OnePrefs;
import com.tencent.qqlive.utils.AppNetworkUtils;
import com.tencent.qqlive.utils.AppSwitchObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class PublishInvokeHostHelper implements LoginManager.LoginCallback, IPublishInvokeHost, AppSwitchObserver.IFrontBackgroundSwitchListener {

    /**
     * Plugin listener for front/background switches. It is written by the observer lambda from
     * getAppSwitchObserver and read in onSwitchFront/onSwitchBackground. It is held weakly, so
     * this helper does not keep the listener reachable.
     */
    private WeakReference<IAppSwitchObserver.IFrontBackgroundSwitchListener> mSwitchListenerRef;
    /**
     * Plugin login listener. It is written by ILoginManager.register and read by onLoginFinish,
     * onLogoutFinish and onLoginCancel. Only one listener is kept at a time.
     */
    private WeakReference<ILoginManager.ILoginManagerListener> mLoginManagerListenerRef;

    @Override
    public ILoginManager getLoginManager() {
        // A new proxy is built on each call. Every instance writes the same outer field on
        // register, so separate ILoginManager objects from one helper cannot hold separate
        // listeners.
        return new ILoginManager() {
            @Override
            public String getFireVideoId() {
                return LoginManager.getInstance().getFireVideoId();
            }

            @Override
            public void register(ILoginManagerListener listener) {
                // Registering again replaces the earlier listener. The outer helper, not the
                // plugin listener, is what gets added to LoginManager, and this happens on every
                // call. The host callbacks then reach the plugin only through the weak reference.
                mLoginManagerListenerRef = new WeakReference<>(listener);
                LoginManager.getInstance().addLoginListener(PublishInvokeHostHelper.this);
            }

            @Override
            public boolean isQQLogined() {
                return LoginManager.getInstance().isQQLogined();
            }

            @Override
            public boolean isTokenOverdue() {
                return LoginManager.getInstance().isInnerAccountValid();
            }

            @Override
            public void refreshLogin() {
                LoginManager.getInstance().refreshLogin();
            }

            // The QQ part is added only when the user info check passes and an account exists, so
            // otherwise the result is just the login cookies. The QQ part is appended as is, so
            // any separator must already end the login cookie string, e.g. "k=v; " +
            // "vqq_access_token=T; vqq_openid=O; ...".
            @Override
            public String getCookie() {
                QQUserAccount userAccount = LoginManager.getInstance().getQQUserAccount();
                String qqCookie = "";
                if (LoginManager.getInstance().isQQUserInfoValid() && userAccount != null) {
                    qqCookie = String.format("vqq_access_token=%s; vqq_openid=%s; vqq_appid=%s", userAccount.getAccessToken(),
                            userAccount.getOpenId(), "YOUR_QQ_APP_ID");
                }

                String cookie = LoginManager.getInstance().getLoginCookies();
                cookie += qqCookie;
                return cookie;
            }

            @Override
            public void showOverdueDialog(Activity activity) {
                LoginUtils.showTokenOverdueDialog(activity);
            }

            @Override
            public void afterLogin(Context context, Runnable runnable) {
                CommonHelper.requireLogin(context, LoginSource.VIDEO_PUBLISH, runnable);
            }
        };
    }

    @Override
    public void onLoginFinish(boolean success, int type, int loginType, String reason) {
        // The combined check covers two cases: register was never called, or the listener was
        // collected. Either way the event is dropped instead of throwing.
        ILoginManager.ILoginManagerListener listener = mLoginManagerListenerRef == null ? null : mLoginManagerListenerRef.get();
        if (listener == null) return;
        listener.onLoginFinish(success, type, loginType, reason);
    }

    @Override
    public void onLogoutFinish(boolean success, int type, int loginType) {
        // Same relay and null handling as onLoginFinish, carrying the logout result.
        ILoginManager.ILoginManagerListener listener = mLoginManagerListenerRef == null ? null : mLoginManagerListenerRef.get();
        if (listener == null) return;
        listener.onLogoutFinish(success, type, loginType);
    }

    @Override
    public void onLoginCancel(boolean success, int subType) {
        // Same relay and null handling, carrying the cancel result and its subtype.
        ILoginManager.ILoginManagerListener listener = mLoginManagerListenerRef == null ? null : mLoginManagerListenerRef.get();
        if (listener == null) return;
        listener.onLoginCancel(success, subType);
    }

    @Override
    public IOnePrefs getOnePrefs() {
        // Maps the plugin's preference lookups onto PrefsHelper. A group name selects a named
        // store; the app-wide call selects the default store.
        return new IOnePrefs() {
            @Override
            public OnePrefs getSharedPreferences(String groupName) {
                return PrefsHelper.getPrefs(groupName);
            }

            @Override
            public OnePrefs getAppSharedPreferences() {
                return PrefsHelper.getDefaultPrefs();
            }
        };
    }

    @Override
    public IPermissionManager getPermissionManager() {
        return new IPermissionManager() {
            @Override
            public boolean checkPermission(Context context, String permission) {
                return PermissionManager.getInstance().isGranted(context, permission);
            }

            @Override
            public void goSystemPermissionPage(Activity activity) {
                PermissionManager.openAppSettings(activity);
            }

            @Override
            public void requestPermission(Context context, String permission, OnRequestPermissionResultListener listener) {
                // Wraps the plugin listener in the host's PermissionListener type. Both the result
                // callback and the ever-denied callback are passed through with their arguments
                // unchanged.
                PermissionManager.getInstance().request(context, permission, new PermissionManager.PermissionListener() {
                    @Override
                    public void onRequestPermissionResult(String permission, boolean isGranted, boolean isNeverAsk) {
                        listener.onRequestPermissionResult(permission, isGranted, isNeverAsk);
                    }

                    @Override
                    public void onRequestPermissionEverDeny(String permission) {
                        listener.onRequestPermissionEverDeny(permission);
                    }
                });
            }

            @Override
            public void requestPermissions(Context context, String[] permissions, OnRequestPermissionResultListener listener) {
                // Same adaptation as requestPermission, but the whole array is handed to
                // requestAll in one call. Callbacks arrive through the same wrapped listener.
                PermissionManager.getInstance().requestAll(context, permissions, new PermissionManager.PermissionListener() {
                    @Override
                    public void onRequestPermissionResult(String permission, boolean isGranted, boolean isNeverAsk) {
                        listener.onRequestPermissionResult(permission, isGranted, isNeverAsk);
                    }

                    @Override
                    public void onRequestPermissionEverDeny(String permission) {
                        listener.onRequestPermissionEverDeny(permission);
                    }
                });
            }

            @Override
            public void removePremissionTask(String permission) {
                // Forwards the permission name to removeRequest as given.
                PermissionManager.getInstance().removeRequest(permission);
            }

            @Override
            public boolean forbidIfNoPermission(Context context, String... permissions) {
                return PermissionManager.getInstance().areAllGranted(context, permissions);
            }
        };
    }

    @Override
    public IAppSwitchObserver getAppSwitchObserver() {
        // This helper is registered with AppSwitchObserver on every call, before the plugin
        // supplies a listener. Switches that happen before the returned observer's method is
        // invoked find a null reference and are ignored.
        AppSwitchObserver.register(this);
        // The returned observer's only job is to store the plugin listener weakly. A later call
        // overwrites it.
        return listener -> mSwitchListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onSwitchFront() {
        // Resolves the weak reference at event time. A listener that has been collected, or was
        // never set, gets nothing.
        IAppSwitchObserver.IFrontBackgroundSwitchListener listener = mSwitchListenerRef == null ? null : mSwitchListenerRef.get();
        if (listener != null) {
            listener.onSwitchFront();
        }
    }

    @Override
    public void onSwitchBackground() {
        // Same lookup as onSwitchFront, forwarding the background switch.
        IAppSwitchObserver.IFrontBackgroundSwitchListener listener = mSwitchListenerRef == null ? null : mSwitchListenerRef.get();
        if (listener != null) {
            listener.onSwitchBackground();
        }
    }

    @Override
    public IPublishLog getPublishLog() {
        // Returns the channel's log object directly, with no wrapper from this helper.
        return ChannelProvider.getPublishLog();
    }

    @Override
    public IReport getReport() {
        // Bundles the reporting calls. Each method forwards to MTAReport, ActionReporter or
        // ExposureReporterHelper with its arguments unchanged.
        return new IReport() {
            @Override
            public void reportUserEvent(String key, String... datas) {
                MTAReport.reportUserEvent(key, datas);
            }

            @Override
            public void reportCgiRequest(String cgi, long size, int errcode, long requestTime, long replyTime) {
                // MTAReport takes a CgiRequestLog, so the five loose values are packed into one
                // before reporting.
                CgiRequestLog cgiRequestLog = new CgiRequestLog(cgi, size, errcode, requestTime, replyTime);
                MTAReport.reportCgiRequest(cgiRequestLog);
            }

            @Override
            public void reportUserAction(String action) {
                ActionReporter.reportUserAction(action);
            }

            @Override
            public void reportUserAction(String key, String data, String data2) {
                ActionReporter.reportUserAction(key, data, data2);
            }

            @Override
            public ArrayList<ExposureData> getReportData(TelevisionBoard televisionBoard) {
                // Passes the board through and returns the helper's exposure list as is.
                return ExposureReporterHelper.getReportData(televisionBoard);
            }

            @Override
            public ArrayList<ExposureData> getReportData(Action action, String vid) {
                return ExposureReporterHelper.getReportData(action, vid);
            }
        };
    }

    @Override
    public IProxyONAView getProxyONAView(int i, Context context) {
        // The host's ONA view is returned directly as the plugin proxy type. The integer and the
        // context are passed through unchanged.
        return ONAViewTools.getONAView(i, context);
    }

    @Override
    public IViewTypeTools getViewTypeTools() {
        // Header, footer and count values are fixed literals returned without computation. Only
        // convertViewType and processResponse reach host code.
        return new IViewTypeTools() {
            @Override
            public int convertViewType(int viewType, Object data) {
                return ViewTypeTools.convertViewType(viewType, data);
            }

            @Override
            public ArrayList<IItemHolder> processResponse(ArrayList<TempletLine> oldData, HashSet<String> consumeVidSet, boolean needConsume) {
                // Delegates to the publish-specific response processor. The set of consumed vids
                // and the consume flag are passed through, so whether that set changes is decided
                // by ONAViewTools.
                return ONAViewTools.publishProcessResponse(oldData, consumeVidSet, needConsume);
            }

            @Override
            public int getFooterViewType() {
                return 100002;
            }

            @Override
            public int getHeaderViewType() {
                return 100001;
            }

            @Override
            public int getViewTypeCount() {
                return 100025;
            }
        };
    }

    @Override
    public IFireMainDatabase getFireMainDataBase() {
        // Each call wraps the application-level database from DatabaseProvider in a new
        // FireMainDatabaseProxy. The plugin therefore works against the host's database through
        // the proxy type.
        return new FireMainDatabaseProxy(DatabaseProvider.getInstance().getDatabase(FireApplication.getInstance()));
    }

    @Override
    public ISkin getSkin() {
        // Reports skins as unavailable, and ignores both the load call and skin listener
        // registration. A registered ISkinUpdateListener is therefore never called back from here.
        return new ISkin() {
            @Override
            public boolean canShowSkin() {
                return false;
            }

            @Override
            public void loadAndCall(Map<String, Object> param, final String funcName) {
            }

            @Override
            public void registerSkin(ISkinUpdateListener listener) {

            }
        };
    }

    @Override
    public IUploadImage getUploadImage() {
        // The returned lambda starts an ImageUploader upload with the given path and credentials.
        // It converts the host result when the upload finishes.
        return (filePath, appId, appkey, callback) -> {
            ImageUploader.upload(filePath, appId, appkey, responseInfo -> {
                // Copies the four result fields one by one into the plugin's own ResponseInfo
                // type, so the plugin never sees the host response class.
                IUploadImage.ResponseInfo info = new IUploadImage.ResponseInfo();
                info.fileName = responseInfo.fileName;
                info.fileUrl = responseInfo.fileUrl;
                info.msg = responseInfo.msg;
                info.ret = responseInfo.ret;

                // A null callback still lets the upload run; the converted result is simply
                // discarded.
                if (callback != null) callback.onUploadFinish(info);
            });
        };
    }

    @Override
    public IPublishLocation getPublishLocation() {
        // A new PublishLocationHelper is returned on each call, with no caching here.
        return new PublishLocationHelper();
    }

    @Override
    public IItemHolder getItemHolder() {
        // A new ItemHolderProxy is returned on each call.
        return new ItemHolderProxy();
    }

    @Override
    public String getAppVersionName() {
        return AppUtils2.getBuildVersion();
    }

    @Override
    public void postDelayOfHM(Runnable runnable, long delay) {
        // Posts to the host's background handler, not the main thread. The delay follows
        // Handler.postDelayed and is in milliseconds.
        HandlerManager.getInstance().getBackgroundHandler().postDelayed(runnable, delay);
    }

    @Override
    public void setViewStyle(TextView textView, String fontId) {
        AppUiUtils.setFontFamily(textView, fontId);
    }

    @Override
    public void setViewStyle(android.graphics.Paint paint, String fontId) {
        AppUiUtils.setFontFamily(paint, fontId);
    }

    @Override
    public void doAction(Action action, Context context, String key) {
        ActionManager.doActionWithClientData(action, context, key);
    }

    @Override
    public boolean isTipShown() {
        // The plugin's "tip shown" flag is the pending flag of MobileTipManager. Reads and writes
        // here go to that same state.
        return MobileTipManager.getInstance().isPending();
    }

    @Override
    public void setTipShown(boolean isShown) {
        MobileTipManager.getInstance().setPending(isShown);
    }

    @Override
    public void templateJumpToVideoBottomPageActivity(BasePreGetNextPageModel basePreGetNextPageModel, View view, TelevisionBoard televisionBoard, long boardId, int tabIndex, String itemId) {
        // The model is cast to PreGetNextPageModel, so passing any other BasePreGetNextPageModel
        // subtype fails with ClassCastException. The board is wrapped in BoardWithReport with a
        // null second argument before opening.
        TelevisionBoardUtils.openBoard((PreGetNextPageModel) basePreGetNextPageModel, view, new BoardWithReport(televisionBoard, null), boardId, tabIndex, itemId);
    }

    @Override
    public boolean checkUpdateByUpgrade(boolean noBright) {
        // Passes noBright through and returns the update manager's result unchanged.
        return UpdateManager.getInstance().checkUpdateInBackground(noBright);
    }

    @Override
    public String getUserProfileNickWithFallback() {
        // Delegates to getNicknameOrEmpty, so the fallback value is whatever that method returns.
        return UserProfileManager.getInstance().getNicknameOrEmpty();
    }

    @Override
    public String getFilterListModelCachePath() {
        return CacheKeys.getFilterListPath();
    }

    @Override
    public String getMusicListModelCachePath(int p) {
        // The integer is passed through to select which music list cache path is returned.
        return CacheKeys.getMusicListPath(p);
    }

    @Override
    public void reportUserAction(String action) {
        // Same forwarding as IReport.reportUserAction(String), reachable without first obtaining
        // an IReport.
        ActionReporter.reportUserAction(action);
    }

    @Override
    public boolean isMainProcess() {
        // The process check comes from the crash handler singleton, so it reflects that handler's
        // view of the current process.
        return AppUncaughtExceptionHandler.getInstance().isMainProcess();
    }

    @Override
    public boolean isNetworkActive() {
        return AppNetworkUtils.isNetworkActive();
    }

    @Override
    public boolean isWifi() {
        return AppNetworkUtils.isWifi();
    }

    @Override
    public boolean isDebug() {
        return DebugConfig.isDebugEnabled();
    }

    @Override
    public String getCommonPath(String path) {
        // The argument is resolved by FirePaths as a subdirectory of the app's directory.
        return FirePaths.getAppSubDir(path);
    }

    @Override
    public String getGtk() {
        return CommonHelper.getCurrentUserHash();
    }

    @Override
    public String getMetaData(String key) {
        return CommonHelper.getMetaData(key);
    }

    @Override
    public void appToForeground() {
        // Foreground handling notifies EventManager first and then AppLaunchReporter. The
        // background path below only calls the reporter, so EventManager hears about foreground
        // switches only.
        EventManager.getInstance().notifyForeground();
        AppLaunchReporter.appToForeground();
    }

    @Override
    public void appToBackground() {
        AppLaunchReporter.appToBackground();
    }

    @Override
    public void onActivityResumed() {
        // Each resumed activity reported by the plugin ends the startup timer. Repeated calls
        // reach markEnd again; how they are handled depends on StartupTimer.
        StartupTimer.markEnd();
    }

    @Override
    public void jumpToTemplateVideoShareActivity(Context context, ShareItem shareItem) {
        TemplateVideoShareActivity.jumpToTemplateVideoShareActivity(context, shareItem);
    }

    @Override
    public void finishPublish(Context ctx) {
        // If a YooTrackDetailActivity is still in the activity list, publishing returns to it.
        // Otherwise the app jumps home with HomeTab's tabName set to HomeRecommend. The context is
        // used only on the home path.
        if (ActivityListManager.getActivityForClassName(YooTrackDetailActivity.class.getName()) == null) {
            ActionManager.jumpToHome(ActionManager.buildUrlWithParam("HomeTab", "tabName", (Object) "HomeRecommend"), ctx, null, null, null);
        } else {
            ActivityListManager.backToActivity(YooTrackDetailActivity.class.getName());
        }
    }

    @Override
    public void setPageId(Object host, String pageId) {
        // The page id is attached to the host object through ReportUtil2.
        ReportUtil2.setPageId(host, pageId);
    }

    @Override
    public void setElementId(Object view, String elementId) {
        // Attaches the element id to the view through ReportUtil2, so later reports for that view
        // can carry it.
        ReportUtil2.reportElementId(view, elementId);
    }

    @Override
    public void setElementParams(Object view, Map<String, ?> params) {
        ReportUtil2.reportElementParams(view, params);
    }

    @Override
    public void trackClick(View view) {
        // A click is reported as event "clck" on the given view with no extra parameters.
        ReportUtil2.reportView("clck", view, null);
    }

    @Override
    public void exposureOnly(View view) {
        // Only sets the exposure policy on the view; no click or element data is reported here.
        ReportUtil2.setExposurePolicy(view);
    }

    @Override
    public Fragment newInstanceTemplatePreview(String templateId, float ratio) {
        // The template id and ratio are passed to TemplatePreviewFragment.newInstance, and the
        // fragment it returns is passed back to the plugin unchanged.
        return TemplatePreviewFragment.newInstance(templateId, ratio);
    }

    @Override
    public IPAGPluginHelper getPAGPluginHelper() {
        return PAGPluginHelper.createPluginHelper();
    }

    @Override
    public int getPlayerPlatform() {
        // Returns a fixed integer literal; nothing in this class derives or changes it.
        return 4450303;
    }
}
