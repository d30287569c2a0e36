package com.tencent.firevideo.modules.publish.ui.composition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The row of a template's videos in the composition menu: one cell per item, in play order, with
 * its length; the user picks one (picking it again lets it go) or drags them into a new order.
 */
public class TemplateItemAdapter extends RecyclerView.Adapter<TemplateItemAdapter.ItemViewHolder> {

    public interface ItemClickListener {
        /**
         * item is null when the selected item was picked again and let go.
         */
        void onItemClick(ITemplateItem item, int position);
    }

    private final FragmentActivity activity;
    private final List<ITemplateItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private int selectedIndex = -1;
    private boolean selecting;

    public TemplateItemAdapter(FragmentActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setTemplate(ITemplate template) {
        items.clear();
        items.addAll(template.listAllItems());
        reset();
    }

    /**
     * The items added to the template go after those shown.
     */
    public void setItems(List<ITemplateItem> added) {
        int start = items.size();
        items.addAll(added);
        notifyItemRangeInserted(start, added.size());
    }

    public List<ITemplateItem> getItems() {
        return new ArrayList<>(items);
    }

    public ITemplateItem getItem(int position) {
        return items.get(position);
    }

    public void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        if (selectedIndex == from) {
            selectedIndex = to;
        } else if (from < selectedIndex && selectedIndex <= to) {
            selectedIndex--;
        } else if (to <= selectedIndex && selectedIndex < from) {
            selectedIndex++;
        }
        notifyItemMoved(from, to);
    }

    /**
     * The edited item takes the place of the item with its id.
     */
    public void updateItem(int itemId, ITemplateItem item) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).itemId() == item.itemId()) {
                items.set(i, item);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void selectItem(int index) {
        selectItem(index, -1, false);
    }

    /**
     * Marks the item at index: selecting is true while the player plays through it, positionMs is
     * where within the item it stands.
     */
    public void selectItem(int index, long positionMs, boolean selecting) {
        int old = selectedIndex;
        selectedIndex = index;
        this.selecting = selecting;
        if (old != index && old >= 0 && old < items.size()) {
            notifyItemChanged(old);
        }
        if (old != index && index >= 0 && index < items.size()) {
            notifyItemChanged(index);
        }
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void clearSelection() {
        int old = selectedIndex;
        selectedIndex = -1;
        selecting = false;
        if (old >= 0 && old < items.size()) {
            notifyItemChanged(old);
        }
    }

    public void reset() {
        clearSelection();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        int size = DensityUtils.dipToPx(activity, 56f);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.BOTTOM | Gravity.END);
        view.setTextColor(Color.WHITE);
        view.setTextSize(11f);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(Color.parseColor("#FF2D55")));
        background.addState(new int[0], new ColorDrawable(Color.parseColor("#3A3A3C")));
        view.setBackground(background);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ITemplateItem item = items.get(position);
        ((TextView) holder.itemView).setText(TimeUtils.toTimeString(item.durationMs()));
        holder.itemView.setSelected(position == selectedIndex);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index < 0 || index >= items.size()) {
                return;
            }
            if (index == selectedIndex) {
                clearSelection();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, index);
                }
            } else {
                selectItem(index);
                holder.markSelected();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(items.get(index), index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemViewHolder(TextView itemView) {
            super(itemView);
        }

        /**
         * Shows this cell as the selected one at once.
         */
        public void markSelected() {
            itemView.setSelected(true);
        }
    }
}
