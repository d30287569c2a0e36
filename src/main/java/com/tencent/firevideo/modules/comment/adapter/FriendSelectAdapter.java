/*
 * Drives the friend picker list. RelationUIListModel loads the owner's relations page by page into
 * relationList, and each row is a FriendItemView whose checked state comes from
 * selectedAccountIds. FriendViewHolder enforces a limit of five selections through selectedCount
 * before telling FriendSelectListener. Load results are also reported to the StateListener, and
 * getSelectedUsers turns the selected ids found among the loaded rows into maps.
 */
package com.tencent.firevideo.modules.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.view.item.FriendItemView;
import com.tencent.firevideo.modules.follow.RelationUIListModel;
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUI;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendSelectAdapter extends RecyclerViewDataNotifier implements AbstractModel.IModelListener {
    private ArrayList<RelationUI> relationList = new ArrayList<>();
    private FriendSelectListener selectListener;
    /**
     * Kept by reference, so rows bound later read whatever the caller has put in it since;
     * onSelect never changes it.
     */
    private ArrayList<String> selectedAccountIds;
    private RelationUIListModel relationModel;
    private CommonListeners.StateListener loadListener;

    /**
     * Starts at the preset list's size, then moves by one for each accepted toggle.
     */
    private int selectedCount;

    public FriendSelectAdapter(AccountInfo owner, int scene) {
        relationModel = new RelationUIListModel(owner, scene, false);
        relationModel.register(this);
    }

    /**
     * The count is reset only for a non-empty list: setting [a, b] gives 2, and a later null or
     * empty list leaves it at 2.
     */
    public void setSelectedAccountIds(ArrayList<String> selectedAccountIds) {
        this.selectedAccountIds = selectedAccountIds;
        if (!BaseUtils.isEmpty(selectedAccountIds)) {
            selectedCount = selectedAccountIds.size();
        }
    }

    public void setSelectListener(FriendSelectListener listener) {
        this.selectListener = listener;
    }

    public void setLoadListener(CommonListeners.StateListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadFirstPage() {
        relationModel.loadData();
    }

    public void refresh() {
        relationModel.refresh();
    }

    public void loadNextPage() {
        relationModel.getNextPage();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isRefresh, Object response) {
        ResponseInfo<RelationUI> responseInfo = (ResponseInfo<RelationUI>) response;
        handleLoadResult(model, errCode, isRefresh, responseInfo);
    }

    public void handleLoadResult(AbstractModel model, int errCode, boolean isRefresh, ResponseInfo<RelationUI> responseInfo) {
        // Failed or null results leave the list untouched. A first page clears it; otherwise rows
        // are appended, so 20 rows plus a page of 10 notifies the range that starts at 20 with 10
        // items.
        if (errCode == 0 && responseInfo != null) {
            if (responseInfo.isFirstPage()) {
                relationList.clear();
            }

            int preSize = relationList.size();
            List<RelationUI> curList = responseInfo.getData();
            if (curList != null) {
                relationList.addAll(curList);
            }
            notifyItemRangeChanged2(preSize, curList != null ? curList.size() : 0);
        }

        // Called for every result, errors included. A null response counts as a first page with no
        // next page, and isEmpty refers to the whole accumulated list.
        if (loadListener != null) {
            loadListener.onStateChanged(errCode, responseInfo == null || responseInfo.isFirstPage(), responseInfo != null && responseInfo.isHaveNextPage(), relationList.size() == 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(new FriendItemView(parent.getContext()));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelationUI relation = getRelation(position);
        ((FriendViewHolder) holder).bindData(relation);
    }

    /**
     * Requires selectedAccountIds to be non-null. Walks the loaded rows in order and stops once as
     * many rows have matched as there are selected ids, so ids not yet loaded are missing from the
     * result. An empty id list stops after the first row and returns nothing.
     */
    public ArrayList<HashMap<String, String>> getSelectedUsers() {
        int count = selectedAccountIds.size();
        // The capacity matches the five-selection limit.
        ArrayList<HashMap<String, String>> selectedList = new ArrayList<>(5);
        for (RelationUI relation : relationList) {
            if (selectedAccountIds.contains(relation.userInfo.account.id)) {
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("avatar", relation.userInfo.faceImageUrl);
                dataMap.put("id", relation.userInfo.account.id);
                dataMap.put("name", relation.userInfo.userName);
                selectedList.add(dataMap);
                count--;
            }
            if (count == 0) {
                break;
            }
        }
        return selectedList;
    }

    @Override
    public int getInnerItemCount() {
        return relationList.size();
    }

    /**
     * Out-of-range positions give null, which bindData treats as nothing to bind.
     */
    private RelationUI getRelation(int position) {
        RelationUI ui = null;
        if (position >= 0 && position < relationList.size()) {
            ui = relationList.get(position);
        }
        return ui;
    }

    /**
     * A null or empty list means nothing is selected.
     */
    private boolean isSelected(String id) {
        return !BaseUtils.isEmpty(selectedAccountIds) && selectedAccountIds.contains(id);
    }

    @Override
    public int getInnerItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    @Override
    public int getInnerViewTypeCount() {
        return 2;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return -1;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return -1;
    }

    private class FriendViewHolder extends RecyclerView.ViewHolder implements FriendItemView.SelectListener {
        private FriendItemView friendView;

        private FriendViewHolder(View itemView) {
            super(itemView);
            friendView = (FriendItemView) itemView;
            friendView.setSelectChanged(this);
        }

        private void bindData(RelationUI item) {
            // A null row leaves the view showing whatever it last displayed.
            if (item == null) {
                return;
            }
            FriendItemView.FriendInfo data = new FriendItemView.FriendInfo();
            data.id = item.userInfo.account.id;
            data.name = item.userInfo.userName;
            data.avatarUrl = item.userInfo.faceImageUrl;
            data.description = getIntro(item.userInfo);
            data.selected = isSelected(data.id);
            friendView.setData(data);
        }

        @Override
        public boolean onSelect(FriendItemView.FriendInfo data) {
            // data.selected is the requested new state. Selecting a sixth friend when five are
            // chosen shows a toast and returns false, with no count change and no callback;
            // deselecting from 5 gives 4.
            if (data.selected && selectedCount >= 5) {
                ToastHelper.show(R.string.gg);
                return false;
            }

            if (data.selected) {
                selectedCount++;
            } else {
                selectedCount--;
            }

            if (selectListener != null) {
                selectListener.onFriendSelected(data.id, data.name, data.avatarUrl, data.selected);
            }

            return true;
        }

        /**
         * Uses the first detailInfo entry with id user_intro. A null user, no such entry, or an
         * empty value all give the default string.
         */
        private String getIntro(UserInfo user) {
            String defaultIntro = MiscUtils.getStringSafe(R.string.cp);
            if (user == null) {
                return defaultIntro;
            }
            if (!BaseUtils.isEmpty(user.detailInfo)) {
                for (KVItem info : user.detailInfo) {
                    if (TextUtils.equals(info.itemId, "user_intro")) {
                        return !TextUtils.isEmpty(info.itemValue) ? info.itemValue : defaultIntro;
                    }
                }
            }

            return defaultIntro;
        }
    }

    public interface FriendSelectListener {
        void onFriendSelected(String id, String name, String avatarUrl, boolean selected);
    }
}
