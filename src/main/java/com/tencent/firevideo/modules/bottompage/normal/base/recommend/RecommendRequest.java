/*
 * Paging model that builds one GetNewLineRequest when loadData runs and sends it through
 * ProtocolManager, with itself as the protocol listener. The request combines the scene, the data
 * key from setDataKey and the pending user operations. setDataKey must be called before loading;
 * with no key, sendProtocolRequest returns -1 and nothing is sent.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.recommend;

import android.text.TextUtils;

import com.tencent.firevideo.common.global.debug3.UserOpManager;
import com.tencent.firevideo.common.global.manager.PhonePermissionChecker;
import com.tencent.firevideo.protocol.qqfire_jce.GetNewLineRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetNewLineResponse;
import com.tencent.firevideo.protocol.qqfire_jce.RecRequestParams;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;

public class RecommendRequest extends CommonModel<GetNewLineResponse> implements IProtocolListener {

    private int scene;

    private String dataKey;

    private String userOptions;

    public RecommendRequest(int scene, String userOptions) {
        this.userOptions = "";
        this.scene = scene;
        this.userOptions = userOptions;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    protected int sendProtocolRequest() {
        if (TextUtils.isEmpty(dataKey)) {
            return -1;
        }
        GetNewLineRequest request = new GetNewLineRequest();
        request.recRequest = new RecRequestParams();
        request.scene = scene;
        // A null userOptions is replaced with an empty string before it is passed to
        // takeReportOps.
        request.recRequest.userOpts = UserOpManager.getInstance().takeReportOps(userOptions == null ? "" : userOptions);
        request.recRequest.devicePermissionState = PhonePermissionChecker.getPhonePermissionState();
        request.dataKey = dataKey;
        // Returns whatever sendRequest returns for this request, which gets a fresh id from
        // createRequestId.
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
