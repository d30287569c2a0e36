/*
 * Configures BaseUserAdapter for ReportedBoard items from a model built by AttentUIModelFactory,
 * with page type 3 and AuditingVideoView rows. Its two load hooks act only when that model is a
 * SelfAttentUIModel, and do nothing for any other model.
 */
package com.tencent.firevideo.modules.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.attent.model.AttentUIModelFactory;
import com.tencent.firevideo.modules.attent.model.SelfAttentUIModel;
import com.tencent.firevideo.modules.personal.model.ReportedBoard;
import com.tencent.firevideo.modules.personal.view.AuditingVideoView;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.qqlive.model.PreGetNextPageModel;

public class RelationListAdapter extends BaseUserAdapter<ReportedBoard> {

    public RelationListAdapter(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    protected PreGetNextPageModel createModel() {
        return AttentUIModelFactory.create(accountInfo);
    }

    @Override
    protected int getPageType() {
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return new UserVideoViewHolder(new AuditingVideoView(parent.getContext()));
    }

    public void loadNextPage() {
        // Calls refreshIfNeeded on the model rather than asking for a next page; other model types
        // make this a no-op.
        if (model instanceof SelfAttentUIModel) {
            ((SelfAttentUIModel) model).refreshIfNeeded();
        }
    }

    public void resumeLoading() {
        // Unregisters the model's attent listener when it is a SelfAttentUIModel.
        if (model instanceof SelfAttentUIModel) {
            ((SelfAttentUIModel) model).unregisterAttentListener();
        }
    }
}
