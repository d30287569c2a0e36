/*
 * A vertical list that shows at most the first three strings of a tag list as sized text chips.
 * setUserTags installs a new adapter on each call. The adapter picks a background for each
 * position from a three-entry array. It sizes each chip to its measured text width, capped at the
 * width of a fixed seven-character sample measured at the same text size. Position 1 uses its own
 * text size and height; the other positions share a second pair, and that text size is also the
 * spacing given to the divider decoration.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.DividerDecoration;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

import java.util.ArrayList;

public class PlayerLiveDetailUserTagsView extends RecyclerView {

    private TagAdapter tagAdapter;

    public PlayerLiveDetailUserTagsView(Context context) {
        this(context, null);
    }

    public PlayerLiveDetailUserTagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLiveDetailUserTagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        addItemDecoration(new DividerDecoration(ViewUtils.getDimen(R.dimen.cq), true));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(linearLayoutManager);
    }

    public void setUserTags(ArrayList<String> userTags) {
        // A null or empty list gives zero items, because getItemCount checks for emptiness before
        // reading the size.
        tagAdapter = new TagAdapter(userTags);
        setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();
    }

    private class TagAdapter extends Adapter<TagViewHolder> {

        private ArrayList<String> tags;
        /**
         * Indexed directly by position; getItemCount caps the count at 3, so the index stays
         * inside this array.
         */
        private final int[] tagBackgrounds = new int[]{R.drawable.lo, R.drawable.lq, R.drawable.lp};
        /**
         * Both caps are measured once, when the adapter is built, and reused on every bind.
         */
        private int firstTagMaxWidth;
        private int secondTagMaxWidth;

        private TagAdapter(ArrayList<String> tags) {
            this.tags = tags;
            firstTagMaxWidth = measureTextWidth(ViewUtils.getDimen(R.dimen.cq));
            secondTagMaxWidth = measureTextWidth(ViewUtils.getDimen(R.dimen.d3));
        }

        private int measureTextWidth(int textSize) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(textSize);
            // The cap is the width of this fixed seven-character sample at the given size. A
            // longer tag is held to that width and its text no longer fits the chip.
            return (int) textPaint.measureText("哈哈哈哈哈哈哈");
        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TagViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fd, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
            // The background is applied even when the tag is empty. In that case text, size and
            // layout params keep whatever the recycled view had before.
            holder.itemView.setBackgroundResource(tagBackgrounds[position]);
            TextView textView = (TextView) holder.itemView;
            String tag = getTagAt(position);
            if (!StringUtils2.isEmpty(tag)) {
                int width = 0;
                TextPaint textPaint = new TextPaint();
                // Example: at position 1, a tag measuring 500px against a cap of 300px gets a
                // width of 300. The final width then adds the ei dimension.
                if (position == 1) {
                    textPaint.setTextSize(ViewUtils.getDimen(R.dimen.d3));
                    width = (int) textPaint.measureText(tag);
                    width = width > secondTagMaxWidth ? secondTagMaxWidth : width;
                } else {
                    textPaint.setTextSize(ViewUtils.getDimen(R.dimen.cq));
                    width = (int) textPaint.measureText(tag);
                    width = width > firstTagMaxWidth ? firstTagMaxWidth : width;
                }
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                if (position == 1) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimen(R.dimen.d3));
                    layoutParams.height = ViewUtils.getDimen(R.dimen.eg);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimen(R.dimen.cq));
                    layoutParams.height = ViewUtils.getDimen(R.dimen.e4);
                }
                // The extra ei width leaves room for the left and right padding set on the next
                // line, so the text is not squeezed.
                layoutParams.width = width + ViewUtils.getDimen(R.dimen.ei);
                textView.setPadding(ViewUtils.getDimen(R.dimen.cy), 0, ViewUtils.getDimen(R.dimen.d9), 0);
                textView.setLayoutParams(layoutParams);
                textView.setText(tag);
            }
        }

        @Override
        public int getItemCount() {
            // Five tags show three; null or empty shows none.
            return StringUtils2.isEmpty(tags) ? 0 : Math.min(tags.size(), 3);
        }

        private String getTagAt(int position) {
            // Returns null for any position outside the list, so that bind skips the text setup.
            if (StringUtils2.isEmpty(tags) || position < 0 || position > tags.size() - 1) {
                return null;
            }
            return tags.get(position);
        }
    }

    private static class TagViewHolder extends ViewHolder {

        TagViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a TextView, or this cast throws.
            TextView textView = (TextView) itemView;
            ViewUtils.applyTextStyle(textView);
        }
    }
}
