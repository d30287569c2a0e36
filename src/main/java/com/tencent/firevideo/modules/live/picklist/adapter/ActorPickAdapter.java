/*
 * Keeps the ordered list of actors in a pick list and binds each one to a row showing avatar,
 * name, pick count, trend icon and follow button. setActors replaces the list and appendActors
 * extends it; both also maintain pickKeyIndex, which maps a pick key to its actor's position.
 * increaseCount and setCount use that map to change one count in place and refresh only that row.
 * Avatar and follow clicks go through ActorItemClickListener and ActorFollowClickListener back
 * into onItemClick and onFollowClick, which forward to the ActorPickListener given to setListener.
 */
package com.tencent.firevideo.modules.live.picklist.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.player.attachable.AttachableAdapter;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表现PickActor的Adapter
 */
public class ActorPickAdapter extends AttachableAdapter {

    /**
     * Rows in display order. The positions stored in pickKeyIndex index into this list, so items
     * are only ever appended, or cleared together with the index.
     */
    private List<ActorInfo> actors;
    /**
     * Maps a pick key to a position in actors. A later actor with the same key overwrites the
     * earlier entry, so count updates for that key reach only the last one added.
     */
    private Map<String, Integer> pickKeyIndex = new HashMap<>();
    private ActorPickListener listener;

    public ActorPickAdapter() {
        actors = new ArrayList<>();
    }

    public void setListener(ActorPickListener listener) {
        this.listener = listener;
    }

    public void setActors(List<ActorInfo> actors) {
        updateActors(actors, true);
    }

    public void appendActors(List<ActorInfo> actors) {
        updateActors(actors, false);
    }

    /**
     * A null list is ignored and the current rows are kept. Null entries are skipped, so positions
     * count only added actors: appending [a, null, b] to two rows puts a at 2 and b at 3.
     */
    private void updateActors(List<ActorInfo> actors, boolean clearFirst) {
        if (actors == null) {
            return;
        }

        if (clearFirst) {
            this.actors.clear();
            // The index is cleared together with the list; otherwise old keys would point at the
            // positions of new actors.
            pickKeyIndex.clear();
        }
        for (int i = 0; i < actors.size(); i++) {
            ActorInfo actor = actors.get(i);
            if (actor == null) {
                continue;
            }

            this.actors.add(actor);
            if (actor.pickInfo != null && !TextUtils.isEmpty(actor.pickInfo.pickKey)) {
                // The position is read right after the add, so size() - 1 is the new actor's
                // index.
                pickKeyIndex.put(actor.pickInfo.pickKey, this.actors.size() - 1);
            }
        }
    }

    public void increaseCount(String pickKey, long increaseCount) {
        applyToPickInfo(pickKey, pickInfo -> pickInfo.count += increaseCount);
    }

    public void setCount(String pickKey, long count) {
        applyToPickInfo(pickKey, pickInfo -> pickInfo.count = count);
    }

    /**
     * Both count updates use this path. It finds the position by pick key, applies the change to
     * that actor's PickInfo and refreshes only that row. Empty or unknown keys and actors without
     * PickInfo change nothing. Example: pickKeyIndex {k: 3}, increaseCount(k, 5) turns count 10
     * into 15 and calls notifyItemChanged(3).
     */
    private void applyToPickInfo(String pickKey, @NonNull PickInfoConsumer consumer) {
        if (TextUtils.isEmpty(pickKey) || !pickKeyIndex.containsKey(pickKey)) {
            return;
        }

        // containsKey was checked above and only int positions are ever stored, so unboxing here
        // does not meet null.
        int index = pickKeyIndex.get(pickKey);
        ActorInfo actor = actors.get(index);
        if (actor == null || actor.pickInfo == null) {
            return;
        }

        consumer.accept(actor.pickInfo);
        notifyItemChanged(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.go, parent, false);
        return new ActorViewHolder(view);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActorViewHolder holder = (ActorViewHolder) viewHolder;
        ActorInfo actorInfo = actors.get(position);
        if (actorInfo == null) {
            return;
        }

        UserInfo userInfo = actorInfo.userInfo;
        if(userInfo != null) {
            new TXImageViewBuilder()
                    .url(userInfo.faceImageUrl)
                    .defaultDrawableId(R.drawable.js)
                    .skipWarningBitmapConfig(true)
                    .build(holder.avatar);

            holder.nameView.setText(userInfo.userName);
        }

        PickInfo pickInfo = actorInfo.pickInfo;
        if(pickInfo != null) {
            // The count is shown as text formatted by StringFormatUtils.formatCountWithWan, and
            // the trend icon is then chosen from pickInfo.trend.
            holder.countView.setText(StringFormatUtils.formatCountWithWan(pickInfo.count));

            bindTrend(holder, pickInfo);
        }

        // The follow button's text is cleared on every bind, before the click listeners are
        // attached.
        AppUiUtils.clearTextView(holder.followButton);

        // Backgrounds alternate in pairs: positions 0 and 1 use color an, 2 and 3 use ap, then 4
        // and 5 use an again. For example, position 6 gives 6 % 4 = 2, so ap. For non-negative
        // positions the default branch is not reached.
        switch (position % 4) {
            case 0:
            case 1:
                holder.container.setBackgroundColor(MiscUtils.getColorSafe(R.color.an) );
                break;
            case 2:
            case 3:
                holder.container.setBackgroundColor(MiscUtils.getColorSafe(R.color.ap));
                break;
            default:
                break;
        }

        // New listeners are made on each bind, so they carry the actor now bound to this recycled
        // holder rather than an earlier one.
        holder.avatar.setOnClickListener(new ActorItemClickListener(this, actorInfo));
        holder.followButton.setOnClickListener(new ActorFollowClickListener(this, holder, actorInfo));
    }

    /**
     * itemView is not used; only the actor is passed on. Clicks are dropped when no listener is
     * set.
     */
    final void onItemClick(ActorInfo info, View itemView) {
        if(listener != null) {
            listener.onItemClicked(info);
        }
    }

    /**
     * The button given to the listener comes from the holder, not from the clicked view argument.
     */
    final void onFollowClick(ActorViewHolder holder, ActorInfo info, View followButton) {
        if(listener != null) {
            listener.onFollowClicked(holder.followButton, info);
        }
    }

    /**
     * Trend values other than 1, 0, -1 and 99 match no case and leave the icon's visibility and
     * image unchanged.
     */
    private void bindTrend(@NonNull ActorViewHolder holder, PickInfo pickInfo) {
        // trend 为 99 时隐藏趋势图标，其它已知取值显示对应图标
        switch (pickInfo.trend) {
            case 1:
                holder.trendIcon.setVisibility(View.VISIBLE);
                holder.trendIcon.updateImageView(R.drawable.me);
                break;
            case 0:
                holder.trendIcon.setVisibility(View.VISIBLE);
                holder.trendIcon.updateImageView(R.drawable.ou);
                break;
            case -1:
                holder.trendIcon.setVisibility(View.VISIBLE);
                holder.trendIcon.updateImageView(R.drawable.md);
                break;
            case 99:
                holder.trendIcon.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getCount() {
        // Reports the number of actors, the same value as getInnerItemCount.
        return getInnerItemCount();
    }

    @Override
    public int getInnerViewTypeCount() {
        return 100000;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return 100;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return 101;
    }

    @Override
    public int getInnerItemViewType(int i) {
        // Every actor row shares the single view type 0.
        return 0;
    }

    @Override
    public int getInnerItemCount() {
        return actors.size();
    }

    @Override
    public Object getWrapper(int i) {
        // Returns the ActorInfo at that position in actors.
        return actors.get(i);
    }

    /**
     * Looks up each child view by id once, in the constructor, so binding only sets values.
     */
    public static class ActorViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TXImageView avatar;
        TextView nameView;
        TextView countView;
        TXImageView trendIcon;
        TextView followButton;

        ActorViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.a1j);
            avatar = (TXImageView) itemView.findViewById(R.id.lf);
            nameView = (TextView) itemView.findViewById(R.id.lg);
            countView = (TextView) itemView.findViewById(R.id.lh);
            trendIcon = (TXImageView) itemView.findViewById(R.id.li);
            followButton = (TextView) itemView.findViewById(R.id.lj);
        }
    }

    /**
     * Receives avatar clicks and follow-button clicks; it is set through setListener and may be
     * absent.
     */
    public interface ActorPickListener {
        void onItemClicked(ActorInfo info);
        void onFollowClicked(TextView followButton, ActorInfo info);
    }

    /**
     * Lets applyToPickInfo take the count change as a lambda.
     */
    private interface PickInfoConsumer {
        void accept(PickInfo pickInfo);
    }
}
