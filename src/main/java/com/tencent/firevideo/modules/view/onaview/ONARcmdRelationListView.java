/*
 * Displays a horizontal strip of related users (avatar, name, a badge image and a stroke state)
 * inside an over-scroll container. setData binds the inline item list when it has entries;
 * otherwise a RcmdRelationModel created from the data key loads the list, and onLoadFinish puts
 * the loaded items into the adapter. The bound action is fired when the strip is over-scrolled.
 * Over-scrolling is switched on only while that action has a non-empty url. Visibility changes and
 * detaching register, reload, unregister or cancel the model, so its callbacks reach this view
 * only while it is shown.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.decoration.LeftSpacingDecoration;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.ViewUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.comment.utils.CommentActions;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.personal.rcmd.MultiStrokeWrapperView;
import com.tencent.firevideo.modules.personal.rcmd.RcmdRelationModel;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.onaview.listener.VisibleChangeListener;
import com.tencent.firevideo.modules.view.overscroll.AbstractBaseOverScrollView;
import com.tencent.firevideo.modules.view.overscroll.RecyclerOverScrollView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ONARcmdRelationList;
import com.tencent.firevideo.protocol.qqfire_jce.RelationUI;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.List;

public class ONARcmdRelationListView extends RelativeLayout implements IONAView, VisibleChangeListener,
        AbstractBaseOverScrollView.OverScrollListener, AbstractModel.IModelListener<ResponseInfo<RelationUI>> {
    /**
     * Last bound item. setData compares it by reference, so only a different instance triggers a
     * rebind.
     */
    private ONARcmdRelationList mONARcmdRelationList;
    private RecyclerOverScrollView mRecyclerOverScrollView;
    private RecyclerView mRecyclerView;
    /**
     * Null when the bound item has no data key. It is replaced on every rebind, and both
     * onLoadFinish and visibleChanged depend on it.
     */
    private RcmdRelationModel mRcmdRelationUIListModel;
    /**
     * Action run on over-scroll. It is taken from the inline item first, then overwritten by the
     * model's action after a successful first-page load.
     */
    private Action mAction;
    /**
     * Null whenever no items are bound, which tells onLoadFinish to create and attach a new
     * adapter instead of updating one.
     */
    private Adapter mAdapter;

    public ONARcmdRelationListView(Context context) {
        super(context);
        mRecyclerOverScrollView = new RecyclerOverScrollView(context);
        addView(mRecyclerOverScrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerOverScrollView.setOverScrollListener(this);
        mRecyclerOverScrollView.setOverScrollColorRes(R.color.bd);

        mRecyclerView = (RecyclerView) mRecyclerOverScrollView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Each item gets 18.3dp of left spacing from the decoration. The -6.3dp left padding, with
        // clipping to padding turned off, shifts the whole row left while still drawing items
        // inside the padding area.
        mRecyclerView.addItemDecoration(new LeftSpacingDecoration(
                DensityUtils.dipToPx(context, 18.3f)));
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(DensityUtils.dipToPx(context, -6.3f), 0, 0, 0);
    }

    @Override
    public void setData(Object object) {
        // An equal but distinct instance still rebinds. A null argument keeps the current content.
        if (object == null || object == mONARcmdRelationList) {
            return;
        }

        mONARcmdRelationList = (ONARcmdRelationList) object;
        fillDataToUi();
    }

    private void fillDataToUi() {
        if (mONARcmdRelationList == null) {
            return;
        }
        String dataKey = mONARcmdRelationList.dataKey;
        // The previous model is unregistered first so that a load still in flight for the old data
        // key cannot call back into this view.
        if (mRcmdRelationUIListModel != null) {
            mRcmdRelationUIListModel.unregister(this);
            mRcmdRelationUIListModel = null;
        }
        // An empty or null key means no model exists, so no remote load or reload happens for this
        // item.
        if (dataKey != null && dataKey.length() > 0) {
            mRcmdRelationUIListModel = new RcmdRelationModel(dataKey);
            mRcmdRelationUIListModel.register(this);
        }

        mAction = mONARcmdRelationList.action;
        determineScroll();

        List<RelationUI> data = mONARcmdRelationList.data;
        // Inline items take priority. The model loads only when the inline list is null or empty,
        // and until that load succeeds the RecyclerView has no adapter.
        if (data != null && data.size() > 0) {
            mAdapter = new Adapter(data);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = null;
            mRecyclerView.setAdapter(null);
            if (mRcmdRelationUIListModel != null) {
                mRcmdRelationUIListModel.loadData();
            }
        }
    }

    // Over-scrolling is only enabled when there is an action url to open.
    private void determineScroll() {
        // A null action, a null url or an empty url all disable over-scrolling, so overScroll
        // never fires without a target.
        if (mAction == null || mAction.url == null || mAction.url.length() <= 0) {
            mRecyclerOverScrollView.setCanScroll(false);
        } else {
            mRecyclerOverScrollView.setCanScroll(true);
        }
    }

    @Override
    public void overScroll() {
        // Called by the over-scroll container once the user drags past the end of the row. It is
        // reachable only after determineScroll has enabled scrolling.
        ActionManager.doAction2(mAction, this.getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The model is kept, not cleared, so a later visibleChanged(true) can register it again
        // and reload.
        if (mRcmdRelationUIListModel != null) {
            mRcmdRelationUIListModel.unregister(this);
        }
    }

    @Override
    public void onLoadFinish(AbstractModel abstractModel, int errorCode, boolean isTimeout,
                             ResponseInfo<RelationUI> responseInfo) {
        // Only an error-free first page is applied. Later pages, failures, timeouts and empty
        // results leave the current items and action unchanged.
        if (errorCode == 0 && responseInfo.isFirstPage()) {
            if (responseInfo.getData() != null && responseInfo.getData().size() > 0) {
                List<RelationUI> relationUIS = responseInfo.getData();
                // Loaded items are applied over an existing adapter, or a new adapter is created
                // when no inline data was bound.
                if (mAdapter != null) {
                    mAdapter.updateRelationUIS(relationUIS);
                } else {
                    mAdapter = new Adapter(relationUIS);
                    mRecyclerView.setAdapter(mAdapter);
                }

                // The model's action replaces the inline one, so a loaded action without a url
                // turns over-scrolling off again.
                mAction = mRcmdRelationUIListModel.getAction();
                determineScroll();
            }
        }
    }

    @Override
    public void visibleChanged(boolean visible) {
        if (mRcmdRelationUIListModel != null) {
            // Each time the view becomes visible it re-registers and triggers a fresh load. Hiding
            // it unregisters and cancels any pending request.
            if (visible) {
                mRcmdRelationUIListModel.register(this);
                mRcmdRelationUIListModel.loadData();
            } else {
                mRcmdRelationUIListModel.unregister(this);
                mRcmdRelationUIListModel.cancel();
            }
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // No holder wrapper is provided for this view type.
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    /**
     * Holds the given list by reference. updateRelationUIS swaps the list and redraws every row.
     */
    class Adapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<RelationUI> mRelationUIS;

        Adapter(List<RelationUI> RelationUIS) {
            mRelationUIS = RelationUIS;
        }

        void updateRelationUIS(List<RelationUI> RelationUIS) {
            mRelationUIS = RelationUIS;
            notifyDataSetChanged();
        }

        RelationUI getItem(int pos) {
            // Out-of-range positions yield null instead of throwing. For example, with 3 items,
            // position 3 or -1 returns null and the row is left unfilled.
            return pos < 0 || pos >= mRelationUIS.size() ? null : mRelationUIS.get(pos);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // With a null parent, the item root's layout_ attributes from the XML are not applied,
            // so RecyclerView supplies default layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ex, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            RelationUI relationUI = getItem(position);
            if (relationUI != null) {
                // Reporting parameters come from the item's action, so items without an action
                // carry none.
                if (relationUI.action != null) {
                    ReportUtil2.applyElementParams(holder.itemView, relationUI.action.elementData);
                }
                if (relationUI.userInfo != null) {
                    UserInfo userInfo = relationUI.userInfo;
                    new TXImageViewBuilder()
                            .url(userInfo.faceImageUrl)
                            .defaultDrawableId(R.drawable.js)
                            .build(holder.tXImageView);
                    holder.textView.setText(userInfo.userName);
                    // The listener captures this row's RelationUI. The action runs only when its
                    // url is non-empty, with client data area 3, big position 1 and type 8. The
                    // click is passed to the report agent in every case.
                    holder.itemView.setOnClickListener(view -> {
                        if (relationUI.action != null && relationUI.action.url != null
                                && relationUI.action.url.length() > 0) {
                            ReportUtil2.reportView("clck", holder.tXImageView, null);
                            ActionManager.doActionWithClientData(relationUI.action,
                                    ONARcmdRelationListView.this.getContext(), CommentActions.newActionBuilder()
                                    .area("3").bigPosition("1").type(8).buildClientData());
                        }
                        VideoReportAgent.getInstance().onViewClicked(view);
                    });

                    // The badge image is derived from the user's detail info, with a default
                    // drawable shown while it loads or when it is absent.
                    String intro = UserProfileUtils.getLegalizeBigImage(userInfo.detailInfo);
                    ViewUtils.loadImage(holder.legalize, intro, R.drawable.ew, true);
                }

                // An item with a positive update count gets updateState(false, true). A count of
                // zero or less gets updateState(true, true).
                if (relationUI.updateCount > 0) {
                    holder.multiStrokeWrapperView.updateState(false, true);
                } else {
                    holder.multiStrokeWrapperView.updateState(true, true);
                }
            }
            // The report agent is told about every bind, including positions whose item was null.
            VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            // The list must be non-null. In this file an adapter is only built from non-empty
            // lists.
            return mRelationUIS.size();
        }
    }

    /**
     * Looks up the four child views once per created holder and tags them for reporting, so
     * recycled holders keep their tags across binds.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TXImageView tXImageView;
        TXImageView legalize;
        TextView textView;
        MultiStrokeWrapperView multiStrokeWrapperView;

        MyViewHolder(View itemView) {
            super(itemView);
            tXImageView = itemView.findViewById(R.id.vz);
            legalize = itemView.findViewById(R.id.w1);
            textView = itemView.findViewById(R.id.p1);
            multiStrokeWrapperView = itemView.findViewById(R.id.w0);

            initReportElement(itemView);
        }

        private void initReportElement(View itemView) {
            // The avatar reports as "head_large" and the whole row as "head_area", with the row
            // set to the none policy.
            ReportUtil2.reportElementId(tXImageView, "head_large");
            ReportUtil2.setNonePolicy(itemView);
            ReportUtil2.reportElementId(itemView, "head_area");
        }
    }
}
