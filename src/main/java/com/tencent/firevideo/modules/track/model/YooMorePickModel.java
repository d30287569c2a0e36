/*
 * Sends one request carrying a video id and a pick scene, both stored beforehand by setParams, and
 * expects a YooGetMorePickResponse back.
 */
package com.tencent.firevideo.modules.track.model;

import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.firevideo.protocol.qqfire_jce.YooGetMorePickRequest;
import com.tencent.firevideo.protocol.qqfire_jce.YooGetMorePickResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class YooMorePickModel extends CommonModel<YooGetMorePickResponse> {
    private String vid;
    private PickScence scene;

    public void setParams(String vid, PickScence scene) {
        this.vid = vid;
        this.scene = scene;
    }

    @Override
    protected int sendProtocolRequest() {
        YooGetMorePickRequest request = new YooGetMorePickRequest();
        request.vid = vid;
        request.scene = scene;
        // Like the H5 task model, this passes no numeric id to sendRequest.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
