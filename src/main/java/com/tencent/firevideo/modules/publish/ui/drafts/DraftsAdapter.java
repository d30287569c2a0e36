package com.tencent.firevideo.modules.publish.ui.drafts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The drafts box grid: one cover a draft. Outside editing a tap opens the draft; while editing a tap
 * selects or unselects it.
 */
public class DraftsAdapter extends RecyclerView.Adapter<DraftsAdapter.DraftHolder> {

    public interface SelectionListener {
        void onDraftItemClick(int position, IDraftItem draft);

        void updateDeleteEnabled(int count);
    }

    private final Context context;
    private final List<IDraftItem> drafts = new ArrayList<>();
    private final Set<IDraftItem> selected = new LinkedHashSet<>();
    private SelectionListener selectionListener;
    private boolean editing;

    public DraftsAdapter(Context context) {
        this.context = context;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setDrafts(List<IDraftItem> list) {
        drafts.clear();
        if (list != null) {
            drafts.addAll(list);
        }
        selected.retainAll(drafts);
        notifyDataSetChanged();
        notifySelection();
    }

    public void removeDraft(IDraftItem item) {
        int index = drafts.indexOf(item);
        if (index >= 0) {
            drafts.remove(index);
            notifyItemRemoved(index);
        }
        if (selected.remove(item)) {
            notifySelection();
        }
    }

    public void selectAll() {
        selected.addAll(drafts);
        notifyDataSetChanged();
        notifySelection();
    }

    public List<IDraftItem> getSelectedDrafts() {
        return new ArrayList<>(selected);
    }

    public boolean isAllSelected() {
        return !drafts.isEmpty() && selected.size() == drafts.size();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        if (!editing) {
            selected.clear();
            notifySelection();
        }
        notifyDataSetChanged();
    }

    public boolean isEditing() {
        return editing;
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftHolder(new DraftCell(context));
    }

    @Override
    public void onBindViewHolder(DraftHolder holder, int position) {
        IDraftItem draft = drafts.get(position);
        DraftCell cell = (DraftCell) holder.itemView;
        cell.cover.updateImageView(draft.coverPath(), R.drawable.k9);
        cell.showCheck(editing, selected.contains(draft));
        cell.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index < 0 || index >= drafts.size()) {
                return;
            }
            IDraftItem item = drafts.get(index);
            if (editing) {
                if (!selected.remove(item)) {
                    selected.add(item);
                }
                notifyItemChanged(index);
                notifySelection();
            } else if (selectionListener != null) {
                selectionListener.onDraftItemClick(index, item);
            }
        });
    }

    private void notifySelection() {
        if (selectionListener != null) {
            selectionListener.updateDeleteEnabled(selected.size());
        }
    }

    static class DraftHolder extends RecyclerView.ViewHolder {
        DraftHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A 3:4 cover with a round check mark at its top right corner while editing.
     */
    static class DraftCell extends FrameLayout {
        private static final int CHECKED_COLOR = 0xFFFF4A6E;
        final TXImageView cover;
        final TextView check;

        DraftCell(Context context) {
            super(context);
            cover = new TXImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            int size = (int) (22 * getResources().getDisplayMetrics().density);
            LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
            params.topMargin = params.rightMargin = size / 4;
            addView(check, params);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 4 / 3, MeasureSpec.EXACTLY));
        }

        void showCheck(boolean visible, boolean checked) {
            check.setVisibility(visible ? View.VISIBLE : View.GONE);
            check.setText(checked ? "\u2713" : "");
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(checked ? CHECKED_COLOR : Color.TRANSPARENT);
            circle.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.WHITE);
            check.setBackground(circle);
        }
    }
}
