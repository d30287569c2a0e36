/*
 * Shows the stickers picked for input as removable previews. Clicking a child view removes that
 * view and its Sticker. bindSticker replaces the base URL-based loading: it tags the view with its
 * sticker and loads the sticker's previewFile through Glide into a target that sets the drawable
 * directly. Removing a view calls removeItem, which fires the remove listener, then hides the
 * container when empty and notifies the change listeners.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;

public class StickerPreviewContainer extends BaseStickerPreviewContainer<Sticker> {

    @Override
    protected void bindView(View view, Sticker data) {
        bindSticker(view, data);
    }

    @Override
    protected String getPreviewUrl(Sticker data) {
        return getStickerPreviewUrl(data);
    }

    public StickerPreviewContainer(Context context) {
        super(context);
    }

    public StickerPreviewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerPreviewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Inflated with attachToRoot false; the base setData adds the view itself.
        View view = LayoutInflater.from(context).inflate(2130968738, this, false);
        // The listener sits on the whole item view, the same view that bindSticker tags, so
        // handleClick gets the view that carries the sticker.
        view.setOnClickListener(new StickerPreviewClickListener(this));
        ImageView imageView = view.findViewById(R.id.ib);
        imageView.setMaxWidth(600);
        imageView.setMaxHeight(imageView.getLayoutParams().height);
        return view;
    }

    protected void bindSticker(View view, Sticker item) {
        view.setTag(R.id.ad, item);
        ImageView imageView = view.findViewById(R.id.ib);
        GlideUtils.with(imageView)
                .load(item.previewFile)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        applyDrawable(resource, transition);
                    }

                    public void applyDrawable(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    private void removeStickerView(View view) {
        // The view is removed first, then its tagged sticker is removed from the data, which fires
        // the remove listener. Only after that are visibility and change listeners updated.
        removeView(view);
        removeItem(view.getTag(R.id.ad));
        // Hides the container once the last child is gone, matching the base rule that no children
        // means GONE.
        if (getChildCount() == 0) {
            setVisibility(GONE);
        }
        notifyDataChanged();
    }

    protected String getStickerPreviewUrl(Sticker attachment) {
        return null;
    }

    /*package*/ final void handleClick(View view) {
        removeStickerView(view);
    }
}
