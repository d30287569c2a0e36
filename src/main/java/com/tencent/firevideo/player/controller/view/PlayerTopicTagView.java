/*
 * A horizontal, exposure-tracked row of topic tags. It is hidden until setTopicTags gets a
 * non-empty list. Each such call builds a new adapter that copies the current default-icon flag,
 * so setUseDefaultTopicIcon must be called first to take effect. Each tag is drawn by a
 * TopicTagView. A click runs the tag's action through ActionManager with report module "3" and
 * position 6. A decoration puts a gap to the right of every item except the last.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.topic.view.TopicTagView;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.exposure.ExposureRecyclerView;
import com.tencent.firevideo.view.tools.ExposureDataProvider;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

import java.util.ArrayList;

public class PlayerTopicTagView extends ExposureRelativeLayout {

    private ExposureRecyclerView tagRecyclerView;
    private TopicTagAdapter tagAdapter;
    private boolean useDefaultIcon = false;

    public PlayerTopicTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other constructors delegate here, so the layout is inflated exactly once before
        // initView looks up the list.
        LayoutInflater.from(context).inflate(R.layout.er, this);
        initView();
    }

    public PlayerTopicTagView(Context context) {
        this(context, null);
    }

    public PlayerTopicTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        tagRecyclerView = (ExposureRecyclerView) findViewById(R.id.vm);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(linearLayoutManager);
        // The gap between tags comes from the cq dimension.
        TopicSpaceDecoration decoration = new TopicSpaceDecoration(ViewUtils.getDimen(R.dimen.cq));
        tagRecyclerView.addItemDecoration(decoration);
        // Declares that the list's size does not depend on the adapter's contents.
        tagRecyclerView.setHasFixedSize(true);

        // Stays hidden until setTopicTags receives at least one tag.
        setVisibility(GONE);
    }

    @Override
    public boolean isChildExposureEnabled() {
        return true;
    }

    /**
     * 是否使用默认的话题icon
     */
    public void setUseDefaultTopicIcon(boolean useDefaultIcon) {
        // Only stored here; it takes effect at the next setTopicTags call.
        this.useDefaultIcon = useDefaultIcon;
    }

    public void setTopicTags(ArrayList<TopicTag> topicTags, boolean useBackground) {
        // A null or empty list hides the view and leaves any earlier adapter attached.
        if (!StringUtils2.isEmpty(topicTags)) {
            this.setVisibility(VISIBLE);
            tagAdapter = new TopicTagAdapter(topicTags, useBackground);
            // Set before setAdapter, so every view holder created afterwards gets this value.
            tagAdapter.useDefaultIcon = this.useDefaultIcon;
            tagRecyclerView.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();
        } else {
            this.setVisibility(GONE);
        }
    }

    private static class TopicSpaceDecoration extends RecyclerView.ItemDecoration {

        private int space;

        TopicSpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Example with three items: positions 0 and 1 get a right offset of space, and
            // position 2 gets none.
            int pos = parent.getChildAdapterPosition(view);
            if (pos != parent.getAdapter().getItemCount() - 1) {
                outRect.right = space;
            }
        }
    }

    private static class TopicTagAdapter extends RecyclerView.Adapter<TopicTagViewHolder> {

        private ArrayList<TopicTag> topicTags;
        private boolean useBackground;
        private boolean useDefaultIcon;

        TopicTagAdapter(ArrayList<TopicTag> topicTags, boolean useBackground) {
            this.topicTags = topicTags;
            this.useBackground = useBackground;
        }

        @NonNull
        @Override
        public TopicTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The default-icon flag is applied once, when the view is created, not on each bind.
            TopicTagView topicTagView = new TopicTagView(parent.getContext());
            topicTagView.setUseDefaultTopicIcon(useDefaultIcon);
            // The callback returns report data built with module "3" and position 6, the same
            // values used for exposure and click.
            topicTagView.setTopicViewCallback(action -> ReportBuilder.of("3", 6).build());
            topicTagView.setExposureDataCallback(new ExposureDataProvider(ReportBuilder.of("3", 6).build()));
            topicTagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TopicTagViewHolder(topicTagView);
        }

        @Override
        public void onBindViewHolder(@NonNull TopicTagViewHolder holder, int position) {
            TopicTagView topicTagView = (TopicTagView) holder.itemView;
            TopicTag topicTag = getTagAt(position);
            if (topicTag != null) {
                // The background is only set when useBackground is true; otherwise the view keeps
                // its existing background.
                if (useBackground) {
                    topicTagView.setBackground(ContextCompat.getDrawable(topicTagView.getContext(), R.drawable.bq));
                }
                topicTagView.setTopicTag(topicTag);
                topicTagView.setTagData(topicTag);
                // The listener is replaced on each bind, so a recycled view captures the tag it is
                // currently showing.
                topicTagView.setOnClickListener(v -> {
                    Action action = topicTag.action;
                    ActionManager.execute(action, topicTagView.getContext(),
                        ReportBuilder
                            .newBuilder()
                            .setModule("3")
                            .setPosition(6)
                            .build());
                });
            }
        }

        @Override
        public int getItemCount() {
            // Every tag is shown; unlike the other lists here, there is no cap.
            return StringUtils2.isEmpty(topicTags) ? 0 : topicTags.size();
        }

        private TopicTag getTagAt(int position) {
            // Returns null outside the list, so that bind leaves the view as it was.
            if (StringUtils2.isEmpty(topicTags) || position < 0 || position >= topicTags.size()) {
                return null;
            }
            return topicTags.get(position);
        }
    }

    private static class TopicTagViewHolder extends RecyclerView.ViewHolder {

        TopicTagViewHolder(View itemView) {
            super(itemView);
        }
    }
}
