/*
 * Fetches the server-defined setting items for one scene and caches the reply on disk.
 * sendProtocolRequest fills a DynamicItemRequest with the current scene and a carrier code derived
 * from the network operator, then sends it with this model as the callback. The cache callbacks
 * read and write JceUtils files named by the fetch-setting path plus a scene number. setScene must
 * be called before loading so the request and the cache read use the intended scene.
 */
package com.tencent.firevideo.modules.setting.model;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.cache.CacheKeys;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemRequest;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.model.IModelCacheCallback;
import com.tencent.qqlive.route.ProtocolManager;

public class DynamicItemModel extends CommonModel<DynamicItemResponse> implements IModelCacheCallback {

    private Context context;
    private int scene = 0;

    public DynamicItemModel(Context context) {
        this.context = context;
        setCacheCallback(this);
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    protected int sendProtocolRequest() {
        DynamicItemRequest request = new DynamicItemRequest();
        TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, the carrier is set to 0 and the operator is never read.
        if (PermissionManager.getInstance().isGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            String ope = (phoneMgr == null) ? null : phoneMgr.getNetworkOperator();
            // When permission is granted but the operator string is empty, carrier keeps the
            // request's initial value.
            if (!TextUtils.isEmpty(ope)) {
                // Matching is by prefix of the operator code: "46002" maps to 3 just as "46000"
                // does, and any unmatched code maps to 0.
                if (ope.startsWith("46000") || ope.startsWith("46002")) {
                    // 中国移动
                    request.carrier = 3;
                } else if (ope.startsWith("46001")) {
                    // 中国联通
                    request.carrier = 1;
                } else if (ope.startsWith("46003")) {
                    // 中国电信
                    request.carrier = 2;
                } else {
                    request.carrier = 0;
                }
            }
            LogUtils.logDebug("DynamicItemInfoModel", "operator:" + ope + " carrier:" + request.carrier);
        } else {
            request.carrier = 0;
            LogUtils.logDebug("DynamicItemInfoModel", "no READ_PHONE_STATE permission");
        }
        request.scence = scene;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public Object loadDataFromDisk() {
        return loadCachedResponse();
    }

    public DynamicItemResponse loadCachedResponse() {
        DynamicItemResponse response = new DynamicItemResponse();
        // Reads from the path for the model's own scene; for example, scene 2 reads the
        // fetch-setting path followed by "2".
        boolean loadResult = JceUtils.readFromFile(response, CacheKeys.getFetchSettingPath() + scene);
        LogUtils.logError("DynamicItemInfoModel", "scence: " + scene
                + " loadDataFromDisk " + (loadResult ? "success" : "failed!"));
        // A failed read yields null rather than a partly filled response.
        return loadResult ? response : null;
    }

    @Override
    public void writeDataToDisk(Object o) {
        DynamicItemResponse response = (DynamicItemResponse) o;
        saveToCache(response);
    }

    public void saveToCache(DynamicItemResponse response) {
        boolean writeResult = false;
        if (response != null) {
            LogUtils.logDebug("DynamicItemInfoModel", "response.scence = " + response.scence);
            // Writes under the scene echoed in the response rather than the model's scene, so a
            // later read finds this file only if the two agree.
            writeResult = JceUtils.writeToFile(response, CacheKeys.getFetchSettingPath() + response.scence);
        }
        LogUtils.logDebug("DynamicItemInfoModel", "scence: " + scene
                + " write to cache " + (writeResult ? "success" : "failed!"));
    }
}
