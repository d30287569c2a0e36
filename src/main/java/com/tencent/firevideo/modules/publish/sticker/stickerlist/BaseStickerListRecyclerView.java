/*
 * Horizontal sticker strip built on ONARecyclerView. Construction pads both sides by half an item,
 * sets a horizontal linear layout manager and creates a StickerListAdapter2 bound to this view,
 * and onDraw adds a horizontal line across the view. Callers pass data through setStickers, which
 * hands the list and selected sticker to the adapter and then scrolls to the adapter's selected
 * position. Selection goes out through selectItem and notifyStickerSelected to one optional
 * listener. Subclasses override selectItem and scrollToSelected to change how the strip scrolls.
 */
package com.tencent.firevideo.modules.publish.sticker.stickerlist;

import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.qqlive.recyclerview.ONARecyclerView;

import java.util.List;

/**
 * 贴纸列表的基础RecyclerView
 * @see StickerListRecyclerView
 * @see StickerDataGridRecycleView
 */
public class BaseStickerListRecyclerView extends ONARecyclerView {
    private static final int lineWidth = ResourceUtils.getDimensionPixelSize(R.dimen.ck);
    private static final int lineY = ResourceUtils.getDimensionPixelSize(R.dimen.g8) ;
    private static final int itemWidth = ResourceUtils.getDimensionPixelSize(R.dimen.fk);
    /**
     * Half of an item's width, used as the left and right padding in initView.
     */
    private static final int horizontalPadding = itemWidth / 2 ;
    private Paint linePaint = new Paint();

    protected StickerListAdapter2 adapter3;
    private OnStickerSelectedListener listener;

    public BaseStickerListRecyclerView(Context context) {
        this(context, null);
    }

    public BaseStickerListRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseStickerListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(ColorUtils2.parseColor(""));
        linePaint.setStrokeWidth(lineWidth);
        // The line runs from x 0 to the device screen width in pixels, not to this view's width,
        // at the fixed height lineY.
        canvas.drawLine(0, lineY, DisplayUtils.getWidthPixels(getContext()), lineY, linePaint);
    }

    public void setListener(OnStickerSelectedListener listener) {
        this.listener = listener;
    }

    public void setStickers(List<Sticker> stickers, Sticker selectedSticker) {
        // The adapter is updated first so that getSelectedPosition, read in scrollToSelected,
        // already reflects the new selection.
        adapter3.setStickers(stickers, selectedSticker);
        scrollToSelected();
    }

    public void clearSelection() {
        adapter3.clearSelection();
    }

    private void initView(Context context) {
        // With clipping off, items stay drawn while they scroll through the padded margins, so the
        // padding only offsets the first and last items.
        setClipToPadding(false);
        setPadding(horizontalPadding, 0 , horizontalPadding, 0);
        setLinearLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A subclass constructor that builds its own adapter afterwards replaces this one, since
        // this runs inside the super constructor.
        adapter3 = new StickerListAdapter2(this);
        setAdapter(adapter3);
    }

    protected void selectItem(int position) {
        scrollToPosition(position);
        // The sticker is read from the adapter at the same position that was just scrolled to.
        notifyStickerSelected(adapter3.getSticker(position));
    }

    protected void notifyStickerSelected(Sticker sticker) {
        // The listener is optional, so selections are dropped silently until setListener is
        // called.
        if (listener != null) {
            listener.onStickerSelected(sticker);
        }
    }

    protected void scrollToSelected() {
        smoothScrollToPosition(adapter3.getSelectedPosition());
    }

    public interface OnStickerSelectedListener {
        void onStickerSelected(Sticker selectedSticker);
    }
}
