package com.tencent.firevideo.modules.publish.ui.videochoose;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.publish.model.LocalVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The strip of chosen videos under the gallery, in the order they will be used: a tap shows the
 * video in the gallery, a drag reorders the strip.
 */
public class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ChooseViewHolder> {
    private static final float CELL_DP = 56f;

    public interface AdapterListener {
        void onItemClicked(int position, LocalVideo video);

        void onSelectedListChanged(List<LocalVideo> videos);
    }

    private final Context context;
    private final ArrayList<LocalVideo> videos = new ArrayList<>();
    private AdapterListener listener;

    public ChooseAdapter(Context context) {
        this.context = context;
    }

    public void setAdapterListener(AdapterListener listener) {
        this.listener = listener;
    }

    public ArrayList<LocalVideo> getSelectedVideos() {
        return new ArrayList<>(videos);
    }

    public void setVideos(List<LocalVideo> list) {
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addVideo(LocalVideo video) {
        videos.add(video);
        notifyItemInserted(videos.size() - 1);
    }

    public void removeVideo(LocalVideo video) {
        int index = videos.indexOf(video);
        if (index >= 0) {
            videos.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** Moves a chosen video to another place of the strip; the new order is reported. */
    public void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= videos.size() || to >= videos.size()) {
            return;
        }
        videos.add(to, videos.remove(from));
        notifyItemMoved(from, to);
        if (listener != null) {
            listener.onSelectedListChanged(getSelectedVideos());
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @NonNull
    @Override
    public ChooseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        int size = DensityUtils.dipToPx(context, CELL_DP);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ChooseViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseViewHolder holder, int position) {
        holder.bind(videos.get(position));
    }

    public class ChooseViewHolder extends RecyclerView.ViewHolder {
        LocalVideo video;
        private final ImageView cover;

        ChooseViewHolder(FrameLayout cell) {
            super(cell);
            cover = new ImageView(cell.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position >= 0 && position < videos.size()) {
                    listener.onItemClicked(position, videos.get(position));
                }
            });
        }

        void bind(LocalVideo video) {
            this.video = video;
            Glide.with(cover).load(video.path).apply(RequestOptions.frameOf(0L).centerCrop()).into(cover);
        }
    }
}
