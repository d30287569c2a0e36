/*
 * Shows a horizontal, scrollable list of the filters named by FilterManager and keeps one of them
 * marked as selected. The adapter binds each name to a cover image and a title, and it keeps the
 * focused holder in step with selectedIndex. A tap on an item does three things: it sets
 * selectedIndex, it writes the chosen filter and its config into the shared RecordController, and
 * it asks RecordManager to apply the filter. show and hide only toggle visibility, and show also
 * scrolls the list so the selected item can be seen.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.publish.effect.filter.FilterManager;
import com.tencent.firevideo.publish.template.model.TemplateVideoFilter;
import com.tencent.firevideo.publish.ui.videorecord.RecordController;
import com.tencent.firevideo.publish.ui.videorecord.RecordManager;

public class RecordFilterMenu extends FrameLayout {

    @BindView(R.id.a3j)
    public RecyclerView rvFilters;

    private String[] filterNames;
    /**
     * Holds a position in filterNames. As an int field it starts at 0, so the first filter is
     * drawn as selected until the user taps another one.
     */
    private int selectedIndex;

    private FilterAdapter adapter;
    private FilterManager filterManager;
    private RecordController recordController;

    public RecordFilterMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must be inflated into this view before ButterKnife.bind runs, because binding
        // looks up rvFilters inside that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.ic, this);
        ButterKnife.bind(this);
        recordController = RecordManager.getInstance().getRecordController();
        filterManager = new FilterManager();
        // These names set the item count and map each adapter position to a filter, so position n
        // always stands for filterNames[n].
        filterNames = FilterManager.getFilterNames();
        rvFilters.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterAdapter();
        rvFilters.setAdapter(adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void show() {
        setVisibility(VISIBLE);
        if (selectedIndex >= 0) {
            rvFilters.scrollToPosition(selectedIndex);
        } else {
            rvFilters.scrollToPosition(0);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    private class FilterAdapter extends RecyclerView.Adapter {

        /**
         * The one holder currently drawn as focused, so that a new selection can unfocus it
         * without rebinding the whole list.
         */
        private ViewHolder selectedHolder;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @NonNull
        public ViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.fg, parent, false);
            return new ViewHolder(view);
        }

        public void bindItem(@NonNull final ViewHolder holder, final int position) {
            final String filterName = filterNames[position];
            holder.tvTitle.setText(filterName);
            loadCover(holder, filterName);

            // Holders are recycled, so every bind must set the focus state both ways. Without the
            // else branch, a reused holder could stay highlighted at a position that is not
            // selected.
            if (selectedIndex == position) {
                selectItem(holder);
            } else {
                holder.setFocused(false);
            }

            // The click handler reads the position back from the tag. A holder that is rebound to
            // a new position therefore reports the position it was last bound to.
            holder.rootView.setTag(position);
            holder.rootView.setOnClickListener(view -> {
                selectedIndex = Integer.parseInt(view.getTag().toString());
                selectItem(holder);
                TemplateVideoFilter videoFilter = filterManager.getFilter(filterNames[selectedIndex]);

                // If getFilter finds nothing for this name, the previous filterConfig is left in
                // place. videoFilter is still overwritten below, so in that case it becomes null.
                if (videoFilter != null) {
                    recordController.filterConfig = filterManager.getFilterConfig(filterNames[selectedIndex]);
                }

                recordController.videoFilter = videoFilter;
                // This call comes last so that RecordManager sees both the new videoFilter and,
                // when one was found, its config.
                RecordManager.getInstance().updateFilter();
            });
        }

        /**
         * Unfocuses the previous holder before focusing the new one, so at most one item looks
         * selected among the holders this adapter has bound.
         */
        private void selectItem(@NonNull ViewHolder selected) {
            if (selectedHolder != null) {
                selectedHolder.setFocused(false);
            }

            selectedHolder = selected;
            selectedHolder.setFocused(true);
        }

        private void loadCover(@NonNull ViewHolder holder, String filterName) {
            // A name with no filter gets no cover URL, so the holder falls back to the default
            // image instead of keeping a recycled cover.
            if (filterManager.getFilter(filterName) != null) {
                holder.ivImg.updateImageView(filterManager.getCoverUrl(filterManager.getFilter(filterName).id()), R.drawable.ga);
            } else {
                holder.ivImg.updateImageView("", R.drawable.ga);
            }
        }

        @Override
        public int getItemCount() {
            return filterNames.length;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pm)
        TXImageView ivImg;
        @BindView(R.id.ow)
        ImageView ivFocusStatus;
        @BindView(R.id.fk)
        TextView tvTitle;
        View rootView;

        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }

        /**
         * Three cues change together: the check icon is shown or removed, the title's selected
         * state flips, and the title switches between bold and normal type.
         */
        public void setFocused(boolean focus) {
            ivFocusStatus.setVisibility(focus ? VISIBLE : GONE);
            tvTitle.setSelected(focus);
            tvTitle.setTypeface(focus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

}
