/*
 * Sticker strip that snaps an item to the centre. Each side is padded by (screen width − cell
 * width)/2, so an item is centred when its left edge on screen equals sidePadding. When scrolling
 * stops, the scroll listener either finishes a scroll to a chosen position (isScrollingToSelect)
 * or snaps the child nearest the centre, selects it in the adapter and notifies the listener.
 * Children are matched to adapter items by uId, because a child index counts only the views laid
 * out now. After item animations finish, the animator callback repeats the scroll to the pending
 * selectPosition.
 */
package com.tencent.firevideo.modules.publish.sticker.stickerlist;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.StickerReporter;
import com.tencent.firevideo.modules.publish.sticker.edit.StickerItemAnimator;

public class StickerListRecyclerView extends BaseStickerListRecyclerView {
    private static final int screenWidth = DisplayUtils.getWidthPixels(FireApplication.getInstance());
    private static final int cellWidth = ResourceUtils.getDimensionPixelSize(R.dimen.fk);
    /**
     * Example: with a 1080 px screen and 200 px cells, sidePadding is 440, and a child at screen x
     * 440 spans 440 to 640 around the midpoint 540. Positions come from getLocationOnScreen, so
     * this centring holds when the strip's left edge is at screen x 0.
     */
    private static final int sidePadding = (DisplayUtils.getWidthPixels(FireApplication.getInstance()) - cellWidth) / 2;
    private boolean isScrollingToSelect;
    // 所点击的编辑item的position
    private int selectPosition = RecyclerView.NO_POSITION;

    private StickerItemAnimator itemAnimator = new StickerItemAnimator();
    private StickerItemAnimator.AnimationsFinishedListener animationFinishedListener =
            () -> {
                Logger.log("StickerListRecyclerView", "onAnimationsFinished: mSelectPosition = " + selectPosition, new Object[0]);
                // Item animations can shift children, so a pending target is scrolled to again
                // once they have ended.
                if (selectPosition != RecyclerView.NO_POSITION) {
                    scrollToSelect(selectPosition);
                }
            };

    public StickerListRecyclerView(Context context) {
        this(context, null);
    }

    public StickerListRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setClipToPadding(false);
        // Replaces the half-item padding that the base constructor set before this runs.
        setPadding(sidePadding, 0 , sidePadding, 0);
        setLinearLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        itemAnimator.setAnimationsFinishedListener(animationFinishedListener);
        setItemAnimator(itemAnimator);

        // Replaces the adapter that the base constructor created. The selection listener lives in
        // the base class and is not affected.
        adapter3 = new StickerListAdapter2(this);
        setAdapter(adapter3);

        addOnScrollListener(scrollListener3);
    }

    @Override
    protected void selectItem(int position) {
        // The scroll distance is the gap between the child's screen x and sidePadding. If the item
        // is not laid out, both helpers return −1 and the strip scrolls by −1 − sidePadding.
        smoothScrollBy(getChildX(getChildIndexOf(position)) - sidePadding, 0);
        Sticker sticker = adapter3.getSticker(position);
        notifyStickerSelected(sticker);

        // The reported position is 1-based.
        StickerReporter.reportSelect("1", String.valueOf(position + 1), sticker);
    }

    @Override
    protected void scrollToSelected() {
        scrollToSelect(adapter3.getSelectedPosition());
    }

    private void scrollToSelect(int selectPosition) {
        // Invalid positions are ignored. Otherwise the flag marks the scroll as a programmatic
        // one, so the idle event goes to scrollToExactSelection instead of scrollToCenter.
        if (!adapter3.isValidPosition(selectPosition)) {
            return;
        }

        isScrollingToSelect = true;
        this.selectPosition = selectPosition;

        Logger.log("StickerListRecyclerView", "scrollToSelect: mSelectPosition = " + this.selectPosition, new Object[0]);
        // This only brings the item into view. Exact centring happens later, in
        // scrollToExactSelection, once scrolling goes idle after the 1-pixel scroll started here.
        smoothScrollToPosition(this.selectPosition);
        smoothScrollBy(1, 0);
    }

    private void scrollToExactSelection() {
        // No pending target: the programmatic scroll is over.
        if (selectPosition == RecyclerView.NO_POSITION) {
            isScrollingToSelect = false;
            return;
        }

        int viewPosition = getChildIndexOf(selectPosition);
        // If the target isn't laid out, nothing scrolls and the flag stays set. The next idle
        // event then lands in the NO_POSITION branch and clears it.
        if (viewPosition >= 0) {
            int deltaX = getChildX(viewPosition) - sidePadding;
            Logger.log("StickerListRecyclerView", "scrollToExact: mSelectPosition = " + selectPosition + ";viewPosition = " + viewPosition + ";deltaX = " + deltaX, new Object[0]);
            // Within 3 px counts as centred. Otherwise one more correcting scroll runs, and since
            // selectPosition is reset below, its idle event just clears the flag.
            if (Math.abs(deltaX) < 3) {
                isScrollingToSelect = false;
            } else {
                smoothScrollBy(deltaX, 0);
            }
        }

        this.selectPosition = RecyclerView.NO_POSITION;
    }



    private RecyclerView.OnScrollListener scrollListener3 = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state matters, meaning a scroll or fling has fully stopped.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (isScrollingToSelect) {
                    scrollToExactSelection();
                } else {
                    scrollToCenter();
                }
            }
        }
    };

    private void scrollToCenter() {
        int centerPosition = getCenterViewPosition();
        Logger.log("StickerListRecyclerView", "scrollToCenter: centerPosition = " + centerPosition, new Object[0]);

        if (centerPosition != RecyclerView.NO_POSITION) {
            // centerPosition is a child index. It is turned into an adapter position through the
            // child's uId.
            int deltaX = getChildX(centerPosition) - sidePadding;
            int adapterPosition = getAdapterPositionOf(centerPosition);
            Logger.log("StickerListRecyclerView", "scrollToCenter: adapterPosition = " + adapterPosition + "； deltaX = " + deltaX + "; curPosition = " + adapter3.getSelectedPosition(), new Object[0]);

            // The method acts when the selection changes or the item is 3 px or more off centre.
            // In the second case it notifies the same sticker again, which StickerListLayout
            // filters out.
            if (adapter3.getSelectedPosition() != adapterPosition || Math.abs(deltaX) >= 3) {
                adapter3.setSelectedPosition(adapterPosition);
                smoothScrollBy(deltaX, 0);
                notifyStickerSelected(adapter3.getSticker(adapterPosition));
            }
        }
    }

    /**
     * 获取处在屏幕中间的itemview的位置
     * @return 处在屏幕中间的itemview的position, 取不到则返回RecyclerView.NO_POSITION
     */
    private int getCenterViewPosition() {
        int centerPosition = RecyclerView.NO_POSITION;

        int childCount = getChildCount();
        if (childCount <= 0) {
            return centerPosition;
        }

        for (int i = 0; i < childCount; i++) {
            int x = getChildX(i);
            // Picks the first child whose left edge lies between half the screen minus one cell
            // and half the screen, so that its cell covers the screen midpoint. With 1080 and 200
            // that is x 340 to 540.
            if (x >= screenWidth / 2 - cellWidth && x <= screenWidth / 2) {
                centerPosition = i;
                break;
            }
        }
        return  centerPosition;
    }

    /**
     * 获取itemview在屏幕上的x坐标
     * @return itemview在屏幕上的x坐标, 取不到则返回-1
     */
    private int getChildX(int position) {
        int x = -1;

        View childView = getChildViewAt(position);
        if (childView == null) {
            return x;
        }

        int[] location = new int[2];
        childView.getLocationOnScreen(location);
        x = location[0];

        return x;
    }

    /**
     * 获取指定位置的itemview
     * @return itemview, 位置无效时返回null
     */
    private View getChildViewAt(int position) {
        // Indexes only the children currently laid out, not adapter positions.
        if (position >=0 && position < getChildCount()) {
            return getChildAt(position);
        }

        return null;
    }

    /**
     * 获取itemview对应的索引值
     */
    private int getAdapterPositionOf(int childPosition) {
        View childView = getChildViewAt(childPosition);
        // Returns −1 for any child that is not a StickerListItemView or is out of range.
        if (childView instanceof StickerListItemView) {
            StickerListItemView itemView = (StickerListItemView) childView;
            return adapter3.getPositionByUId(itemView.getUId());
        }

        return -1;
    }

    /**
     * 获取对应索引值在屏幕上的位置
     */
    private int getChildIndexOf(int position) {
        if (!adapter3.isValidPosition(position)) {
            return -1;
        }

        int childCount = getChildCount();
        if (childCount <= 0) {
            return -1;
        }

        for (int i = 0; i < childCount; i++) {
            View childView = getChildViewAt(i);
            Sticker sticker = adapter3.getSticker(position);
            if (sticker != null && childView instanceof StickerListItemView) {
                StickerListItemView itemView = (StickerListItemView) childView;
                // A child matches when its uId equals the sticker's uId. The method returns −1
                // when that item is not currently laid out.
                if (itemView.getUId() == sticker.getUId()) {
                    return i;
                }
            }
        }

        return -1;
    }
}
