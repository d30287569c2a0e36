package com.tencent.firevideo.modules.publish.plugin.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.publish.home.template.TemplateButton;
import com.tencent.firevideo.modules.publish.home.template.TemplateListActivity;
import com.tencent.firevideo.modules.publish.home.templatevideo.TemplateVideoActivity;
import com.tencent.firevideo.modules.publish.report.TemplateActionReport;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.DraftResourceInfo;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.product.Product;
import com.tencent.firevideo.modules.publish.scene.product.VideoProductIndex;
import com.tencent.firevideo.modules.publish.ui.videochoose.VideoChooseActivity;
import com.tencent.firevideo.modules.publish.ui.videorecord.record.VideoRecordActivity;
import com.tencent.firevideo.plugin.publish.proxy.ICallback;
import com.tencent.firevideo.plugin.publish.proxy.IPublishInvokeHost;
import com.tencent.firevideo.plugin.publish.proxy.IPublishInvokePlugin;
import com.tencent.firevideo.plugin.publish.proxy.IPublishStatusListener;
import com.tencent.firevideo.plugin.publish.proxy.PublishProgressEvent;
import com.tencent.firevideo.plugin.publish.proxy.PublishStatus;
import com.tencent.firevideo.plugin.publish.proxy.PublishStatusChangedEvent;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The publish plugin's entry: PublishInvokePluginHelper loads this class by name and calls the
 * static createFactory(); every host call then lands here, over modules/publish (products, drafts
 * and its screens).
 */
public class PublishInvokePluginFactory implements IPublishInvokePlugin {
    private static final String ROUTE_SINGLE_RECORD = "SingleRecord";
    private static final String ROUTE_VIDEO_SELECT = "PublisherVideoSelect";
    private static final String ROUTE_TEMPLATE_VIDEO = "TemplateVideo";
    private static final String ROUTE_TEMPLATE_LIST = "TemplateList";
    private static PublishInvokePluginFactory sInstance;

    private IPublishInvokeHost mHost;
    private int mPublishVersion;
    private final VideoProductIndex mProductIndex = new VideoProductIndex();
    private final List<IPublishStatusListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Long> mTimes = new HashMap<>();

    public static synchronized IPublishInvokePlugin createFactory() {
        if (sInstance == null) {
            sInstance = new PublishInvokePluginFactory();
        }
        return sInstance;
    }

    /** Hands a publish's status change to the status listeners the host registered. */
    public static void notifyStatus(PublishStatusChangedEvent event) {
        PublishInvokePluginFactory factory = sInstance;
        if (factory != null) {
            factory.tellStatus(event);
        }
    }

    private void tellStatus(PublishStatusChangedEvent event) {
        for (IPublishStatusListener listener : mListeners) {
            listener.onStatus(event);
        }
    }

    public static IPublishInvokeHost getHost() {
        return sInstance == null ? null : sInstance.mHost;
    }

    @Override
    public int getPublishVersion() {
        return mPublishVersion;
    }

    @Override
    public void setPublishVersion(int version) {
        mPublishVersion = version;
    }

    @Override
    public int getCurPublishVersion() {
        return mPublishVersion;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void checkPermissionRequested(String permission, Context activity) {
        // The host hands on its checked publish route once permissions are in place; it goes on
        // through the router, as the host's own permission page does after asking.
        if (activity != null && !TextUtils.isEmpty(permission)) {
            ActionManager.jump(permission, activity);
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return new Bundle();
    }

    @Override
    public void setPublishInvokeHost(IPublishInvokeHost publishInvokeHost) {
        mHost = publishInvokeHost;
        if (mHost != null && mHost.getLoginManager() != null) {
            mProductIndex.loadProductsFromUserId(mHost.getLoginManager().getFireVideoId());
        }
    }

    @Override
    public String getVideoIdFromProductId(String productId) {
        Product product = TextUtils.isEmpty(productId) ? null : mProductIndex.findProduct(productId);
        return product == null ? productId : product.vid;
    }

    @Override
    public String getLocalPathFromVID(String vid) {
        Product product = TextUtils.isEmpty(vid) ? null : mProductIndex.findProductFromVid(vid);
        IDraftItem draft = product == null ? null : DraftManager.instance().obtainDraft(product.productId);
        return draft == null || draft.productPath() == null ? "" : draft.productPath();
    }

    @Override
    public void release() {
        mListeners.clear();
    }

    @Override
    public void startPublish() {
    }

    @Override
    public void updatePublishConfig() {
    }

    @Override
    public void deleteProduct(String productId) {
        if (!TextUtils.isEmpty(productId)) {
            mProductIndex.deleteBuilder(productId).delete();
        }
    }

    @Override
    public void remove(Object object) {
        PublishStatusChangedEvent event;
        if (object instanceof PublishStatusChangedEvent) {
            event = (PublishStatusChangedEvent) object;
        } else if (object instanceof PublishProgressEvent) {
            event = new PublishStatusChangedEvent(PublishStatus.STATUS_FINISH, "", ((PublishProgressEvent) object).videoPath);
        } else {
            return;
        }
        for (IPublishStatusListener listener : mListeners) {
            listener.onRemove(event);
        }
    }

    @Override
    public void clearCacheSyn() {
        DraftManager.instance().deleteAllDraft();
    }

    @Override
    public long getCacheSize() {
        DraftResourceInfo info = DraftManager.instance().getAllUserDraftResourceInfo();
        long size = 0;
        if (info != null && info.getDraftFileList() != null) {
            for (String path : info.getDraftFileList()) {
                size += new File(path).length();
            }
        }
        return size;
    }

    @Override
    public int currentUploadStatus() {
        Product product = lastProduct();
        return product == null ? PublishStatus.STATUS_FINISH : product.status;
    }

    @Override
    public boolean execAction(Context context, String actionUrl, String reportKey, String reportParams,
                              String requestCode, boolean fromHost, Bundle bundle) {
        String name = ActionManager.getRoutePath(actionUrl);
        Class<?> target;
        if (ROUTE_SINGLE_RECORD.equals(name)) {
            target = VideoRecordActivity.class;
        } else if (name != null && name.contains(ROUTE_VIDEO_SELECT)) {
            target = VideoChooseActivity.class;
        } else if (ROUTE_TEMPLATE_VIDEO.equals(name)) {
            target = TemplateVideoActivity.class;
        } else if (ROUTE_TEMPLATE_LIST.equals(name)) {
            target = TemplateListActivity.class;
        } else {
            return false;
        }
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("actionUrl", actionUrl);
        int code = -1;
        try {
            code = Integer.parseInt(requestCode);
        } catch (NumberFormatException ignored) {
        }
        if (context instanceof Activity && code >= 0) {
            ((Activity) context).startActivityForResult(intent, code);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public void clearTime(String key) {
        synchronized (mTimes) {
            mTimes.remove(key);
        }
    }

    @Override
    public long getTime(String key) {
        synchronized (mTimes) {
            Long time = mTimes.get(key);
            if (time == null) {
                time = System.currentTimeMillis();
                mTimes.put(key, time);
            }
            return time;
        }
    }

    @Override
    public String coverPath(String key) {
        IDraftItem draft = TextUtils.isEmpty(key) ? null : DraftManager.instance().obtainDraft(key);
        if (draft != null && !TextUtils.isEmpty(draft.coverPath())) {
            return draft.coverPath();
        }
        Product product = TextUtils.isEmpty(key) ? null : mProductIndex.findProduct(key);
        return product == null ? "" : product.imgPath;
    }

    @Override
    public void register(IPublishStatusListener publishStatusListener) {
        if (publishStatusListener != null && !mListeners.contains(publishStatusListener)) {
            mListeners.add(publishStatusListener);
        }
    }

    @Override
    public void unregister(IPublishStatusListener publishStatusListener) {
        mListeners.remove(publishStatusListener);
    }

    @Override
    public void checkProductVerifyStatus() {
        Product product = lastProduct();
        if (product == null) {
            return;
        }
        tellStatus(toEvent(product));
    }

    @Override
    public void checkPublishReady(ICallback callback) {
        if (callback != null) {
            callback.onResult(checkProductAvailable() ? 0 : 1);
        }
    }

    @Override
    public boolean checkProductAvailable() {
        Product product = lastProduct();
        return product == null || product.status != PublishStatus.STATUS_START_UPLOADING;
    }

    @Override
    public void handleDraftEvent(ICallback callback) {
        List<IDraftItem> drafts = DraftManager.instance().listDrafts();
        if (callback != null) {
            callback.onResult(drafts == null ? 0 : drafts.size());
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean onConfirmOfDoingFailed() {
        Product product = lastProduct();
        if (product == null) {
            return false;
        }
        deleteProduct(product.productId);
        return true;
    }

    @Override
    public void onCancelOfDoingFailed() {
    }

    @Override
    public PublishStatusChangedEvent createLastProductChangedEvent() {
        Product product = lastProduct();
        return product == null ? null : toEvent(product);
    }

    @Override
    public void updateLastDraftSourceError() {
    }

    @Override
    public void handleClick(Context context, TemplateInfo templateInfo, String tagName, String textInfo,
                            String recomId, int abTest, boolean publishNet) {
        // The host's template buttons: the template is used as the plugin's own TemplateButton uses it
        // (the editor when it is on the device, else its download page).
        if (context != null && templateInfo != null) {
            TemplateButton button = new TemplateButton(context);
            button.setTemplateInfo(templateInfo);
            button.useTemplate(new TemplateActionReport(tagName, textInfo, recomId, abTest));
        }
    }

    @Override
    public boolean isRedPacketTemplate(String templateId) {
        return false;
    }

    @Override
    public void preloadTemplate(TemplateInfo templateInfo) {
    }

    @Override
    public void reportUploadWithType(String type) {
    }

    private Product lastProduct() {
        String id = mProductIndex.getLastProductId();
        return TextUtils.isEmpty(id) ? null : mProductIndex.findProduct(id);
    }

    private static PublishStatusChangedEvent toEvent(Product product) {
        IDraftItem draft = DraftManager.instance().obtainDraft(product.productId);
        String videoPath = draft == null || TextUtils.isEmpty(draft.productPath()) ? product.imgPath : draft.productPath();
        return new PublishStatusChangedEvent(product.status, product.errorMsg, videoPath,
                product.productId, 0, null, product.vid);
    }
}
