package com.tencent.firevideo.modules.publish.manager.publish;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.upload.ImageUploader;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.manager.PublishChecker;
import com.tencent.firevideo.modules.publish.scene.draft.DraftFriend;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.product.IProductIndex;
import com.tencent.firevideo.modules.publish.scene.product.VideoProductIndex;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.plugin.proxy.PublishInvokePluginFactory;
import com.tencent.firevideo.plugin.publish.proxy.PublishStatus;
import com.tencent.firevideo.plugin.publish.proxy.PublishStatusChangedEvent;
import com.tencent.firevideo.protocol.qqfire_jce.MediaInfo;
import com.tencent.firevideo.protocol.qqfire_jce.VideoPublishRequest;
import com.tencent.firevideo.protocol.qqfire_jce.VideoPublishResponse;
import com.tencent.firevideo.protocol.qqfire_jce.YooIds;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;

/**
 * The publish flow's manager: holds the user's product index as VideoProductIndex hands it on
 * after each change, and publishes one draft at a time: the exported video and its cover are
 * uploaded, then the publish request is sent; the product's status follows each step.
 */
public class PublishManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_PUBLISHING = 2;
    private static final int UPLOAD_TYPE_VIDEO = 2;
    private static final int UPLOAD_TYPE_COVER = 3;

    private static volatile PublishManager instance;
    private volatile IProductIndex productIndex;
    private volatile int state = STATE_IDLE;

    public interface PublishCallback {
        /**
         * Called on the main thread; errCode 0 when the video was published.
         */
        void onPublishFinish(int errCode, String errMsg, VideoPublishResponse response);
    }

    public static PublishManager getInstance() {
        if (instance == null) {
            synchronized (PublishManager.class) {
                if (instance == null) {
                    instance = new PublishManager();
                }
            }
        }
        return instance;
    }

    public void updateProductIndex(IProductIndex index) {
        productIndex = index;
    }

    /**
     * 0 when nothing is being published, 1 while the files upload, 2 while the publish request
     * runs.
     */
    public int getState() {
        return state;
    }

    /**
     * Publishes the draft's exported video (its productPath) with its title, friends, place,
     * privacy and race track; refused while another publish runs.
     */
    public synchronized boolean publish(IDraftItem draft, YooIds yooIds, PublishCallback callback) {
        if (state != STATE_IDLE || draft == null || TextUtils.isEmpty(draft.productPath())) {
            return false;
        }
        state = STATE_UPLOADING;
        updateProduct(draft.draftId(), PublishStatus.STATUS_START_UPLOADING, null, null);
        ImageUploader.upload(UPLOAD_TYPE_VIDEO, draft.productPath(), video -> {
            if (video.ret != 0) {
                finish(draft, video.ret, video.msg, null, callback);
                return;
            }
            ImageUploader.upload(UPLOAD_TYPE_COVER, draft.coverPath(), cover ->
                    sendPublishRequest(draft, yooIds, video, cover.ret == 0 ? cover.fileUrl : "", callback));
        });
        return true;
    }

    private void sendPublishRequest(IDraftItem draft, YooIds yooIds, ImageUploader.ResponseInfo video,
                                    String coverUrl, PublishCallback callback) {
        state = STATE_PUBLISHING;
        String mediaId = video.fileName.contains(".") ? video.fileName.substring(0, video.fileName.lastIndexOf('.'))
                : video.fileName;
        TemplateTimeRange cover = draft.coverRange();
        float ratio = draft.template() == null ? 0 : draft.template().videoRatio();
        MediaInfo media = new MediaInfo(0, mediaId, draft.durationMs(), draft.title(), coverUrl,
                cover == null ? 0 : cover.start(), cover == null ? 0 : cover.end(), ratio);
        VideoPublishRequest request = new VideoPublishRequest();
        request.medias = new ArrayList<>();
        request.medias.add(media);
        request.title = draft.title() == null ? "" : draft.title();
        request.friends = new ArrayList<>();
        if (draft.friends() != null) {
            for (DraftFriend friend : draft.friends()) {
                request.friends.add(friend.userId());
            }
        }
        request.lbs = draft.lbsInfo();
        request.privacy = draft.isPrivacy() ? 1 : 0;
        request.seq = draft.draftId();
        request.templateId = draft.templateId() == null ? "" : draft.templateId();
        request.yooIds = yooIds;
        if (cover != null) {
            request.gifStart = cover.start() / 1000f;
            request.gifDuration = cover.duration() / 1000f;
        }
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request,
                (int taskId, int errorCode, JceStruct req, JceStruct rsp, ResponseHead head) -> {
                    VideoPublishResponse response = rsp instanceof VideoPublishResponse ? (VideoPublishResponse) rsp : null;
                    int code = errorCode != 0 ? errorCode : response == null ? -1 : response.errCode;
                    finish(draft, code, response == null ? "" : response.errMsg, response, callback);
                });
    }

    private void finish(IDraftItem draft, int errCode, String errMsg, VideoPublishResponse response,
                        PublishCallback callback) {
        state = STATE_IDLE;
        int status = errCode == 0 ? PublishStatus.STATUS_DOING_VERIFY : PublishStatus.STATUS_FAILED_UPLOAD;
        updateProduct(draft.draftId(), status, errCode == 0 ? null : errMsg, draft.title());
        // The publish status views hear the outcome: under review (with the server's share offer) or failed.
        PublishInvokePluginFactory.notifyStatus(new PublishStatusChangedEvent(status, errMsg, draft.productPath(), draft.draftId(), response == null ? 0 : response.auditStrategy,
                response == null ? null : response.shareItem, ""));
        if (callback != null) {
            FireApplication.post(() -> callback.onPublishFinish(errCode, errMsg, response));
        }
    }

    private void updateProduct(String productId, int status, String errorMsg, String title) {
        IProductIndex index = productIndex;
        if (index == null) {
            VideoProductIndex loaded = new VideoProductIndex();
            loaded.loadProductsFromUserId(PublishChecker.getCurrentUserId());
            index = loaded;
            productIndex = loaded;
        }
        IProductIndex.UpdateBuilder builder = index.updateBuilder(productId).setStatus(status).setErrorMsg(errorMsg);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.update();
    }
}
