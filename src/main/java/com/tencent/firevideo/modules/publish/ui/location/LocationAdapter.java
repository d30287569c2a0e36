package com.tencent.firevideo.modules.publish.ui.location;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the location page: one place a row (its name, then its address); the selected place
 * shows selected, and a tap hands the place to the listener.
 */
public class LocationAdapter extends HeaderFooterAdapter {
    private final List<LBSInfo> data = new ArrayList<>();
    private LBSInfo selected;
    private Listener listener;

    public interface Listener {
        void onLocationSelected(LBSInfo location);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelectedLocation(LBSInfo location) {
        selected = location;
        notifyDataSetChanged2();
    }

    public void setData(String keyword, List<LBSInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged2();
    }

    public void appendData(List<LBSInfo> list) {
        data.addAll(list);
        notifyDataSetChanged2();
    }

    public List<LBSInfo> getDataList() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = DensityUtils.dipToPx(parent.getContext(), 16);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TagViewHolder(row);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        LBSInfo info = data.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(TextUtils.isEmpty(info.address) ? info.desc : info.desc + "\n" + info.address);
        row.setSelected(selected != null && TextUtils.equals(selected.desc, info.desc)
                && TextUtils.equals(selected.address, info.address));
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLocationSelected(info);
            }
        });
    }

    @Override
    public int getInnerItemCount() {
        return data.size();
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
        return 100001;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return 100002;
    }
}
