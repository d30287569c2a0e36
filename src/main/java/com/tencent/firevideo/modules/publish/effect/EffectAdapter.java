package com.tencent.firevideo.modules.publish.effect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the EffectRecyclerView: icon over name, in the effect's colours. Each item view is
 * tagged with its EffectItem, which is how the recycler view finds the pressed effect.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {
    private final List<EffectItem> items = new ArrayList<>();

    public void setItems(List<EffectItem> effectItems) {
        items.clear();
        if (effectItems != null) {
            items.addAll(effectItems);
        }
        notifyDataSetChanged();
    }

    /**
     * The text colour of the effect with this id, the colour its figures are drawn in on the time
     * picker; white when the id is unknown.
     */
    public String getColor(String id) {
        for (EffectItem item : items) {
            if (TextUtils.equals(item.getId(), id) && !TextUtils.isEmpty(item.getTextColor())) {
                return item.getTextColor();
            }
        }
        return "#FFFFFF";
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        layout.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(layout, icon, name);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        EffectItem item = items.get(position);
        holder.itemView.setTag(item);
        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getName());
        holder.name.setTextColor(parseColor(item.getTextColor(), Color.WHITE));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(parseColor(item.getPressedBgColor(), Color.TRANSPARENT)));
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        holder.itemView.setBackground(background);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static int parseColor(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
