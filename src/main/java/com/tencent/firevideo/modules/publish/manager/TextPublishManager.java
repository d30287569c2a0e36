package com.tencent.firevideo.modules.publish.manager;

import com.tencent.firevideo.protocol.qqfire_jce.SensitiveWordVerificationRequest;
import com.tencent.firevideo.protocol.qqfire_jce.SensitiveWordVerificationResponse;
import com.tencent.firevideo.protocol.qqfire_jce.YooIds;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

/**
 * Asks the server whether texts about to be published (titles, sticker texts) hold sensitive
 * words; the registered listeners get the verdict.
 */
public class TextPublishManager extends CommonModel<SensitiveWordVerificationResponse> {
    private ArrayList<String> content;
    private int from;
    private YooIds yooIds;

    /**
     * A check still running for earlier texts is kept, and this call's texts are not sent.
     */
    public void verifySensitiveWords(ArrayList<String> content, int from, YooIds yooIds) {
        synchronized (this) {
            this.content = content;
            this.from = from;
            this.yooIds = yooIds;
        }
        loadData();
    }

    @Override
    protected synchronized int sendProtocolRequest() {
        SensitiveWordVerificationRequest request = new SensitiveWordVerificationRequest(content, from, yooIds);
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}
