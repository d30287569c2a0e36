/*
 * Concrete relationship list for an account and relation type. Its model is a RelationUIListModel,
 * its rows are UserRelationshipItemView, and its clicks and follow actions are reported with
 * 1-based positions.
 */
package com.tencent.firevideo.modules.personal.adapter;

import android.content.Context;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.follow.RelationUIListModel;
import com.tencent.firevideo.modules.personal.view.BaseRelationshipItemView;
import com.tencent.firevideo.modules.personal.view.UserRelationshipItemView;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;

public class OwnerRelationshipAdapter extends BaseRelationshipAdapter {

    public OwnerRelationshipAdapter(AccountInfo accountInfo, int relationType) {
        super();
        // Assigns and registers the model here, as the base class requires; its load methods use
        // pageModel without a check.
        pageModel = new RelationUIListModel(accountInfo, relationType, true);
        pageModel.register(this);
    }

    @Override
    protected BaseRelationshipItemView createItemView(Context context) {
        return new UserRelationshipItemView(context);
    }

    @Override
    protected String buildClientData(RelationshipViewHolder holder, String ownerId) {
        // bigPosition is the 1-based inner position, for example a holder at inner position 0
        // reports "1". smallPosition "1" marks a row click, and the owner id goes in as an extra.
        return UserActionParamBuilder.create().bigPosition(String.valueOf(getInnerAdapterPosition(holder) + 1)).smallPosition(
                "1").type(8).typeExtra("owner_id", ownerId).buildClientData();
    }

    @Override
    protected void reportAction(RelationshipViewHolder holder, String ownerId, Action action, boolean follow) {
        // Same position scheme, with smallPosition "2" for the follow button. The action status is
        // 1 when following and 2 otherwise.
        ActionReporter.reportUserAction(UserActionParamBuilder.create().bigPosition(String.valueOf(getInnerAdapterPosition(holder) + 1)).smallPosition(
                "2").type(8).typeExtra("owner_id", ownerId)
                .actionId(100701).actionStatus(follow ? 1 : 2), action);
    }
}
