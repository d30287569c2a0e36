/*
 * Shows an optional title above a horizontal row of actor heads and names, built from one
 * ONAActorSideslipList. setData keeps the object and calls fillDataToUi, which sets the title's
 * visibility and text and attaches a new Adapter over the actor list. The Adapter binds each
 * actor's head and user name into a MyViewHolder, starts the actor's action on a click when its
 * url is non-empty, and sends element and click reports.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONAActorSideslipList;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.List;

public class ONAActorSideslipListView extends LinearLayout implements IONAView {

    private TextView mTitleView;
    private RecyclerView mRecyclerView;
    private ONAActorSideslipList mActorList;

    public ONAActorSideslipListView(Context context) {
        super(context);
        // The layout has to be inflated into this view before the findViewById lookups below can
        // find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.fm, this);
        setOrientation(VERTICAL);
        mTitleView = (TextView) findViewById(R.id.y6);
        mRecyclerView = (RecyclerView) findViewById(R.id.y7);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        // With clip-to-padding off, items scroll across the padding area instead of being cut at
        // its edge.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void setData(Object data) {
        // The check is by identity: passing the same object again skips the rebind, while a
        // different object with equal contents still rebinds. A null argument keeps whatever is
        // already shown.
        if (data == null || data == mActorList) {
            return;
        }
        // Any other non-null type throws ClassCastException here.
        mActorList = (ONAActorSideslipList) data;
        fillDataToUi();
    }

    private void fillDataToUi() {
        // A list object without actors returns before the title is touched, so the title and row
        // stay as they were.
        if (mActorList == null || mActorList.actorInfoList == null) {
            return;
        }
        // The title shows only when both the title object and its text are present; otherwise it
        // is removed from layout.
        if (mActorList.title != null && !TextUtils.isEmpty(mActorList.title.title)) {
            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(mActorList.title.title);
        } else {
            mTitleView.setVisibility(GONE);
        }
        List<ActorInfo> actorInfoList = mActorList.actorInfoList;
        // An empty actor list leaves any earlier adapter attached.
        if (actorInfoList.size() > 0) {
            Adapter adapter = new Adapter(actorInfoList);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setOnActionListener(IActionListener l) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    /**
     * An inner class, so click handlers can use the outer view's context to run actions.
     */
    class Adapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<ActorInfo> mActorInfoList;

        Adapter(List<ActorInfo> infoList) {
            // Keeps the caller's list reference; later changes to that list show up in
            // getItemCount and getItem.
            mActorInfoList = infoList;
        }


        ActorInfo getItem(int position) {
            // An out-of-range position gives null, which onBindViewHolder treats as a row without
            // data.
            if (position >= 0 && position < mActorInfoList.size()) {
                return mActorInfoList.get(position);
            }
            return null;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ew, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final ActorInfo actorInfo = getItem(position);
            // Only rows with both an actor and its user info get a head image, a name, a click
            // handler and an owner_id report.
            if (actorInfo != null && actorInfo.userInfo != null) {
                UserInfo userInfo = actorInfo.userInfo;
                holder.headView.setUserInfo(userInfo);
                holder.textView.setText(userInfo.userName);
                holder.itemView.setOnClickListener(v -> {
                    // The action runs only for a non-empty url, but the click report below is sent
                    // on every tap.
                    if (actorInfo.action != null && actorInfo.action.url != null && actorInfo.action.url.length() > 0) {
                        ActionManager.doAction2(actorInfo.action, getContext());
                    }
                    VideoReportAgent.getInstance().onViewClicked(v);
                });
                // owner_id is reported as an empty string when the user has no account.
                ReportUtil2.reportElementParams(holder.itemView,
                        Maps.of("owner_id", userInfo.account != null ? userInfo.account.id : ""));
            }
            // Bind reporting runs for every position, even without actor data
            VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            // Counts every entry, including ones whose actor or user info is null.
            return mActorInfoList.size();
        }

    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        CommonHeadView headView;
        TextView textView;

        MyViewHolder(View itemView) {
            super(itemView);
            headView = (CommonHeadView) itemView.findViewById(R.id.vz);
            textView = (TextView) itemView.findViewById(R.id.p1);
            // The element id is attached once when the holder is created, so it stays with the
            // view across rebinds.
            ReportUtil2.reportElementId(itemView, "head_large");
        }
    }
}
