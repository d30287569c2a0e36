/*
 * Posts one barrage comment at a given time point and keeps the comment the server sends back.
 * post stores the content key, text and time point, then calls loadData. sendProtocolRequest
 * builds the request from those fields plus the current user's nickname and head URL. On success
 * the returned comment is stored for getPostedComment before the base class gets the result.
 */
package com.tencent.firevideo.modules.player.barrage.request;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;
import com.tencent.firevideo.protocol.qqfire_jce.DMPostCommentRequest;
import com.tencent.firevideo.protocol.qqfire_jce.DMPostCommentResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

public class PostCommentModel extends CommonModel<DMPostCommentResponse> {
    private String dmContentKey;
    private String content;
    private long timePoint;
    /**
     * Holds the result of the last successful post; a failed post does not clear it.
     */
    private DMComment postedComment;

    public void post(String dmContentKey, String content, long timePoint) {
        this.dmContentKey = dmContentKey;
        this.content = content;
        this.timePoint = timePoint;
        super.loadData();
    }

    public DMComment getPostedComment() {
        return postedComment;
    }

    @Override
    protected int sendProtocolRequest() {
        DMPostCommentRequest request = new DMPostCommentRequest();
        request.DMContentKey = dmContentKey;
        request.sContent = content;
        request.dwTimePoint = timePoint;
        // The nickname and head URL are read when the request is built, not when post is called.
        request.strNickName = UserProfileManager.getInstance().getNicknameOrEmpty();
        request.strHeadUrl = UserProfileManager.getInstance().getFaceUrlOrEmpty();

        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct jceStruct, JceStruct jceStruct1, ResponseHead
            responseHead) {
        // The instanceof check also rejects a null body, so postedComment is only set from a real
        // response.
        if (errCode == 0 &&
                jceStruct1 instanceof DMPostCommentResponse) {
            postedComment = ((DMPostCommentResponse) jceStruct1).stComment;
        }
        super.onProtocolRequestFinish(requestId, errCode, jceStruct, jceStruct1, responseHead);
    }
}
