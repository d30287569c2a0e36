/*
 * Shows a row of atlas tags that the expand button slides in and out with a 200 ms scaleX
 * animation. setData trims the tags to a screen-width budget, appending a "更多" tag when some are
 * left out, and hands them to a horizontal RecyclerView. After the next layout it records the row
 * width, hides the row and builds the animator. onClick toggles between the two directions and
 * reports each change to the ExpandListener. Tapping a tag collapses the row without animation and
 * opens AtlasDetailActivity with the full list and the tapped index.
 */
package com.tencent.firevideo.player.controller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.atlas.activity.AtlasDetailActivity;
import com.tencent.firevideo.protocol.qqfire_jce.AtlasTag;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

import java.util.ArrayList;

public class PlayerAtlasView extends RelativeLayout implements View.OnClickListener {

    private static final int TAG_PADDING = ViewUtils.getDimensionPixelSize(R.dimen.ew);
    /**
     * Width budget for the whole row: the screen width less two dimension values; fitTags keeps
     * adding tags while their total stays at or under it.
     */
    private static final int MAX_TAGS_WIDTH = ViewUtils.getScreenWidth() - ViewUtils.getDimensionPixelSize(R.dimen.ec) - ViewUtils.getDimensionPixelSize(R.dimen.e4);
    private static final int TAG_TEXT_SIZE = ViewUtils.getDimensionPixelSize(R.dimen.cq);

    private RecyclerView tagRecycler;
    private ImageView expandButton;
    private ObjectAnimator expandAnimator;
    private int expandedWidth;
    private AtlasTagAdapter adapter;
    private ExpandListener expandListener;

    public PlayerAtlasView(Context context) {
        this(context, null);
    }

    public PlayerAtlasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerAtlasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ef, this);
        initViews();
    }

    private void initViews() {
        tagRecycler = (RecyclerView) findViewById(R.id.ur);
        expandButton = (ImageView) findViewById(R.id.us);
        expandButton.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(manager);
    }

    /**
     * Walks the tags in order, skipping empty titles. It keeps each one while the running width
     * stays within MAX_TAGS_WIDTH, where every tag counts its text width plus TAG_PADDING.
     */
    private ArrayList<AtlasTag> fitTags(ArrayList<AtlasTag> atlasTags) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(TAG_TEXT_SIZE);
        int totalWidth = 0;
        ArrayList<AtlasTag> result = new ArrayList<>();
        AtlasTag tag;
        float calWidth;
        int i = 0;
        // Example with padding 20 and a limit of 300: titles 60, 80 and 40 wide add 80, 100 and 60
        // for a total of 240. A fourth title 70 wide would reach 330, so the loop takes it back
        // out and stops with i pointing at that tag.
        for (; i < atlasTags.size(); i++) {
            tag = atlasTags.get(i);
            String title = tag.title;
            if (StringUtils2.isEmpty(title)) {
                continue;
            }
            // Titles longer than five characters are measured on their first four only, while the
            // tag kept in result still has its full title; a six-character title is measured as
            // four, a five-character one in full.
            if (title.length() > 5) {
                title = title.substring(0, 4);
            }
            calWidth = textPaint.measureText(title) + TAG_PADDING;
            // totalWidth is an int, so each compound add and subtract drops the fraction of the
            // float width.
            totalWidth += calWidth;
            if (totalWidth > MAX_TAGS_WIDTH) {
                totalWidth -= calWidth;
                break;
            }
            result.add(tag);
        }

        // When the loop stopped before the end of the list, an extra tag is appended, and tags are
        // dropped from the end until it fits. In the example above, an extra title 40 wide gives
        // 240 + 60 = 300, which is not over the limit, so nothing is dropped.
        if (i < atlasTags.size()) {
            calWidth = textPaint.measureText("更多") + TAG_PADDING;
            tag = new AtlasTag();
            tag.title = "更多";
            while (totalWidth + calWidth > MAX_TAGS_WIDTH) {
                AtlasTag removedItem = result.remove(result.size() - 1);
                // Removed tags are measured with the same truncation rule as in the loop, so the
                // subtraction matches what was added.
                String removedTitle = removedItem.title.length() > 5 ? removedItem.title.substring(0, 4) : removedItem.title;
                totalWidth -= (textPaint.measureText(removedTitle) + TAG_PADDING);
            }
            // The extra tag is a new object, so it is not part of the full list the adapter also
            // receives.
            result.add(tag);
        }

        return result;
    }

    public void setData(ArrayList<AtlasTag> atlasList) {
        // The adapter gets both the fitted tags for display and the full list for the detail
        // screen.
        ArrayList<AtlasTag> tags = fitTags(atlasList);
        adapter = new AtlasTagAdapter(getContext(), tags, atlasList);
        tagRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Runs once, on the next layout. It needs the laid-out width for the animation pivot, then
        // hides the row so it starts collapsed, and removes itself.
        tagRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                expandedWidth = tagRecycler.getWidth();
                tagRecycler.setVisibility(GONE);

                initAnimator();
                tagRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initAnimator() {
        if (expandAnimator == null) {
            // A pivot at the measured width puts the scale origin at the row's right edge. The
            // pivot is set only when the animator is first made, so a later setData keeps the
            // earlier width.
            expandAnimator = ObjectAnimator.ofFloat(tagRecycler, "scaleX", 0f, 1f);
            tagRecycler.setPivotX(expandedWidth);
            expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            expandAnimator.setDuration(200);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running animation once the view leaves the window.
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
    }

    /**
     * Runs the same toggle as a tap on the expand button.
     */
    public void performExpandClick() {
        onClick(expandButton);
    }

    @Override
    public void onClick(View v) {
        // The row's visibility is the toggle state. Expanding clears the animator's listeners, so
        // an end listener from an earlier collapse cannot hide the row again. Collapsing adds such
        // a listener each time and reports false at once, before the animation ends. initAnimator
        // covers a tap made before the layout callback has built the animator.
        if (tagRecycler.getVisibility() == GONE) {
            if (expandListener != null) {
                expandListener.onExpandChanged(true);
            }
            tagRecycler.setVisibility(VISIBLE);
            initAnimator();
            expandAnimator.setFloatValues(0f, 1f);
            expandAnimator.removeAllListeners();
            expandAnimator.start();
        } else {
            initAnimator();
            expandAnimator.setFloatValues(1f, 0f);
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tagRecycler.setVisibility(GONE);
                }
            });
            expandAnimator.start();
            if (expandListener != null) {
                expandListener.onExpandChanged(false);
            }
        }
    }

    public void setAtlasExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public interface ExpandListener {
        void onExpandChanged(boolean isExpanded);
    }

    private static class AtlasTagHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        AtlasTagHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.uu);
            ViewUtils.applyTextStyle(titleView);
        }
    }

    private class AtlasTagAdapter extends RecyclerView.Adapter {

        private Context context;
        private ArrayList<AtlasTag> tags;
        private ArrayList<AtlasTag> atlasList;

        AtlasTagAdapter(Context context, ArrayList<AtlasTag> tags, ArrayList<AtlasTag> atlasList) {
            this.context = context;
            this.tags = tags;
            this.atlasList = atlasList;
        }

        public AtlasTagHolder createTagHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.eg, parent, false);
            AtlasTagHolder holder = new AtlasTagHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            // An empty or null tag list shows no items.
            return StringUtils2.isEmpty(tags) ? 0 : tags.size();
        }

        public void bindTag(final AtlasTagHolder holder, final int position) {
            final AtlasTag atlasTag = getTagAt(position);
            if (atlasTag == null) {
                return;
            }
            // A tag click hides the list without animation and opens the detail screen. The index
            // passed is the tag's position in the full list, and the extra tag gets the position
            // after the last shown tag.
            holder.itemView.setOnClickListener((v) -> {
                tagRecycler.setVisibility(GONE);
                if (expandListener != null) {
                    expandListener.onExpandChanged(false);
                }
                Intent intent = new Intent(context, AtlasDetailActivity.class);
                Bundle bundle = new Bundle();
                int selectId = atlasList.indexOf(atlasTag);
                if (selectId < 0) {
                    // Fallback for a tag indexOf does not find: it takes the index after that of
                    // the previous shown tag. If shown tags match full-list indexes 0, 1 and 2, a
                    // tag at position 3 gets selectId 3; at position 0 the result is 0.
                    selectId = position > 0 ? atlasList.indexOf(tags.get(position - 1)) + 1 : 0;
                }
                bundle.putInt("key_atlas_select_id", selectId);
                bundle.putSerializable("key_atlas_list", atlasList);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });

            holder.titleView.setText(atlasTag.title);
        }

        private AtlasTag getTagAt(int position) {
            if (StringUtils2.isEmpty(tags)) {
                return null;
            }
            // Positions outside the list give null, and bindTag then leaves the holder unbound.
            if (position < 0 || position > tags.size() - 1) {
                return null;
            }
            return tags.get(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTag((AtlasTagHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTagHolder(parent, viewType);
        }
    }

}
