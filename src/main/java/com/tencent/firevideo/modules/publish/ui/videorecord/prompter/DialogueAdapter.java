package com.tencent.firevideo.modules.publish.ui.videorecord.prompter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The prompter's dialogue lines, one text row each: full-width rows when portrait, side by side
 * when landscape.
 */
public class DialogueAdapter extends RecyclerView.Adapter<DialogueAdapter.LineHolder> {
    private final boolean isPortrait;
    private final List<String> items = new ArrayList<>();

    public DialogueAdapter(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public void setItems(List<String> lines) {
        items.clear();
        if (lines != null) {
            items.addAll(lines);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        return new LineHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        LineHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
