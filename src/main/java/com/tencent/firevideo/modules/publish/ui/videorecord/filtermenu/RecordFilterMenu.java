/*
 * Shows a horizontal strip of filter thumbnails that fades in and out, keeping its highlight in
 * step with filter choices posted on the global event bus. Neither selectFilter nor a tap changes
 * the highlight directly. Both post a FilterSelectEvent, and onFilterSelectEvent, on the main
 * thread, maps the id back to an index, scrolls there and redraws the old and new rows. The
 * adapter, layout manager and MenuState are created in onFinishInflate. filters is read without
 * null checks, so setFilters has to run before the list is bound, shown or selected.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.filtermenu;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.modules.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.modules.publish.ui.filter.FilterLookup;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.FilterSelectEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.HookClickEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.MenuState;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.PreviewManager;
import com.tencent.firevideo.modules.view.onarecyclerview.SmoothScrollLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordFilterMenu extends RecyclerView {
    private List<TemplateVideoFilter> filters;
    private FilterAdapter adapter;

    /**
     * Index into filters of the highlighted row; it is -1 when the chosen filter is not in the
     * list and 0 before any selection.
     */
    private int selectedIndex;
    /**
     * Taken from the PreviewManager singleton, so anything else that reads it sees this flag.
     */
    private MenuState menuState;

    public RecordFilterMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilters(List<TemplateVideoFilter> filters) {
        this.filters = filters;
        // The adapter is created in onFinishInflate, so this call must come after inflation.
        adapter.notifyDataSetChanged();
    }

    public void selectFilter(String filterId) {
        // FilterLookup maps the id to a filter object, which indexOf matches against the list, and
        // an unknown id falls back to the first filter. For example, with filters [a, b, c] and id
        // x, the index becomes 0 and a's id is posted. If the list is empty, the original id is
        // posted unchanged.
        selectedIndex = filters.indexOf(FilterLookup.getFilter(filterId));
        if (selectedIndex == -1 && !filters.isEmpty()) {
            selectedIndex = 0;
            filterId = filters.get(selectedIndex).id();
        }

        GlobalEventBus.post(new FilterSelectEvent(filterId, 2));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.record_filter_menu, this);
        ButterKnife.bind(this);
        GlobalEventBus.register(this);

        setLayoutManager(new SmoothScrollLayoutManager(getContext(), HORIZONTAL, false));
        adapter = new FilterAdapter();
        setAdapter(adapter);
        menuState = PreviewManager.getInstance().getMenuState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GlobalEventBus.unregister(this);
    }

    public void show() {
        // The scroll waits for the fade-in callback. Because scrollToIndex also stores the index,
        // a -1 here becomes 0.
        ViewAnimator.fadeIn(this, 200L, () -> scrollToIndex(selectedIndex >= 0 ? selectedIndex : 0));
        menuState.shown = true;
    }

    public void hide() {
        // Skips when not on screen, so the shared flag is cleared only by an actual close.
        if (!isShown()) {
            return;
        }
        ViewAnimator.fadeOut(this, 200L);
        menuState.shown = false;
    }

    private void scrollToIndex(int index) {
        // Any index out of range, including the -1 of an unknown filter, leaves both the scroll
        // position and selectedIndex untouched.
        if (index < 0 || index >= filters.size()) {
            return;
        }
        smoothScrollToPosition(this.selectedIndex = index);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHookClick(HookClickEvent event) {
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterSelectEvent(FilterSelectEvent event) {
        // Events marked as consumed are ignored. Others are handled even when this menu posted
        // them itself, which is how its own selections take effect.
        if (event == null || event.isConsumed()) {
            return;
        }

        // The old index is kept so that exactly two rows are redrawn; moving from 2 to 5 refreshes
        // rows 2 and 5, clearing one highlight and drawing the other.
        int lastXIndex = selectedIndex;
        selectedIndex = filters.indexOf(FilterLookup.getFilter(event.getFilterId()));
        scrollToIndex(selectedIndex);
        adapter.notifyItemChanged(lastXIndex);
        adapter.notifyItemChanged(selectedIndex);
    }

    private void selectByPosition(int position) {
        // A tap on the row that is already selected, or on a position outside the list, posts
        // nothing.
        if (position == selectedIndex || position < 0 || position >= filters.size()) {
            return;
        }
        GlobalEventBus.post(new FilterSelectEvent(filters.get(position).id(), 3));
    }


    /**
     * Its fields are filled in by the generated binding; rootView is the whole row and serves as
     * the tap target.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.v7)
        TXImageView ivImg;
        @BindView(R.id.tx)
        ImageView ivFocusStatus;
        @BindView(R.id.ge)
        TextView tvTitle;

        View rootView;

        ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Focused shows the marker and makes the title selected and bold; unfocused removes the
         * marker from the layout (GONE) and restores normal type.
         */
        public void setFocused(boolean focused) {
            ivFocusStatus.setVisibility(focused ? VISIBLE : GONE);
            tvTitle.setSelected(focused);
            tvTitle.setTypeface(focused ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private class FilterAdapter extends RecyclerView.Adapter {
        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        @NonNull
        public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.
                    record_filter_item, parent, false));
        }

        public void bindHolder(@NonNull ViewHolder holder, int position) {
            TemplateVideoFilter filter = filters.get(position);
            holder.tvTitle.setText(filter.name());
            holder.ivImg.updateImageView(filter.paramThumbnail(), R.drawable.k9);
            if (selectedIndex == position) {
                holder.setFocused(true);
            } else {
                holder.setFocused(false);
            }

            // Each bind replaces the click listener, so a tap uses the position from the row's
            // latest bind, and rows are rebound through notifyItemChanged whenever the selection
            // moves.
            holder.rootView.setTag(position);
            holder.rootView.setOnClickListener((view) -> RecordFilterMenu.this.selectByPosition(position));
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }
    }
}
