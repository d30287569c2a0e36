package com.tencent.firevideo.modules.publish.home.template;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateListResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The templates of one category (the "dataKey" argument), paged by TemplateList: each line is the
 * feed view its type names, so a template card opens the template as the feed does. Subclasses
 * list other lines (createModel).
 */
public class TemplateListFragment extends Fragment {
    private final ArrayList<ItemHolder> items = new ArrayList<>();
    private final HashSet<String> groups = new HashSet<>();
    private final Adapter adapter = new Adapter();
    private PreGetNextPageModel<TempletLine> model;
    private CommonTipsView tipsView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.publish_template_list, container, false);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.template_list_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        tipsView = (CommonTipsView) root.findViewById(R.id.template_list_tips);
        tipsView.setOnClickListener(v -> {
            tipsView.setLoading(true);
            model.refresh();
        });
        model = createModel(getArguments() == null ? "" : getArguments().getString("dataKey", ""));
        model.register((source, errCode, isCache, data) -> {
            if (errCode == 0) {
                items.clear();
                groups.clear();
                items.addAll(ONAViewTools.processResponse(model.getDataList(), groups, false));
                adapter.notifyDataSetChanged();
                tipsView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                if (items.isEmpty()) {
                    tipsView.showText(getString(R.string.publish_template_list_empty));
                }
            } else if (items.isEmpty()) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.showErrorCode(errCode);
            }
        });
        tipsView.setLoading(true);
        model.loadData();
        return root;
    }

    /** The lines this page lists: the templates of the category the key names. */
    protected PreGetNextPageModel<TempletLine> createModel(String dataKey) {
        return new TemplateListModel(dataKey);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        model.cancel();
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return ViewTypeTools.convertViewType(items.get(position).viewType, items.get(position).data);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagViewHolder((View) ONAViewTools.getONAView(viewType, parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (!(holder.itemView instanceof ONAView)) {
                ((IONAView) holder.itemView).setItemHolder(items.get(position));
            }
            if (position == items.size() - 1 && model.hasNextPage()) {
                model.getNextPage();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** Pages the TemplateList lines of one category. */
    private static class TemplateListModel extends PreGetNextPageModel<TempletLine> {
        private final String categoryId;

        TemplateListModel(String categoryId) {
            this.categoryId = categoryId;
        }

        @Override
        protected Object sendRequest() {
            return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(),
                    new TemplateListRequest(categoryId, ""), this);
        }

        @Override
        protected Object sendGetNextPageRequest() {
            return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(),
                    new TemplateListRequest(categoryId, mPageContext), this);
        }

        @Override
        protected int checkResponseIsSuccess(JceStruct response) {
            return ((TemplateListResponse) response).errCode;
        }

        @Override
        protected String getPageContextFromResponse(JceStruct response) {
            return ((TemplateListResponse) response).pageContext;
        }

        @Override
        protected boolean getHasNextPageFromResponse(JceStruct response) {
            return ((TemplateListResponse) response).hasNextPage;
        }

        @Override
        protected ArrayList<TempletLine> getResponseResultList(JceStruct response, boolean isFirstPage) {
            return ((TemplateListResponse) response).templateList;
        }
    }
}
