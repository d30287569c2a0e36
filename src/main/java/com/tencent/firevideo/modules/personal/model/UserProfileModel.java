/*
 * Loads a user profile, either for the logged-in user or for a given account. It uses one
 * GetUserProfileRequest object, created at construction and rewritten before each load. When the
 * response arrives, it logs the error code, the message and any extra account entries, then hands
 * the result to the base class unchanged.
 */
package com.tencent.firevideo.modules.personal.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserProfileRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserProfileResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

public class UserProfileModel extends CommonModel<GetUserProfileResponse> {

    /**
     * Shared across loads; each load method overwrites from and reqAccount before starting.
     */
    private GetUserProfileRequest request;

    {
        request = new GetUserProfileRequest();
    }

    public void loadProfile() {
        request.from = 1;

        request.reqAccount = new AccountInfo();
        // Targets the logged-in user's id with the fixed type 50.
        request.reqAccount.id = LoginManager.getInstance().getFireVideoId();
        request.reqAccount.type = 50;
        super.loadData();
    }

    public void loadProfileFor(AccountInfo accountInfo) {
        request.from = 2;
        request.reqAccount = accountInfo;
        // Unlike loadProfile, this cancels any load already in progress before loading the new
        // account.
        cancel();
        super.loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public void onProtocolRequestFinish(int reqId, int errCode, JceStruct request, JceStruct response,
            ResponseHead responseHead) {
        LogUtils.logDebug("GetUserProfileModel", NullSafe.buildString(sb -> {
            sb.append("onProtocolRequestFinish: ");
            // Any value that is not a GetUserProfileResponse, including null, is logged as null
            // here.
            if (!(response instanceof GetUserProfileResponse)) {
                sb.append("response is null");
            } else {
                GetUserProfileResponse profileResponse = (GetUserProfileResponse) response;
                sb.append("errCode = ").append(profileResponse.errCode);
                sb.append(", errMsg = ").append(profileResponse.errMsg);
                // Extra account entries are listed only when the request succeeded and the list is
                // non-empty.
                if (errCode == 0 && !MiscUtils.isEmpty(profileResponse.extralAcInfo)) {
                    Collections2.forEach(profileResponse.extralAcInfo, accountInfo -> {
                        sb.append(", \tid = ").append(accountInfo.id);
                        sb.append(", type = ").append(accountInfo.type);
                    });
                }
            }
        }));
        // The method only adds logging; the base class still receives the same arguments, and the
        // request parameter here shadows the field.
        super.onProtocolRequestFinish(reqId, errCode, request, response, responseHead);
    }
}
