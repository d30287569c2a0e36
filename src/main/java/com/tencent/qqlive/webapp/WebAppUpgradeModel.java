/*
 * Sends the web app upgrade request and turns the reply into a download list for WebAppManager2.
 * requestUpgrade allows only one request in flight at a time, tracked by requestId.
 * onProtocolRequestFinish frees that slot, drops items the device does not need and queues the
 * rest.
 */
package com.tencent.qqlive.webapp;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.WebAppH5Version;
import com.tencent.firevideo.protocol.qqfire_jce.WebAppUpgradeItem;
import com.tencent.firevideo.protocol.qqfire_jce.WebAppUpgradeRequest;
import com.tencent.firevideo.protocol.qqfire_jce.WebAppUpgradeResponse;
import com.tencent.qqlive.model.BaseModel;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;
import java.util.Iterator;

public class WebAppUpgradeModel extends BaseModel implements IProtocolListener {
    private int requestId = -1;

    @Override
    protected Object sendRequest() {
        return null;
    }

    @Override
    protected void cancelRequest(Object object) {
    }

    public synchronized void requestUpgrade(ArrayList<WebAppH5Version> ret) {
        // -1 means no request is pending. A call made while one is outstanding is ignored, not
        // queued, so its version list is dropped.
        if (requestId != -1) {
            return;
        }
        requestId = ProtocolManager.createRequestId();
        WebAppUpgradeRequest request = new WebAppUpgradeRequest();
        request.version = ret;
        request.isJailBreak = 0;
        // Current time in whole seconds, cast to int.
        request.unixTime = (int) (System.currentTimeMillis() / 1000);
        sendProtocolRequest(requestId, request, this);
    }


    @Override
    public void onProtocolRequestFinish(int requeatId, int errCode, JceStruct request, JceStruct response, ResponseHead head) {
        synchronized (this) {
            // Reset before any check, so a failed or empty reply still lets the next
            // requestUpgrade through.
            requestId = -1;
            if (errCode != 0 || response == null || ((WebAppUpgradeResponse) response).errCode != 0) {
                return;
            }
            ArrayList<WebAppUpgradeItem> resList = ((WebAppUpgradeResponse) response).h5Item;
            ArrayList<WebAppH5Version> versions = WebAppUtils.getAllH5Versions();
            // Filtering happens only when both lists are non-empty. With no local versions, every
            // returned item is passed on unchanged.
            if (!MiscUtils.isEmpty(resList) && !MiscUtils.isEmpty(versions)) {
                // 去掉本地已是最新版本的包以及不是 zip 的包
                Iterator<WebAppUpgradeItem> itemIterator = resList.iterator();
                while (itemIterator.hasNext()) {
                    WebAppUpgradeItem item = itemIterator.next();
                    String fileUrl = item.packageUrl;
                    for (int i = 0; i < versions.size(); i++) {
                        WebAppH5Version vs = versions.get(i);
                        // An item is removed if a local package with its id doesn't need updating,
                        // or if its URL has no ".zip". The URL test doesn't depend on vs, so it
                        // fires on the first local version.
                        if ((vs.packageId.equals(item.packageId)
                                && (!WebAppUtils.needsUpdate(vs.version, item.packageVersion)))
                                || fileUrl.lastIndexOf(".zip") == -1) {
                            itemIterator.remove();
                            break;
                        }
                    }
                }
            }
            // Only a non-empty list is handed over, so a reply with nothing left leaves the
            // download queue as it was.
            if (!MiscUtils.isEmpty(resList)) {
                WebAppManager2.getInstance().setUpgradeItems(resList);
            }
        }
    }

    private void sendProtocolRequest(int requestId, JceStruct req, IProtocolListener l) {
        ProtocolManager.getInstance().sendRequest(requestId, req, l);
    }
}
