/*
 * Feeds a RecyclerView from an observable list source. Each entry is drawn as a fixed-width card,
 * and the card whose video id matches the selected id is highlighted. Source changes reach the
 * adapter through an observer that invalidates item decorations before each notify. Binds and
 * scroll-state changes drive page preloading. Clicking a card reports its id to the listener
 * unless that id is already selected. The RecyclerView is held weakly and set separately, so
 * scrolling and decoration work are skipped when it is absent.
 */
package com.tencent.firevideo.modules.player.controller.playlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.RecyclerViewUtils;
import com.tencent.firevideo.modules.player.controller.preload.PagePreloader;
import com.tencent.firevideo.modules.player.controller.view.PlayListItemView;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.repository.AdapterNotifier;
import com.tencent.firevideo.modules.player.repository.ListDataSource;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.lang.ref.WeakReference;

public class PlayListAdapter extends RecyclerView.Adapter {

    private ListDataSource<Object> dataModel;
    private AdapterNotifier dataNotifier;
    private PagePreloader preloader;
    private WeakReference<RecyclerView> recyclerView;
    private String selectedVid;

    private OnVidSelectListener listener;

    public PlayListAdapter(ListDataSource<Object> source, PagePreloader preloader) {
        this.dataModel = source;
        // Each override invalidates item decorations first, so they are recomputed for items whose
        // positions the change shifts. This step is skipped while no RecyclerView is set or after
        // it has been collected.
        dataNotifier = new AdapterNotifier(this) {
            @Override
            public void notifyAllChanged() {
                NullSafe.ifReferencePresent(recyclerView, RecyclerView::invalidateItemDecorations);
                super.notifyAllChanged();
            }

            @Override
            public void notifyInserted(int position, int length) {
                NullSafe.ifReferencePresent(recyclerView, RecyclerView::invalidateItemDecorations);
                super.notifyInserted(position, length);
            }

            @Override
            public void notifyRemoved(int position, int length) {
                NullSafe.ifReferencePresent(recyclerView, RecyclerView::invalidateItemDecorations);
                super.notifyRemoved(position, length);
            }
        };
        source.addObserver(dataNotifier);
        this.preloader = preloader;
        notifyDataSetChanged();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (null != recyclerView) {
            this.recyclerView = new WeakReference<>(recyclerView);
            // Each call adds one more listener. Every scroll-state change, not only idle, is
            // passed to the preloader along with the current list size.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    PlayListAdapter.this.preloader.onScrollStateIdle(recyclerView, newState, dataModel.size());
                }
            });
        }
    }

    public void setOnVidSelectListener(OnVidSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PlayListViewHolder(viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Preloading is triggered on every bind, using the bound position and the current size.
        preloader.loadAround(position, dataModel.size());
        if (viewHolder instanceof PlayListViewHolder) {
            Object data = dataModel.getItemOrNull(position);
            viewHolder.itemView.setOnClickListener(new VidClickListener(PlayerUtilsFactory.extractVid(data)));
            // The highlight is recomputed from selectedVid on every bind. An entry without a board
            // is never highlighted and keeps the data its view showed before, since bindBoard
            // skips null.
            TelevisionBoard item = PlayerUtilsFactory.getTvBoard(data);
            ((PlayListViewHolder) viewHolder).bindBoard(item);
            ((PlayListItemView) viewHolder.itemView).setSelect(item != null && TextUtils.equals(selectedVid, item.videoData.vid));
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(viewHolder, position, getItemId(position));
    }

    /**
     * The old selection is redrawn before selectedVid changes, and the new one after. If the new
     * vid is not in the list, selectedVid stays unchanged and nothing scrolls. Example: with "a"
     * selected at 2 and "b" at 5, setSelectedVid("b") redraws 2 and 5 and then scrolls to 5.
     */
    public void setSelectedVid(String vid) {
        int position = indexOfVid(selectedVid);
        if (0 <= position) {
            notifyItemChanged(position);
        }
        position = indexOfVid(vid);
        if (0 <= position) {
            selectedVid = vid;
            // A copy the lambda can capture, since position is reassigned above.
            int pos = position;
            notifyItemChanged(position);
            NullSafe.ifReferencePresent(recyclerView, rv -> RecyclerViewUtils.scrollToItem(rv, pos, false));
        }
    }

    /**
     * Scrolls to the selected video's index when it is in the list; position is used only as the
     * fallback. Example: with the selection at 3, scrollToIndex(7) scrolls to 3.
     */
    public void scrollToIndex(int position) {
        NullSafe.ifReferencePresent(recyclerView, rv -> RecyclerViewUtils
                .scrollToItem(rv, findIndexOfVid(selectedVid, position), false));
    }

    private int indexOfVid(String vid) {
        return findIndexOfVid(vid, -1);
    }

    /**
     * A linear scan that returns the first match. TextUtils.equals treats two nulls as equal, so a
     * null vid matches the first entry whose extracted id is null.
     */
    private int findIndexOfVid(String vid, int defVal) {
        for (int i = 0, N = dataModel.size(); i < N; i++) {
            if (TextUtils.equals(vid, PlayerUtilsFactory.extractVid(dataModel.getItemOrNull(i)))) {
                return i;
            }
        }
        return defVal;
    }

    @Override
    public int getItemCount() {
        return dataModel.size();
    }

    private void notifyVidClicked(String vid) {
        NullSafe.ifPresent(listener, l -> l.onSelected(vid));
    }

    public interface OnVidSelectListener {

        void onSelected(String vid);
    }

    private static class PlayListViewHolder extends RecyclerView.ViewHolder {

        private PlayListViewHolder(Context context) {
            super(new PlayListItemView(context));
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    DensityUtils.dipToPxRounded(context, 146), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private void bindBoard(TelevisionBoard fireVideoDetailBoard) {
            if (fireVideoDetailBoard != null) {
                ((PlayListItemView) itemView).setData(fireVideoDetailBoard);
            }
        }
    }

    private class VidClickListener implements View.OnClickListener {

        private String vid;

        private VidClickListener(String vid) {
            this.vid = vid;
        }

        @Override
        public void onClick(View v) {
            // Empty ids and the already selected id are not reported, but the report agent
            // receives every click.
            if (!MiscUtils.isEmpty(vid) && !vid.equals(selectedVid)) {
                notifyVidClicked(vid);
            }
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
        }

    }
}
