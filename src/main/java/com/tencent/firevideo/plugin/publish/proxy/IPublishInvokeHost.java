/*
 * Gathers everything the publish plugin asks of the host app in one interface: reporting and
 * exposure tagging, login, logging, the database, location, preferences, list view types and
 * views, image upload, permissions, skins, PAG animation, app switch events and jumps to host
 * pages. Many methods return the other proxy interfaces in this package, so the plugin reaches
 * those host services through this object once it is handed over with
 * IPublishInvokePlugin.setPublishInvokeHost.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.model.BasePreGetNextPageModel;

import java.util.Map;

public interface IPublishInvokeHost {
    /**
     * The id is typed as Object so any page object can be tagged with a page id for reporting.
     */
    void setPageId(Object id, String pgid);

    void setElementId(Object target, String elementId);

    void setElementParams(Object target, Map<String, ?> params);

    void exposureOnly(View view);

    IReport getReport();

    boolean isDebug();

    boolean isMainProcess();

    ILoginManager getLoginManager();

    IPublishLog getPublishLog();

    IFireMainDatabase getFireMainDataBase();

    /**
     * Runs the Runnable after delayMillis; which thread runs it is decided by the implementation.
     */
    void postDelayOfHM(Runnable runnable, long delayMillis);

    IPublishLocation getPublishLocation();

    IOnePrefs getOnePrefs();

    IViewTypeTools getViewTypeTools();

    IItemHolder getItemHolder();

    boolean isNetworkActive();

    String getMetaData(String key);

    /**
     * The type argument picks which view the host builds; the plugin then drives it through
     * IProxyONAView.
     */
    IProxyONAView getProxyONAView(int type, Context context);

    /**
     * 获取外链参数之前的页面Id
     */
    String getCommonPath(String path);

    int getPlayerPlatform();

    IUploadImage getUploadImage();

    boolean checkUpdateByUpgrade(boolean needRestart);

    String getAppVersionName();

    boolean isWifi();

    String getGtk();

    ISkin getSkin();

    boolean isTipShown();

    void setTipShown(boolean isTipShown);

    String getUserProfileNickWithFallback();

    void trackClick(View view);

    IPAGPluginHelper getPAGPluginHelper();

    void setViewStyle(TextView tvTitle, String s);

    void setViewStyle(Paint mTextPaint, String s);

    void onActivityResumed();

    /**
     * Builds the host's template preview fragment from a JSON config string and a float ratio.
     */
    Fragment newInstanceTemplatePreview(String configJson, float ratio);

    void doAction(Action action, Context context, String reportKey);

    void reportUserAction(String eventId);

    void jumpToTemplateVideoShareActivity(Context mContext, ShareItem share);

    void templateJumpToVideoBottomPageActivity(BasePreGetNextPageModel mModel, View v, TelevisionBoard board, long playCount, int templateStatus, String errMsg);

    IPermissionManager getPermissionManager();

    IAppSwitchObserver getAppSwitchObserver();

    void appToForeground();

    void appToBackground();

    String getFilterListModelCachePath();

    String getMusicListModelCachePath(int type);

    void finishPublish(Context mContext);
}
