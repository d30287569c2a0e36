/*
 * Everything the host app can ask of the publish plugin: giving it the host back-reference,
 * starting, stopping and releasing publishing, managing products, drafts and caches, running and
 * preloading templates, and reporting. Progress and status flow back to the host through listeners
 * added with register and removed with unregister, as PublishProgressEvent and
 * PublishStatusChangedEvent objects.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;

public interface IPublishInvokePlugin {
    int getPublishVersion();

    void setPublishVersion(int version);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void checkPermissionRequested(String permission, Context activity);

    /**
     * Generic entry point chosen by a method name, with a string argument and Bundle extras, that
     * returns a Bundle result.
     */
    Bundle call(String method, String arg, Bundle extras);

    void setPublishInvokeHost(IPublishInvokeHost publishInvokeHost);

    String getVideoIdFromProductId(String productId);

    void release();

    void startPublish();

    void updatePublishConfig();

    void deleteProduct(String productId);

    void remove(Object object); //remove半公开API

    void clearCacheSyn();

    int currentUploadStatus();

    boolean execAction(Context context, String templateId, String predicate, String vid, String permission, boolean predicateResult, Bundle action);

    String getLocalPathFromVID(String vid);

    void clearTime(String key);

    long getTime(String key);

    String coverPath(String key);

    void register(IPublishStatusListener publishStatusListener);

    void unregister(IPublishStatusListener publishStatusListener);

    long getCacheSize();

    void checkProductVerifyStatus();

    /**
     * Readiness is reported asynchronously through ICallback.onResult as an integer, not as a
     * return value.
     */
    void checkPublishReady(ICallback callback);

    int getCurPublishVersion();

    boolean checkProductAvailable();

    void handleDraftEvent(ICallback callback);

    void stop();

    /**
     * Paired with onCancelOfDoingFailed as the two answers to a failed publish in progress; the
     * boolean result is decided by the implementation.
     */
    boolean onConfirmOfDoingFailed();

    void onCancelOfDoingFailed();

    PublishStatusChangedEvent createLastProductChangedEvent();

    void updateLastDraftSourceError();
    void handleClick(Context context, TemplateInfo templateInfo, String tagName, String textInfo, String recomId, int abTest, boolean  publishNet);

    boolean isRedPacketTemplate(String templateId);

    void preloadTemplate(TemplateInfo templateInfo);

    void reportUploadWithType(String type);
}
