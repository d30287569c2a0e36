package com.tencent.firevideo.modules.publish.ui.racetrack;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The race track list: one row a track ("category subject"); a tap selects it, a second tap on
 * the same row clears the choice.
 */
public class RaceTrackAdapter extends RecyclerView.Adapter<RaceTrackAdapter.Holder> {
    private final List<RaceTrackInfo> tracks = new ArrayList<>();
    private int selectedPosition = -1;

    public void setData(List<RaceTrackInfo> data) {
        tracks.clear();
        if (data != null) {
            tracks.addAll(data);
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public RaceTrackInfo getSelectedTrack() {
        return selectedPosition >= 0 && selectedPosition < tracks.size() ? tracks.get(selectedPosition) : null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = DensityUtils.dipToPx(parent.getContext(), 15.0F);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RaceTrackInfo track = tracks.get(position);
        holder.textView.setText(track.getRankCateName() + " " + track.getSubjectName());
        boolean selected = position == selectedPosition;
        holder.textView.setSelected(selected);
        holder.textView.setTextColor(holder.textView.getResources().getColor(selected ? R.color.o : R.color.gh));
        holder.textView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            selectedPosition = clicked == selectedPosition ? -1 : clicked;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
