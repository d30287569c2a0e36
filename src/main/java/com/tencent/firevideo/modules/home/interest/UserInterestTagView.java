/*
 * Full-screen tag picker: a collapsing banner above a three-column grid of tag icons, with skip
 * and confirm buttons. Sizes come from a screen-width unit in initViews, are adjusted in setTags
 * when there are more than nine tags, and are adjusted once more in onLayout when the view fills
 * the screen. TagAdapter keeps the selection by position and reports count changes through
 * selectListener, which relabels the confirm button. Skip and confirm clicks go to the
 * InterestCallback set by the owner, and collapsing the app bar fades in the two mask views.
 */
package com.tencent.firevideo.modules.home.interest;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.UserInterestTag;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.moka.statusbarcompat.StatusBarPlaceHolderView;

import java.util.ArrayList;
import java.util.List;

public class UserInterestTagView extends CoordinatorLayout implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private TextView skipButton;
    private TXImageView bannerImage;
    private View topMaskView;
    private View maskView;

    private View bottomView;
    private TagAdapter adapter;
    private CollapsingToolbarLayout collapsingToolbar;
    private StatusBarPlaceHolderView statusBarPlaceholder;

    /**
     * Called only when the selected count actually changes, keeping the confirm button label in
     * step with the grid.
     */
    private OnSelectStateListener selectListener = (selectedCount, totalCount) -> {
        LogUtils.logDebug(TAG, "onSelectStateChanged selectedCount =" + selectedCount
                +  " totalCount = " + totalCount);
        updateConfirmButton(selectedCount, totalCount);
    };

    /**
     * GridLayoutManager uses this as its span count, so tags are laid out three per row.
     */
    private static final int ROW_COUNT = 3;
    /**
     * Up to nine tags, three rows, fit the layout from adjustLayoutSizes; more tags lower the
     * toolbar minimum height in setTags.
     */
    private static final int MAX_DISPLAY_COUNT = 9;

    private static final String TAG = "UserInterestTagView";

    private ItemSizes itemSizes = new ItemSizes();
    private InterestCallback callback;
    /**
     * Set after the one-time status-bar correction in onLayout so that correction is never applied
     * twice.
     */
    private boolean laidOut = false;

    public UserInterestTagView(Context context) {
        super(context);
        initViews();
    }

    public UserInterestTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserInterestTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Order matters: views must be found before adjustLayoutSizes resizes them, and before
     * initAdapter hands itemSizes to the adapter.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.j0, this);
        confirmButton = findViewById(R.id.a6d);
        skipButton = findViewById(R.id.a6a);
        collapsingToolbar = findViewById(R.id.mf);
        recyclerView = findViewById(R.id.a6c);
        bannerImage = findViewById(R.id.a68);
        maskView = findViewById(R.id.a6b);
        bottomView = findViewById(R.id.a69);
        topMaskView = findViewById(R.id.a6_);
        statusBarPlaceholder = findViewById(R.id.mh);

        skipButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        AppBarLayout appbar = findViewById(R.id.l9);
        appbar.addOnOffsetChangedListener(this);

        adjustLayoutSizes();
        initAdapter();
        bindReportIds();
    }

    private void adjustLayoutSizes() {
        final int screenWith = DisplayUtils.getWidthPixels(getContext());
        final int screenHeight = DisplayUtils.getHeightPixels(getContext());

        final int statusBarHeight = AppUiUtils.getStatusBarHeight();
        // Everything scales from a fifteenth of the screen width; e.g. a 1080 px screen gives a
        // unit of 72, icons of 216 px and items of 360 px, so three items fill the width exactly.
        final int unit = screenWith / 15;
        LogUtils.logDebug(TAG, "unit = " + toDp(unit) + " screenWith = " + toDp(screenWith) + " screenHeight = " + toDp(screenHeight)
                + " statusBarHeight = " + toDp(statusBarHeight));

        itemSizes.iconWidth = 3 * unit;
        itemSizes.iconHeight = 3 * unit;

        itemSizes.itemWidth = 5 * unit;
        itemSizes.itemHeight = 5 * unit;

        LogUtils.logDebug(TAG, "iconWidth = " + toDp(itemSizes.iconWidth) + " iconHeight = " + toDp(itemSizes.iconHeight)
                + " itemWidth = " + toDp(itemSizes.itemWidth) + " itemHeight = " + toDp(itemSizes.itemHeight));

        recyclerView.setPadding(0, unit, 0, getDimenPixels(R.dimen.in));
        // Three rows of items plus top padding (one unit) and bottom padding (R.dimen.in); 3 * 3 /
        // ROW_COUNT is 3 because ROW_COUNT is 3. For a 1080 px width that is 1080 + 72 + padding.
        int recyclerHeight = itemSizes.itemHeight * 3 * 3 / ROW_COUNT + unit + getDimenPixels(R.dimen.in);
        ViewGroup.LayoutParams bannerLayoutParams = bannerImage.getLayoutParams();
        bannerLayoutParams.width = screenWith;
        // The banner gets what the grid leaves of the screen plus the status bar, but no less than
        // R.dimen.ii; the unclamped remainder becomes the toolbar minimum height.
        int toolbarMinHeight = screenHeight + statusBarHeight - recyclerHeight;
        bannerLayoutParams.height =
                Math.max(getDimenPixels(R.dimen.ii), toolbarMinHeight);
        bannerImage.setLayoutParams(bannerLayoutParams);

        collapsingToolbar.setMinimumHeight(toolbarMinHeight);

        LogUtils.logDebug(TAG, " recyclerWidth = " + toDp(screenWith) + " recyclerHeight = " + toDp(recyclerHeight)
                + " bannerWidth = " + toDp(bannerLayoutParams.width) + " bannerHeight = " + toDp(bannerLayoutParams.height));

        ViewGroup.LayoutParams topMaskViewLayoutParams = topMaskView.getLayoutParams();
        topMaskViewLayoutParams.width = screenWith;
        // The top mask covers the status bar plus R.dimen.ip.
        topMaskViewLayoutParams.height = statusBarHeight + getDimenPixels(R.dimen.ip);
        topMaskView.setLayoutParams(topMaskViewLayoutParams);

        bottomView.setTranslationY(statusBarHeight);
        maskView.setTranslationY(statusBarHeight);
        skipButton.setTranslationY(statusBarHeight);
    }

    private void initAdapter() {
        adapter = new TagAdapter(itemSizes);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), ROW_COUNT);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void bindReportIds() {
        ReportUtil2.reportElementId(skipButton, "interest_skip");
        ReportUtil2.reportElementId(confirmButton, "interest_set");
    }

    /**
     * A null or empty list leaves the view unchanged. Otherwise the button shows zero of size
     * selected, and the adapter's own setTags resets any earlier selection.
     */
    public void setTags(List<UserInterestTag> tagList, String bannerImgUrl) {
        if (MiscUtils.isEmpty(tagList)) {
            return;
        }

        int size = tagList.size();
        updateConfirmButton(0, size);
        this.adapter.setTags(tagList);
        this.adapter.setSelectListener(this.selectListener);
        bannerImage.updateImageView(bannerImgUrl, R.drawable.ex);

        if (size <= MAX_DISPLAY_COUNT) {
            return;
        }

        int statusBarHeight = AppUiUtils.getStatusBarHeight();
        // Counts rows beyond the first three, rounded up: 11 tags give 2 / 3 + 1 = 1 extra row,
        // and 13 tags give 1 + 1 = 2. The toolbar minimum drops by that many item heights, floored
        // at the status bar plus R.dimen.ip.
        int recyclerHeight =
                itemSizes.itemHeight * ((size - 9) / 3 + (size % 3 > 0 ? 1 : 0));
        int bannerDefaultHeight = bannerImage.getLayoutParams().height;
        int toolbarMinHeight =
                Math.max(statusBarHeight + getDimenPixels(R.dimen.ip),
                        bannerDefaultHeight - recyclerHeight);
        collapsingToolbar.setMinimumHeight(toolbarMinHeight);
        LogUtils.logDebug(TAG, "toolbarMinHeight = " + toDp(toolbarMinHeight));
    }

    public void setCallback(InterestCallback callback) {
        this.callback = callback;
    }

    public void setWindow(Window window) {
        setStatusBarState(window);
    }

    /**
     * Zero selected shows the plain label and flat colors; otherwise the R.string.fd text is
     * formatted with the selected and total counts, e.g. 2 and 12.
     */
    private void updateConfirmButton(int selectedCount, int totalCount) {
        if (selectedCount <= 0) {
            confirmButton.setText(R.string.fc);
            confirmButton.setBackgroundColor(ColorUtils2.getColor(R.color.r));
            confirmButton.setTextColor(ColorUtils2.getColor(R.color.j));
        } else {
            confirmButton.setText(StringUtils2.getResString(R.string.fd, selectedCount, totalCount));
            confirmButton.setBackgroundResource(R.drawable.cj);
            confirmButton.setTextColor(ColorUtils2.getColor(R.color.n));
        }
    }

    @Override
    public void onClick(View view) {
        // These ids are the buttons wired in initViews: a6a is skip and a6d is confirm.
        switch (view.getId()) {
            case R.id.a6a:
                NullSafe.ifPresent(callback, InterestCallback::onSkip);
                break;
            case R.id.a6d:
                // The callback receives the selection first; report parameters are attached to the
                // confirm button after it returns.
                NullSafe.ifPresent(callback,
                        interestCallback -> interestCallback.onSure(adapter.getSelectedTags(), view));
                reportSelection();
                break;
            default: break;
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }

    /**
     * Nothing is attached when no tag is selected.
     */
    private void reportSelection() {
        if (MiscUtils.isEmpty(adapter.getSelectedTags())) {
            return;
        }

        ReportUtil2.setElementParam(confirmButton, "interest_id_post", getSelectedIds());
        ReportUtil2.setElementParam(confirmButton, "interest_name_post", getSelectedTitles());
    }

    /**
     * Joins the selected ids in ascending position order with '_' between them, e.g. ids 4 and 9
     * give "4_9", with no leading separator.
     */
    private String getSelectedIds() {
        List<UserInterestTag> selectList = adapter.getSelectedTags();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectList.size(); i++) {
            if (i > 0) {
                builder.append("_");
                builder.append(selectList.get(i).id);
            } else {
                builder.append(selectList.get(i).id);
            }
        }
        return builder.toString();
    }

    /**
     * The same join as getSelectedIds, but with titles.
     */
    private String getSelectedTitles() {
        List<UserInterestTag> selectList = adapter.getSelectedTags();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectList.size(); i++) {
            if (i > 0) {
                builder.append("_");
                builder.append(selectList.get(i).title);
            } else {
                builder.append(selectList.get(i).title);
            }
        }
        return builder.toString();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int height = collapsingToolbar.getHeight();
        final int minToolbarHeight = collapsingToolbar.getMinimumHeight();
        // Nothing fades when the toolbar is already no taller than its minimum.
        if (height <= minToolbarHeight) {
            return;
        }

        float alpha = 0;
        // Fading starts once less than 90 dp plus R.dimen.ip plus the status bar stays visible.
        // E.g. threshold 400, height 600, offset -300: 300 px remain, delta is 100, and with 90 dp
        // = 270 px the alpha is about 0.37.
        int threshold = DensityUtils.dipToPx(getContext(), 90f)
                + getDimenPixels(R.dimen.ip) + AppUiUtils.getStatusBarHeight();
        if (height + i < threshold) {
            int delta = threshold - height - i;
            alpha = (1f * delta) / DensityUtils.dipToPx(getContext(), 90f);
        }

        // Skips the redundant update, e.g. while the bar is still above the threshold and alpha
        // stays 0.
        if (maskView.getAlpha() == alpha) {
            return;
        }

        maskView.setAlpha(alpha);
        topMaskView.setAlpha(alpha);
    }

    private void setStatusBarState(Window window) {
        StatusBarCompat.setStatusBarColor(window, Color.TRANSPARENT, true);
        statusBarPlaceholder.fitKitKat2MImmersion();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs at most once, on a layout pass that changes bounds.
        if (!changed || laidOut) {
            return;
        }

        // 布局高度等于屏幕高度时，banner和toolbar的高度减去状态栏高度，只调整一次
        int height = getMeasuredHeight();
        int realHeight = DisplayUtils.getHeightPixels(getContext());
        LogUtils.logDebug(TAG, "onLayout height = " + toDp(height) + " screenHeight = " + toDp(realHeight));
        // A zero height means nothing has been measured yet; any other mismatch with the screen
        // height keeps the sizes from adjustLayoutSizes.
        if (height == 0 || height != realHeight) {
            return;
        }

        ViewGroup.LayoutParams bannerLayoutParams = bannerImage.getLayoutParams();

        int bannerHeight = Math.max(bannerLayoutParams.height - AppUiUtils.getStatusBarHeight(),
                getDimenPixels(R.dimen.ii));
        LogUtils.logDebug(TAG, "old bannerHeight = " + toDp(bannerLayoutParams.height)
                + " new bannerHeight = " + toDp(bannerHeight));
        bannerLayoutParams.height = bannerHeight;
        bannerImage.setLayoutParams(bannerLayoutParams);

        ViewGroup.LayoutParams toolbarLayoutParams = collapsingToolbar.getLayoutParams();
        int toolbarMinHeight = collapsingToolbar.getMinimumHeight();
        setToolBarMinHeight(toolbarMinHeight - AppUiUtils.getStatusBarHeight());

        // The toolbar takes the banner's corrected size so the two stay the same height.
        toolbarLayoutParams.width = bannerLayoutParams.width;
        toolbarLayoutParams.height = bannerLayoutParams.height;
        collapsingToolbar.setLayoutParams(toolbarLayoutParams);
        laidOut = true;
    }

    /**
     * Applies the same floor as setTags, the status bar plus R.dimen.ip.
     */
    private void setToolBarMinHeight(int height) {
        int toolbarMinHeight =
                Math.max(height, AppUiUtils.getStatusBarHeight() + getDimenPixels(R.dimen.ip));
        collapsingToolbar.setMinimumHeight(toolbarMinHeight);
        LogUtils.logWarn(TAG, "setToolBarMinHeight = " + toDp(height) + " real = " + toDp(toolbarMinHeight));
    }

    public interface OnSelectStateListener {
        void onSelectStateChanged(int selectedCount, int totalCount);
    }

    public interface InterestCallback {
        void onSure(List<UserInterestTag> selectedTags, View confirmButton);
        void onSkip();
    }

    /**
     * Pixel sizes computed once in adjustLayoutSizes; the same instance is passed to TagAdapter
     * and on to each TagViewHolder.
     */
    private static class ItemSizes {
        int itemWidth;
        int itemHeight;
        int iconWidth;
        int iconHeight;
    }

    private static int getDimenPixels(int id) {
        return AppUiUtils.getDimenPixelSize(id);
    }

    private int toDp(int pixels) {
        return DensityUtils.pxToDip(getContext(), pixels);
    }

    static final class TagViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TXImageView iconView;
        View itemContainer;

        /**
         * With null sizes the cell keeps its inflated layout and no report id is bound.
         */
        TagViewHolder(View itemView, ItemSizes sizes) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.p9);
            titleView = itemView.findViewById(R.id.p8);
            iconView = itemView.findViewById(R.id.p7);

            if (sizes == null) {
                return;
            }
            ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
            itemLayoutParams.width = sizes.itemWidth;
            itemLayoutParams.height = sizes.itemHeight;
            itemView.setLayoutParams(itemLayoutParams);

            ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
            iconLayoutParams.width = sizes.iconWidth;
            iconLayoutParams.height = sizes.iconHeight;
            // Centers the icon horizontally: an item of 360 and an icon of 216 give 180 - 108 = 72
            // px.
            iconView.setTranslationX(sizes.itemWidth / 2 - sizes.iconWidth / 2);
            iconView.setLayoutParams(iconLayoutParams);

            // Places the selection marker by the icon's top-right corner: from the icon's right
            // edge (item/2 + icon/2, e.g. 288), moved left by R.dimen.ij and right by R.dimen.ik,
            // and raised by R.dimen.ik.
            itemContainer.setTranslationY(-getDimenPixels(R.dimen.ik));
            itemContainer.setTranslationX(
                    sizes.itemWidth / 2 + sizes.iconWidth / 2 - getDimenPixels(R.dimen.ij)
                            + getDimenPixels(R.dimen.ik));

            // The title sits below the icon, shifted down by the icon height plus R.dimen.im.
            titleView.setTranslationY(sizes.iconHeight + getDimenPixels(R.dimen.im));

            ReportUtil2.reportElementId(itemView, "interest_detail");
        }

        private void setSelectedVisible(boolean selected) {
            // INVISIBLE rather than GONE keeps the marker's space, so toggling selection does not
            // shift the item's layout.
            itemContainer.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Stores the selection in a SparseArray keyed by adapter position; setTags clears it so old
     * positions never map onto a new list.
     */
    final static class TagAdapter extends RecyclerView.Adapter {
        private List<UserInterestTag> tagList = new ArrayList<>();
        private SparseArray<UserInterestTag> selectedTags = new SparseArray<>();
        /**
         * The last count reported to selectListener; notifySelectionChanged compares against it.
         */
        private int selectedCount;
        private OnSelectStateListener selectListener;
        private ItemSizes itemSizes;

        TagAdapter(ItemSizes sizes) {
            itemSizes = sizes;
        }

        /**
         * A null list is ignored; null entries are dropped, so positions count only non-null tags.
         */
        public void setTags(List<UserInterestTag> tags) {
            if (tags == null) {
                return;
            }
            tagList.clear();
            selectedTags.clear();
            for (UserInterestTag tag : tags) {
                if (tag != null) {
                    tagList.add(tag);
                }
            }
            notifyDataSetChanged();
        }

        void setSelectListener(OnSelectStateListener selectListener) {
            this.selectListener = selectListener;
        }

        /**
         * Builds a new list on each call, ordered by ascending position, so callers never hold the
         * adapter's storage.
         */
        List<UserInterestTag> getSelectedTags() {
            List<UserInterestTag> selectedList = new ArrayList<>();
            final int size = selectedTags.size();
            for (int i = 0; i < size; i++) {
                UserInterestTag tag = selectedTags.valueAt(i);
                if (tag != null) {
                    selectedList.add(tag);
                }
            }
            return selectedList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type is ignored; every item uses the same layout.
            return inflateItemView(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((TagViewHolder) viewHolder, i);
        }

        @NonNull
        public TagViewHolder inflateItemView(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dj, viewGroup, false);
            return new TagViewHolder(view, itemSizes);
        }

        public void bindItem(@NonNull TagViewHolder holder, int position) {
            final UserInterestTag tag = tagList.get(position);
            holder.titleView.setText(tag.title);
            holder.iconView.updateImageView(tag.url, R.drawable.eh);
            updateSelectedState(holder, position);
            ReportUtil2.setElementParam(holder.itemView, "interest_id", tag.id);
            ReportUtil2.setElementParam(holder.itemView, "interest_name", tag.title);
            ReportUtil2.setElementParam(holder.itemView, "interest_rankid", position + 1);

            // A new listener on each bind captures the current position, tag and holder, so a
            // recycled holder acts for its new item.
            holder.iconView.setOnClickListener(new TagClickListener(this, position, tag, holder));

            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        final void onItemClick(int position, UserInterestTag tag,
                               @NonNull TagViewHolder holder, View view) {
            // Toggles, repaints just this holder, then reports the count; the holder is updated
            // directly, without any adapter notify call.
            toggleSelection(position, tag);
            updateSelectedState(holder, position);
            notifySelectionChanged();
        }

        /**
         * Tapping a selected tag removes it; tapping it again adds it back.
         */
        private void toggleSelection(int position, UserInterestTag tag) {
            if (selectedTags.get(position) == null) {
                selectedTags.put(position, tag);
            } else {
                selectedTags.remove(position);
            }
        }

        private void updateSelectedState(@NonNull TagViewHolder holder, int position) {
            holder.setSelectedVisible(selectedTags.get(position) != null);
        }

        private void notifySelectionChanged() {
            int size = selectedTags.size();
            // The listener fires only when the count differs from the last one reported, with the
            // current total, e.g. a third pick out of 12 tags reports (3, 12).
            if (selectedCount == size) {
                return;
            }
            selectedCount = size;
            NullSafe.ifPresent(selectListener, selectListener -> selectListener.onSelectStateChanged(selectedCount, tagList.size()));
        }

        @Override
        public int getItemCount() {
            return tagList.size();
        }
    }
}
