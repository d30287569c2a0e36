/*
 * Loads the current user's pick information for a scene, a source type and an optional pick key.
 * Both load methods store their arguments in fields and start the inherited load, and
 * sendProtocolRequest builds a fresh request from those fields. On finish, a transport failure or
 * a missing body shows an error toast with the code. A success instead passes the server's own
 * errCode on to the base model.
 */
package com.tencent.firevideo.modules.live.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.GetOwnPickInfoRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetOwnPickInfoResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

/**
 * Desc: 加载点赞信息Model
 */
public class OwnPickInfoModel extends CommonModel<GetOwnPickInfoResponse> {
    private PickScence pickScence;
    private int sourceType;
    private String pickKey;

    public void loadOwnPickInfo(final PickScence pickScence, int sourceType) {
        // The two-argument form sends an empty pick key, not null.
        loadOwnPickInfo(pickScence, sourceType, "");
    }

    public void loadOwnPickInfo(final PickScence pickScence, int sourceType, final String pickKey) {
        this.pickScence = pickScence;
        this.sourceType = sourceType;
        this.pickKey = pickKey;
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        GetOwnPickInfoRequest request = new GetOwnPickInfoRequest();
        request.pickScence = pickScence;
        // versionCode is sent as 1 on every request from this model.
        request.versionCode = 1;
        request.sourceType = sourceType;
        request.pickKey = pickKey;

        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public synchronized void onProtocolRequestFinish(int reqId, int errCode, JceStruct request, JceStruct response, ResponseHead head) {
        if (errCode == 0 && response != null) {
            GetOwnPickInfoResponse rsp = (GetOwnPickInfoResponse) response;
            errCode = rsp.errCode;
        } else {
            ToastHelper.showToast(MiscUtils.getFormattedString(R.string.ox, errCode));
        }
        super.onProtocolRequestFinish(reqId, errCode, request, response, head);
    }
}
