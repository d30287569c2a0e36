/*
 * Singleton that starts loading the video flow feed early, before its page opens, when the tab
 * list contains a tab of type 2. preloadTab cancels any earlier load, creates a VideoFlowModel,
 * registers itself as its listener and starts loading. It also adds itself as an observer of the
 * owner's lifecycle, so onDestroy can cancel the load. handleResponse preloads the first converted
 * item's video and caches its poster image. getModel hands the model to VideoFlowFragment and
 * stops listening to it, and reset and onDestroy cancel the load through cancelRequests.
 */
package com.tencent.firevideo.modules.bottompage.normal.videoflow;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.television.ItemHolderConverter;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.mediaplayer.SingleVideoPreloadManager;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.TabItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoFlowTabPreloadManager implements DefaultLifecycleObserver, AbstractModel.IModelListener {
    /**
     * Replaced on each preload and handed out by getModel; cancelRequests keeps the reference.
     */
    private VideoFlowModel videoFlowModel;
    /**
     * Only logs results. cancelRequests sets it to null, and the next preloadTab restores it from
     * initialImageListener.
     */
    private ImageCacheRequestListener imageListener = new ImageCacheRequestListener() {
        @Override
        public void requestCompleted(RequestResult requestResult) {
            LogUtils.logInfoFormat("VideoFlowTabPreloadManager", "ImageRequestCompletion");
        }

        @Override
        public void requestCancelled(String s) {
            LogUtils.logInfoFormat("VideoFlowTabPreloadManager", "ImageRequestCancelled");
        }

        @Override
        public void requestFailed(String s) {
            LogUtils.logInfoFormat("VideoFlowTabPreloadManager", "ImageRequestCancelled");
        }
    };
    /**
     * Holds the original listener so preloadTab can restore it after cancelRequests.
     */
    private final ImageCacheRequestListener initialImageListener = imageListener;
    /**
     * Null until the first successful response, which replaces the list.
     */
    private List<ItemHolder> itemHolders;

    /**
     * The instance is created when InstanceHolder is first loaded, which happens on the first
     * getInstance call.
     */
    public static VideoFlowTabPreloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private VideoFlowTabPreloadManager() {

    }

    public void preloadTab(LifecycleOwner owner, ArrayList<TabItem> tabItemList) {
        if (!MiscUtils.isEmpty(tabItemList)) {
            for (TabItem item : tabItemList) {
                // Type 2 marks the video flow tab. Each matching tab restarts the preload, so the
                // last match wins.
                boolean isVideoFlow = (item.type == 2);
                if (isVideoFlow) {
                    LogUtils.logInfoFormat("VideoFlowTabPreloadManager", "preLoad tab of VideoFlow");
                    // Adding the observer is posted to the main thread; preloadTab itself may run
                    // on any thread.
                    FireApplication.postToMainThread(() -> owner.getLifecycle().addObserver(this));
                    if (!MiscUtils.isEmpty(itemHolders)) {
                        itemHolders.clear();
                    }
                    // The previous model is unregistered and cancelled before it is replaced.
                    cancelRequests();
                    imageListener = initialImageListener;
                    // An empty cache key is used here, unlike the adapter, which passes its data
                    // key.
                    videoFlowModel = new VideoFlowModel("");
                    videoFlowModel.register(this);
                    videoFlowModel.loadData();
                }
            }
        }
    }

    public void reset() {
        cancelRequests();
        if (itemHolders != null) {
            itemHolders.clear();
        }
    }

    PreGetNextPageModel getModel() {
        // Unregistering means later results from this model no longer reach handleResponse. The
        // result is null if no preload ran.
        NullSafe.ifPresent(videoFlowModel, model -> model.unregister(this));
        return videoFlowModel;
    }

    @Override
    public void onLoadFinish(AbstractModel abstractModel, int errCode, boolean isReportData, Object data) {
        handleResponse(abstractModel, errCode, isReportData, (ResponseInfo<ItemHolder>) data);
    }

    public void handleResponse(AbstractModel abstractModel, int errCode, boolean isReportData, ResponseInfo<ItemHolder> data) {
        LogUtils.logInfoFormat("VideoFlowTabPreloadManager", "errorCode=" + errCode);
        // Errors, null results and empty pages stop here, and no video is preloaded.
        if (errCode != 0 || data == null || MiscUtils.isEmpty(data.getData())) {
            return;
        }
        itemHolders = ItemHolderConverter.convertBoardHolders(data.getData());
        if (MiscUtils.isEmpty(itemHolders)) {
            return;
        }
        // Only the first item is preloaded, both its video and its poster.
        ItemHolder holder = itemHolders.get(0);
        LogUtils.logInfoFormat("VideoFlowTabPreloadManager", "preLoadVideo,vid=" + PlayerUtilsFactory.extractVid(holder.data));
        SingleVideoPreloadManager.getInstance().preloadVideo(holder.data, -1L);
        preCachePoster(holder.data);
    }

    private void preCachePoster(Object data) {
        // Only a TelevisionBoard item with a non-empty poster URL is cached.
        if (data instanceof TelevisionBoard) {
            String url = PlayerUtils.getBoardPosterUrl((TelevisionBoard) data);
            if (!MiscUtils.isEmpty(url)) {
                LogUtils.logInfoFormat("VideoFlowTabPreloadManager", "preCachePoster,url=" + url);
                ImageCacheManager.getInstance().getThumbnail(url, imageListener);
            }
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Runs when the owner's lifecycle is destroyed.
        cancelRequests();
    }

    /**
     * Stops listening and cancels any load in flight. Also called from reset(), preloadTab() and
     * onDestroy.
     */
    private void cancelRequests() {
        // The model is cancelled but still stored, so getModel can still return it.
        NullSafe.ifPresent(videoFlowModel, model -> {
            model.unregister(this);
            model.cancel();
        });
        imageListener = null;
    }

    /**
     * Holder class for the singleton instance, created when getInstance first loads this class.
     */
    private static final class InstanceHolder {
        private static final VideoFlowTabPreloadManager INSTANCE = new VideoFlowTabPreloadManager();
    }

}
