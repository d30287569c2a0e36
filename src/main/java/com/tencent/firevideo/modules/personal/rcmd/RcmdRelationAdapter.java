/*
 * Adapts the shared relationship list to the recommended feed. It builds a RcmdRelationModel for
 * the data key and registers itself with that model. It supplies RcmdRelationshipItemView rows and
 * fills the report parameters for each row's data and follow actions.
 */
package com.tencent.firevideo.modules.personal.rcmd;

import android.content.Context;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.personal.adapter.BaseRelationshipAdapter;
import com.tencent.firevideo.modules.personal.view.BaseRelationshipItemView;
import com.tencent.firevideo.protocol.qqfire_jce.Action;

/**
 * 用户关注关系列表专用流水适配器
 */
public class RcmdRelationAdapter extends BaseRelationshipAdapter {

    private String dataKey;

    public RcmdRelationAdapter(String pageContext, String dataKey) {
        this.dataKey = dataKey;
        // pageModel is the base adapter's model field; registering this adapter lets it receive
        // the model's results.
        pageModel = new RcmdRelationModel(this.dataKey);
        pageModel.register(this);
    }

    @Override
    protected BaseRelationshipItemView createItemView(Context context) {
        return new RcmdRelationshipItemView(context);
    }

    @Override
    protected String buildClientData(RelationshipViewHolder holder, String userId) {
        // bigPosition is the holder's inner adapter position made 1-based, so the first row
        // reports "1"; smallPosition is "1" here, while reportAction uses "2".
        return UserActionParamBuilder.create().area("2").bigPosition(getInnerAdapterPosition(holder) + 1 + "")
                .smallPosition("1")
                .type(8)
                .typeExtra("owner_id", userId).buildClientData();
    }

    @Override
    protected void reportAction(RelationshipViewHolder holder, String userId, Action action, boolean isFollow) {
        // Same area, position, type and owner as buildClientData, but smallPosition "2";
        // actionStatus is 1 when isFollow is true and 2 otherwise.
        ActionReporter.reportUserAction(UserActionParamBuilder.create().area("2").bigPosition(getInnerAdapterPosition(holder) + 1 + "")
                .smallPosition("2")
                .type(8)
                .typeExtra("owner_id", userId)
                .actionId(100701)
                .actionStatus(!isFollow ? 2 : 1), action);
    }
}
