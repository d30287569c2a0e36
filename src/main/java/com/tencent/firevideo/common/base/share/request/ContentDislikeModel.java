/*
 * Sends a user's dislike reasons for a shared piece of content to the server. submitDislike builds
 * the request and then calls loadData. sendProtocolRequest sends whichever request was built last,
 * under a freshly created request id.
 */
package com.tencent.firevideo.common.base.share.request;

import com.tencent.firevideo.protocol.qqfire_jce.ContentDislikeRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ContentDislikeResponse;
import com.tencent.firevideo.protocol.qqfire_jce.VideoInterestTag;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

/**
 * 分享里面不喜欢原因上传
 */
public class ContentDislikeModel extends CommonModel<ContentDislikeResponse> {
    private ContentDislikeRequest request;
    private String contentId;

    @Override
    protected int sendProtocolRequest() {
        final int reqId = ProtocolManager.createRequestId();
        return ProtocolManager.getInstance().sendRequest(reqId, request, this);
    }

    /**
     * 不喜欢原因上传
     *
     * @param contentType 分享类型
     * @param id          分享Id
     * @param tagList     不喜欢原因列表
     */
    public void submitDislike(int contentType, String id, ArrayList<VideoInterestTag> tagList) {
        // The id is kept so getContentId can report which content the latest submission was about.
        contentId = id;
        request = new ContentDislikeRequest();
        request.type = contentType;
        request.id = id;
        request.tagList = tagList;
        super.loadData();
    }

    public String getContentId() {
        return contentId;
    }
}
