/*
 * Inflates one child view per sticker for the grid container and fills it: the sticker is stored
 * as a view tag, the thumbnail is loaded with Glide (or a fixed drawable for the DELETE_STICKER
 * instance), and the tips text is set when the layout has a view for it.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.comment.sticker.StickerUtils;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;

/**
 * 贴纸列表适配器。
 */
public class StickerAdapter extends GridPreviewContainer<Sticker> {

    /**
     * Read each time createView inflates a child, so a new value from setChildLayoutResource only
     * affects children created after the call.
     */
    @LayoutRes
    private int childLayoutResource = R.layout.lk;

    public StickerAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("WeakerAccess")
    public void setChildLayoutResource(@LayoutRes int childLayoutResource) {
        this.childLayoutResource = childLayoutResource;
    }

    @Override
    protected View createView(Context context) {
        // attachToRoot is false, so the container supplies layout params but the returned view is
        // not added to it here.
        return LayoutInflater.from(getContext()).inflate(childLayoutResource, this, false);
    }

    @Override
    protected void bindView(View childView, Sticker sticker) {
        if (childView != null && sticker != null) {
            // Keeping the sticker on the view under this key lets code that only holds the view
            // find which sticker it shows.
            childView.setTag(R.id.ad, sticker);
            ImageView thumbView = childView.findViewById(R.id.e_);
            // Identity comparison, so only that exact instance gets the local drawable; every
            // other sticker has its previewFile loaded.
            if (sticker == StickerUtils.DELETE_STICKER) {
                thumbView.setImageDrawable(getResources().getDrawable(R.drawable.i0));
            } else {
                GlideUtils.with(thumbView).load(sticker.previewFile).apply(new RequestOptionsWrapper().dontAnimate()).into(
                        thumbView);
            }
            TextView tipsTextView = childView.findViewById(R.id.af);
            // The tips view is looked up and may be absent, since the child layout can be
            // replaced.
            if (tipsTextView != null) {
                tipsTextView.setText(sticker.tips);
            }

        } else {
            // A null view or sticker binds nothing; the call is only logged.
            LogUtils.logError("StickerPanel", "onBindView illegalArgument view:" + childView + " data:" + sticker);
        }
    }
}
