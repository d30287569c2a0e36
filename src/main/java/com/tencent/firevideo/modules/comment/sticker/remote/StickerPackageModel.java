/*
 * Fetches the user's sticker packs from the server and stores them as type 1 packs.
 * sendProtocolRequest sends an empty GetUserEmojiPackagesRequest through ProtocolManager, with
 * this model as the callback. When the reply arrives the base class handles it first. A successful
 * response is then converted to StickerPack objects and passed to StickerUtils.updateStickerPacks
 * together with the type 1 packs currently in the database.
 */
package com.tencent.firevideo.modules.comment.sticker.remote;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.comment.sticker.StickerUtils;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserEmojiPackagesRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserEmojiPackagesResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

public class StickerPackageModel extends CommonModel<GetUserEmojiPackagesResponse> {

    @Override
    protected int sendProtocolRequest() {
        LogUtils.logDebug("StickerPackageModel", "sendProtocolRequest");
        // A new request id is created for every send.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), new
                GetUserEmojiPackagesRequest(), this);
    }

    @Override
    public void onProtocolRequestFinish(int id, int errCode, JceStruct request, JceStruct response,
                                        ResponseHead commonResponse) {
        // Called first for every reply, successful or not.
        super.onProtocolRequestFinish(id, errCode, request, response, commonResponse);
        // Replies of any other type, including a null response, are ignored after the base call.
        if (response instanceof GetUserEmojiPackagesResponse) {
            GetUserEmojiPackagesResponse response1 = (GetUserEmojiPackagesResponse) response;
            // Needs both a zero errCode and a package list; an empty list still passes and is
            // given to the update.
            if (response1.errCode == 0 && response1.emojiPackages != null) {
                try {
                    // The stored packs are read before the new list is built; both lists are type
                    // 1, the type assigned to the incoming packages.
                    StickerUtils.updateStickerPacks(
                            StickerUtils.getStickerDao().getPacksByType(1),
                            StickerPack.fromEmojiPackageList(response1.emojiPackages,
                            1));
                } catch (Exception e) {
                    // A database failure is reported and logged instead of reaching the caller.
                    ExternalStorageUtil.reportDatabaseException(e);
                    LogUtils.logErrorWithThrowable("StickerPackageModel", "onProtocolRequestFinish", e);
                }
            } else {
                // A null package list with errCode 0 also ends up here and logs errCode 0.
                LogUtils.logError("StickerPackageModel", "onProtocolRequestFinish Failed! errCode:" +
                        response1.errCode);
            }
        }
    }

}
