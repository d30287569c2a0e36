/*
 * Sends one deep-link request at a time with the launch scheme, the launch type and the current
 * clipboard content. On success it hands the clipboard context from the response back to
 * DeepLinkInfoHelper. The singleton's loading flag drops calls made while a request is still
 * outstanding.
 */
package com.tencent.firevideo.modules.home;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.appinfo.DeepLinkInfoHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.protocol.qqfire_jce.DeepLinkRequest;
import com.tencent.firevideo.protocol.qqfire_jce.DeepLinkResponse;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

public class DeepLinkManager implements IProtocolListener {
    /**
     * Set before sending and cleared in the callback for every outcome, so a failed request does
     * not block later calls.
     */
    private boolean loading = false;

    private static class InstanceHolder {
        static final DeepLinkManager instance = new DeepLinkManager();
    }

    private DeepLinkManager() {

    }

    public static DeepLinkManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * While a request is in flight the call returns without queuing, so its scheme and launch type
     * are lost.
     */
    public void loadData(String scheme, int launchType) {
        if (loading) {
            return;
        }
        loading = true;
        DeepLinkRequest request = new DeepLinkRequest();
        request.launchType = launchType;
        request.clipboard = DeepLinkInfoHelper.getClipboardContent();
        request.scheme = scheme;
        LogUtils.logInfoFormat("DeepLinkHelper", "loadData: scheme=" + request.scheme + ", launchType=" + request.launchType + ", clipboard=" + request.clipboard);
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), 23975, request, this);
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct request, JceStruct response, ResponseHead head) {
        LogUtils.logInfoFormat("DeepLinkHelper", "onProtocolRequestFinish: response=" + response);

        loading = false;
        if (errCode == 0 && response instanceof DeepLinkResponse) {
            DeepLinkResponse data = (DeepLinkResponse) response;
            // Only an error-free DeepLinkResponse updates the stored clipboard content; other
            // results leave it unchanged.
            DeepLinkInfoHelper.updateClipboardContent(data.clipboardContext);

        }

    }
}
