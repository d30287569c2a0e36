/*
 * Shows a paged list of RelationUI rows in a RecyclerView and keeps each row's follow relation
 * current. A PreGetNextPageModel, assigned by a subclass, reports pages through onLoadFinish: a
 * first page replaces the list, later pages are appended, and the state listener is told the
 * outcome. After the first successful load that has more data, the next page is requested once in
 * advance. Follow state changes from FollowManager update the matching row. Subclasses supply the
 * item view, the click client data and the follow reporting.
 */
package com.tencent.firevideo.modules.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.follow.FollowManager;
import com.tencent.firevideo.modules.personal.view.BaseRelationshipItemView;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUI;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must assign and register pageModel in their constructor; loadData, refresh and
 * loadNextPage dereference it without a check.
 */
public abstract class BaseRelationshipAdapter extends RecyclerViewDataNotifier implements FollowManager.FollowStateListener, AbstractModel.IModelListener {

    protected PreGetNextPageModel pageModel;
    /**
     * Backing list for every inner position; only the load result and follow-update paths modify
     * it.
     */
    private ArrayList<RelationUI> relations = new ArrayList<>();
    private CommonListeners.StateListener listener;

    /**
     * Never reset, so the next-page prefetch happens at most once per adapter, even after refresh.
     */
    private boolean firstLoad = true; //首次加载成功后预取下一页

    public class RelationshipViewHolder extends RecyclerView.ViewHolder implements BaseRelationshipItemView.RelationItemListener {

        private BaseRelationshipItemView itemView;

        private RelationshipViewHolder(View itemView) {
            super(itemView);
            // The view from onCreateInnerViewHolder is always a BaseRelationshipItemView from
            // createItemView, so the cast holds. The holder becomes its click listener.
            this.itemView = (BaseRelationshipItemView) itemView;
            this.itemView.setRelationItemListener(this);
        }

        private void bindData(RelationUI relationUI) {
            if (relationUI == null) {
                return;
            }
            itemView.setData(relationUI);
        }

        @Override
        public void onItemClick(BaseRelationshipItemView v, String userId, Action action) {
            // Clicks without an action or with an empty action url are ignored.
            if (action == null || MiscUtils.isEmpty(action.url)) {
                return;
            }
            ActionManager.doActionWithClientData(action, v.getContext(), buildClientData(this, userId));
        }

        @Override
        public void onFollowClick(BaseRelationshipItemView v, String userId, Action action, boolean follow) {
            reportAction(this, userId, action, follow);
        }
    }

    public BaseRelationshipAdapter() {
        super();
        // Registered for the adapter's whole lifetime; no unregister call appears in this class.
        FollowManager.getInstance().addListener(this);
    }

    public void setListener(CommonListeners.StateListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the first load on the model.
     */
    public void loadData() {
        pageModel.loadData();
    }

    public void refresh() {
        pageModel.refresh();
    }

    public void loadNextPage() {
        pageModel.getNextPage();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isRefresh, Object data) {
        // The model must deliver a ResponseInfo of RelationUI; any other payload fails at this
        // cast.
        handleLoadResult(model, errCode, isRefresh,
                (ResponseInfo<RelationUI>) data);
    }

    public void handleLoadResult(AbstractModel model, int errCode, boolean isRefresh,
                                 final ResponseInfo<RelationUI> info) {
        if (errCode == 0 && info != null) {
            // A first page, including one from a refresh, replaces the rows. Later pages append.
            // For example, 20 rows then a second page of 15 gives startPosition 20 and a changed
            // range of 15, for 35 rows total.
            if (info.isFirstPage()) {
                relations.clear();
            }

            int startPosition = relations.size();
            List<RelationUI> data = info.getData();
            if (data != null) {
                relations.addAll(data);
            }
            notifyItemRangeChanged2(startPosition, data != null ? data.size() : 0);
        }
        if (listener != null) {
            // When info is null the state is reported as a first page with no next page. The empty
            // flag reflects the list after merging, so a failed next page on a filled list reports
            // non-empty.
            listener.onStateChanged(errCode, null == info || info.isFirstPage(),
                    null != info && info.isHaveNextPage(), relations.size() == 0);
        }
        if (errCode == 0 && info != null && info.isHaveNextPage() && firstLoad) {
            firstLoad = false;
            loadNextPage();
        }
    }

    @Override
    public int getInnerViewTypeCount() {
        return 1;
    }

    @Override
    public int getInnerItemViewType(int position) {
        return 0;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        // Fixed header type number, and a single inner type 0 for all rows.
        return 100001;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        BaseRelationshipItemView itemView = createItemView(parent.getContext());
        return new RelationshipViewHolder(itemView);
    }

    protected abstract BaseRelationshipItemView createItemView(Context context);

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        RelationUI relationUI = getItem(position);
        RelationshipViewHolder viewHolder = (RelationshipViewHolder) itemHolder;
        viewHolder.bindData(relationUI);
    }

    @Override
    public long getItemId(int position) {
        Object object = MiscUtils.getOrNull(relations, position);
        // Ids come from the item's hashCode, with -1 for an out-of-range position or a null item.
        return object == null ? -1 : object.hashCode();
    }

    @Override
    public int getInnerItemCount() {
        return relations.size();
    }

    private RelationUI getItem(int position) {
        return position >= 0 && position < relations.size() ? relations.get(position) : null;
    }

    @Override
    public void onFollowStateChanged(int follow, String vid, String cid) {
        // Only state 0 with a non-empty id triggers an update; the vid argument is matched against
        // account ids.
        if (follow == 0 && !TextUtils.isEmpty(vid)) {
            updateUserRelation(vid);
        }
    }

    @Override
    public void onFollowStatesLoadFinish(int errCode) {

    }

    private void updateUserRelation(String userId) {
        for (int i = 0; i < relations.size(); i++) {
            RelationUI relationUI = relations.get(i);
            // Only the first row whose account id matches is refreshed, because the loop breaks.
            // Rows with a null userInfo or account are skipped.
            if (relationUI != null && relationUI.userInfo != null && relationUI.userInfo.account != null && userId
                    .equals(relationUI.userInfo.account.id)) {
                LogUtils.logInfoFormat(BaseRelationshipAdapter.class.getSimpleName(), "updateItemData: userId=" + userId);
                relationUI.relationItem = FollowManager.getInstance().getRelationItem(userId);
                notifyItemRangeChanged2(i, 1);
                break;
            }
        }
    }

    protected abstract String buildClientData(RelationshipViewHolder holder, String ownerId);

    protected abstract void reportAction(RelationshipViewHolder holder, String ownerId, Action action, boolean follow);
}
