/*
 * Shows a bar of selected users: a count title, a horizontal row of at most three overlapping
 * circular avatars, and a see-more text that forwards clicks to an optional listener. addSelected
 * and removeSelected keep the title, the row width and the adapter list in step. They compute the
 * new count from the adapter before changing it. Each selected string serves both as the user's
 * identity for duplicate checks and as the avatar image URL. The view's height is forced to a
 * fixed dimension whatever the parent asks.
 */
package com.tencent.firevideo.channel.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.OverlapDecoration;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

import java.util.ArrayList;

public class ChannelBottomFollowSelectBannerView extends RelativeLayout {

    /**
     * Read once when the class loads and applied in onMeasure as an exact height.
     */
    private static final int fixedHeight = ViewUtils.getDimension(R.dimen.fb);
    private FollowAvatarAdapter adapter;
    private TextView titleView;
    private TextView seeMoreView;
    private FixedSizeRecyclerView listView;

    private OnSeeMoreClickListener seeMoreListener;

    public ChannelBottomFollowSelectBannerView(Context context) {
        this(context, null);
    }

    public ChannelBottomFollowSelectBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelBottomFollowSelectBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.cu, this);
        titleView = (TextView) findViewById(R.id.pj);
        listView = (FixedSizeRecyclerView) findViewById(R.id.pi);

        // The negative offset pulls each avatar left by cg so they overlap. The same cg is passed
        // as the overlap size so the measured width matches, e.g. three avatars measure 3 × et − 2
        // × cg.
        OverlapDecoration decoration = new OverlapDecoration(-ViewUtils.getDimension(R.dimen.cg));
        listView.addItemDecoration(decoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setChildWidth(ViewUtils.getDimension(R.dimen.et));
        listView.setOverLapSize(ViewUtils.getDimension(R.dimen.cg));
        // This must come after setChildWidth and setOverLapSize because the cap is computed from
        // their values at call time; called earlier, it would use the constructor defaults.
        listView.setMaxCount(3);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.setItemAnimator(new DefaultItemAnimator());
        adapter = new FollowAvatarAdapter();
        listView.setAdapter(adapter);

        setPadding(ViewUtils.getDimension(R.dimen.de), 0, ViewUtils.getDimension(R.dimen.de), 0);
        seeMoreView = (TextView) findViewById(R.id.pk);
        seeMoreView.setOnClickListener(v -> {
            if (seeMoreListener != null) {
                seeMoreListener.onSeeMoreClick();
            }
        });
        // The see-more lambda checks the listener at click time, so it can be set or replaced
        // after construction.
        setBackgroundColor(ColorUtils.getColor(R.color.g));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded and replaced with an exact fixed height; width is
        // measured normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Empty strings and users already present are ignored. The title and width use count + 1
     * before the add, e.g. with two selected, adding a third sets the title and width for 3.
     * Counts past three are capped in width by FixedSizeRecyclerView.
     */
    public void addSelected(String user) {
        if (!StringUtils2.isEmpty((CharSequence) user) && !adapter.contains(user)) {
            titleView.setText(StringUtils.getString(R.string.bw, adapter.getSelectedCount() + 1));
            listView.setCurrentChildCount(adapter.getSelectedCount() + 1);
            adapter.add(user);
            setVisibility(View.VISIBLE);
        }
    }

    public void removeSelected(String user) {
        if (!StringUtils2.isEmpty((CharSequence) user) && adapter.contains(user)) {
            // Removing the only remaining user hides the banner instead of showing zero. The title
            // and width keep their old values. addSelected makes the banner visible again.
            if (adapter.getSelectedCount() >= 2) {
                // The count is taken before removal, so with four selected the title and width
                // become 3 and the adapter then drops to 3.
                titleView.setText(StringUtils.getString(R.string.bw, adapter.getSelectedCount() - 1));
                listView.setCurrentChildCount(adapter.getSelectedCount() - 1);
            } else {
                setVisibility(View.GONE);
            }
            adapter.remove(user);
        }
    }


    private class FollowAvatarAdapter extends RecyclerView.Adapter<AvatarViewHolder> {

        /**
         * Kept in insertion order; duplicates are kept out by the contains check in addSelected.
         */
        private ArrayList<String> selectedUsers = new ArrayList<>();

        FollowAvatarAdapter() {

        }

        int getSelectedCount() {
            return selectedUsers.size();
        }

        boolean contains(String user) {
            return selectedUsers.contains(user);
        }

        void add(String user) {
            selectedUsers.add(user);
            // Every add or remove can shift which three entries are visible, so all items are
            // rebound rather than one inserted.
            notifyDataSetChanged();
        }

        void remove(String user) {
            selectedUsers.remove(user);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each item is a bare circular image with a border, sized et by et to match the child
            // width given to the list.
            TXImageView imageView = new TXImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.getDimension(R.dimen.et), ViewUtils.getDimension(R.dimen.et)));
            imageView.setImageShape(TXImageView.TXImageShape.Circle);
            imageView.setBorderColor(ColorUtils.getColor(R.color.i));
            imageView.setBorderWidth(ViewUtils.getDimension(R.dimen.c3));
            return new AvatarViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
            String url = getAvatarUrl(position);
            // When there is no URL for the position, the bind leaves the image view as it is.
            if (!StringUtils2.isEmpty((CharSequence) url)) {
                TXImageView imageView = (TXImageView) holder.itemView;
                imageView.updateImageView(url, false, new ColorDrawable(ColorUtils.getColor(R.color.j)));
            }

        }

        @Override
        public int getItemCount() {
            // The item count never exceeds three, matching the window getAvatarUrl maps.
            return StringUtils2.isEmpty(selectedUsers) ? 0 : Math.min(selectedUsers.size(), 3);
        }

        // Only the last three selected entries are shown
        private String getAvatarUrl(int position) {
            if (!StringUtils2.isEmpty(selectedUsers) && position >= 0 && position < 3) {
                // With five entries, positions 0..2 map to indices 2..4 (5 − 3 + position);
                // positions outside 0..2 return null.
                return selectedUsers.size() <= 3 ? selectedUsers.get(position) : selectedUsers.get(selectedUsers.size() - 3 + position);
            }

            return null;
        }
    }

    private class AvatarViewHolder extends RecyclerView.ViewHolder {

        AvatarViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * With no listener set, a see-more click does nothing.
     */
    public void setSeeMoreVideoClickListener(OnSeeMoreClickListener listener) {
        this.seeMoreListener = listener;
    }

    public interface OnSeeMoreClickListener {
        void onSeeMoreClick();
    }
}
