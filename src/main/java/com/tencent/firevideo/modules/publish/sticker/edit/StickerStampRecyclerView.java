/*
 * Keeps the selected sticker centered in a horizontal strip. Side padding of half the screen minus
 * one item lets the first and last items reach the middle. A scroll toward a selection sets
 * pendingScroll and selectPosition. When scrolling goes idle, alignToSelected nudges that item
 * exactly to center. Once no target remains, an idle state instead snaps the item nearest the
 * center into place and selects it. Item animations report when they finish, so a sticker whose
 * order changed can be re-centered.
 */
package com.tencent.firevideo.modules.publish.sticker.edit;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.sticker.StickerReporter;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;

public class StickerStampRecyclerView extends BaseStampRecyclerView {
    /**
     * The same dimension the base class calls sidePadding; here it is the width of one item.
     */
    private final static int itemWidth = ResourceUtils.getDimensionPixelSize(R.dimen.fk);
    private final static int screenWidth = DisplayUtils.getWidthPixels(FireApplication.getAppContext());
    /**
     * Left padding that puts one item at the screen center. A screen of 1080 and an item of 200
     * give 440.
     */
    private final static int sidePadding = (DisplayUtils.getWidthPixels(FireApplication.getAppContext()) - itemWidth) / 2;

    /**
     * True while a scroll toward selectPosition is still settling. Idle events then align instead
     * of snapping.
     */
    private boolean pendingScroll;
    /**
     * Adapter position to center next, or -1 when none is pending.
     */
    private int selectPosition = -1;
    private StickerItemAnimator itemAnimator = new StickerItemAnimator();

    private StickerItemAnimator.AnimationsFinishedListener animationFinishListener = () -> {
        LogUtils.d("StickerStampRecyclerView", "onAnimationsFinished: mSelectPosition = " + selectPosition);
        // Runs after item animations end, so a position stored by updateSelectPosition is centered
        // only then.
        if (selectPosition != -1) {
            scrollToSelectPosition(selectPosition);
        }
    };

    private RecyclerView.OnScrollListener scrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (pendingScroll) {
                    alignToSelected();
                } else {
                    snapToCenter();
                }
            }
        }
    };

    public StickerStampRecyclerView(Context context) {
        this(context, null);
    }

    public StickerStampRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerStampRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the base constructor's own setup, so the padding, adapter and item animator
        // set here replace the base ones.
        initView(context);
    }

    public void removeSticker(Sticker s) {
        // Re-centers only if the adapter actually removed the sticker.
        if (adapter2.remove(s)) {
            scrollToSelected();
        }
    }


    public Sticker takeSelectedSticker() {
        Sticker sticker = adapter2.removeSelected();
        if (sticker != null) {
            scrollToSelected();
        }
        return sticker;
    }

    /**
     * 当某个Sticker时间发生改变时，需要更新当前选中项的位置，并暂存下来，等动画完成后再滚动对齐该选中项
     */
    public void updateSelectPosition() {
        int selectedPos = adapter2.getSelectedPosition();
        int curPos = adapter2.getCurrentPosition();
        // When the edited sticker's current position differs from the selected one, the new
        // position is stored and centered once item animations finish.
        if (selectedPos != curPos) {
            selectPosition = curPos;
            LogUtils.d("StickerStampRecyclerView", "changeOrder: mSelectPosition = " + selectPosition);
        }
    }

    private void initView(Context context) {
        setClipToPadding(false);
        setPadding(sidePadding, 0, sidePadding, 0);
        //底图
        setLinearLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        itemAnimator.setAnimationsFinishedListener(animationFinishListener);
        setItemAnimator(itemAnimator);
        adapter2 = new StickerAdapter(this);
        setAdapter(adapter2);
        addOnScrollListener(scrollListener2);
    }

    @Override
    protected void scrollAndSelect(int position) {
        // Scrolls by the distance between the child's screen x and sidePadding, which centers the
        // child, then reports the sticker. The report uses a 1-based position.
        smoothScrollBy(getViewX(getChildPositionOf(position)) - sidePadding, 0);
        Sticker s = adapter2.getSticker(position);
        notifyStampSelected(s);
        StickerReporter.report("1", String.valueOf(position + 1), s);
    }

    @Override
    protected void scrollToSelected() {
        scrollToSelectPosition(adapter2.getSelectedPosition());
    }

    /**
     * 放置在中心位置
     */
    private void scrollToSelectPosition(int position) {
        if (adapter2.isValidPosition(position)) {
            // Setting the flag makes the next idle state call alignToSelected.
            pendingScroll = true;
            selectPosition = position;
            LogUtils.d("StickerStampRecyclerView", "scrollToSelect: mSelectPosition = " + selectPosition);
            smoothScrollToPosition(selectPosition);
            // The extra one-pixel scroll keeps a scroll under way even when the item is already on
            // screen, so an idle state follows.
            smoothScrollBy(1, 0);
        }
    }

    private void alignToSelected() {
        // With no target left the alignment round ends, and later idle states snap to center.
        if (selectPosition == -1) {
            pendingScroll = false;
        } else {
            int childPosition = getChildPositionOf(selectPosition);
            if (childPosition >= 0) {
                int deltaX = getViewX(childPosition) - sidePadding;
                LogUtils.d("StickerStampRecyclerView", "scrollToExact: mSelectPosition = " + selectPosition
                        + ";viewPosition = " + childPosition + ";deltaX = " + deltaX);
                // Within 3 pixels counts as aligned. Otherwise one more scroll runs and
                // pendingScroll stays true, so the next idle state arrives with selectPosition -1
                // and ends the round.
                if (Math.abs(deltaX) < 3) {
                    pendingScroll = false;
                } else {
                    smoothScrollBy(deltaX, 0);
                }
            }
            // Cleared even when the item has no visible child, so each target gets one alignment
            // attempt.
            selectPosition = -1;
        }
    }


    /**
     * 选中中间的那一个并放置到中间
     */
    private void snapToCenter() {
        int centerPosition = getCenterViewPosition();
        LogUtils.d("StickerStampRecyclerView", "scrollToCenter: centerPosition = " + centerPosition);
        // Example: screen 1080 and item 200 with a child at x 500 give deltaX 60. The strip
        // scrolls 60 pixels and, if that child's sticker was not selected, selects and reports it.
        if (centerPosition != -1) {
            int deltaX = getViewX(centerPosition) - sidePadding;
            int pos = getStampAdapterPosition(centerPosition);
            LogUtils.d("StickerStampRecyclerView", "scrollToCenter: adapterPosition = " + pos + "； deltaX = "
                    + deltaX + "; curPosition = " + adapter2.getSelectedPosition());
            //有偏差就要校正
            if (adapter2.getSelectedPosition() != pos || Math.abs(deltaX) >= 3) {
                adapter2.setSelectedPosition(pos);
                smoothScrollBy(deltaX, 0);
                notifyStampSelected(adapter2.getSticker(pos));
            }
        }
    }

    private int getCenterViewPosition() {
        int childNum = getChildCount();
        if (childNum > 0) {
            for (int i = 0; i < childNum; i++) {
                int x = getViewX(i);
                // A child whose left edge lies between half the screen minus one item and half the
                // screen covers the center. With 1080 and 200 that is x 340 to 540. The first
                // match among the visible children wins.
                if (x >= screenWidth / 2 - itemWidth && x <= screenWidth / 2) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int getViewX(int position) {
        View view = getChildViewAt(position);
        // Returns -1 for an index outside the visible children.
        if (view == null) {
            return -1;
        }
        int[] location = new int[2];
        // Screen coordinates, which are compared with sidePadding.
        view.getLocationOnScreen(location);
        return location[0];
    }

    private View getChildViewAt(int position) {
        if (position >= 0 && position < getChildCount()) {
            return getChildAt(position);
        }
        return null;
    }

    private int getStampAdapterPosition(int viewPosition) {
        View child = getChildViewAt(viewPosition);
        // Maps a visible child to its adapter position through its stamp. Returns -1 when the
        // index holds no sticker item.
        if (child instanceof StickerStampItemView) {
            long stamp = ((StickerStampItemView) child).getStamp();
            return adapter2.getPositionOfStamp(stamp);
        }
        return -1;
    }

    private int getChildPositionOf(int adapterPosition) {
        if (!adapter2.isValidPosition(adapterPosition)) {
            return -1;
        }
        int curNum = getChildCount();
        if (curNum > 0) {
            for (int i = 0; i < curNum; i++) {
                View child = getChildViewAt(i);
                if (child instanceof StickerStampItemView) {
                    // Children are matched by stamp against the sticker's UId, because child
                    // indexes and adapter positions differ once the strip scrolls.
                    if (((StickerStampItemView) child).getStamp() == adapter2.getSticker(adapterPosition).getUId()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

}
