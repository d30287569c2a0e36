package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of a template's parts in the template editor, one card each in play order. A card's
 * state tells what it holds: 0 a part still to fill, 3 the part to fill next, 2 a filled part,
 * 4 a part the template fills itself, 5 the part now playing.
 */
public class TemplateEditAdapter extends RecyclerView.Adapter<TemplateEditAdapter.ItemHolder> {

    public interface ItemActionListener {
        /**
         * A card was tapped, in its state.
         */
        void onItemClick(ITemplateItem templateItem, int state, int position);

        /**
         * A filled card was lifted to be dragged away.
         */
        void onItemLongPress(ITemplateItem templateItem, TemplateCompositionItemView itemView);

        /**
         * The part to fill next changed.
         */
        void onItemFocus(ITemplateItem templateItem, int position);
    }

    private final Context context;
    private final List<ITemplateItem> items = new ArrayList<>();
    private ItemActionListener itemActionListener;
    private int playingPosition = -1;
    private int focusedPosition = -1;

    public TemplateEditAdapter(Context context) {
        this.context = context;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void setTemplate(ITemplate template) {
        items.clear();
        items.addAll(template.listAllItems());
        refreshItems();
    }

    public void updateItem(ITemplateItem item, int position) {
        if (item != null && position >= 0 && position < items.size()) {
            items.set(position, item);
            refreshItems();
        }
    }

    public void setPlayingPosition(int position) {
        int old = playingPosition;
        playingPosition = position;
        if (old != position) {
            if (old >= 0) {
                notifyItemChanged(old);
            }
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * The first part still to fill becomes the one to fill next.
     */
    public void refreshItems() {
        int focus = -1;
        for (int i = 0; i < items.size(); i++) {
            if (isEmpty(items.get(i))) {
                focus = i;
                break;
            }
        }
        boolean changed = focus != focusedPosition;
        focusedPosition = focus;
        notifyDataSetChanged();
        if (changed && focus != -1 && itemActionListener != null) {
            itemActionListener.onItemFocus(items.get(focus), focus);
        }
    }

    private static boolean isEmpty(ITemplateItem item) {
        return item.editable() && (item.videoClip() == null || TextUtils.isEmpty(item.videoClip().localPath));
    }

    private int stateOf(int position) {
        ITemplateItem item = items.get(position);
        if (isEmpty(item)) {
            return position == focusedPosition ? 3 : 0;
        }
        if (focusedPosition == -1 && position == playingPosition) {
            return 5;
        }
        return item.editable() ? 2 : 4;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TemplateCompositionItemView view = new TemplateCompositionItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dipToPx(context, 60),
                DensityUtils.dipToPx(context, 80)));
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        TemplateCompositionItemView view = (TemplateCompositionItemView) holder.itemView;
        ITemplateItem item = items.get(position);
        view.setTemplateItem(item);
        view.setState(stateOf(position));
        view.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index >= 0 && itemActionListener != null) {
                itemActionListener.onItemClick(items.get(index), view.getState(), index);
            }
        });
        view.setOnLongClickListener(v -> liftItem(holder, view));
        view.setItemTouchListener(() -> liftItem(holder, view));
    }

    private boolean liftItem(ItemHolder holder, TemplateCompositionItemView view) {
        int index = holder.getAdapterPosition();
        if (index < 0 || itemActionListener == null || !items.get(index).editable() || isEmpty(items.get(index))) {
            return false;
        }
        itemActionListener.onItemLongPress(items.get(index), view);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(TemplateCompositionItemView itemView) {
            super(itemView);
        }
    }
}
