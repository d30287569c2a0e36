/*
 * A horizontal sticker strip built on ONARecyclerView. It installs a StickerAdapter bound to
 * itself, passes sticker lists to that adapter, scrolls to the adapter's selected position, and
 * reports selection or clearing to one optional StampListener. A faint line is painted across the
 * list at a fixed offset on each draw. Subclasses reuse adapter2, scrollAndSelect,
 * scrollToSelected and the notify methods to change how a selection scrolls.
 */
package com.tencent.firevideo.modules.publish.sticker.edit;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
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

public class BaseStampRecyclerView extends ONARecyclerView {
    private static final int strokeWidth = ResourceUtils.getDimensionPixelSize(R.dimen.ck);
    private static final int lineOffset = ResourceUtils.getDimensionPixelSize(R.dimen.f6);
    private static final int sidePadding = ResourceUtils.getDimensionPixelSize(R.dimen.fk);
    /**
     * Half of sidePadding, set as the left and right padding in initView.
     */
    private static final int halfSidePadding = sidePadding / 2;

    protected StickerAdapter adapter2;
    private StampListener listener;
    private Paint paint = new Paint();

    public BaseStampRecyclerView(Context context) {
        this(context, null);
    }

    public BaseStampRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BaseStampRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With clipping off, items stay drawn while they scroll through the padding.
        setClipToPadding(false);
        setPadding(halfSidePadding, 0, halfSidePadding, 0);
        //底图
        setLinearLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter2 = new StickerAdapter(this);
        setAdapter(adapter2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(ColorUtils2.parseColor("#66696969"));
        paint.setStrokeWidth(strokeWidth);
        // This runs after super.onDraw, so the line lies over the items. It spans the full screen
        // width, not only this view's width.
        canvas.drawLine(0, lineOffset, DisplayUtils.getWidthPixels(getContext()), lineOffset, paint);
    }

    public void setListener(StampListener listener) {
        this.listener = listener;
    }

    public void setStickers(List<Sticker> stickers, Sticker currentSticker) {
        adapter2.setStickers(stickers, currentSticker);
        // Scrolling runs only after the adapter holds the new list, so the selected position read
        // there comes from that list.
        scrollToSelected();
    }

    public void resetStamps() {
        adapter2.reset();
    }

    protected void scrollAndSelect(int position) {
        // Jumps without animation, then reports the sticker at that position.
        scrollToPosition(position);
        notifyStampSelected(adapter2.getSticker(position));
    }

    void notifyStampCleared() {
        if (listener != null) {
            listener.onStampCleared();
        }
    }

    protected void notifyStampSelected(Sticker s) {
        if (listener != null) {
            listener.onStampSelected(s);
        }
    }

    protected void scrollToSelected() {
        smoothScrollToPosition(adapter2.getSelectedPosition());
    }

    public interface StampListener {
        void onStampSelected(Sticker sticker);

        void onStampCleared();
    }

}
