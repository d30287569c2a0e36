/*
 * A collapsible horizontal strip of atlas tags in the player. setData trims the tags to a width
 * derived from the screen width and appends "更多" when some are cut. After the first layout it
 * records the strip's width, hides it and builds a scaleX animator. The expand button, or
 * performToggle, switches between showing and scaling in and scaling out and hiding, and it
 * notifies AtlasExpandListener. Tapping a tag collapses the strip and opens AtlasDetailActivity
 * with the full list and an index.
 */
package com.tencent.firevideo.modules.player.controller.view;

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
import com.tencent.firevideo.common.utils.device.DeviceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.ui.ViewUtils;
import com.tencent.firevideo.modules.atlas.activity.AtlasDetailActivity;
import com.tencent.firevideo.protocol.qqfire_jce.AtlasTag;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class PlayerAtlasView extends RelativeLayout implements View.OnClickListener {
    private static final int tagPadding = ViewUtils.getDimension(R.dimen.e5);
    private static final int tagTextSize = ViewUtils.getDimension(R.dimen.cj);
    /**
     * The width budget fitTags fills. It is computed once per instance from the screen width minus
     * two dimensions.
     */
    private int maxTagWidth = DeviceUtils.getScreenWidth(getContext()) - ViewUtils.getDimension(R.dimen.dj) - ViewUtils.getDimension(R.dimen.da);
    private int recyclerWidth;
    private RecyclerView tagRecyclerView;
    private ImageView expandButton;
    private ObjectAnimator expandAnimator;
    private AtlasAdapter tagAdapter;
    private AtlasExpandListener expandListener;

    public PlayerAtlasView(Context context) {
        this(context, null);
    }

    public PlayerAtlasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerAtlasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.fs, this);
        initViews();
    }

    private void initViews() {
        tagRecyclerView = (RecyclerView) findViewById(R.id.yb);
        expandButton = (ImageView) findViewById(R.id.yc);
        expandButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Each tag costs its measured title width plus tagPadding. Titles longer than 5 characters are
     * measured by their first 4 only, while the stored tag keeps its full title. For example, with
     * a budget of 300 and tags costing 80 each, three tags use 240. A fourth would reach 320, so
     * it is undone and the loop stops at i = 3. If "更多" costs 60, 240 + 60 is not above 300, so
     * the result is three tags plus "更多".
     */
    private ArrayList<AtlasTag> fitTags(ArrayList<AtlasTag> tags) {
        TextPaint tagPaint = new TextPaint();
        tagPaint.setTextSize(tagTextSize);
        int usagedWidth = 0;
        ArrayList<AtlasTag> fitTags = new ArrayList<>();
        int i = 0;
        for (; i < tags.size(); i++) {
            AtlasTag atlasTag = tags.get(i);
            String title = atlasTag.title;
            // Tags with empty titles are neither measured nor kept, and the loop goes on past
            // them.
            if (MiscUtils.isEmpty(title)) {
                continue;
            }
            if (title.length() > 5) {
                title = title.substring(0, 4);
            }
            // The compound assignment casts the float sum back to int, so fractions are dropped
            // each time.
            usagedWidth += tagPaint.measureText(title) + tagPadding;
            if (usagedWidth > maxTagWidth) {
                // Undoing the last addition leaves usagedWidth as the width of the kept tags only,
                // which the "更多" sizing below relies on.
                usagedWidth -= tagPaint.measureText(title) + tagPadding;
                break;
            }
            fitTags.add(atlasTag);
        }
        // The "更多" tag is added whenever the loop stopped before the end. For example, with six
        // tags and a stop at index 3 or at the last index 5, it is added.
        if (i < tags.size()) {
            float moreTagWidth = tagPaint.measureText("更多") + tagPadding;
            AtlasTag moreTag = new AtlasTag();
            moreTag.title = "更多";
            // Drops kept tags from the end, subtracting the same truncated-title width each added,
            // until "更多" fits in the budget.
            while (usagedWidth + moreTagWidth > maxTagWidth) {
                AtlasTag tag = fitTags.remove(fitTags.size() - 1);
                String removedTitle = tag.title.length() > 5 ? tag.title.substring(0, 4) : tag.title;
                usagedWidth -= tagPaint.measureText(removedTitle) + tagPadding;
            }
            fitTags.add(moreTag);
        }
        return fitTags;
    }

    public void setData(ArrayList<AtlasTag> tags) {
        // The adapter shows the fitted list, but keeps the original list for building the detail
        // page's index and extras.
        tagAdapter = new AtlasAdapter(getContext(), fitTags(tags), tags);
        tagRecyclerView.setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();

        // Runs once after the first layout. It records the width while the strip is still visible,
        // then hides it. Removing itself stops later layouts from hiding the strip again.
        tagRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerWidth = tagRecyclerView.getWidth();
                tagRecyclerView.setVisibility(GONE);
                prepareAnimator();
                tagRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The animator is built only on the first call, so its pivot takes recyclerWidth as it is at
     * that moment. A pivot at the right edge makes the strip grow and shrink from that side.
     */
    private void prepareAnimator() {
        if (expandAnimator == null) {
            expandAnimator = ObjectAnimator.ofFloat(tagRecyclerView, "scaleX", 0, 1);
            tagRecyclerView.setPivotX(recyclerWidth);
            expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            expandAnimator.setDuration(200);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
    }

    public void performToggle() {
        onClick(expandButton);
    }

    @Override
    public void onClick(View v) {
        // The strip's visibility is the only expanded/collapsed state.
        if (tagRecyclerView.getVisibility() == GONE) {
            if (expandListener != null) {
                expandListener.onExpandChanged(true);
            }
            tagRecyclerView.setVisibility(VISIBLE);
            prepareAnimator();
            expandAnimator.setFloatValues(0, 1);
            // Clears the hide listener a previous collapse added. Otherwise the end of this expand
            // animation would set the strip back to GONE.
            expandAnimator.removeAllListeners();
            expandAnimator.start();
        } else {
            prepareAnimator();
            expandAnimator.setFloatValues(1, 0);
            // Each collapse adds a new listener, and the next expand removes them all.
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tagRecyclerView.setVisibility(GONE);
                }
            });
            expandAnimator.start();
            if (expandListener != null) {
                expandListener.onExpandChanged(false);
            }
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    public void setAtlasExpandListener(AtlasExpandListener listener) {
        this.expandListener = listener;
    }

    public interface AtlasExpandListener {
        void onExpandChanged(boolean expand);
    }

    /**
     * tags is the displayed list, including any "更多" entry. selectedTags is the full list given to
     * setData.
     */
    class AtlasAdapter extends RecyclerView.Adapter {

        private Context context;
        private ArrayList<AtlasTag> tags;
        private ArrayList<AtlasTag> selectedTags;

        AtlasAdapter(Context context, ArrayList<AtlasTag> tags, ArrayList<AtlasTag> selectedTags) {
            this.context = context;
            this.tags = tags;
            this.selectedTags = selectedTags;
        }

        public AtlasViewHolder createItemView(final ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.ft, parent, false);
            return new AtlasViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero items.
            return MiscUtils.isEmpty(tags) ? 0 : tags.size();
        }

        public void bindItem(final AtlasViewHolder viewHolder, final int position) {
            // Positions outside the displayed list get no click listener or title.
            if (getTag(position) != null) {
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(position, v);
                    }
                });
                viewHolder.titleView.setText(getTag(position).title);
            }
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(viewHolder, position, getItemId(position));
        }

        final void openDetail(int position, View v) {
            // Hides at once without the animator, then reports the collapse.
            tagRecyclerView.setVisibility(GONE);
            if (expandListener != null) {
                expandListener.onExpandChanged(false);
            }
            Intent intent = new Intent(context, AtlasDetailActivity.class);
            Bundle bundle = new Bundle();
            // The selected id is the tag's index in the full list given to setData, which the bundle
            // carries; the "更多" tag gets the index after the last shown tag.
            int selectId = selectedTags.indexOf(tags.get(position));
            if (selectId < 0) {
                // For example, with a full list [A,B,C,D,E] shown as [A,B,更多], tapping "更多" at
                // position 2 is not found, so the index is indexOf(B) + 1 = 2, which opens at C.
                // At position 0 a missing tag maps to 0.
                selectId = position > 0 ? selectedTags.indexOf(tags.get(position - 1)) + 1 : 0;
            }
            bundle.putInt("key_atlas_select_id", selectId);
            bundle.putSerializable("key_atlas_list", selectedTags);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        private AtlasTag getTag(int position) {
            // Returns null for a null or empty list or an index outside 0 to size - 1.
            return !MiscUtils.isEmpty(tags) && position >= 0 && position <= tags.size() - 1 ? tags.get(position) : null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AtlasViewHolder) holder, position);
        }
    }

    private static class AtlasViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        AtlasViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.yd);
            ViewUtils.applyTextStyle(titleView);
        }
    }

}
