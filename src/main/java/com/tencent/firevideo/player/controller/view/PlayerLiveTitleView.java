/*
 * The header of a live stream: a title, an audience count and an overlapping row of up to three
 * actor avatars. Each setter pushes data straight into its child view, and setTitle ignores empty
 * text. setActors hands the list to the adapter, which can decline the update. A long press on the
 * audience count is forwarded to the listener. The adapter draws avatars in reverse list order and
 * shifts each one sideways.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.FormatUtils;
import com.tencent.firevideo.utils.OverlapDecoration;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerLiveTitleView extends RelativeLayout {
    private TextView audienceCountView;
    private TextView titleView;
    private RecyclerView actorRecyclerView;
    private TitleListener titleListener;
    private ActorAdapter actorAdapter;

    public PlayerLiveTitleView(Context context) {
        super(context);
        initView();
    }

    public PlayerLiveTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerLiveTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setPlayerTitleViewListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.gs, this);
        titleView = (TextView) findViewById(R.id.yx);
        audienceCountView = (TextView) findViewById(R.id.yv);
        ViewUtils.applyTextStyle(titleView);
        applyLayoutStyle();

        // The negative spacing makes neighbouring avatars overlap by the dl dimension.
        OverlapDecoration overlapDecoration = new OverlapDecoration(-ViewUtils.getDimen(R.dimen.dl));
        // The layout manager is built with the application context rather than the view's context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FireApplication.getInstance());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actorAdapter = new ActorAdapter();
        actorRecyclerView = (RecyclerView) findViewById(R.id.yw);
        actorRecyclerView.addItemDecoration(overlapDecoration);
        actorRecyclerView.setLayoutManager(linearLayoutManager);
        actorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        actorRecyclerView.setAdapter(actorAdapter);

        // Returns false when no listener is set, so the long press is not consumed.
        audienceCountView.setOnLongClickListener(v -> {
            if (titleListener != null) {
                titleListener.onWatchLongClick();
                return true;
            } else {
                return false;
            }
        });
    }

    private void applyLayoutStyle() {
        ViewUtils.setupLayout(this);
    }

    public void setActors(List<ActorInfo> actors) {
        actorAdapter.setData(actors);
    }

    public void setTitle(String title) {
        // Empty or null text keeps the previous title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Only the three children are toggled; the visibility of this layout itself is unchanged.
     */
    public void setContentVisible(boolean isVisible) {
        ViewUtils.setVisible(audienceCountView, isVisible);
        ViewUtils.setVisible(titleView, isVisible);
        ViewUtils.setVisible(actorRecyclerView, isVisible);
    }

    public void setAudienceCount(long audienceCount) {
        // The count is formatted by FormatUtils and inserted into the o2 string resource.
        String alreadyWatched = getResources().getString(R.string.o2, FormatUtils.formatCount(audienceCount));
        audienceCountView.setText(alreadyWatched);
    }

    public interface TitleListener {
        void onWatchLongClick();
    }

    private static class ActorAdapter extends RecyclerView.Adapter<ActorAdapter.ActorViewHolder> {

        /**
         * Owned by the adapter: setData copies the items in, so later changes to the caller's list
         * do not show here.
         */
        private ArrayList<ActorInfo> actors;

        ActorAdapter() {
            actors = new ArrayList<>();
        }

        @NonNull
        @Override
        public ActorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TXImageView imageView = new TXImageView(parent.getContext());
            // Each avatar is an eg-sized square drawn as a circle with a c0-wide border.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.getDimen(R.dimen.eg), ViewUtils.getDimen(R.dimen.eg)));
            imageView.setImageShape(TXImageView.TXImageShape.Circle);
            imageView.setBorderColor(ColorUtils.getColor(R.color.fg));
            imageView.setBorderWidth(ViewUtils.getDimen(R.dimen.c0));
            return new ActorViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ActorViewHolder holder, int position) {
            String avatarUrl = getAvatarUrl(position);
            // An avatar without a URL becomes INVISIBLE rather than GONE, so it still keeps its
            // slot in the row.
            if (!StringUtils2.isEmpty(avatarUrl)) {
                TXImageView imageView = (TXImageView) holder.itemView;
                imageView.setVisibility(View.VISIBLE);
                // 因为倒置了，所以逻辑反过来
                int translationX = 2 - position * 2;
                // The factor runs 2, 0, -2 for positions 0 to 2. At 8dp each, the shifts are
                // +16dp, 0 and -16dp.
                imageView.setTranslationX(translationX * ViewUtils.dpToPx(8.0F));
                imageView.updateImageView(avatarUrl, false, R.drawable.ir);
            } else {
                // Holders are recycled, so any shift left from an earlier bind is cleared.
                holder.itemView.setTranslationX(0);
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // The count is capped at three, matching the limit in getAvatarUrl.
            return StringUtils2.isEmpty(actors) ? 0 : Math.min(actors.size(), 3);
        }

        void setData(List<ActorInfo> actors) {
            // Null is ignored. A list with fewer than three entries is also ignored while three or
            // more are shown: with 3 shown, a list of 2 or of 0 keeps the old avatars. Below
            // three, an empty list clears the row.
            if (!shouldSkipUpdate(actors)) {
                this.actors.clear();
                this.actors.addAll(actors);
                notifyDataSetChanged();
            }
        }

        private boolean shouldSkipUpdate(List<ActorInfo> actors) {
            return actors == null || (this.actors.size() >= 3 && actors.size() < 3);
        }

        /**
         * Reads the list from the end of the visible window. With 3 actors, position 0 reads index
         * 2 and position 2 reads index 0. With 5 actors the count is 3, so indices 2, 1, 0 are
         * read and only the first three actors appear.
         */
        private String getAvatarUrl(int position) {
            // 最多显示三个头像
            return StringUtils2.isEmpty(actors) || position < 0 || position >= 3 ? null : actors.get(getItemCount() - 1 - position).userInfo.faceImageUrl;
        }

        static class ActorViewHolder extends RecyclerView.ViewHolder {

            ActorViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
