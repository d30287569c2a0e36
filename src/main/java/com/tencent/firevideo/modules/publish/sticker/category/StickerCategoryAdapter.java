package com.tencent.firevideo.modules.publish.sticker.category;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.publish.sticker.model.StickerListModel;
import com.tencent.firevideo.protocol.qqfire_jce.StickerCategory;
import com.tencent.firevideo.protocol.qqfire_jce.StickerListResponse;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The category strip of the sticker panel. It loads the categories from the server, tells the
 * listener the result, and marks the selected category.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.CategoryHolder>
        implements AbstractModel.IModelListener<StickerListResponse> {
    private final List<StickerCategory> categories = new ArrayList<>();
    private final StickerListModel model = new StickerListModel();
    private OnCategoryClickListener listener;
    private int selectedPosition = 0;

    public StickerCategoryAdapter() {
        model.register(this);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void loadCategories() {
        model.loadData();
    }

    public void reload() {
        model.refresh();
    }

    public void selectCategory(int position) {
        if (position < 0 || position >= categories.size() || position == selectedPosition) {
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isCache, StickerListResponse data) {
        int resultCode = errCode != 0 ? errCode : (data == null ? -1 : data.errCode);
        List<StickerCategory> loaded = new ArrayList<>();
        if (resultCode == 0 && data.kindList != null) {
            for (StickerCategory category : data.kindList) {
                if (category != null) {
                    loaded.add(category);
                }
            }
            categories.clear();
            categories.addAll(loaded);
            selectedPosition = 0;
            notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onCategoriesLoaded(resultCode, loaded);
        }
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(new StickerCategoryItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        StickerCategoryItemView view = (StickerCategoryItemView) holder.itemView;
        view.setData(categories.get(position));
        view.setFocus(position == selectedPosition);
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && pos < categories.size()) {
                selectCategory(pos);
                if (listener != null) {
                    listener.onCategoryClick(pos, categories.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, StickerCategory category);

        void onCategoriesLoaded(int resultCode, List<StickerCategory> categories);
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        CategoryHolder(StickerCategoryItemView itemView) {
            super(itemView);
        }
    }
}
