package com.tencent.firevideo.modules.report;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The report reasons of one content type (the remote "report_reasons" config, keyed as
 * ReportHelper2 reads it), one row each; tapping a row selects it for the report page to send.
 */
public class ReportAdapter extends HeaderFooterAdapter {

    private final ArrayList<KVItem> items = new ArrayList<>();
    private int selectedPosition = -1;

    public ReportAdapter(int reportType) {
        String key = reportType == 1 ? "report_person" : reportType == 2 ? "report_comment"
                : reportType == 3 ? "report_video" : "";
        try {
            JSONArray reasons = new JSONObject(RemoteConfig.getReportReasons()).optJSONArray(key);
            for (int i = 0; reasons != null && i < reasons.length(); i++) {
                JSONObject reason = reasons.getJSONObject(i);
                KVItem item = new KVItem();
                item.itemId = reason.optString("id");
                item.itemValue = reason.optString("value");
                items.add(item);
            }
        } catch (Exception e) {
            // No config or a broken one: no reasons to choose from.
            items.clear();
        }
    }

    /** The reason the user picked, null until one is tapped. */
    public KVItem getSelectedItem() {
        return selectedPosition >= 0 ? items.get(selectedPosition) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        RadioButton row = new RadioButton(parent.getContext());
        int padding = DensityUtils.dipToPx(parent.getContext(), 16);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TagViewHolder(row);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        RadioButton row = (RadioButton) holder.itemView;
        row.setText(items.get(position).itemValue);
        row.setChecked(position == selectedPosition);
        row.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged2();
        });
    }

    @Override
    public int getInnerItemCount() {
        return items.size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        return 0;
    }

    @Override
    public int getInnerViewTypeCount() {
        return 1;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_HEADER_VIEW;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }
}
