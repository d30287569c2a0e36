/*
 * Shows a fixed-height banner with a count title, up to three overlapping avatars of selected
 * users, and a see-more link. addUser and removeUser keep the adapter's URL list free of empty and
 * duplicate URLs. They also update the title count and tell FixedSizeRecyclerView how many avatars
 * to size for, and the banner hides itself when its last avatar is removed. The adapter shows the
 * three most recently added URLs. A see-more click reports and calls the listener only when a
 * listener is set.
 */
package com.tencent.firevideo.modules.home.channel.view;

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
import com.tencent.firevideo.common.component.decoration.RightSpacingDecoration;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;

import java.util.ArrayList;

public class ChannelBottomFollowSelectBannerView extends RelativeLayout {
    /**
     * onMeasure forces this height whatever the parent asks for.
     */
    private static final  int BANNER_HEIGHT = AppUiUtils.getDimenPixelSize(R.dimen.el);
    private TextView titleText;
    private FixedSizeRecyclerView avatarList;
    private TextView seeMoreText;
    private AvatarAdapter avatarAdapter;
    private SeeMoreListener seeMoreListener;

    public ChannelBottomFollowSelectBannerView(Context context) {
        this(context, null);
    }

    public ChannelBottomFollowSelectBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelBottomFollowSelectBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initReport();
    }

    private void initView() {
        inflate(getContext(), R.layout.dy, this);
        titleText = findViewById(R.id.qf);
        avatarList = findViewById(R.id.qe);
        // A negative right spacing pulls each avatar over its neighbour. Its size matches
        // setOverLapSize below, so the measured width agrees with the drawn overlap.
        RecyclerView.ItemDecoration rightSpacingDecoration = new RightSpacingDecoration(-AppUiUtils.getDimenPixelSize(R.dimen.cc));
        avatarList.addItemDecoration(rightSpacingDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avatarList.setChildWidth(AppUiUtils.getDimenPixelSize(R.dimen.e4));
        avatarList.setOverLapSize(AppUiUtils.getDimenPixelSize(R.dimen.cc));
        // maxWidth is computed from the current child width and overlap, so this call must come
        // after those two setters.
        avatarList.setMaxCount(3);
        avatarList.setLayoutManager(layoutManager);
        avatarList.setHasFixedSize(true);
        avatarList.setItemAnimator(new DefaultItemAnimator());
        avatarAdapter = new AvatarAdapter();
        avatarList.setAdapter(avatarAdapter);
        // Horizontal padding is applied in code, on top of whatever the layout sets.
        setPadding(AppUiUtils.getDimenPixelSize(R.dimen.cz), 0, AppUiUtils.getDimenPixelSize(R.dimen.cz), 0);
        seeMoreText = findViewById(R.id.qg);

        seeMoreText.setOnClickListener(v -> onSeeMoreClick(v));
        setBackgroundColor(ColorUtils2.getColor(R.color.n));
    }
    //点击查看更多
    final void onSeeMoreClick(View v) {
        // With no listener set, a click neither reports nor navigates.
        if (seeMoreListener != null) {
            ReportUtil2.reportView("clck", seeMoreText, null);
            seeMoreListener.onSeeMore();
        }
    }

    private void initReport() {
        ReportUtil2.reportElementId(seeMoreText, "gotovideo");
        ReportUtil2.setNonePolicy(seeMoreText);
    }
    public TextView getLayoutSeeMore() {
        return seeMoreText;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is replaced; the width spec from the parent passes through.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(BANNER_HEIGHT, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void addUser(String url) {
        if (!MiscUtils.isEmpty(url) && !avatarAdapter.containsUrl(url)) {
            // The title and width use count() + 1 because the URL is added after them. Example:
            // with 2 avatars, adding one sets the title to 3 and the child count to 3.
            titleText.setText(StringUtils2.getResString(R.string.ba, avatarAdapter.count() + 1));
            avatarList.setCurrentChildCount(avatarAdapter.count() + 1);
            avatarAdapter.addUrl(url);
        }
    }

    /**
     * 删除用户头像url
     */
    public void removeUser(String url) {
        if (!MiscUtils.isEmpty(url) && avatarAdapter.containsUrl(url)) {
            // When only one avatar is left, removing it hides the banner instead of showing 0; the
            // title and child count keep their last values.
            if (avatarAdapter.count() >= 2) {
                titleText.setText(StringUtils2.getResString(R.string.ba, avatarAdapter.count() - 1));
                avatarList.setCurrentChildCount(avatarAdapter.count() - 1);
            } else {
                // Nothing in this class makes the banner visible again.
                setVisibility(View.GONE);
            }

            avatarAdapter.removeUrl(url);
        }
    }

    public int getCurrentNumber() {
        // The adapter is created in the constructor, so after construction this returns the full
        // list size, which may be more than the three avatars shown.
        if (avatarAdapter != null) {
            return avatarAdapter.count();
        }
        return 0;
    }

    public void setSeeMoreVideoClickListener(SeeMoreListener li) {
        seeMoreListener = li;
    }

    private class AvatarViewHolder extends RecyclerView.ViewHolder {
        AvatarViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface SeeMoreListener {
        void onSeeMore();
    }

    private class AvatarAdapter extends RecyclerView.Adapter<AvatarViewHolder> {

        /**
         * Kept in insertion order, so the newest URL is last.
         */
        private ArrayList<String> avatarUrls;

        AvatarAdapter() {
            avatarUrls = new ArrayList<>();
        }

        int count() {
            return avatarUrls.size();
        }

        boolean containsUrl(String url) {
            return avatarUrls.contains(url);
        }

        void addUrl(String url) {
            avatarUrls.add(url);
            // Rebinds the whole list because, past three URLs, every visible slot moves to a
            // different URL.
            notifyDataSetChanged();
        }

        void removeUrl(String url) {
            avatarUrls.remove(url);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each item is a circular bordered image built in code rather than inflated.
            TXImageView txImageView = new TXImageView(parent.getContext());
            txImageView.setLayoutParams(new ViewGroup.LayoutParams(
                    AppUiUtils.getDimenPixelSize(R.dimen.e4), AppUiUtils.getDimenPixelSize(R.dimen.e4)));
            txImageView.setImageShape(TXImageView.TXImageShape.Circle);
            txImageView.setBorderColor(ColorUtils2.getColor(R.color.k));
            txImageView.setBorderWidth(AppUiUtils.getDimenPixelSize(R.dimen.c2));
            return new AvatarViewHolder(txImageView);
        }

        @Override
        public void onBindViewHolder(@NonNull AvatarViewHolder holder, int position) {
            String url = getUrlAt(position);
            if (!MiscUtils.isEmpty(url)) {
                ((TXImageView) holder.itemView).updateImageView(
                        url, new ColorDrawable(ColorUtils2.getColor(R.color.n)));
            }
            // Lets the video report agent track each bound item.
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            // Caps the shown items at three while the list itself can grow further.
            return MiscUtils.isEmpty(avatarUrls) ? 0 : Math.min(avatarUrls.size(), 3);
        }

        private String getUrlAt(int position) {
            if (MiscUtils.isEmpty(avatarUrls) || position < 0 || position >= 3) {
                return null;
            }

            if (avatarUrls.size() <= 3) {
                return avatarUrls.get(position);
            } else {
                // Example: with 5 URLs, positions 0, 1 and 2 read indexes 2, 3 and 4, which are
                // the three newest.
                return avatarUrls.get(avatarUrls.size() - 3 + position);
            }
        }
    }
}
