/*
 * Registers one target id with the barrage service and records whether barrage is open for it,
 * along with the key returned for it. register2 stores the type, id and extra data, then calls
 * loadData; the request built in sendProtocolRequest reads those stored fields. The response
 * handler picks the entry for the target out of the result map and fills opened and danmuKey
 * before handing the result to the base class.
 */
package com.tencent.firevideo.modules.player.barrage.request;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.DMRegistExtData;
import com.tencent.firevideo.protocol.qqfire_jce.DMRegistResultInfo;
import com.tencent.firevideo.protocol.qqfire_jce.DMRegistTargetIdMoreRequest;
import com.tencent.firevideo.protocol.qqfire_jce.DMRegistTargetIdMoreResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DanmuRegistModel extends CommonModel<DMRegistTargetIdMoreResponse> {
    private int registType;
    private String targetId;
    private DMRegistExtData extData;
    private boolean opened;
    private String danmuKey;

    public void register2(int registType, String targetId, DMRegistExtData extData) {
        this.registType = registType;
        this.targetId = targetId;
        this.extData = extData;
        super.loadData();
    }

    public boolean isOpened() {
        return opened;
    }

    public String getDanmuKey() {
        return danmuKey;
    }

    @Override
    protected int sendProtocolRequest() {
        DMRegistTargetIdMoreRequest request = new DMRegistTargetIdMoreRequest();
        request.wRegistType = registType;
        request.vecIdList = new ArrayList<>(1);
        request.vecIdList.add(targetId);
        // Extra data is sent only for registType 2, keyed by the same target id as the id list.
        if (registType == 2) {
            request.mapExtData = new HashMap<>(1);
            request.mapExtData.put(targetId, extData);
        }
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct jceStruct, JceStruct jceStruct1, ResponseHead
            responseHead) {
        synchronized (this) {
            // The fields change only when the transport succeeded and a body came back; otherwise
            // opened and danmuKey keep their earlier values.
            if (errCode == 0 && jceStruct1 != null) {
                errCode = ((DMRegistTargetIdMoreResponse) jceStruct1).errCode;
                Map<String, DMRegistResultInfo> result = ((DMRegistTargetIdMoreResponse) jceStruct1).stMap;
                // Only the entry for the requested target id is read; when the map lacks it, the
                // previous values remain.
                if (result.containsKey(targetId)) {
                    DMRegistResultInfo info = result.get(targetId);
                    if (info != null) {
                        // opened is true only when wOpened equals 1.
                        opened = info.wOpened == 1;
                        danmuKey = info.strDanMuKey;
                    }
                }
            }
            // Called last, so anything the base class triggers already sees the updated opened and
            // danmuKey.
            super.onProtocolRequestFinish(requestId, errCode, jceStruct, jceStruct1, responseHead);
        }
    }
}
