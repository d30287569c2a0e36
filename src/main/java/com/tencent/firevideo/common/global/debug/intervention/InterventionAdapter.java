/*
 * Shows intervention menu groups in a RecyclerView, one text row per group. The adapter owns an
 * InterventionConfigModel and registers with it on construction. load asks the model for data;
 * when the load finishes, the model's groups are copied into the local list and the state listener
 * is told the outcome. Clicking a row opens a list dialog of that group's buckets, and picking one
 * stores the group's key with the bucket id in DebugInfoManager.
 */
package com.tencent.firevideo.common.global.debug.intervention;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier;
import com.tencent.firevideo.protocol.qqfire_jce.InterventionConfigResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

public class InterventionAdapter extends RecyclerViewDataNotifier implements AbstractModel.IModelListener {

    private ArrayList<InterventionConfigModel.MenuGroup> menus = new ArrayList<>();
    private InterventionConfigModel model = new InterventionConfigModel();
    private CommonListeners.StateListener listener;

    InterventionAdapter() {
        model.register(this);
    }

    public void load() {
        model.loadData();
    }

    public void setListener(CommonListeners.StateListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ev, parent, false);
        return new InterventionViewHolder(view);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        InterventionViewHolder viewHolder = (InterventionViewHolder) holder;
        viewHolder.bind(menus.get(position));
    }

    @Override
    public int getInnerItemViewType(int position) {
        // Every position uses type 0, which matches the single type reported by
        // getInnerViewTypeCount.
        return 0;
    }

    @Override
    public int getInnerItemCount() {
        return menus.size();
    }

    @Override
    public int getInnerViewTypeCount() {
        return 1;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return 100;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return 101;
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isReload, Object data) {
        handleLoadResult(model, errCode, isReload, (InterventionConfigResponse) data);
    }

    public void handleLoadResult(AbstractModel model, int errCode, boolean isReload, InterventionConfigResponse response) {
        // Only a zero error code touches the list, so on failure the rows already shown stay as
        // they were.
        if (errCode == 0) {
            // The model's groups are added to menus before the notify, so the rebind sees them.
            this.model.fillMenus(menus);
            notifyDataSetChanged2();
        }
        // The listener is called on success and failure alike, with isFirstPage true and
        // hasNextPage false. noData reflects whether menus is empty at this point, so a failed
        // first load also reports no data.
        NullSafe.ifPresent(listener, it -> it.onStateChanged(errCode, true, false, MiscUtils.isEmpty(menus)));
    }

    /**
     * The inflated itemView is itself the TextView. The holder keeps the bound group so the click
     * handler knows which buckets to offer and under which key to store the pick.
     */
    private static class InterventionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textView;
        private InterventionConfigModel.MenuGroup menu;

        InterventionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = (TextView) itemView;
        }

        public void bind(InterventionConfigModel.MenuGroup menu) {
            this.menu = menu;
            textView.setText(menu.title);
        }

        @Override
        public void onClick(View v) {
            // Dialog rows are built from items in the same order, so the clicked index maps
            // straight back to its MenuItem.
            ArrayList<InterventionConfigModel.MenuItem> items = menu.buckets;
            ListDialogFragment.newBuilder(AppUiUtils.getActivity(v))
                    .setItems(Collections2.map(items, it -> new ListDialogFragment.ListItem(it.name)))
                    .setItemClickListener((index, item) -> {
                        InterventionConfigModel.MenuItem menuItem = items.get(index);
                        // DebugInfoManager stores by key, so a later pick in the same group
                        // replaces the earlier bucket id.
                        DebugInfoManager.getInstance().put(menu.key, menuItem.bucketId);
                    }).show();
            VideoReportAgent.getInstance().onViewClicked(v);
        }
    }
}
