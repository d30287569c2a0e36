package com.tencent.firevideo.modules.publish.ui.racetrack;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The race track list: one row a track ("category subject"); a tap selects it, a second tap on
 * the same row clears the choice. A HeaderFooterAdapter, the only kind the page's ONARecyclerView takes.
 */
public class RaceTrackAdapter extends HeaderFooterAdapter {
    private final List<RaceTrackInfo> tracks = new ArrayList<>();
    private int selectedPosition = -1;

    public void setData(List<RaceTrackInfo> data) {
        tracks.clear();
        if (data != null) {
            tracks.addAll(data);
        }
        selectedPosition = -1;
        notifyDataSetChanged2();
    }

    public RaceTrackInfo getSelectedTrack() {
        return selectedPosition >= 0 && selectedPosition < tracks.size() ? tracks.get(selectedPosition) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = DensityUtils.dipToPx(parent.getContext(), 15.0F);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TagViewHolder(textView);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        RaceTrackInfo track = tracks.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(track.getRankCateName() + " " + track.getSubjectName());
        boolean selected = position == selectedPosition;
        textView.setSelected(selected);
        textView.setTextColor(textView.getResources().getColor(selected ? R.color.o : R.color.gh));
        textView.setOnClickListener(v -> {
            selectedPosition = position == selectedPosition ? -1 : position;
            notifyDataSetChanged2();
        });
    }

    @Override
    public int getInnerItemCount() {
        return tracks.size();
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
