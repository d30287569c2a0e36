/*
 * Configures BaseUserAdapter for ReportedBoard items, giving it a UserCollectionModel built from
 * the account and page type 2.
 */
package com.tencent.firevideo.modules.personal.adapter;

import com.tencent.firevideo.modules.personal.model.ReportedBoard;
import com.tencent.firevideo.modules.personal.model.UserCollectionModel;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.qqlive.model.PreGetNextPageModel;

public class FollowListAdapter extends BaseUserAdapter<ReportedBoard> {

    public FollowListAdapter(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected PreGetNextPageModel createModel() {
        return new UserCollectionModel(accountInfo);
    }

    @Override
    protected int getPageType() {
        return 2;
    }
}
