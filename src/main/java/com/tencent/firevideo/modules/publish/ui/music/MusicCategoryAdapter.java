package com.tencent.firevideo.modules.publish.ui.music;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.protocol.qqfire_jce.CategoryInfo;
import com.tencent.firevideo.protocol.qqfire_jce.GetCategoryListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.GetCategoryListResponse;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The music library's category grid (GetCategoryList). Folded, it shows the first categories and
 * a "more" cell in the last place; unfolded, all of them.
 */
public class MusicCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Cells of the folded grid: two rows of four, the last one being "more". */
    static final int FOLDED_CELLS = 8;

    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryInfo info);
    }

    private final Context context;
    private final CategoryModel model = new CategoryModel();
    private List<CategoryInfo> data;
    private boolean showAll;
    private OnCategoryClickListener categoryClickListener;
    private View.OnClickListener moreClickListener;

    public MusicCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setLoadListener(AbstractModel.IModelListener<GetCategoryListResponse> listener) {
        model.register(listener);
    }

    public void loadData() {
        model.loadData();
    }

    public void setData(List<CategoryInfo> list) {
        data = list == null ? null : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public List<CategoryInfo> getData() {
        return data;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        categoryClickListener = listener;
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreClickListener = listener;
    }

    private boolean folded() {
        return !showAll && data != null && data.size() > FOLDED_CELLS;
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return folded() ? FOLDED_CELLS : data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.publish_music_category_height));
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        if (folded() && position == FOLDED_CELLS - 1) {
            cell.setText(R.string.publish_music_more);
            cell.setOnClickListener(moreClickListener);
            return;
        }
        CategoryInfo info = data.get(position);
        cell.setText(info.name);
        cell.setOnClickListener(v -> {
            if (categoryClickListener != null) {
                categoryClickListener.onCategoryClick(info);
            }
        });
    }

    private static class CategoryModel extends CommonModel<GetCategoryListResponse> {
        @Override
        protected int sendProtocolRequest() {
            return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), new GetCategoryListRequest(), this);
        }
    }
}
