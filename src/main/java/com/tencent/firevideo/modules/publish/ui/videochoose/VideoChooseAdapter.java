package com.tencent.firevideo.modules.publish.ui.videochoose;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.firevideo.common.global.callback.SelectionCallbacks.SelectionListener;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the device's videos, newest first, read from the media store a page at a time. With
 * a shoot listener the first cell opens the camera. A tap on a video focuses it (or, where nothing
 * can be checked, chooses it); its corner mark checks it, up to the maximum count and within the
 * duration limits (in a template's part, it chooses it).
 */
public class VideoChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int PAGE_SIZE = 100;
    private static final int TYPE_SHOOT = 0;
    private static final int TYPE_VIDEO = 1;

    private final Context context;
    private RecyclerView recyclerView;
    private AdapterCallbackListener callbackListener;
    private SelectionListener selectionListener;
    private OnVideoShootClickListener shootClickListener;
    private OnVideoSelectedListener videoSelectedListener;

    private final List<LocalVideo> loadedVideos = new ArrayList<>();
    private final List<LocalVideo> videos = new ArrayList<>();
    private final List<LocalVideo> selectedVideos = new ArrayList<>();
    private ArrayList<String> selectedHistory;
    private String keyword;
    private int itemWidth;
    private boolean selectable = true;
    private int chooseType;
    private int focusedIndex = -1;
    private long minDurationLimit;
    private long maxDurationLimit;
    private int maxCount = Integer.MAX_VALUE;
    private boolean hasMore = true;
    private boolean loading;
    private int nextOffset;

    public VideoChooseAdapter(Context context) {
        this.context = context;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAdapterCallbackListener(AdapterCallbackListener listener) {
        this.callbackListener = listener;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public void setMinDurationLimit(long minDurationLimit) {
        this.minDurationLimit = minDurationLimit;
    }

    public void setMaxDurationLimit(long maxDurationLimit) {
        this.maxDurationLimit = maxDurationLimit;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnVideoShootClickListener(OnVideoShootClickListener listener) {
        this.shootClickListener = listener;
        notifyDataSetChanged();
    }

    public void setOnVideoSelectedListener(OnVideoSelectedListener listener) {
        this.videoSelectedListener = listener;
    }

    /**
     * Paths chosen on an earlier visit: those videos come back checked as they load.
     */
    public void setSelectedHistory(ArrayList<String> history) {
        this.selectedHistory = history;
        if (history != null) {
            for (LocalVideo video : loadedVideos) {
                if (history.contains(video.path) && !selectedVideos.contains(video)) {
                    selectedVideos.add(video);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setSelectedList(List<LocalVideo> list) {
        selectedVideos.clear();
        if (list != null) {
            for (LocalVideo video : list) {
                LocalVideo shown = findByPath(video.path);
                selectedVideos.add(shown != null ? shown : video);
            }
        }
        notifyDataSetChanged();
    }

    public void filterByKeyword(String keyword) {
        this.keyword = keyword;
        applyFilter();
        notifyDataSetChanged();
        notifyLoaded();
    }

    // ---------------------------------------------------------------- positions and videos

    private int headerCount() {
        return shootClickListener != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_SHOOT : TYPE_VIDEO;
    }

    public LocalVideo getVideo(int position) {
        int index = position - headerCount();
        return index >= 0 && index < videos.size() ? videos.get(index) : null;
    }

    public LocalVideo getFirstVideo() {
        return videos.isEmpty() ? null : videos.get(0);
    }

    public int indexOf(LocalVideo video) {
        int index = videos.indexOf(video);
        return index == -1 ? -1 : index + headerCount();
    }

    public int getFocusedIndex() {
        return focusedIndex;
    }

    public void setFocusedItem(int position) {
        int old = focusedIndex;
        focusedIndex = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * A video made on this visit, such as one just recorded, goes first.
     */
    public void addVideo(LocalVideo video) {
        loadedVideos.add(0, video);
        applyFilter();
        notifyDataSetChanged();
    }

    public void removeVideo(LocalVideo video) {
        loadedVideos.remove(video);
        selectedVideos.remove(video);
        applyFilter();
        notifyDataSetChanged();
        if (callbackListener != null) {
            callbackListener.onVideosChanged(video, new ArrayList<>(videos));
        }
    }

    public void replaceVideo(LocalVideo before, LocalVideo after) {
        int index = loadedVideos.indexOf(before);
        if (index != -1) {
            loadedVideos.set(index, after);
        }
        int selectedIndex = selectedVideos.indexOf(before);
        if (selectedIndex != -1) {
            selectedVideos.set(selectedIndex, after);
        }
        applyFilter();
        notifyDataSetChanged();
    }

    private LocalVideo findByPath(String path) {
        for (LocalVideo video : loadedVideos) {
            if (TextUtils.equals(video.path, path)) {
                return video;
            }
        }
        return null;
    }

    private void applyFilter() {
        videos.clear();
        for (LocalVideo video : loadedVideos) {
            if (TextUtils.isEmpty(keyword) || (video.path != null && video.path.contains(keyword))) {
                videos.add(video);
            }
        }
    }

    /**
     * The limits are microseconds, the videos' lengths milliseconds; a limit of 0 or less is none.
     * A template's part (choose type 3) takes a longer video too: its maximum is what the part
     * plays, cut from the video.
     */
    private boolean withinLimits(LocalVideo video) {
        long us = TimeUtils.msToUs(video.duration);
        return (minDurationLimit <= 0 || us >= minDurationLimit)
                && (maxDurationLimit <= 0 || chooseType == 3 || us <= maxDurationLimit);
    }

    // ---------------------------------------------------------------- loading

    /**
     * Reads the first page again; checked videos stay checked.
     */
    public void refreshData() {
        loadPage(0);
    }

    public void loadMore() {
        if (hasMore) {
            loadPage(nextOffset);
        }
    }

    private void loadPage(final int offset) {
        if (loading) {
            return;
        }
        loading = true;
        ThreadManager.getInstance().execIo(() -> {
            final List<LocalVideo> page = new ArrayList<>();
            final boolean more = queryVideos(offset, page);
            ThreadManager.getInstance().post(() -> {
                loading = false;
                onPageLoaded(offset, page, more);
            });
        });
    }

    private boolean queryVideos(int offset, List<LocalVideo> page) {
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            if (cursor == null || !cursor.moveToPosition(offset)) {
                return false;
            }
            do {
                String path = cursor.getString(0);
                long duration = cursor.getLong(1);
                if (!TextUtils.isEmpty(path) && duration > 0 && new File(path).exists()) {
                    page.add(new LocalVideo(path, duration, false, path));
                }
            } while (cursor.getPosition() < offset + PAGE_SIZE - 1 && cursor.moveToNext());
            return cursor.getCount() > offset + PAGE_SIZE;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void onPageLoaded(int offset, List<LocalVideo> page, boolean more) {
        if (offset == 0) {
            // A reload keeps the checked videos as they are, so the selection still holds them.
            List<LocalVideo> kept = new ArrayList<>();
            for (LocalVideo video : loadedVideos) {
                if (selectedVideos.contains(video)) {
                    kept.add(video);
                }
            }
            loadedVideos.clear();
            for (LocalVideo video : page) {
                LocalVideo same = null;
                for (LocalVideo k : kept) {
                    if (TextUtils.equals(k.path, video.path)) {
                        same = k;
                    }
                }
                loadedVideos.add(same != null ? same : video);
            }
        } else {
            loadedVideos.addAll(page);
        }
        hasMore = more;
        nextOffset = offset + PAGE_SIZE;
        if (selectedHistory != null) {
            for (LocalVideo video : page) {
                if (selectedHistory.contains(video.path) && findByPathIn(selectedVideos, video.path) == null) {
                    selectedVideos.add(video);
                }
            }
        }
        applyFilter();
        if (focusedIndex < 0 && !videos.isEmpty()) {
            focusedIndex = headerCount();
        }
        notifyDataSetChanged();
        notifyLoaded();
    }

    private static LocalVideo findByPathIn(List<LocalVideo> list, String path) {
        for (LocalVideo video : list) {
            if (TextUtils.equals(video.path, path)) {
                return video;
            }
        }
        return null;
    }

    private void notifyLoaded() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(videos.size(), focusedIndex >= 0 && getVideo(focusedIndex) != null,
                    hasMore, videos.isEmpty());
        }
    }

    // ---------------------------------------------------------------- taps

    private void onVideoClicked(int position) {
        LocalVideo video = getVideo(position);
        if (video == null) {
            return;
        }
        if (!selectable) {
            if (videoSelectedListener != null && withinLimits(video)) {
                videoSelectedListener.onVideoSelected(video);
            }
            return;
        }
        setFocusedItem(position);
        if (callbackListener != null) {
            callbackListener.onItemClicked(position, video);
        }
    }

    private void onVideoChecked(int position) {
        LocalVideo video = getVideo(position);
        if (video == null) {
            return;
        }
        // For a template's part, the mark chooses the video for the part at once.
        if (chooseType == 3 && videoSelectedListener != null) {
            if (withinLimits(video)) {
                videoSelectedListener.onVideoSelected(video);
            }
            return;
        }
        boolean check = !selectedVideos.contains(video);
        if (check && (selectedVideos.size() >= maxCount || !withinLimits(video))) {
            return;
        }
        if (callbackListener != null && !callbackListener.onItemChecked(position, video, check)) {
            return;
        }
        if (check) {
            selectedVideos.add(video);
        } else {
            selectedVideos.remove(video);
        }
        notifyDataSetChanged();
        if (callbackListener != null) {
            callbackListener.onSelectedListChanged(new ArrayList<>(selectedVideos));
        }
    }

    // ---------------------------------------------------------------- views

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        if (viewType == TYPE_SHOOT) {
            TextView shoot = new TextView(parent.getContext());
            shoot.setText("拍摄");
            shoot.setTextColor(Color.WHITE);
            shoot.setGravity(Gravity.CENTER);
            shoot.setBackgroundColor(0xFF2A2A2A);
            cell.addView(shoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setOnClickListener(v -> {
                if (shootClickListener != null) {
                    shootClickListener.onVideoShootClick();
                }
            });
            return new RecyclerView.ViewHolder(cell) {
            };
        }
        return new VideoHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            ((VideoHolder) holder).bind(getVideo(position), position);
        }
    }

    private class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView duration;
        final TextView check;

        VideoHolder(FrameLayout cell) {
            super(cell);
            cover = new ImageView(cell.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            duration = new TextView(cell.getContext());
            duration.setTextColor(Color.WHITE);
            duration.setTextSize(11);
            cell.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            check = new TextView(cell.getContext());
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setMinWidth(48);
            check.setMinHeight(48);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            cell.setOnClickListener(v -> onVideoClicked(getAdapterPosition()));
            check.setOnClickListener(v -> onVideoChecked(getAdapterPosition()));
        }

        void bind(LocalVideo video, int position) {
            if (video == null) {
                return;
            }
            Glide.with(cover).load(video.path).apply(RequestOptions.frameOf(0L).centerCrop()).into(cover);
            duration.setText(TimeUtils.toTimeString(video.duration));
            int order = selectedVideos.indexOf(video);
            check.setVisibility(selectable ? View.VISIBLE : View.GONE);
            check.setText(order >= 0 ? String.valueOf(order + 1) : "");
            check.setBackgroundColor(order >= 0 ? 0xFFFF1145 : 0x66000000);
            itemView.setAlpha(withinLimits(video) ? 1f : 0.4f);
            itemView.setSelected(position == focusedIndex);
        }
    }

    public interface AdapterCallbackListener {
        void onItemClicked(int position, LocalVideo video);

        boolean onItemChecked(int position, LocalVideo video, boolean isSelected);

        void onVideosChanged(LocalVideo removed, List<LocalVideo> newest);

        void onSelectedListChanged(List<LocalVideo> newest);
    }

    public interface OnVideoSelectedListener {
        void onVideoSelected(LocalVideo video);
    }

    public interface OnVideoShootClickListener {
        void onVideoShootClick();
    }
}
