/*
 * Smart-info list for a search keyword. A smart info model loads items for the keyword, and this
 * fragment, registered as its listener, fills or clears the adapter with the result. With no
 * keyword argument it shows a toast and falls back to the base view, so the list, adapter and
 * model stay null. updateKeyword reloads only when the keyword changed or the list is empty, and
 * every load cancels the pending request first.
 */
package com.tencent.firevideo.modules.search.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.search.adapter.SearchSmartAdapter;
import com.tencent.firevideo.modules.search.event.SearchStateEvent;
import com.tencent.firevideo.modules.search.model.SearchSmartInfoModel;
import com.tencent.firevideo.protocol.qqfire_jce.SearchSmartInfoResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;

public class SearchSmartFragment extends CommonFragment implements AbstractModel.IModelListener {
    private RecyclerView recyclerView;
    private ViewGroup rootView;
    private SearchSmartAdapter adapter;
    private String keyword;
    private SearchSmartInfoModel model;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // readKeyword returns true when the keyword is missing or empty, which is the failure
        // branch.
        if (readKeyword()) {
            ToastHelper.show(FireApplication.getInstance().getResources().getString(R.string.hj));
            view = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            inflateView(inflater, container);
            initList();
            view = rootView;
        }
        ReportBinder.bind(this, view);
        return view;
    }

    private void inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = (ViewGroup) inflater.inflate(R.layout.co, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.m0);
    }

    private void initList() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Re-reads the keyword with an empty default; reaching here already implies a
            // non-empty keyword argument.
            keyword = bundle.getString("keyword", "");
        }
        adapter = new SearchSmartAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    GlobalEventBus.post(new SearchStateEvent(false));
                }
            }
        });
        // The listener is registered before the first load so its result is delivered here.
        model = new SearchSmartInfoModel();
        model.register(this);
        loadSmartInfo();
    }

    private boolean readKeyword() {
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
        return TextUtils.isEmpty(keyword);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isLoadSuccess, Object param) {
        // Param is cast to the response type; a null param is handled by isEmptyResponse.
        onSmartInfoLoaded(model, errCode, isLoadSuccess, (SearchSmartInfoResponse) param);
    }

    public void onSmartInfoLoaded(AbstractModel model, int errCode, boolean isLoadSuccess, SearchSmartInfoResponse param) {
        // Errors and empty responses clear the list rather than keeping stale items.
        if (isEmptyResponse(errCode, param)) {
            adapter.clearItems();
        } else {
            adapter.setItems(param.searchSmartItemList);
        }
    }

    private boolean isEmptyResponse(int errCode, SearchSmartInfoResponse param) {
        // Example: errCode 0 with a 3-item list shows the items; any non-zero errCode clears the
        // list even when items came back.
        return errCode != 0 || param == null ||  param.searchSmartItemList == null || param.searchSmartItemList.size() == 0;
    }

    @Override
    public String getPageId() {
        return "1000606";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    public void clearItems() {
        // The adapter is null when the view was created without a keyword.
        if (adapter != null ) {
            adapter.clearItems();
        }
    }

    public void updateKeyword(String keyword, String filterValue) {
        // No-op before the view exists or after it is destroyed.
        if (getView() == null) {
            return;
        }
        boolean isStateSame = TextUtils.equals(this.keyword, keyword);
        // Example: the same keyword with 5 rows skips the load; the same keyword with 0 rows, or a
        // new keyword, reloads.
        boolean upToDate = isStateSame && adapter != null && adapter.getItemCount() > 0; // 状态没变，并且有数据
        // Stored before loading so loadSmartInfo requests the new keyword.
        this.keyword = keyword;
        // model is null in the no-keyword branch, so nothing loads there.
        if (model != null && !upToDate) {
            loadSmartInfo();
        }
    }

    private void loadSmartInfo() {
        // Cancels the pending request before starting the one for the current keyword.
        model.cancel();
        model.loadSmartInfo(keyword);
    }
}
