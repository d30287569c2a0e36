package com.tencent.firevideo.modules.publish.home.templatevideo;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos made with the template, one TemplateVideoView each, all one column wide; a tap opens
 * the video as its poster's action says. At the list's end it asks the presenter for the next page.
 */
public class TemplateVideoAdapter extends HeaderFooterAdapter {
    private final ArrayList<TelevisionBoard> boards = new ArrayList<>();
    private TemplateVideoPresenter presenter;
    private int itemWidth;

    public void setPresenter(TemplateVideoPresenter presenter) {
        this.presenter = presenter;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /** Replaces the list, or adds the page after it when append is true. */
    public void setBoards(List<TelevisionBoard> list, boolean append) {
        if (!append) {
            boards.clear();
        }
        if (list != null) {
            boards.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(new TemplateVideoView(parent.getContext()));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        TelevisionBoard board = boards.get(position);
        TemplateVideoView.VideoInfo2 info = new TemplateVideoView.VideoInfo2();
        info.width = itemWidth;
        // A video without its size shows as 3:4.
        info.aspectRatio = board.videoData != null && board.videoData.streamRatio > 0 ? board.videoData.streamRatio : 0.75f;
        info.posterUrl = board.poster != null ? board.poster.imageUrl : "";
        info.badgeType = -1;
        info.enabled = true;
        TemplateVideoView view = (TemplateVideoView) holder.itemView;
        view.setTemplateVideoInfo(info);
        view.setOnClickListener(v -> {
            if (board.poster != null && board.poster.action != null) {
                ActionManager.doAction2(board.poster.action, v.getContext());
            }
        });
        if (position == boards.size() - 1 && presenter != null) {
            presenter.loadNextPage();
        }
    }

    @Override
    public int getInnerItemCount() {
        return boards.size();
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
