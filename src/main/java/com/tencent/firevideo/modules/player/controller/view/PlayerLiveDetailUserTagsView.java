/*
 * Shows up to three user tags as a vertical list with bottom spacing, each tag a text view sized
 * to fit its text. setUserTags builds a new adapter for each list. The adapter gives each position
 * its own background and caps text width at the measured width of seven sample characters,
 * measured at that slot's text size. The second slot uses its own text size and height.
 */
package com.tencent.firevideo.modules.player.controller.view;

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
import com.tencent.firevideo.common.component.decoration.BottomSpacingDecoration;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

import java.util.ArrayList;

/**
 * 播放页 详情页 用户更多信息 标签
 */
public class PlayerLiveDetailUserTagsView extends RecyclerView {

    private TagAdapter adapter;

    public PlayerLiveDetailUserTagsView(Context context) {
        this(context, null);
    }

    public PlayerLiveDetailUserTagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLiveDetailUserTagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addItemDecoration(new BottomSpacingDecoration(AppUiUtils.getDimenPixelSize(R.dimen.ck), true));
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(lm);
    }
    /**
     * Replaces the adapter on every call; a null or empty list gives zero items.
     */
    public void setUserTags(ArrayList<String> userTags) {
        adapter = new TagAdapter(userTags);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class TagAdapter extends Adapter {

        /**
         * One background per position; getItemCount caps items at three, so every bound position
         * has an entry.
         */
        private final int[] bgResIds = {
                R.drawable.on,
                R.drawable.op,
                R.drawable.oo
        };

        private ArrayList<String> tags;
        private int maxTagWidth;//max width of the first and third tags
        /**
         * Width cap for the second tag, measured at that tag's text size.
         */
        private int maxWideTagWidth;

        private TagAdapter(ArrayList<String> tags) {
            this.tags = tags;
            maxTagWidth = measureTextWidth(AppUiUtils.getDimenPixelSize(R.dimen.ck));
            maxWideTagWidth = measureTextWidth(AppUiUtils.getDimenPixelSize(R.dimen.ct));
        }

        private int measureTextWidth(int textSize) {
            TextPaint tp = new TextPaint();
            tp.setTextSize(textSize);//测量这个，最大不超过这个宽度，全是七个字
            return (int) tp.measureText("哈哈哈哈哈哈哈");
        }

        @NonNull
        @Override
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createTagHolder(viewGroup, i);
        }

        @NonNull
        public TagViewHolder createTagHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.i1, viewGroup, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            bindTag((TagViewHolder) viewHolder, i);
        }

        /**
         * Measures the text at the slot's size and clips it to the cap. Position 1 uses the ct
         * size and dq height; positions 0 and 2 use ck and dc. An empty or missing tag keeps its
         * background but skips sizing and text, so it stays as cleared at creation.
         */
        public void bindTag(@NonNull TagViewHolder tagViewHolder, int position) {
            // bg
            tagViewHolder.itemView.setBackgroundResource(bgResIds[position]);

            // text
            TextView tagView = (TextView) tagViewHolder.itemView;
            String tagString = getTagText(position);
            if (!MiscUtils.isEmpty((CharSequence) tagString)) {
                TextPaint tp = new TextPaint();
                int tagWidth;
                if (position == 1) {
                    tp.setTextSize(AppUiUtils.getDimenPixelSize(R.dimen.ct));
                    tagWidth = (int) tp.measureText(tagString);
                    if (tagWidth > maxWideTagWidth) {
                        tagWidth = maxWideTagWidth;
                    }
                } else {
                    tp.setTextSize(AppUiUtils.getDimenPixelSize(R.dimen.ck));
                    tagWidth = (int) tp.measureText(tagString);
                    if (tagWidth > maxTagWidth) {
                        tagWidth = maxTagWidth;
                    }
                }
                ViewGroup.LayoutParams lp = tagView.getLayoutParams();
                if (position == 1) {
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUiUtils.getDimenPixelSize(R.dimen.ct));
                    lp.height = AppUiUtils.getDimenPixelSize(R.dimen.dq);
                } else {
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUiUtils.getDimenPixelSize(R.dimen.ck));
                    lp.height = AppUiUtils.getDimenPixelSize(R.dimen.dc);
                }
                // Final width is the clipped text width plus dt; the left and right padding set
                // next sits inside that width.
                lp.width = tagWidth + AppUiUtils.getDimenPixelSize(R.dimen.dt);
                tagView.setPadding(AppUiUtils.getDimenPixelSize(R.dimen.cq), 0, AppUiUtils.getDimenPixelSize(R.dimen.cx), 0);
                tagView.setLayoutParams(lp);
                tagView.setText(tagString);
            }
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(tagViewHolder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            // At most three tags, matching the three entries in bgResIds.
            return MiscUtils.isEmpty(tags) ? 0 : Math.min(tags.size(), 3);
        }

        private String getTagText(int position) {
            // Returns null for an empty list or a position out of range, which bindTag treats as
            // empty.
            if (MiscUtils.isEmpty(tags) || position < 0 || position > tags.size() - 1) {
                return null;
            }
            return tags.get(position);
        }
    }

    private static class TagViewHolder extends ViewHolder {
        TagViewHolder(View view) {
            super(view);
            // Text is cleared once when the holder is created.
            AppUiUtils.clearTextView((TextView) view);
        }
    }
}
