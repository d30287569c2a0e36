/*
 * Network model that fetches ActivityInfoResponse through CommonModel, tagging each request with
 * the scene passed to the constructor (0 by default); register and onProtocolRequestFinish only
 * delegate to the superclass.
 */
package com.tencent.firevideo.modules.activity.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.ActivityInfoRequest;
import com.tencent.firevideo.protocol.qqfire_jce.ActivityInfoResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

/**
 * 活动信息
 */
public class ActivityInfoModel extends CommonModel<ActivityInfoResponse> {

    /**
     * 请求来源
     */
    private int mReqScene = 0;

    public ActivityInfoModel() {
        super();
    }

    public ActivityInfoModel(int scene) {
        super();
        this.mReqScene = scene;
    }
    
    @Override
    public void register(AbstractModel.IModelListener listener) {
        super.register(listener);
    }
    
    @Override
    protected int sendProtocolRequest() {
        ActivityInfoRequest request = new ActivityInfoRequest();
        request.dataKey = "";
        // mReqScene is set only by the constructor, so every request from one instance carries the
        // same scene.
        request.reqScene = mReqScene;
        // Sends with a fresh request id and this model as listener, so the reply comes back
        // through onProtocolRequestFinish; the value sendRequest returns is handed back to
        // CommonModel.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), 64688, request, this);
    }
    
    @Override
    public void onProtocolRequestFinish(int seq, int errCode, JceStruct request, JceStruct response, ResponseHead rspHead) {
        super.onProtocolRequestFinish(seq, errCode, request, response, rspHead);
    }
}
