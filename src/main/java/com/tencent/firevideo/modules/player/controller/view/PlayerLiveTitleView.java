/*
 * Shows a live-stream header: a title, a watch count and a horizontal row of up to three
 * overlapping round actor avatars. Every constructor runs init, which inflates the layout, wires
 * the avatar RecyclerView to a private ActorAdapter and sends a long press on the watch count to
 * the registered PlayerTitleViewListener. Callers then push data through setTitle, setWatchCount
 * and setActors, and show or hide all three parts together with setContentVisible. The long-click
 * lambda reads the listener field when the press happens, so the listener can be set at any time
 * after construction.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.tencent.firevideo.common.component.decoration.RightSpacingDecoration;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播标题View
 */

public class PlayerLiveTitleView extends RelativeLayout {

    private TextView titleText;

    private TextView watchCountText;

    private RecyclerView actorList;

    private ActorAdapter actorAdapter;

    private PlayerTitleViewListener titleViewListener;

    public PlayerLiveTitleView(Context context) {
        super(context);
        init();
    }

    public PlayerLiveTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerLiveTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ks, this);
        titleText = (TextView) findViewById(R.id.a_a);
        watchCountText = (TextView) findViewById(R.id.a_9);
        // Clearing the title first means the view starts blank, since setTitle later ignores empty
        // strings.
        AppUiUtils.clearTextView(titleText);
        applyStyle();
        // A negative right spacing pulls each avatar left onto its neighbour, so the circles
        // overlap instead of sitting side by side.
        RecyclerView.ItemDecoration decoration = new RightSpacingDecoration(-AppUiUtils.getDimenPixelSize(R.dimen.d3));
        LinearLayoutManager layoutManager = new LinearLayoutManager(FireApplication.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actorAdapter = new ActorAdapter();
        actorList = (RecyclerView) findViewById(R.id.a__);
        actorList.addItemDecoration(decoration);
        actorList.setLayoutManager(layoutManager);
        actorList.setItemAnimator(new DefaultItemAnimator());
        actorList.setAdapter(actorAdapter);
        // Returning true consumes the long press only when a listener exists; with none set, false
        // lets normal long-click handling continue.
        watchCountText.setOnLongClickListener(v -> {
            if (titleViewListener != null) {
                titleViewListener.onWatchLongClick();
                return true;
            }
            return false;
        });
    }

    private void applyStyle() {
        AppUiUtils.offsetByStatusBar(this);
    }

    public void setActors(List<ActorInfo> actors) {
        actorAdapter.updateActors(actors);
    }


    public void setTitle(String title) {
        // Null or empty titles are skipped, so the previous title stays on screen.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    public void setContentVisible(boolean visible) {
        AppUiUtils.setVisible(watchCountText, visible);
        AppUiUtils.setVisible(titleText, visible);
        AppUiUtils.setVisible(actorList, visible);
    }

    public void setWatchCount(long watchCount) {
        // The count is formatted by StringFormatUtils.formatCountWithWan and placed into the p4
        // string resource.
        watchCountText.setText(getResources().getString(R.string.p4, StringFormatUtils.formatCountWithWan(watchCount)));
    }

    private static class ActorAdapter extends RecyclerView.Adapter<ActorAdapter.ActorViewHolder> {
        /**
         * The adapter's own list of the last accepted actors; only updateActors changes it.
         */
        private ArrayList<ActorInfo> actors;

        static class ActorViewHolder extends RecyclerView.ViewHolder {
            ActorViewHolder(View itemView) {
                super(itemView);
            }
        }

        ActorAdapter() {
            this.actors = new ArrayList<>();
        }

        /**
         * Copies the accepted actors into the adapter's own list rather than keeping the caller's
         * list, then redraws every row.
         */
        void updateActors(List<ActorInfo> actors) {
            if (shouldIgnore(actors)) {
                return;
            }
            this.actors.clear();
            this.actors.addAll(actors);
            notifyDataSetChanged();
        }

        private boolean shouldIgnore(List<ActorInfo> actors) {
            // Null is always ignored, and once three or more actors are held, a list with fewer
            // than three is ignored too. Holding four actors and receiving two keeps the four;
            // holding two and receiving one replaces them; holding two and receiving an empty list
            // clears the row.
            return actors == null || (this.actors.size() >= 3 && actors.size() < 3);
        }

        @NonNull
        @Override
        public ActorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TXImageView tempView = new TXImageView(parent.getContext());
            tempView.setLayoutParams(new ViewGroup.LayoutParams(AppUiUtils.getDimenPixelSize(R.dimen.dq), AppUiUtils.getDimenPixelSize(R.dimen.dq)));
            tempView.setImageShape(TXImageView.TXImageShape.Circle);
            tempView.setBorderColor(ColorUtils2.getColor(R.color.ez));
            tempView.setBorderWidth(AppUiUtils.getDimenPixelSize(R.dimen.bz));
            return new ActorViewHolder(tempView);
        }

        @Override
        public void onBindViewHolder(@NonNull ActorViewHolder holder, int position) {
            //使用faceImageUrl
            String url = getFaceUrl(position);
            // With an empty URL the default drawable is shown, and the offset is still set.
            TXImageView temp = (TXImageView) holder.itemView;
            // Shifts avatars by 8 dp times (2 - 2 * position): position 0 moves 16 dp right,
            // position 1 stays, position 2 moves 16 dp left, adding to the overlap from the
            // negative spacing.
            temp.setTranslationX(DensityUtils.dipToPx(FireApplication.getInstance(), 8.0F) * (2 - 2 * position));
            new TXImageViewBuilder()
                    .url(url == null ? "" : url)
                    .skipWarningBitmapConfig(true)
                    .defaultDrawableId(R.drawable.js)
                    .build(temp);
            // Passes the binding, with its position and item id, to the video report agent.
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            if (MiscUtils.isEmpty(actors)) {
                return 0;
            }
            // Caps the row at three avatars whatever the list size.
            return Math.min(actors.size(), 3);
        }

        private String getFaceUrl(int position) {
            // Returns no URL for an empty list or for positions outside the three shown slots.
            if (MiscUtils.isEmpty(actors) || position < 0 || position >= 3) {
                return null;
            }
            // Reads the visible items in reverse: with three shown, position 0 takes actor index 2
            // and position 2 takes index 0; with two shown, position 0 takes index 1.
            return actors.get(getItemCount() - 1 - position).userInfo.faceImageUrl;
        }
    }

    public void setPlayerTitleViewListener(PlayerTitleViewListener listener) {
        this.titleViewListener = listener;
    }

    public interface PlayerTitleViewListener {
        void onWatchLongClick();
    }
}
