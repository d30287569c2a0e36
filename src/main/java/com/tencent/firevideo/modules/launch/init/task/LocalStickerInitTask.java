/*
 * Fires one StickerPackageModel request through an anonymous subclass. When the request finishes,
 * the model's own handling runs first, then local sticker state is rebuilt. StickerManager loads
 * the asset packs and its pack list is read. The type-0 packs from the sticker database are then
 * handed to StickerPackDownloadManager as pending packs.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.sticker.StickerManager;
import com.tencent.firevideo.modules.comment.sticker.StickerPackDownloadManager;
import com.tencent.firevideo.modules.comment.sticker.StickerUtils;
import com.tencent.firevideo.modules.comment.sticker.remote.StickerPackageModel;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.qqlive.route.jce.ResponseHead;

public class LocalStickerInitTask extends BaseInitTask {
    public LocalStickerInitTask(int processes, int main) {
        super(processes, main);
    }

    @Override
    protected void execute() {
        new StickerPackageModel() {
            @Override
            public void onProtocolRequestFinish(int type, int errorCode, JceStruct request, JceStruct response, ResponseHead head) {
                // The steps below run whatever errorCode is, so a failed request still loads the
                // local packs.
                super.onProtocolRequestFinish(type, errorCode, request, response, head);
                StickerManager.getInstance().loadAssetPacks(FireApplication.getInstance());
                StickerManager.getInstance().getStickerPacks();
                // Database access may throw. The error is logged and reported instead of escaping
                // the callback, and the pending packs are then left unset.
                try {
                    StickerPackDownloadManager.getInstance()
                            .setPendingPacks(StickerUtils.getStickerDao().getPacksByType(0));
                } catch (Exception e) {
                    LogUtils.e("LocalStickerInitTask", "onProtocolRequestFinish", e);
                    ExternalStorageUtil.reportDatabaseException(e);
                }
            }
        }.loadData();
    }
}
